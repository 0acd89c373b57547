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
import cn.alrino.oggs.bean.SelectTeacherModel;
import cn.alrino.oggs.holder.ViewHolder;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 选择老师：头像、班级名片和所在班级
 */
public class TeacherListAdapter extends MyBaseAdapter<SelectTeacherModel> {
	private LayoutInflater mInflater;

	public TeacherListAdapter(Context context, List<SelectTeacherModel> data) {
		super(context, data);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_select_teacher, null);
		}
		ImageView iv_photo = ViewHolder.get(convertView, R.id.iv_photo);
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_class = ViewHolder.get(convertView, R.id.tv_class);
		SelectTeacherModel teacher = data.get(position);
		ImageLoader.getInstance().displayImage(teacher.getHeadUrl(), iv_photo,
				MainApplication.getInstance().getOptionsCircle());
		tv_name.setText(teacher.getNameCard());
		tv_class.setText(teacher.getClassname());
		return convertView;
	}
}
