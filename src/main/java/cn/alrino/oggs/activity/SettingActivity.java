/*
 * Settings screen with three rows, each opening another screen through startActivity: message
 * settings, feedback and about. Clicks reach the private handlers through xUtils @OnClick, which
 * ViewUtils.inject wires up after the layout is set.
 */
package cn.alrino.oggs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.alrino.oggs.R;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.control.TopControl;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 设置：消息设置、意见反馈、关于小果果
 */
public class SettingActivity extends BaseActivity {
    @ViewInject(R.id.top_control)
    private TopControl topcontrol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Must follow setContentView so the injected views and click targets exist.
        ViewUtils.inject(this);
        mPageName = getString(R.string.title_activity_setting);
        topcontrol.setTitleText(getString(R.string.title_activity_setting));
        topcontrol.setIvBackVisibility(View.VISIBLE);
    }

    @OnClick(R.id.rl_msg_setting)
    private void msgSettingClick(View view) {
        // Each handler only starts the next screen; this screen stays on the back stack.
        startActivity(new Intent(this, MsgSettingActivity.class));
    }

    @OnClick(R.id.rl_opinion)
    private void opinionClick(View view) {
        startActivity(new Intent(this, OpinionActivity.class));
    }

    @OnClick(R.id.rl_about)
    private void aboutClick(View view) {
        startActivity(new Intent(this, AboutActivity.class));
    }
}
