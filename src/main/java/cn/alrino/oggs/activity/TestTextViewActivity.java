/*
 * Builds a test screen that runs a sample string through FieldEmoji.getResource and shows the
 * result in an EmojiTextView. The string holds bracketed tokens and mylink tags. Beside this the
 * class holds reflection experiments on SmileUtils fields and a regex helper that returns the
 * first capture group. It also holds a clickable span that shows its URL in a toast and opens a
 * screen chosen by what the URL contains.
 */
package cn.alrino.oggs.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

import cn.alrino.oggs.R;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.control.EmojiTextView;
import cn.alrino.oggs.util.FieldEmoji;
import cn.alrino.oggs.util.SmileUtils;

import com.lidroid.xutils.ViewUtils;

import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TestTextViewActivity extends BaseActivity {

	EmojiTextView test;
	Activity act;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_text);
		ViewUtils.inject(this);
		// Kept so the inner span class can use it as the Context for toasts and intents.
		act = this;
		test = (EmojiTextView)findViewById(R.id.test);
		String testtext ="[喜欢]as<mylink href=\"#123\">dasdfasfdf</mylink>asdf<mylink href=\"http://www.sina.com.cn#12\">张三</mylink>" +
				"[思考]你好，[喜欢]不错" +
				"[兔子]；虽然ref#@$%%&^&^(*Wadfasfdasdf\r\n" +
				"asfd[疑问]32r2134[炸鸡和啤酒]";
		// getResource converts the raw text before setEmojiText displays it; the tags and bracket
		// tokens reach that converter unchanged.
		testtext = FieldEmoji.getResource(testtext);
		test.setEmojiText(testtext);
	}

	public String getResourceId(String name)
	{
		try
        {
            // Reads the first declared field of SmileUtils by reflection; get(null) only works if
            // that field is static. Exceptions are printed and swallowed, and the method returns
            // null in every case.
            Class<?> clz = Class.forName("cn.alrino.oggs.util.SmileUtils");
            Field fields[]=clz.getDeclaredFields();
            Field fields1 = fields[0];
            System.out.println(fields1.getName());
            System.out.println(fields1.get(null).toString());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
		return null ;
	}
	public void testaa()
	{
		String testtext = "\r$#^%#@$%@#$%@#$%~!@#$%^&*()_+\n" +
					"[喜欢]你好，不错[爱你]；虽然ref#@$%%&^&^(*Wadfasfdasdf\r\n" +
					"asfd[菊花]32r2134[鲜花]";
		System.out.println();
		SmileUtils u = new SmileUtils();
		// Only the first bracketed token, brackets included, is taken, because the non-greedy .*?
		// stops at the nearest closing bracket; for example "[a]x[b]" yields "[a]".
		String tmpStr = MatchStr("(\\[.*?\\])",testtext);
		if(tmpStr != null)
		{
			Class c;
			try {
				c = Class.forName("cn.alrino.oggs.util.SmileUtils");
				// getField looks for a public field whose name is the token including its
				// brackets.
				Field f = c.getField(tmpStr);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}

			String a = testtext.replace(tmpStr, "");
		}
	}

	/**
	 * Returns group 1 of the first match, so regEx needs at least one capture group; returns null
	 * when nothing matches.
	 */
	public static String  MatchStr(String  regEx, String Content)
	{
		Pattern pat = Pattern.compile(regEx);
		Matcher mat = pat.matcher(Content);
		if(mat.find())
			return mat.group(1);
		return null;
	}


	private class MyURLSpan extends ClickableSpan
	{
		private String mUrl;
		MyURLSpan(String url)
		{
			mUrl = url;
		}

		@Override
		public void onClick(View widget)
		{
			Toast.makeText(act, mUrl, Toast.LENGTH_LONG).show();
			widget.setBackgroundColor(Color.parseColor("#00000000"));
			// The checks run in order, so a URL containing more than one of the substrings opens
			// only the first matching screen; a URL matching none only shows the toast and clears
			// the background.
			if(mUrl.contains("sina"))
			{
				Intent intent = new Intent(act, LoginActivity.class);
				act.startActivity(intent);
			}
			else if(mUrl.contains("sohu"))
			{
				Intent intent = new Intent(act, RegisterActivity.class);
				act.startActivity(intent);
			}
			else if(mUrl.contains("163"))
			{
				Intent intent = new Intent(act, SettingActivity.class);
				act.startActivity(intent);
			}
		}
	}

}
