/*
 * Keeps one shared reason picker. Each creatRequestDialog call closes any dialog still showing,
 * builds a new one whose single-choice list is filled from the suggest_reasons string array, and
 * wires both buttons through bindButton. The listener is read at click time, so
 * setiButtonClickListener may run before or after the dialog is shown. Each click reports which
 * button was pressed together with the checked row.
 */
package cn.alrino.oggs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.interfaces.IButtonClickListener;

/**
 * 单例原因选择框：单选一条原因，右键(发布)回调clickButton(RIGHT_BUTTON, 所选位置)，
 * 左键(取消)回调clickButton(LEFT_BUTTON, 所选位置)；未选时位置为-1。点击后不自动关闭
 */
public class SuggestDialog {
	private static SuggestDialog instance;
	private Dialog dialog;
	private ListView lv_reason;
	private IButtonClickListener iButtonClickListener;

	public static SuggestDialog getInstance() {
		if (instance == null) {
			instance = new SuggestDialog();
		}
		return instance;
	}

	public void creatRequestDialog(Context context) {
		dimissDialog();
		dialog = new Dialog(context, R.style.common_dialog);
		dialog.setContentView(R.layout.dialog_suggest);
		lv_reason = (ListView) dialog.findViewById(R.id.lv_reason);
		lv_reason.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice,
				context.getResources().getStringArray(R.array.suggest_reasons)));
		bindButton(R.id.btn_left, IButtonClickListener.LEFT_BUTTON);
		bindButton(R.id.btn_right, IButtonClickListener.RIGHT_BUTTON);
		dialog.show();
	}

	private void bindButton(int id, final int button) {
		dialog.findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (iButtonClickListener != null) {
					// Reads lv_reason at click time; that field belongs to the latest dialog
					// built, since each creatRequestDialog replaces it.
					iButtonClickListener.clickButton(button, lv_reason.getCheckedItemPosition());
				}
			}
		});
	}

	public void setiButtonClickListener(IButtonClickListener listener) {
		this.iButtonClickListener = listener;
	}

	public void dimissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
