/*
 * Adapter for attendance records: each row shows the student's name, school with grade and class,
 * check time and memo from an AttendanceModel. Row views come from ViewHolder lookups on the
 * inflated item layout.
 */
package cn.alrino.oggs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.base.MyBaseAdapter;
import cn.alrino.oggs.bean.AttendanceModel;
import cn.alrino.oggs.holder.ViewHolder;

import java.util.List;

/**
 * 孩子考勤列表适配器
 */
public class AttendanceAdapter extends MyBaseAdapter<AttendanceModel> {

	public AttendanceAdapter(Context context, List<AttendanceModel> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent, so the item's root layout params are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_attendance, null);
		}
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_class = ViewHolder.get(convertView, R.id.tv_class);
		TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);
		TextView tv_memo = ViewHolder.get(convertView, R.id.tv_memo);
		// Reads the protected data list from MyBaseAdapter directly by position.
		AttendanceModel info = data.get(position);
		tv_name.setText(info.getStudentName());
		// School, a space, then grade and class joined, e.g. "X", "G", "C" give "X GC".
		tv_class.setText(info.getSchoolName() + " " + info.getGradeName() + info.getClassName());
		tv_time.setText(info.getCheckTime());
		tv_memo.setText(info.getMemo());
		return convertView;
	}
}
