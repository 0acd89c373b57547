/*
 * Shows home-school comments, praises and mentions in one row layout, where each item is either a
 * MessageModel stored from a push or a DynamicAndHomeSchoolModel. getView branches on the item's
 * class: push messages supply a head image and a millisecond date formatted here, while the other
 * model supplies a ready date string and an action appended to the name. setNewMsg marks the first
 * row as new, and the flag holds until it is set again.
 */
package cn.alrino.oggs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import cn.alrino.oggs.R;
import cn.alrino.oggs.application.MainApplication;
import cn.alrino.oggs.base.MyBaseAdapter;
import cn.alrino.oggs.bean.DynamicAndHomeSchoolModel;
import cn.alrino.oggs.bean.MessageModel;
import cn.alrino.oggs.holder.ViewHolder;

/**
 * 家校消息中的评论、赞、@我的：条目为DynamicAndHomeSchoolModel或推送存下的MessageModel
 */
public class HomeSchoolCommentAdapter extends MyBaseAdapter<Object> {
	private boolean isNewMsg = false;
	/**
	 * The pattern gives month-day and hour-minute without a year, in the device's default locale
	 * and time zone.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");

	public HomeSchoolCommentAdapter(Context context, List<Object> data) {
		super(context, data);
	}

	public void setNewMsg(boolean isNewMsg) {
		this.isNewMsg = isNewMsg;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_home_school_comment, null);
		}
		ImageView iv_photo = ViewHolder.get(convertView, R.id.iv_photo);
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_content = ViewHolder.get(convertView, R.id.tv_content);
		TextView tv_reply = ViewHolder.get(convertView, R.id.tv_reply);
		TextView tv_data = ViewHolder.get(convertView, R.id.tv_data);
		Object item = getItem(position);
		String content;
		String reply;
		if (item instanceof MessageModel) {
			MessageModel model = (MessageModel) item;
			ImageLoader.getInstance().displayImage(model.getHeadUrl(), iv_photo,
					MainApplication.getInstance().getOptionsDefultCircle());
			tv_name.setText(model.getName());
			content = model.getContent();
			reply = model.getReply();
			// getDate is taken as epoch milliseconds for the Date constructor.
			tv_data.setText(sdf.format(new Date(model.getDate())));
		} else {
			DynamicAndHomeSchoolModel model = (DynamicAndHomeSchoolModel) item;
			tv_name.setText(model.getName() + " " + model.getAction());
			content = model.getCommentContent();
			reply = model.getReply();
			tv_data.setText(model.getDate());
		}
		tv_content.setText(content);
		// Only a null content or reply hides that line; an empty string still leaves it visible.
		tv_content.setVisibility(content == null ? View.GONE : View.VISIBLE);
		tv_reply.setText(reply);
		tv_reply.setVisibility(reply == null ? View.GONE : View.VISIBLE);
		// 新消息进入时第一条高亮
		convertView.setBackgroundResource(position == 0 && isNewMsg ? R.color.new_msg_bg : android.R.color.white);
		return convertView;
	}
}
