/*
 * A singleton that shows one of three messages in the same layout, chosen by the type codes "1",
 * "2" and "3". Any other type shows nothing. type must not be null, because it is compared with
 * equals. The static dialog field holds the last dialog built, which is the one dimissDialog
 * closes.
 */
package cn.alrino.oggs.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import cn.alrino.oggs.R;

/***
 *    抢单 dialog
 */
public class SnatchingDialog
{

    private static SnatchingDialog instance;
    private static AlertDialog dialog;

    public SnatchingDialog()
    {
    }

    public static SnatchingDialog getInstance()
    {
        if (instance == null)
        {
            instance = new SnatchingDialog();
        }
        return instance;
    }

    /**
     *
     * @param context
     * @param count
     *  抢单人数
     * @param type
     *  1:老师抢单人数 2:已选好老师 3:正在等老师领取
     */
    public void creatDialog(Context context,String count,String type)
    {
        // Type 1 builds the text 有N位老师抢到您的请求 and colors the count green.
        if (type.equals("1"))
        {
            dialog = new AlertDialog.Builder(context).create();
            dialog.show();
            dialog.setContentView(R.layout.dialog_grab_single);
            TextView tv_snatching_count = (TextView)dialog.findViewById(R.id.tv_snatching_count);
            String duration = "有"+count+"位老师抢到您的请求";
            SpannableStringBuilder builderDuration = new SpannableStringBuilder(duration);
            ForegroundColorSpan spanDuration = new ForegroundColorSpan(Color.parseColor("#2EC86D"));
            // The span runs from index 1 to just past the count. For count "3", indexOf is 1 and
            // the end is 1+1 = 2, so only "3" is colored. For "12" the span is [1,3).
            builderDuration.setSpan(spanDuration, 1, duration.indexOf(count) + count.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_snatching_count.setText(builderDuration);
        }

        if (type.equals("2"))
        {
            dialog = new AlertDialog.Builder(context).create();
            dialog.show();
            dialog.setContentView(R.layout.dialog_grab_single);
            TextView tv_snatching_count = (TextView)dialog.findViewById(R.id.tv_snatching_count);
            // Type 2 shows a fixed message and ignores count.
            tv_snatching_count.setText("已经为您选好老师啦!");
        }

        if (type.equals("3"))
        {
            dialog = new AlertDialog.Builder(context).create();
            dialog.show();
            dialog.setContentView(R.layout.dialog_grab_single);
            TextView tv_snatching_count = (TextView)dialog.findViewById(R.id.tv_snatching_count);
            // Type 3 also ignores count and shows a fixed waiting message.
            tv_snatching_count.setText("正在等老师领取问题..");
        }


    }

    public void dimissDialog()
    {
        // Only the most recently created dialog is closed. The reference is kept.
        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }
    }

}
