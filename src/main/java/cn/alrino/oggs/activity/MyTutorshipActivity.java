/*
 * Shows a fixed screen: it inflates its layout, injects the top bar, shows the back button, and
 * sets both the title and mPageName from the same string resource.
 */
package cn.alrino.oggs.activity;

import android.os.Bundle;
import android.view.View;

import cn.alrino.oggs.R;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.control.TopControl;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * @Description:我的导生
 * @ClassName:MyTutorshipActivity
 */
public class MyTutorshipActivity extends BaseActivity {

	@ViewInject(R.id.top_control)
	private TopControl topControl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initTopcontrol, because topControl is only injected there.
		initView();
		initTopcontrol();
	}

	private void initView() {
		setContentView(R.layout.activity_my_tutorship);
		ViewUtils.inject(this);
	}

	private void initTopcontrol() {
		topControl.setTitleText(getString(R.string.tutorship_toptile));
		topControl.setIvBackVisibility(View.VISIBLE);
		mPageName = getString(R.string.tutorship_toptile);
	}

}
