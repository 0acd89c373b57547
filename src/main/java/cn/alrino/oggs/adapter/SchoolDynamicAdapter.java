/*
 * Keeps the in-school feed as one in-memory list that pages are merged into, that local posting
 * placeholders are pushed onto the top of, and that entries are deleted from by code. The field
 * items is the same list object as the base class's data, so each change made here is exactly what
 * getView reads. Any entry whose isPosting is not 0 renders as a status row with no click action.
 * Normal entries show author, time, content and counts, and open DynamicInfoActivity. getSinceId
 * and getMaxId read codes from the two ends of the list to build refresh and load-more requests.
 */
package cn.alrino.oggs.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import cn.alrino.oggs.R;
import cn.alrino.oggs.activity.DynamicInfoActivity;
import cn.alrino.oggs.application.MainApplication;
import cn.alrino.oggs.base.MyBaseAdapter;
import cn.alrino.oggs.bean.DefaultClassModel;
import cn.alrino.oggs.bean.DynamicModel;
import cn.alrino.oggs.holder.ViewHolder;
import cn.alrino.oggs.interfaces.IAttentionClickListener;
import cn.alrino.oggs.sp.UserSpService;

/**
 * 校内圈动态列表。isPosting 1 的条目是正在上传的占位，2 为发送失败
 */
public class SchoolDynamicAdapter extends MyBaseAdapter<DynamicModel> {
	protected Activity activity;
	protected IAttentionClickListener listener;
	protected List<DynamicModel> items;

	public SchoolDynamicAdapter(Activity context, IAttentionClickListener listener) {
		super(context, new ArrayList<DynamicModel>());
		this.activity = context;
		this.listener = listener;
		// items and data now name one list; reassigning either field on its own would make them
		// diverge.
		this.items = data;
	}

	public void reset() {
		clearItems();
	}

	public void clearItems() {
		items.clear();
		notifyDataSetChanged();
	}

	/**
	 * An insert index for addItems that places a page before every current entry.
	 */
	public int getHeadIndex() {
		return 0;
	}

	/**
	 * An insert index for addItems that appends a page after the last entry.
	 */
	public int getTailIndex() {
		return items.size();
	}

	/**
	 * Inserts in page order, advancing index only for accepted items. Example: at index 0 with
	 * codes A and B, where B is already present, only A is inserted, at position 0.
	 */
	public void addItems(int index, List<DynamicModel> list) {
		if (list != null) {
			for (DynamicModel model : list) {
				// 两次加载的应答里已有的动态不再加入
				if (findItem(model.getCode()) == null) {
					items.add(index++, model);
				}
			}
		}
		// The view is refreshed even when list is null or every model was a duplicate.
		notifyDataSetChanged();
	}

	/** 发表中的占位放在最前 */
	public void addItem(DynamicModel model) {
		items.add(0, model);
		notifyDataSetChanged();
	}

	/**
	 * A position outside 0..size-1 is ignored without any notification.
	 */
	public void removeItem(int position) {
		if (position >= 0 && position < items.size()) {
			items.remove(position);
			notifyDataSetChanged();
		}
	}

	/**
	 * Posts carry no identity of their own here, so every placeholder still at 1 is switched to 2
	 * (failed) together.
	 */
	public void markPostFailed() {
		for (DynamicModel model : items) {
			if (model.getIsPosting() == 1) {
				model.setIsPosting(2);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Does a linear search calling pid.equals on each code, so pid must not be null; returns null
	 * when no entry matches.
	 */
	public DynamicModel findItem(String pid) {
		for (DynamicModel model : items) {
			if (pid.equals(model.getCode())) {
				return model;
			}
		}
		return null;
	}

	public void deleteItem(String pid) {
		DynamicModel model = findItem(pid);
		if (model != null) {
			items.remove(model);
			notifyDataSetChanged();
		}
	}

	/** 最新一条的编号，下拉刷新取比它新的 */
	public String getSinceId() {
		// Scans from the top and skips entries whose code is null. For [entry without code, X, Y]
		// it returns X.
		for (DynamicModel model : items) {
			if (model.getCode() != null) {
				return model.getCode();
			}
		}
		return "";
	}

	/** 最后一条的编号，上拉加载取比它旧的 */
	public String getMaxId() {
		// Scans from the bottom the same way. For [X, Y, entry without code] it returns Y.
		for (int i = items.size() - 1; i >= 0; i--) {
			if (items.get(i).getCode() != null) {
				return items.get(i).getCode();
			}
		}
		return "";
	}

	public String getSchoolId() {
		DefaultClassModel model = UserSpService.getDefaultClass();
		// With no saved default class, returns an empty string rather than null.
		return model == null ? "" : model.getSchoolId();
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_school_dynamic, null);
		}
		ImageView iv_head = ViewHolder.get(convertView, R.id.iv_head);
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);
		TextView tv_content = ViewHolder.get(convertView, R.id.tv_content);
		TextView tv_count = ViewHolder.get(convertView, R.id.tv_count);
		final DynamicModel model = items.get(position);
		// Both 1 (posting) and 2 (failed) take this path. The null URL makes the circle options
		// show their default avatar drawable.
		if (model.getIsPosting() != 0) {
			ImageLoader.getInstance().displayImage(null, iv_head,
					MainApplication.getInstance().getOptionsDefultCircle());
			tv_name.setText(model.getIsPosting() == 1 ? "正在发表…" : "发表失败");
			tv_time.setText("");
			tv_content.setText(model.getContent());
			tv_count.setText("");
			// Clearing the listener stops a recycled row from still opening the entry it showed
			// before.
			convertView.setOnClickListener(null);
			return convertView;
		}
		ImageLoader.getInstance().displayImage(model.getHeadurl(), iv_head,
				MainApplication.getInstance().getOptionsDefultCircle());
		tv_name.setText(model.getNickname());
		tv_time.setText(model.getTime());
		tv_content.setText(model.getContent());
		tv_count.setText("赞 " + model.getPraiseCount() + "  评论 " + model.getCommentCount());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The post's code is passed as the "pid" extra.
				activity.startActivity(new Intent(activity, DynamicInfoActivity.class).putExtra("pid", model.getCode()));
			}
		});
		return convertView;
	}
}
