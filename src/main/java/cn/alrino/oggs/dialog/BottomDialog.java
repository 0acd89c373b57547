/*
 * Full-screen popup with a close button and three action buttons whose text and click handling the
 * caller sets through setFunone, setFuntwo and setFunThree. Both constructors build the same view
 * and the same dismissal rules: the close button or a finger lifting on the backdrop dismisses it.
 * They differ only in the backdrop, which is fully transparent in the one-argument form and a
 * translucent dark color in the two-argument form. The action setters do not dismiss, so a
 * caller's listener must call dismiss itself.
 */
package cn.alrino.oggs.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import cn.alrino.oggs.R;

public class BottomDialog extends PopupWindow {
	private Button btnFunOne, btnFunTwo, btnFunThree;
	private Button btnClose;
	private View mMenuView;

	@SuppressWarnings("deprecation")
	public BottomDialog(Activity context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent and then made the popup's content view below.
		mMenuView = inflater.inflate(R.layout.dialog_bottom, null);

		btnClose = (Button) mMenuView.findViewById(R.id.btn_close);
		btnFunOne = (Button) mMenuView.findViewById(R.id.btn_funone);
		btnFunTwo = (Button) mMenuView.findViewById(R.id.btn_funtwo);
		btnFunThree = (Button) mMenuView.findViewById(R.id.btn_funthree);

		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.FILL_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.popupAnimation);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听，手指抬起时销毁弹出框
		mMenuView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Consuming every touch keeps it from reaching the page beneath while the popup
				// covers the screen.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					dismiss();
				}
				return true;
			}
		});

		btnClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Replaces any earlier listener on the button; the button's text and visibility otherwise come
	 * from the layout.
	 */
	public void setFunone(String txtStr, OnClickListener listener) {
		btnFunOne.setText(txtStr);
		btnFunOne.setOnClickListener(listener);
	}

	public void setFuntwo(String txtStr, OnClickListener listener) {
		btnFunTwo.setText(txtStr);
		btnFunTwo.setOnClickListener(listener);
	}

	public void setFunThree(String txtStr, OnClickListener listener) {
		btnFunThree.setText(txtStr);
		btnFunThree.setOnClickListener(listener);
	}

	/**
	 * The boolean is never read; calling this form is what selects the translucent dark backdrop.
	 */
	@SuppressWarnings("deprecation")
	public BottomDialog(Activity context, boolean type) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.dialog_bottom, null);

		btnClose = (Button) mMenuView.findViewById(R.id.btn_close);
		btnFunOne = (Button) mMenuView.findViewById(R.id.btn_funone);
		btnFunTwo = (Button) mMenuView.findViewById(R.id.btn_funtwo);
		btnFunThree = (Button) mMenuView.findViewById(R.id.btn_funthree);

		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.FILL_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.popupAnimation);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(Color.parseColor("#55000000"));
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听，手指抬起时销毁弹出框
		mMenuView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					dismiss();
				}
				return true;
			}
		});

		btnClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

}
