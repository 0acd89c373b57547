/*
 * Adapter for the grade list: each row shows an AllSubjectModel's grade name, and the row at
 * `position` gets the selected background and text colours. When a height has been set, every row
 * takes one eighth of it.
 */
package cn.alrino.oggs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.base.MyBaseAdapter;
import cn.alrino.oggs.bean.AllSubjectModel;
import cn.alrino.oggs.holder.ViewHolder;

import java.util.List;

/**
 * 年级列表（年级与科目选择左侧），选中项高亮
 */
public class AndLeranAdapter extends MyBaseAdapter<Object> {

	/**
	 * Selected row index, 0 until setPosition is called, so the first row starts highlighted; the
	 * caller must refresh the list after changing it.
	 */
	private int position;
	private int height;

	public AndLeranAdapter(Context context, List<Object> data) {
		super(context, data);
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * 列表的高度，每行占其八分之一
	 */
	public void setHeight(int height) {
		this.height = height;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_and_learn, null);
		}
		// With height 0 rows keep their layout height; e.g. height 800 gives rows 100 px high.
		if (height > 0) {
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, height / 8));
		}
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
		// Items must be AllSubjectModel or the cast throws ClassCastException.
		tv_name.setText(((AllSubjectModel) getItem(position)).getGradeName());
		boolean selected = position == this.position;
		// Background and text colour are both set every time, so a reused row drops its old
		// highlight.
		convertView.setBackgroundResource(selected ? R.color.and_learn_selected : R.color.and_learn_normal);
		tv_name.setTextColor(context.getResources().getColor(
				selected ? R.color.and_learn_selected_text : R.color.and_learn_text));
		return convertView;
	}
}
