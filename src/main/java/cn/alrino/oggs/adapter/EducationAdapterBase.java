/*
 * Binds education news items to rows with a title, a date and an optional thumbnail, and serves as
 * the base of EducationInfoAdapter. setData swaps only the list reference, so the caller triggers
 * the redraw.
 */
package cn.alrino.oggs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.base.MyBaseAdapter;
import cn.alrino.oggs.bean.NewEducationInfoListModel;
import cn.alrino.oggs.holder.ViewHolder;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 教育资讯列表适配器：标题、日期和缩略图
 */
public class EducationAdapterBase extends MyBaseAdapter<NewEducationInfoListModel> {

	public EducationAdapterBase(Context context, List<NewEducationInfoListModel> data) {
		super(context, data);
	}

	public void setData(List<NewEducationInfoListModel> data) {
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with no parent, so layout attributes on the row's root are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_education_info, null);
		}
		TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
		TextView tv_date = ViewHolder.get(convertView, R.id.tv_date);
		ImageView iv_pic = ViewHolder.get(convertView, R.id.iv_pic);
		NewEducationInfoListModel info = data.get(position);
		tv_title.setText(info.getTitle());
		tv_date.setText(info.getDate());
		// 没有缩略图的资讯不显示图片
		if (info.getThumbnail_pic_s() == null) {
			iv_pic.setVisibility(View.GONE);
		} else {
			// Visibility is set back explicitly because a recycled row may come from an item whose
			// image was hidden.
			iv_pic.setVisibility(View.VISIBLE);
			// No display options are passed here, so the loader uses its configured defaults,
			// unlike the circular head images in other lists.
			ImageLoader.getInstance().displayImage(info.getThumbnail_pic_s(), iv_pic);
		}
		return convertView;
	}
}
