/*
 * Shows every course except the first in a grid by shifting each position up by one, so grid
 * position 0 shows data index 1.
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
import cn.alrino.oggs.bean.VideoInfoModel;
import cn.alrino.oggs.holder.ViewHolder;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 首页课程宫格：第一门课程显示在上方大图里，宫格从第二门开始
 */
public class VideoInfoAdapter extends MyBaseAdapter<VideoInfoModel> {

	public VideoInfoAdapter(Context context, List<VideoInfoModel> data) {
		super(context, data);
	}

	@Override
	public int getCount() {
		// A null or empty list gives 0 cells rather than -1; a list of 5 courses gives 4 cells.
		return data == null || data.isEmpty() ? 0 : data.size() - 1;
	}

	@Override
	public Object getItem(int position) {
		// Adds one to skip the first course, e.g. position 0 returns data.get(1).
		return data.get(position + 1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_video_info, null);
		}
		ImageView iv_logo = ViewHolder.get(convertView, R.id.iv_logo);
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
		// Reading through getItem applies the same one-place offset here.
		VideoInfoModel info = (VideoInfoModel) getItem(position);
		ImageLoader.getInstance().displayImage(info.getLogo(), iv_logo,
				MainApplication.getInstance().getOptions());
		tv_name.setText(info.getName());
		return convertView;
	}
}
