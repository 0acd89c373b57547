/*
 * Full-screen popup with publish options. Each option's click is forwarded to an
 * IButtonClickListener along with its index in ITEMS, and a close button dismisses the popup.
 * init() must run before showMoreWindow(), because it inflates and sets the content view that
 * showMoreWindow() looks up. The listener may be set before or after init(), since it is read at
 * click time.
 */
package cn.alrino.oggs.control;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.alrino.oggs.R;
import cn.alrino.oggs.interfaces.IButtonClickListener;

/**
 * 主界面"+"弹出的发布菜单：发表同学圈(0)、约辅导(1)、发表校圈(2)，
 * 点选后回调clickButton(RIGHT_BUTTON, 序号)，由回调决定是否关闭
 */
public class MoreWindow extends PopupWindow {
	/**
	 * The order here defines the type index passed to clickButton.
	 */
	private static final int[] ITEMS = {R.id.more_class_circle, R.id.more_tutorship, R.id.more_school_circle};
	private final Activity activity;
	private IButtonClickListener iButtonClickListener;

	public MoreWindow(Activity activity) {
		this.activity = activity;
	}

	public void setiButtonClickListener(IButtonClickListener listener) {
		this.iButtonClickListener = listener;
	}

	public void init() {
		View view = activity.getLayoutInflater().inflate(R.layout.more_window, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0));
		for (int i = 0; i < ITEMS.length; i++) {
			final int type = i;
			view.findViewById(ITEMS[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without a listener, item clicks do nothing, and the popup stays open either
					// way.
					if (iButtonClickListener != null) {
						iButtonClickListener.clickButton(IButtonClickListener.RIGHT_BUTTON, type);
					}
				}
			});
		}
		view.findViewById(R.id.more_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/** 铺满界面，菜单离底部 bottomMargin 像素 */
	public void showMoreWindow(View anchor, int bottomMargin) {
		// Padding on more_menu lifts the menu above the bottom margin while the popup itself fills
		// the screen.
		getContentView().findViewById(R.id.more_menu).setPadding(0, 0, 0, bottomMargin);
		showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}
}
