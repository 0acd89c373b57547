/*
 * Lists the user's counseling sessions with a circular icon, title, post time and note, and marks
 * sessions that are still running.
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
import cn.alrino.oggs.bean.MyCoachModel;
import cn.alrino.oggs.holder.ViewHolder;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的辅导列表适配器：头像、标题、时间、说明，正在辅导的显示标记
 */
public class MyCoachAdapter extends MyBaseAdapter<MyCoachModel> {
	/**
	 * Created once in the constructor and reused for every row.
	 */
	private LayoutInflater mInflater;

	public MyCoachAdapter(Context context, List<MyCoachModel> data) {
		super(context, data);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with no parent, so layout params on the row's root are not applied.
			convertView = mInflater.inflate(R.layout.item_my_coach, null);
		}
		ImageView iv_photo = ViewHolder.get(convertView, R.id.iv_photo);
		TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
		TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);
		TextView tv_memo = ViewHolder.get(convertView, R.id.tv_memo);
		TextView tv_runing = ViewHolder.get(convertView, R.id.tv_runing);
		MyCoachModel info = (MyCoachModel) getItem(position);
		// The icon uses the application's circle display options and loads asynchronously into the
		// possibly recycled view.
		ImageLoader.getInstance().displayImage(info.getIcoUrl(), iv_photo, MainApplication.getInstance().getOptionsCircle());
		tv_title.setText(info.getTitle());
		tv_time.setText(info.getPostTime());
		tv_memo.setText(info.getMemo());
		// Visibility is set both ways for every row, so a view recycled from a running session
		// never keeps the mark on one that has ended.
		tv_runing.setVisibility(info.isRuning() ? View.VISIBLE : View.GONE);
		return convertView;
	}
}
