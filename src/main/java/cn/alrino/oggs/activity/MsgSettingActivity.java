/*
 * A settings screen with a single switch that saves whether system messages are on, as "1" or "0"
 * in ConfigSpService.
 */
package cn.alrino.oggs.activity;

import android.os.Bundle;
import android.widget.CompoundButton;

import cn.alrino.oggs.R;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.control.SwitchButton;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.sp.ConfigSpService;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 消息设置
 */
public class MsgSettingActivity extends BaseActivity {
	@ViewInject(R.id.top_control)
	private TopControl topcontrol;
	@ViewInject(R.id.sb_system)
	private SwitchButton sb_system;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_setting);
		ViewUtils.inject(this);
		mPageName=getString(R.string.title_activity_msg_setting);
		topcontrol.setTitleText(getString(R.string.title_activity_msg_setting));
		// Only a stored "1" turns the switch on, and any other value leaves it as it is. The
		// stored state is applied before the listener is attached, so this initial setChecked does
		// not write the value back.
		if("1".equals(ConfigSpService.getMsgState())){
			sb_system.setChecked(true);
		}
		sb_system.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isChecked) {
					ConfigSpService.saveMsgState("1");
				} else {
					ConfigSpService.saveMsgState("0");
				}
			}
		});
	}
}
