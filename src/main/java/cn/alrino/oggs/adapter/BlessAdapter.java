/*
 * Adapter for blessings a teacher received: it maps each BlessListModel to the shared item_bless
 * row through BlessingAdapter.bindRow, formatting the time and joining prop name and count.
 */
package cn.alrino.oggs.adapter;

import android.content.Context;
import android.view.View;

import cn.alrino.oggs.R;
import cn.alrino.oggs.bean.BlessListModel;
import cn.alrino.oggs.util.DateUtil;

import java.util.List;

/**
 * 老师收到的祝福：送礼人头像、昵称、时间，道具与数量，祝福内容
 */
public class BlessAdapter extends LayoutAdapter<BlessListModel> {

	public BlessAdapter(Context context, List<BlessListModel> data) {
		super(context, data, R.layout.item_bless);
	}

	@Override
	protected void bind(View convertView, BlessListModel info) {
		// The received time goes through DateUtil.toTime with "yyyy-MM-dd HH:mm"; props read "name
		// xcount", e.g. name "P" and 3 give "P x3".
		BlessingAdapter.bindRow(convertView, info.getHeadPic(), info.getNickname(),
				DateUtil.toTime(info.getGetTime(), "yyyy-MM-dd HH:mm"),
				info.getPropsName() + " x" + info.getCount(), info.getMemo());
	}
}
