/*
 * Adds nothing to BottomMultiDialog; the constructor passes the activity and the option list
 * straight through.
 */
package cn.alrino.oggs.popup;

import android.app.Activity;

import java.util.List;

import cn.alrino.oggs.dialog.BottomMultiDialog;

/**
 * 底部选项弹框(身份选择等)，与BottomMultiDialog相同
 */
public class ChoicePopup extends BottomMultiDialog {

	public ChoicePopup(Activity context, List<Object> data) {
		super(context, data);
	}
}
