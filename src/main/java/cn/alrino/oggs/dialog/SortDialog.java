/*
 * Builds a full-width popup of choices from a list of DataModel pairs. Each pair becomes one
 * TextView inflated from item_sort, which shows the value and carries the key as its tag. Every
 * row shares the one click listener passed in, and that listener tells rows apart by reading the
 * tag.
 */
package cn.alrino.oggs.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.bean.DataModel;

import java.util.List;

/**
 * 找老师的筛选下拉框：每项一个 TextView，文字为 value，tag 为 key，点击交给 listener
 */
public class SortDialog extends PopupWindow {

	public SortDialog(Activity context, View.OnClickListener listener, List<DataModel> data) {
		super(context);
		View view = context.getLayoutInflater().inflate(R.layout.dialog_sort, null);
		LinearLayout ll_sort = (LinearLayout) view.findViewById(R.id.ll_sort);
		for (DataModel model : data) {
			TextView item = (TextView) context.getLayoutInflater().inflate(R.layout.item_sort, ll_sort, false);
			item.setText(model.getValue());
			item.setTag(model.getKey());
			item.setOnClickListener(listener);
			ll_sort.addView(item);
		}
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// A background drawable is set, here fully transparent, so that the outside-touch setting
		// can actually dismiss the popup.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}
}
