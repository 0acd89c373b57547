/*
 * Feeds a list whose first row is a fixed header and whose later rows each show one ChatModel from
 * the list given to setData. The header shows four shortcut areas with unread markers driven by
 * the count fields, plus an optional notice row taken from setNotice. Shortcut clicks go to the
 * ITopIntentClickListener as codes 1 to 4, and message-row clicks go to the IChatMessageListerner.
 * Because the header holds position 0, getCount adds one to the data size and getItem shifts
 * positions down by one. The count and notice setters do not refresh the list themselves, so their
 * values appear on the next header bind, for example after setData.
 */
package cn.alrino.oggs.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.activity.AnnouncementActvity;
import cn.alrino.oggs.application.MainApplication;
import cn.alrino.oggs.bean.ChatModel;
import cn.alrino.oggs.bean.MessageModel;
import cn.alrino.oggs.control.BadgeView;
import cn.alrino.oggs.holder.ViewHolder;
import cn.alrino.oggs.im.common.ui.chatting.base.EmojiconTextView;
import cn.alrino.oggs.interfaces.IChatMessageListerner;
import cn.alrino.oggs.interfaces.ITopIntentClickListener;
import cn.alrino.oggs.util.DateUtil;
import cn.alrino.oggs.util.ScreenUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SystemMsgAdapter extends BaseAdapter {
	private List<Object> data;
	private LayoutInflater mInflater;
	private MessageModel notice;
	/**
	 * View-type codes returned by getItemViewType: 0 for the header at position 0, and 1 for every
	 * message row.
	 */
	private final int TYPE_TOP = 0;
	private final int TYPE_OTHER = 1;
	private Context context;
	private boolean isNewMsg = false;
	private IChatMessageListerner mIChatMessageListerner;
	/**
	 * Overwritten each time a message row is bound, so it holds the click area of the most
	 * recently bound row only.
	 */
	private LinearLayout ll_anim;
	/**
	 * Shortcut areas of the header. They are reassigned on each header bind and read afterwards by
	 * setTopIntentClick.
	 */
	private RelativeLayout rl_dynamic, rl_homeschool, rl_questions,
			rl_activity;
	// 新消息数量
	private int dynamiCount = 0, homeschoolCount = 0, questionsCount = 0,
			activityCount = 0;

	/**
	 * Receives header shortcut clicks. It must be set before the user taps a shortcut, because the
	 * click handlers call it without a null check.
	 */
	private ITopIntentClickListener topIntentClickListener;

	public void setmIChatMessageListerner(
			IChatMessageListerner mIChatMessageListerner) {
		this.mIChatMessageListerner = mIChatMessageListerner;
	}

	public SystemMsgAdapter(Context context) {
		super();
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
	}

	public void setNotice(MessageModel notice) {
		this.notice = notice;
	}

	public int getDynamiCount() {
		return dynamiCount;
	}

	public int getHomeschoolCount() {
		return homeschoolCount;
	}

	public int getQuestionsCount() {
		return questionsCount;
	}

	public int getActivityCount() {
		return activityCount;
	}

	public void setDynamiCount(int dynamiCount) {
		this.dynamiCount = dynamiCount;
	}

	public void setHomeschoolCount(int homeschoolCount) {
		this.homeschoolCount = homeschoolCount;
	}

	public void setQuestionsCount(int questionsCount) {
		this.questionsCount = questionsCount;
	}

	public void setActivityCount(int activityCount) {
		this.activityCount = activityCount;
	}

	public void setNewMsg(boolean isNewMsg) {
		this.isNewMsg = isNewMsg;
	}

	public void setTopIntentClickListener(
			ITopIntentClickListener topIntentClickListener) {
		this.topIntentClickListener = topIntentClickListener;
	}

	/**
	 * Replaces the message list and triggers a redraw. A null list leaves only the header row, as
	 * getCount shows.
	 */
	public void setData(List<Object> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		// Example: position 0 gives TYPE_TOP, and positions 1, 2 and onward give TYPE_OTHER.
		return position == 0 ? TYPE_TOP : TYPE_OTHER;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);

		// Declared final so that the click listeners created in the message branch can capture it.
		final ChatModel info;
		switch (type) {
		case TYPE_TOP:
			// 顶部布局的根视图是 RelativeLayout，据此判断能否复用
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_sys_msg_top, null);
			} else if (!(convertView instanceof RelativeLayout)) {
				convertView = mInflater.inflate(R.layout.item_sys_msg_top, null);
			}
			rl_dynamic = (RelativeLayout) ViewHolder.get(convertView, R.id.rl_dynamic);
			rl_homeschool = (RelativeLayout) ViewHolder.get(convertView, R.id.rl_homeschool);
			rl_questions = (RelativeLayout) ViewHolder.get(convertView, R.id.rl_questions);
			rl_activity = (RelativeLayout) ViewHolder.get(convertView, R.id.rl_activity);
			TextView tv_dynamic_count = ViewHolder.get(convertView,
					R.id.tv_dynamic_count);
			TextView tv_homeschool_count = ViewHolder.get(convertView,
					R.id.tv_homeschool_count);
			TextView tv_questions_count = ViewHolder.get(convertView,
					R.id.tv_questions_count);
			TextView tv_activity = ViewHolder.get(convertView, R.id.tv_activity);
			// Each marker is hidden when its count is zero and shown otherwise. Only visibility is
			// set here; the marker text is not written.
			if (dynamiCount == 0) {
				tv_dynamic_count.setVisibility(View.GONE);
			} else {
				tv_dynamic_count.setVisibility(View.VISIBLE);
			}
			if (homeschoolCount == 0) {
				tv_homeschool_count.setVisibility(View.GONE);
			} else {
				tv_homeschool_count.setVisibility(View.VISIBLE);
			}
			if (questionsCount == 0) {
				tv_questions_count.setVisibility(View.GONE);
			} else {
				tv_questions_count.setVisibility(View.VISIBLE);
			}
			if (activityCount == 0) {
				tv_activity.setVisibility(View.GONE);
			} else {
				tv_activity.setVisibility(View.VISIBLE);
			}
			// Must run after the four rl_ fields are assigned above, since it attaches listeners
			// to whatever views those fields currently hold.
			setTopIntentClick();
			// Notice
			RelativeLayout rl_notice = ViewHolder.get(convertView, R.id.rl_notice);
			TextView tv_notcie_time = ViewHolder.get(convertView, R.id.tv_time);
			TextView tv_notcie_content = ViewHolder.get(convertView, R.id.tv_content);
			ImageView iv_notcie_photo = ViewHolder.get(convertView, R.id.iv_photo);
			TextView tv_notcie_title = ViewHolder.get(convertView, R.id.tv_title);
			View line = (View) ViewHolder.get(convertView, R.id.line);
			// With no notice set, both the notice row and its divider are hidden, leaving only the
			// shortcuts.
			if (notice != null) {
				line.setVisibility(View.VISIBLE);
				rl_notice.setVisibility(View.VISIBLE);
				tv_notcie_title.setText("果果树公告");
				ImageLoader.getInstance().displayImage(
						"drawable://2130838876", iv_notcie_photo,
						MainApplication.getInstance().getOptionsMessageCircle());
				tv_notcie_content.setText(notice.getName());
				tv_notcie_time.setText(DateUtil.FormatBBSTime(DateUtil
						.toTime(notice.getDate())));

				// Tapping the notice opens AnnouncementActvity from the adapter's context, with no
				// extras.
				rl_notice.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						context.startActivity(new Intent(context,
								AnnouncementActvity.class));
					}
				});
			} else {
				rl_notice.setVisibility(View.GONE);
				line.setVisibility(View.GONE);
			}

			break;

		case TYPE_OTHER:

			// 复用到顶部布局（RelativeLayout）时需重新加载
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_sys_msg_other,
						null);
			} else {
				if (convertView instanceof RelativeLayout) {
					convertView = mInflater.inflate(R.layout.item_sys_msg_other,
							null);
				}
			}
			TextView tv_time = (TextView) ViewHolder.get(convertView, R.id.tv_time);
			EmojiconTextView tv_content = (EmojiconTextView) ViewHolder.get(convertView,
					R.id.tv_content);
			ImageView iv_photo = (ImageView) ViewHolder.get(convertView, R.id.iv_photo);
			TextView tv_title = (TextView) ViewHolder.get(convertView, R.id.tv_title);
			BadgeView tv_count = (BadgeView) ViewHolder.get(convertView, R.id.tv_count);
			FrameLayout fl_photo = (FrameLayout) ViewHolder.get(convertView,
					R.id.fl_photo);
			ll_anim = (LinearLayout) ViewHolder.get(convertView, R.id.ll_anim);

			// The position is shifted by getItem, so row 1 shows data element 0.
			info = (ChatModel) getItem(position);
			tv_content.setText(info.getContent());
			tv_time.setText(DateUtil.FormatBBSTime(DateUtil.toTime(info
					.getTime())));
			int module = info.getModule();
			int count = info.getCount();

			// The photo frame's params are edited in place and written back in every branch,
			// because a recycled row may still carry the width of its previous item.
			android.widget.RelativeLayout.LayoutParams mLayoutParams = (android.widget.RelativeLayout.LayoutParams) fl_photo
					.getLayoutParams();
			// Module 0 rows get a fixed title and icon plus an unread badge. Other modules show
			// the sender's nickname and avatar, with no badge.
			if (module == 0) {

				if (count > 0) {
					tv_count.setVisibility(View.VISIBLE);
					// Badge text caps at 99. A count of 5 shows "5", 25 shows "25", and both 99
					// and 150 show "99+".
					if (count >= 99) {
						tv_count.setText("99+");
					} else {
						tv_count.setText(count + "");
					}
					// Two or more digits need a wider frame. A count of 25 gives 42 dp wide with a
					// 3 dp right margin. A count of 5 gives 33 dp with 12 dp, the same as no
					// badge.
					if (count >= 10) {
						mLayoutParams.width = ScreenUtil.getInstants().dip2px(
								context, 42);
						mLayoutParams.rightMargin = ScreenUtil.getInstants()
								.dip2px(context, 3);
					} else {
						mLayoutParams.width = ScreenUtil.getInstants().dip2px(
								context, 33);
						mLayoutParams.rightMargin = ScreenUtil.getInstants()
								.dip2px(context, 12);
					}
				} else {
					mLayoutParams.width = ScreenUtil.getInstants().dip2px(
							context, 33);
					mLayoutParams.rightMargin = ScreenUtil.getInstants().dip2px(
							context, 12);
					tv_count.setVisibility(View.GONE);
				}
				fl_photo.setLayoutParams(mLayoutParams);

				tv_title.setText("约辅导");
				ImageLoader.getInstance().displayImage(
						"drawable://2130839321", iv_photo);
				ll_anim.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mIChatMessageListerner != null)
							mIChatMessageListerner.itemClick(info);
					}
				});
			} else {
				// Resets the frame to the narrow size, so a row recycled from a module 0 item with
				// a two-digit badge does not stay wide.
				mLayoutParams.width = ScreenUtil.getInstants().dip2px(context,
						33);
				mLayoutParams.rightMargin = ScreenUtil.getInstants().dip2px(
						context, 12);
				fl_photo.setLayoutParams(mLayoutParams);

				tv_count.setVisibility(View.GONE);
				tv_title.setText(info.getNickName());
				tv_content.setText(info.getContent());
				ImageLoader.getInstance().displayImage(info.getHeadUrl(),
						iv_photo,
						MainApplication.getInstance().getOptionsCircle());
				ll_anim.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mIChatMessageListerner != null)
							mIChatMessageListerner.itemClick(info);
					}
				});
			}
			break;
		}

		return convertView;

	}

	/**
	 * Binds the header areas to topClick codes: 1 for rl_dynamic, 2 for rl_homeschool, 3 for
	 * rl_questions and 4 for rl_activity.
	 */
	private void setTopIntentClick() {
		rl_dynamic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				topIntentClickListener.topClick(1);

			}
		});
		rl_homeschool.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				topIntentClickListener.topClick(2);

			}
		});
		rl_questions.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				topIntentClickListener.topClick(3);

			}
		});
		rl_activity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				topIntentClickListener.topClick(4);

			}
		});
	}

	@Override
	public Object getItem(int position) {
		// Position 0 is the header and has no item, so it returns null. Position n maps to data
		// index n - 1, so data must be non-null for any n above 0.
		return position == 0 ? null : data.get(position - 1);
	}

	@Override
	public int getCount() {
		// Adds one row for the header: null data gives 1, and three messages give 4.
		return data == null ? 1 : data.size() + 1;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
