/*
 * Shows a fixed "辅导详情" screen from the coach_no_comment layout, setting only the title and loading
 * no data.
 */
package cn.alrino.oggs.activity;

import android.os.Bundle;

import cn.alrino.oggs.R;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.control.TopControl;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class CoachNoCommentActivity extends BaseActivity {
	@ViewInject(R.id.top_control)
	private TopControl topcontrol;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coach_no_comment);
		// Binds topcontrol, so it has to precede setTitleText.
		ViewUtils.inject(this);
		mPageName = "辅导详情";
		topcontrol.setTitleText("辅导详情");
		
	}

}
