/*
 * A singleton sign dialog whose width is 75% of the screen and whose root layout width matches the
 * natural width of the week image. creatRequestDialog builds the dialog and stores the view
 * references. SetDialogDate and changeBgimg use those references, so they must be called after it.
 * The sign button simply closes the dialog.
 */
package cn.alrino.oggs.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.interfaces.IButtonClickListener;
import cn.alrino.oggs.util.Utils;

public class SignDialog
{
    private static SignDialog instance;
    /**
     * This field is static, so every call works with the single most recently built dialog.
     */
    private static AlertDialog dialog;
    private TextView sign_day_txt;
    private TextView sign_info;
    private TextView sign_memo;
    private ImageView sign_week_img;
    private LinearLayout root_linearlayout;
    private IButtonClickListener iButtonClickListener;

    public static SignDialog getInstance()
    {
        if (instance == null)
        {
            instance = new SignDialog();
        }
        return instance;
    }


    public void creatRequestDialog(Context context)
    {
        // A new dialog is built only when none exists or the last one is hidden. Calling this
        // again while the dialog is visible keeps the existing dialog and its texts.
        if (dialog == null || !dialog.isShowing())
        {
            dialog = new AlertDialog.Builder(context).create();
            dialog.show();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // For example, 0.75 * 1080 gives 810 px.
            lp.width = (int) (0.75 * Utils.getScreenWidth(context));
            Utils.getScreenHeight(context);
            window.setAttributes(lp);
            dialog.setContentView(R.layout.dialog_sign);
            Button sign_button = (Button) dialog.findViewById(R.id.sign_button);
            sign_week_img = (ImageView) dialog.findViewById(R.id.sign_week_img);
            sign_day_txt = (TextView) dialog.findViewById(R.id.sign_day_txt);
            sign_info = (TextView) dialog.findViewById(R.id.sign_info);
            sign_memo = (TextView) dialog.findViewById(R.id.sign_memo);

            // UNSPECIFIED specs with a size of 0 let the image measure itself at its natural size,
            // with no limit from the parent.
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            sign_week_img.measure(w, h);

            root_linearlayout = (LinearLayout) dialog.findViewById(R.id.root_linearlayout);
            ViewGroup.LayoutParams signlp = root_linearlayout.getLayoutParams();
            int a = sign_week_img.getMeasuredWidth();
            // The width is written into the root layout's existing params object, so the root is
            // as wide as the measured week image.
            signlp.width = a;

            sign_button.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View arg0)
                {

                    dimissDialog();
                }
            });




        }
    }

    /**
     * The reference is kept after dismissing. The next creatRequestDialog sees the dialog is not
     * showing and rebuilds it.
     */
    public void dimissDialog()
    {
        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
        }
    }

    /**
     * Each argument is parsed as HTML markup. A null argument leaves that view's current text
     * unchanged.
     */
    public void SetDialogDate(String tv_sign_day_txt,String tv_sign_info,String tv_sign_memo)
    {
        if (tv_sign_day_txt!=null)
        {
            sign_day_txt.setText(Html.fromHtml(tv_sign_day_txt));
        }
        if(tv_sign_info!=null)
        {
            sign_info.setText(Html.fromHtml(tv_sign_info));
        }
        if(tv_sign_memo!=null)
        {
            sign_memo.setText(Html.fromHtml(tv_sign_memo));
        }
    }

    public void changeBgimg(int day)
    {
        // Only days 1 to 5 have images. Any other value leaves the image as it is. The root width
        // stays as it was measured when the dialog was built.
        switch (day)
        {
            case 1:
                sign_week_img.setImageResource(R.drawable.week_1);
                break;
            case 2:
                sign_week_img.setImageResource(R.drawable.week_2);
                break;
            case 3:
                sign_week_img.setImageResource(R.drawable.week_3);
                break;
            case 4:
                sign_week_img.setImageResource(R.drawable.week_4);
                break;
            case 5:
                sign_week_img.setImageResource(R.drawable.week_5);
                break;
        }
    }

}
