/*
 * Shows the class members on the class-information page as a circular head image with the user
 * name under it, using the same item_class_member layout as the member rows of
 * ClassInformationAdapter.
 */
package cn.alrino.oggs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import cn.alrino.oggs.R;
import cn.alrino.oggs.application.MainApplication;
import cn.alrino.oggs.base.MyBaseAdapter;
import cn.alrino.oggs.bean.MembersModel;
import cn.alrino.oggs.holder.ViewHolder;

/**
 * 班级信息页的成员头像
 */
public class ClassMembersAdapter extends MyBaseAdapter<MembersModel> {

	public ClassMembersAdapter(Context context, List<MembersModel> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_class_member, null);
		}
		ImageView iv_head = ViewHolder.get(convertView, R.id.iv_head);
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
		MembersModel model = data.get(position);
		// The image loader fills the head picture asynchronously into the possibly recycled view,
		// using the application's default circular display options.
		ImageLoader.getInstance().displayImage(model.getHeadUrl(), iv_head,
				MainApplication.getInstance().getOptionsDefultCircle());
		tv_name.setText(model.getUsername());
		return convertView;
	}
}
