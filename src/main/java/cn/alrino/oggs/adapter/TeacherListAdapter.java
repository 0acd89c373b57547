/*
 * Fills each teacher row with a round avatar, the teacher's name-card text and class name. All
 * three views are looked up through ViewHolder by id, so item_select_teacher must provide
 * iv_photo, tv_name and tv_class.
 */
package cn.alrino.oggs.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.application.MainApplication;
import cn.alrino.oggs.bean.SelectTeacherModel;
import cn.alrino.oggs.holder.ViewHolder;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 选择老师：头像、班级名片和所在班级
 */
public class TeacherListAdapter extends LayoutAdapter<SelectTeacherModel> {

	public TeacherListAdapter(Context context, List<SelectTeacherModel> data) {
		super(context, data, R.layout.item_select_teacher);
	}

	@Override
	protected void bind(View convertView, SelectTeacherModel teacher) {
		ImageView iv_photo = ViewHolder.get(convertView, R.id.iv_photo);
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_class = ViewHolder.get(convertView, R.id.tv_class);
		// The circle options crop the avatar round and fall back to the default avatar drawable
		// while loading, for an empty address, or on failure.
		ImageLoader.getInstance().displayImage(teacher.getHeadUrl(), iv_photo,
				MainApplication.getInstance().getOptionsCircle());
		tv_name.setText(teacher.getNameCard());
		tv_class.setText(teacher.getClassname());
	}
}
