/*
 * Shared rating-and-comment dialog. show builds a fresh dialog each time and exposes its input
 * views in public fields. The caller's listeners read those fields and call dismiss, because
 * neither button closes the dialog by itself.
 */
package cn.alrino.oggs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import cn.alrino.oggs.R;

/**
 * 课程评价对话框（单例）：评分和评价内容，取消和提交按钮由调用者处理
 */
public class CommentDialogManager {

	private static CommentDialogManager instance;

	/**
	 * These belong to the dialog currently shown. They are null before the first show and after
	 * dismiss, so they must be read before dismissing.
	 */
	public EditText contentEdit;
	public RatingBar ratingBar;
	private Dialog dialog;

	public static CommentDialogManager getInstance() {
		if (instance == null) {
			instance = new CommentDialogManager();
		}
		return instance;
	}

	public void show(Context context, View.OnClickListener cancelListener, View.OnClickListener submitListener) {
		// Any earlier dialog is closed first, so only one exists at a time.
		dismiss();
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_lesson_comment, null);
		contentEdit = (EditText) view.findViewById(R.id.et_content);
		ratingBar = (RatingBar) view.findViewById(R.id.rb_star);
		view.findViewById(R.id.btn_cancel).setOnClickListener(cancelListener);
		view.findViewById(R.id.btn_submit).setOnClickListener(submitListener);
		dialog = new Dialog(context, R.style.common_dialog);
		dialog.setContentView(view);
		dialog.show();
	}

	/**
	 * 没有显示的对话框时只释放引用
	 */
	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = null;
		contentEdit = null;
		ratingBar = null;
	}
}
