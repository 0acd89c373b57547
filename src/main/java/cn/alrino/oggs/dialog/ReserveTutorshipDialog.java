/*
 * A singleton that shows a two-button prompt sized as a fraction of the screen and reports clicks
 * to a listener. The dialog field is static, so at most one prompt is referenced, and each build
 * dismisses the previous one. The left button reports 1 and the right button reports 0, each
 * together with the caller's type value. Set the listener before a click, or the click is ignored.
 */
package cn.alrino.oggs.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.interfaces.IButtonClickListener;
import cn.alrino.oggs.util.Utils;

public class ReserveTutorshipDialog {

    private static ReserveTutorshipDialog instance;
    private static AlertDialog dialog;
    private IButtonClickListener iButtonClickListener;

    public ReserveTutorshipDialog() {
    }

    public static ReserveTutorshipDialog getInstance() {
        if (instance == null) {
            instance = new ReserveTutorshipDialog();
        }
        return instance;
    }

    public void setiButtonClickListener(IButtonClickListener iButtonClickListener) {
        this.iButtonClickListener = iButtonClickListener;
    }

    public void creatRequestDialog(Context context, String topString, String centerString, String leftStr, String rightStr, final int type) {
        // Any earlier prompt is closed and cleared before a new one is built.
        dimissDialog();
        dialog = new AlertDialog.Builder(context).create();
        // The dialog is shown before its window attributes and content view are set. The custom
        // layout then replaces the default alert content.
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        int width = Utils.getScreenWidth(context);
        // Integer math multiplies before dividing. On a 1080-wide screen, 1080*52/72 gives 780 px.
        lp.width = width * 52 / 72;
        int height = Utils.getScreenHeight(context);
        // On a 1920-high screen, 1920*274/1230 = 526080/1230, which truncates to 427 px.
        lp.height = height * 274 / 1230;
        window.setAttributes(lp);
        dialog.setContentView(R.layout.dialog_reserve_tutorship);
        TextView txt_top = (TextView) dialog.findViewById(R.id.txt_top);
        txt_top.setText(topString);
        TextView txt_center = (TextView) dialog.findViewById(R.id.txt_center);
        txt_center.setText(centerString);
        TextView txt_left = (TextView) dialog.findViewById(R.id.txt_left);
        TextView txt_right = (TextView) dialog.findViewById(R.id.txt_right);
        txt_left.setText(leftStr);
        txt_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iButtonClickListener != null) {
                    // The left button sends index 1 and the type given when the dialog was built.
                    iButtonClickListener.clickButton(1, type);
                }
            }
        });
        txt_right.setText(rightStr);
        txt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iButtonClickListener != null) {
                    // The right button sends index 0 with the same type.
                    iButtonClickListener.clickButton(0, type);
                }
            }
        });
    }

    public void dimissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The reference is cleared even when the dialog was not showing, so the next build always
        // starts fresh.
        dialog = null;
    }


}
