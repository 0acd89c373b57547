/*
 * Lists teaching institutions with a logo, a name, an introduction and one summary line of course
 * and teacher counts.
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
import cn.alrino.oggs.bean.OrgListModel;
import cn.alrino.oggs.holder.ViewHolder;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 教学机构列表适配器：logo、名称、简介、课程数和老师数
 */
public class OrgListAdapter extends MyBaseAdapter<OrgListModel> {

	public OrgListAdapter(Context context, List<OrgListModel> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with no parent, so layout params on the row's root are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_org_list, null);
		}
		ImageView iv_logo = ViewHolder.get(convertView, R.id.iv_logo);
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_intro = ViewHolder.get(convertView, R.id.tv_intro);
		TextView tv_count = ViewHolder.get(convertView, R.id.tv_count);
		OrgListModel info = data.get(position);
		// The logo uses the same standard options as the home-page institution grid.
		ImageLoader.getInstance().displayImage(info.getLogo(), iv_logo,
				MainApplication.getInstance().getOptions());
		tv_name.setText(info.getName());
		tv_intro.setText(info.getIntro());
		// Both counts go into one line; for example, 12 courses and 3 teachers read "课程 12  老师 3".
		tv_count.setText("课程 " + info.getCoursesCount() + "  老师 " + info.getMastersCount());
		return convertView;
	}
}
