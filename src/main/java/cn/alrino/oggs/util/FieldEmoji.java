/*
 * Both methods rewrite a string with regular expressions and return new html text.
 */
package cn.alrino.oggs.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 把内容转成 EmojiTextView 显示的 html：getResource 把表情文字换成表情图片、换行换成 &lt;br&gt;，
 * formatUrl 把 &lt;mylink href&gt; 换成链接
 */
public class FieldEmoji {
	/**
	 * Matches the shortest bracketed run with no nested brackets, so "[a][b]" gives two matches;
	 * unknown names are put back unchanged.
	 */
	private static final Pattern EMOJI = Pattern.compile("\\[[^\\[\\]]+?\\]");
	private static final Pattern MYLINK = Pattern.compile("<mylink href=\"([^\"]*)\">(.*?)</mylink>");

	public static String getResource(String text) {
		if (text == null) {
			return "";
		}
		Matcher m = EMOJI.matcher(text);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			int index = SmileUtils.indexOf(m.group());
			// Image names are 1-based: the name at index 0 becomes emoji_1.
			String replace = index < 0 ? m.group() : "<img src=\"emoji_" + (index + 1) + "\">";
			// quoteReplacement stops any $ or \ in the text from being read as group references.
			m.appendReplacement(sb, Matcher.quoteReplacement(replace));
		}
		m.appendTail(sb);
		return sb.toString().replace("\r\n", "<br>").replace("\n", "<br>");
	}

	public static String formatUrl(String text) {
		return MYLINK.matcher(text).replaceAll("<a href=\"$1\">$2</a>");
	}
}
