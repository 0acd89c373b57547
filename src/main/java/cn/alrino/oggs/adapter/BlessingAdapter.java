/*
 * Adapter for my blessings, and owner of bindRow, the static binder for the item_bless row that
 * BlessAdapter also uses. bind passes a MyBlessModel's avatar URL, name, send time, "prop xcount"
 * and memo to bindRow, which loads the avatar with the circle image options and sets the four text
 * fields.
 */
package cn.alrino.oggs.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.application.MainApplication;
import cn.alrino.oggs.bean.MyBlessModel;
import cn.alrino.oggs.holder.ViewHolder;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的祝福：送礼人头像、名字、时间，道具与数量，祝福内容
 */
public class BlessingAdapter extends LayoutAdapter<MyBlessModel> {

	public BlessingAdapter(Context context, List<MyBlessModel> data) {
		super(context, data, R.layout.item_bless);
	}

	@Override
	protected void bind(View convertView, MyBlessModel info) {
		// The send time is shown as received, without the date formatting BlessAdapter applies.
		bindRow(convertView, info.getHeadUrl(), info.getName(), info.getSendTime(),
				info.getPropsName() + " x" + info.getCount(), info.getMemo());
	}

	/**
	 * 祝福行(item_bless)：头像、名字、时间、道具与数量、祝福内容
	 */
	static void bindRow(View row, String headUrl, String name, String time, String props, String memo) {
		// Package-level static so both blessing adapters fill the row the same way; the row must
		// contain the five ids used here.
		ImageView iv_photo = ViewHolder.get(row, R.id.iv_photo);
		// Uses the application's circular display options for the avatar.
		ImageLoader.getInstance().displayImage(headUrl, iv_photo,
				MainApplication.getInstance().getOptionsCircle());
		((TextView) ViewHolder.get(row, R.id.tv_name)).setText(name);
		((TextView) ViewHolder.get(row, R.id.tv_time)).setText(time);
		((TextView) ViewHolder.get(row, R.id.tv_props)).setText(props);
		((TextView) ViewHolder.get(row, R.id.tv_memo)).setText(memo);
	}
}
