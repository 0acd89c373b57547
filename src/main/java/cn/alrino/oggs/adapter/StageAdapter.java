/*
 * Shows each grade stage's name next to a checkbox set from the model's isCheck flag. The list
 * starts empty and can be swapped through setData. The checkbox only reflects the model here, so
 * whoever changes the selection must update the models and refresh the view.
 */
package cn.alrino.oggs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.base.MyBaseAdapter;
import cn.alrino.oggs.bean.GradeModel;
import cn.alrino.oggs.holder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注学段列表的适配器：学段名称与是否选中
 */
public class StageAdapter extends MyBaseAdapter<GradeModel> {
	private LayoutInflater mInflater;

	public StageAdapter(Context context) {
		super(context, new ArrayList<GradeModel>());
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Swaps the list by reference without notifying; callers must refresh the view themselves.
	 */
	public void setData(List<GradeModel> data) {
		this.data = data;
	}

	public List<GradeModel> getListData() {
		return data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_stage, null);
		}
		GradeModel grade = data.get(position);
		TextView tv_stage = ViewHolder.get(convertView, R.id.tv_stage);
		CheckBox cb_stage = ViewHolder.get(convertView, R.id.cb_stage);
		tv_stage.setText(grade.getName());
		cb_stage.setChecked(grade.isCheck());
		return convertView;
	}
}
