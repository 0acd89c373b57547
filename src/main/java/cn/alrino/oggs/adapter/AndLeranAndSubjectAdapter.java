/*
 * Adapter for the subject list: each row shows a SubjectModel's subject name, and only the text
 * colour marks the row at `position` as selected. It reuses the grade list's row layout.
 */
package cn.alrino.oggs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.base.MyBaseAdapter;
import cn.alrino.oggs.bean.SubjectModel;
import cn.alrino.oggs.holder.ViewHolder;

import java.util.List;

/**
 * 科目列表（年级与科目选择右侧），选中项高亮
 */
public class AndLeranAndSubjectAdapter extends MyBaseAdapter<Object> {

	/**
	 * Selected row index, 0 by default; the list must be refreshed after setPosition.
	 */
	private int position;

	public AndLeranAndSubjectAdapter(Context context, List<Object> data) {
		super(context, data);
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_and_learn, null);
		}
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
		// Items must be SubjectModel or the cast throws ClassCastException.
		tv_name.setText(((SubjectModel) getItem(position)).getSubjectName());
		// Unlike the grade list, only the text colour changes; the background stays the same.
		tv_name.setTextColor(context.getResources().getColor(
				position == this.position ? R.color.and_learn_selected_text : R.color.and_learn_text));
		return convertView;
	}
}
