/*
 * Shows at most five recent-gift entries in a list view; each row has the sender's nickname and a
 * round icon loaded through ImageLoaderHolder's shared loader. Rows are recycled: a row layout is
 * inflated only when convertView is null, and child views are looked up through ViewFinder. The
 * list is held by reference, so it must be non-null.
 */
package cn.alrino.oggs.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.helper.ViewFinder;
import cn.alrino.oggs.util.ImageLoaderHolder;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

/**
 * 适配图层，用于显示最近赠送，便于调用者使用
 * 
 */
public class LatelySendGiftAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<RecentModel> recent;

	public LatelySendGiftAdapter(Context context, List<RecentModel> recent) {
		super();
		inflater = LayoutInflater.from(context);
		this.recent = recent;
	}

	@Override
	public int getCount() {
		// Caps the row count at five. A list of 8 shows positions 0 to 4, a list of 3 shows all 3,
		// and a null list throws.
		return recent.size() <= 5 ? recent.size() : 5;
	}

	@Override
	public Object getItem(int position) {
		// There is no bounds check; the list view only asks for positions below getCount.
		return recent.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_lately_send_gift, null);
		}
		TextView tvUsername = (TextView) ViewFinder.get(convertView, R.id.tv_send_username);
		// With a null nickname the text view is cleared.
		if (recent.get(position).getNickname() != null) {
			tvUsername.setText(recent.get(position).getNickname());
		} else {
			// Clearing matters because a recycled row would otherwise keep the previous entry's
			// name.
			tvUsername.setText("");
		}
		ImageView ivSendUser = (ImageView) ViewFinder.get(convertView, R.id.iv_send_user);
		// 参数
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).showImageForEmptyUri(R.drawable.small_famale)
				.cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(100)).build();
		// The options are built anew on each call: an empty URI shows the placeholder drawable,
		// images are cached in memory and on disk, and corners are rounded with radius 100.
		ImageLoaderHolder.imageLoader.displayImage(recent.get(position).getIcon(), ivSendUser, options);
		return convertView;
	}
}
