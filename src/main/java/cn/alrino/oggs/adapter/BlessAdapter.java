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
import cn.alrino.oggs.bean.BlessListModel;
import cn.alrino.oggs.holder.ViewHolder;
import cn.alrino.oggs.util.DateUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 老师收到的祝福：送礼人头像、昵称、时间，道具与数量，祝福内容
 */
public class BlessAdapter extends MyBaseAdapter<BlessListModel> {
	private LayoutInflater mInflater;

	public BlessAdapter(Context context, List<BlessListModel> data) {
		super(context, data);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_bless, null);
		}
		ImageView iv_photo = ViewHolder.get(convertView, R.id.iv_photo);
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);
		TextView tv_props = ViewHolder.get(convertView, R.id.tv_props);
		TextView tv_memo = ViewHolder.get(convertView, R.id.tv_memo);
		BlessListModel info = data.get(position);
		ImageLoader.getInstance().displayImage(info.getHeadPic(), iv_photo,
				MainApplication.getInstance().getOptionsCircle());
		tv_name.setText(info.getNickname());
		tv_time.setText(DateUtil.toTime(info.getGetTime(), "yyyy-MM-dd HH:mm"));
		tv_props.setText(info.getPropsName() + " x" + info.getCount());
		tv_memo.setText(info.getMemo());
		return convertView;
	}
}
