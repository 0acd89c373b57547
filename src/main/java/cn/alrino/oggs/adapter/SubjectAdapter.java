/*
 * Renders course rows with logo, name, lecturer, lesson and learner counts, and price. The list
 * comes either from the constructor or from setData. Logos load through the shared ImageLoader
 * with the default image options, so a missing logo shows the default image drawable.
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
import cn.alrino.oggs.bean.MoreSubjectModel;
import cn.alrino.oggs.holder.ViewHolder;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 课程列表适配器（更多课程、机构课程、老师的课程）
 */
public class SubjectAdapter extends MyBaseAdapter<MoreSubjectModel> {

	/**
	 * This constructor leaves the list null until setData is called.
	 */
	public SubjectAdapter(Context context) {
		super(context, null);
	}

	public SubjectAdapter(Context context, List<MoreSubjectModel> data) {
		super(context, data);
	}

	/**
	 * Keeps the list by reference and does not notify; call notifyDataSetChanged afterwards.
	 */
	public void setData(List<MoreSubjectModel> data) {
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_subject, null);
		}
		ImageView iv_logo = ViewHolder.get(convertView, R.id.iv_logo);
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_teacher = ViewHolder.get(convertView, R.id.tv_teacher);
		TextView tv_count = ViewHolder.get(convertView, R.id.tv_count);
		TextView tv_price = ViewHolder.get(convertView, R.id.tv_price);
		MoreSubjectModel info = data.get(position);
		ImageLoader.getInstance().displayImage(info.getLogo(), iv_logo,
				MainApplication.getInstance().getOptions());
		tv_name.setText(info.getName());
		tv_teacher.setText("主讲老师: " + info.getMasters());
		// Example: lessonCount 12 and joinCount 300 give "共12集  300人学习".
		tv_count.setText("共" + info.getLessonCount() + "集  " + info.getJoinCount() + "人学习");
		// 价格为0时显示免费
		tv_price.setText(info.getPrice() == 0 ? "免费" : "¥ " + info.getPrice());
		return convertView;
	}
}
