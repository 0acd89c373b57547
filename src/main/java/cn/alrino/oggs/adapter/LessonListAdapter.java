/*
 * Lists a course's lessons with a name and a status line of chapter, length and access state.
 */
package cn.alrino.oggs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.base.MyBaseAdapter;
import cn.alrino.oggs.bean.LessionListInfoModel;
import cn.alrino.oggs.holder.ViewHolder;

import java.util.List;

/**
 * 课程的课时列表：课时名，章节、时长，免费试看或未解锁
 */
public class LessonListAdapter extends MyBaseAdapter<LessionListInfoModel> {

	public LessonListAdapter(Context context, List<LessionListInfoModel> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_lesson, null);
		}
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_state = ViewHolder.get(convertView, R.id.tv_state);
		LessionListInfoModel info = data.get(position);
		tv_name.setText(info.getName());
		// getDuration is divided by 60 to give the minute count shown after the chapter name.
		String state = info.getCatagoryName() + "  " + info.getDuration() / 60 + "分钟";
		// A free lesson shows 免费试看 even if it is locked; 未解锁 appears only for lessons that are not
		// free and have isLock 1.
		if (info.getFree() == 1) {
			state += "  免费试看";
		} else if (info.getIsLock() == 1) {
			state += "  未解锁";
		}
		tv_state.setText(state);
		return convertView;
	}
}
