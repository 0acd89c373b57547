/*
 * Full-screen popup listing the given rows in a NoScrollListView through a ButtonDialogAdapter,
 * with a close button below. The caller handles row taps through setOnItemClickListener and can
 * reach the adapter with getAdapter. A finger lifting on the backdrop or the close button
 * dismisses it, but a row tap does not.
 */
package cn.alrino.oggs.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.PopupWindow;

import cn.alrino.oggs.R;
import cn.alrino.oggs.adapter.ButtonDialogAdapter;
import cn.alrino.oggs.control.NoScrollListView;

import java.util.List;

public class BottomMultiDialog extends PopupWindow {
	private View mMenuView;
	private Button btnClose;
	private Activity context;
	private List<Object> data;

	private NoScrollListView lv;

	private ButtonDialogAdapter adapter;

	/**
	 * Exposes the adapter built over the data passed to the constructor.
	 */
	public ButtonDialogAdapter getAdapter() {
		return adapter;
	}

	@SuppressWarnings("deprecation")
	public BottomMultiDialog(final Activity context, List<Object> data) {
		super(context);
		this.context = context;
		this.data = data;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.dialog_bottom_multi, null);

		lv = (NoScrollListView) mMenuView.findViewById(R.id.lv);
		// Needs lv to be found first, and runs before the view becomes the popup's content.
		initAdapterDate();

		btnClose = (Button) mMenuView.findViewById(R.id.btn_close);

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
	 * Called once from the constructor, when adapter is still null, so only the first branch runs
	 * there.
	 */
	private void initAdapterDate() {
		if (adapter == null) {
			adapter = new ButtonDialogAdapter(context, data);
			lv.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * The listener gets the ListView position of the tapped row; the popup stays open unless the
	 * listener dismisses it.
	 */
	public void setOnItemClickListener(OnItemClickListener listener) {
		lv.setOnItemClickListener(listener);
	}

}
