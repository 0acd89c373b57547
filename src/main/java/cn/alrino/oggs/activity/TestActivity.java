/*
 * Test screen that only sets its layout and title bar text; the title view comes from xUtils
 * injection.
 */
package cn.alrino.oggs.activity;

import android.os.Bundle;

import cn.alrino.oggs.R;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.control.TopControl;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 测试界面(由测试入口 MainActivity 打开)
 */
public class TestActivity extends BaseActivity {
	@ViewInject(R.id.top_control)
	private TopControl topControl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		// Injection must follow setContentView so topControl is found.
		ViewUtils.inject(this);
		topControl.setTitleText(getString(R.string.test_title));
	}
}
