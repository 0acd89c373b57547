/*
 * Shows the about screen: one tap opens the user agreement in a web view, another asks through a
 * MultiDialog before opening the dialer with the shown number. The dialog's button taps come back
 * through clickButton, so the dialog must be created and this activity registered as its listener
 * before any tap arrives.
 */
package cn.alrino.oggs.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.dialog.MultiDialog;
import cn.alrino.oggs.interfaces.IButtonClickListener;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 类描述： 关于小果果
 *
 */
public class AboutActivity extends BaseActivity implements IButtonClickListener {
    @ViewInject(R.id.top_control)
    private TopControl topcontrol;
    @ViewInject(R.id.cell_phone)
    private TextView cell_phone;// 手机号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Injection must follow setContentView, because the @ViewInject fields are looked up in
        // the inflated layout; before this call topcontrol and cell_phone are null.
        ViewUtils.inject(this);
        mPageName = getString(R.string.title_activity_about);
        topcontrol.setTitleText(getString(R.string.title_activity_about));
    }

    /**
     * 跳转到家长用户协议
     *
     * @param view
     */
    @OnClick(R.id.user_agreement)
    private void gotoWebView(View view) {
        startActivity(new Intent(this, WebViewActivity.class)
                .putExtra(
                        "url",
                        "http://share.school-app.example:8888/services/user_agreement_famliy.html"));
    }

    /**
     * 调用手机拨打电话
     *
     * @param view
     */
    @OnClick(R.id.relative_cellPhone)
    private void cellPhone(View view) {

        // The number is read from the on-screen text, so whatever the layout shows is what is
        // later put into the dialer.
        String phone = cell_phone.getText().toString();
        MultiDialog.getInstance().creatRequestDialog(this, phone,
                getString(R.string.lsq_nav_cancel),
                getString(R.string.to_cell_phone), 0);
        // Registered after the dialog is built; the same getInstance() object is used to create
        // the dialog, receive its clicks and dismiss it.
        MultiDialog.getInstance().setiButtonClickListener(this);

    }

    @Override
    public void clickButton(int direction, int type) {

        // Direction 0 closes the dialog and opens the dialer, direction 1 only closes it, and any
        // other value is ignored.
        switch (direction) {
            case 0:
                MultiDialog.getInstance().dimissDialog();
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is needed here.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
                        + cell_phone.getText().toString()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case 1:
                MultiDialog.getInstance().dimissDialog();
                break;
            default:
                break;
        }

    }
}
