/*
 * Shows a list of image addresses in a grid. Each cell loads its image through the shared
 * ImageLoader with the application's default image options. A tap passes the cell's position to an
 * optional listener. setPhotos replaces the whole list and refreshes the grid.
 */
package cn.alrino.oggs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import cn.alrino.oggs.R;
import cn.alrino.oggs.application.MainApplication;
import cn.alrino.oggs.base.MyBaseAdapter;

/**
 * 图片九宫格：显示图片地址列表，点一张图时把序号交给 OnPhotoClickListener
 */
public class PhotoGridAdapter extends MyBaseAdapter<String> {
	private LayoutInflater inflater;
	private OnPhotoClickListener onPhotoClickListener;

	public interface OnPhotoClickListener {
		void onPhotoClick(int position);
	}

	/**
	 * Starts with a null list; nothing is shown until setPhotos supplies one.
	 */
	public PhotoGridAdapter(Context context) {
		super(context, null);
		inflater = LayoutInflater.from(context);
	}

	/** null 时不显示图片 */
	public void setPhotos(List<String> photos) {
		// The list is kept by reference, so later changes the caller makes to it appear on the
		// next refresh.
		data = photos;
		notifyDataSetChanged();
	}

	public void setOnPhotoClickListener(OnPhotoClickListener onPhotoClickListener) {
		this.onPhotoClickListener = onPhotoClickListener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_photo_grid, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.iv_photo);
		ImageLoader.getInstance().displayImage(data.get(position), image,
				MainApplication.getInstance().getOptions());
		// A new listener is attached on every bind so that a recycled cell reports the position it
		// shows now, not the one it was first inflated for.
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps are ignored until a listener is registered.
				if (onPhotoClickListener != null) {
					onPhotoClickListener.onPhotoClick(position);
				}
			}
		});
		return convertView;
	}

}
