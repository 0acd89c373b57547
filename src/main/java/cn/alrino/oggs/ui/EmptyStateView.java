/*
 * Inflates the not-logged-in placeholder once, sized to fill its parent because it is inflated
 * without one. Its login button calls ActivityHelper.startLogin, which clears the stored user,
 * shows a toast and opens the login screen.
 */
package cn.alrino.oggs.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import cn.alrino.oggs.R;
import cn.alrino.oggs.util.ActivityHelper;

/**
 * 未登录时圈子页显示的空视图，点击按钮去登录
 */
public class EmptyStateView {
	private View view;

	public EmptyStateView(final Activity activity) {
		view = activity.getLayoutInflater().inflate(R.layout.view_school_empty, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		view.findViewById(R.id.btn_empty_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityHelper.startLogin(activity);
			}
		});
	}

	public View getView() {
		return view;
	}
}
