package cn.alrino.oggs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import cn.alrino.oggs.R;
import cn.alrino.oggs.application.MainApplication;

/**
 * 图片九宫格：显示图片地址列表，点一张图时把序号交给 OnPhotoClickListener
 */
public class PhotoGridAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<String> photos = new ArrayList<String>();
	private OnPhotoClickListener onPhotoClickListener;

	public interface OnPhotoClickListener {
		void onPhotoClick(int position);
	}

	public PhotoGridAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/** null 时不显示图片 */
	public void setPhotos(List<String> photos) {
		this.photos = photos == null ? new ArrayList<String>() : photos;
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
		ImageLoader.getInstance().displayImage(photos.get(position), image,
				MainApplication.getInstance().getOptions());
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onPhotoClickListener != null) {
					onPhotoClickListener.onPhotoClick(position);
				}
			}
		});
		return convertView;
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
