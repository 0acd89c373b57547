/*
 * Shows famous teachers with a circular photo, a name and an introduction. It can be built with a
 * list, or without one and filled later by setData, which swaps the reference without refreshing
 * the list.
 */
package cn.alrino.oggs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.application.MainApplication;
import cn.alrino.oggs.base.MyBaseAdapter;
import cn.alrino.oggs.bean.FamousTeacherModel;
import cn.alrino.oggs.holder.ViewHolder;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 名师列表适配器：头像、姓名、简介
 */
public class FamousTeacherAdapter extends MyBaseAdapter<FamousTeacherModel> {

	public FamousTeacherAdapter(Context context) {
		// Passes null as the list; setData must supply one before rows are bound, because getView
		// reads data by position directly.
		super(context, null);
	}

	public FamousTeacherAdapter(Context context, List<FamousTeacherModel> data) {
		super(context, data);
	}

	public void setData(List<FamousTeacherModel> data) {
		// The caller calls notifyDataSetChanged after this for new teachers to appear.
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_famous_teacher, null);
		}
		ImageView iv_photo = ViewHolder.get(convertView, R.id.iv_photo);
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_intro = ViewHolder.get(convertView, R.id.tv_intro);
		FamousTeacherModel info = data.get(position);
		// The photo uses the application's circle display options and loads asynchronously into
		// the possibly recycled view.
		ImageLoader.getInstance().displayImage(info.getHeadUrl(), iv_photo,
				MainApplication.getInstance().getOptionsCircle());
		tv_name.setText(info.getName());
		tv_intro.setText(info.getIntro());
		return convertView;
	}
}
