/*
 * Adapts the shared PhotoGridAdapter to the homework picture grid: setData passes the image
 * addresses through, and taps are relayed with the tapped position to an OnPicClickListener.
 */
package cn.alrino.oggs.adapter;

import android.content.Context;

import java.util.List;

/**
 * 作业图片九宫格：setData 为作业的图片地址，点图时回调 setClickListener 的监听
 * （HomeWorkAdapter.photoOnClickListener）
 */
public class HomeWorkGvPicAdapter extends PhotoGridAdapter {

	public interface OnPicClickListener {
		void OnPhotoClick(int pos);
	}

	public HomeWorkGvPicAdapter(Context context) {
		super(context);
	}

	public void setData(List<String> imgUrl) {
		setPhotos(imgUrl);
	}

	public void setClickListener(final OnPicClickListener listener) {
		setOnPhotoClickListener(new OnPhotoClickListener() {
			@Override
			public void onPhotoClick(int position) {
				// The listener passed to setClickListener must be non-null, because each tap calls
				// it directly.
				listener.OnPhotoClick(position);
			}
		});
	}
}
