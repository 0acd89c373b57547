/*
 * Shows the incoming caller from the intent and closes the screen when the hang-up button is
 * pressed.
 */
package cn.alrino.oggs.im.common.ui.voip;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.base.BaseActivity;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * VoIP来电：显示来电方（云通讯来电 intent 的 "caller"），挂断后关闭
 */
public class VoIPCallActivity extends BaseActivity {
    @ViewInject(R.id.tv_caller)
    private TextView tvCaller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voip_call);
        // Must come after setContentView, because it binds tvCaller and the hangupClick handler to
        // views in that layout.
        ViewUtils.inject(this);
        String caller = getIntent().getStringExtra("caller");
        // A missing caller extra is shown as an empty string rather than as "null".
        tvCaller.setText(getString(R.string.voip_incoming, caller == null ? "" : caller));
    }

    @OnClick(R.id.btn_hangup)
    private void hangupClick(View view) {
        finish();
    }
}
