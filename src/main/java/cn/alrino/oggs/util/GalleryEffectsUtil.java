/*
 * Opens the photo browser on one local image as a one-item URL list.
 */
package cn.alrino.oggs.util;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

import cn.alrino.oggs.activity.PhotoBrowseActivity;

/**
 * 发表动态时预览已选的图片
 */
public class GalleryEffectsUtil {

	/**
	 * 用图片浏览页打开一张本地图片
	 */
	public void showSimple(Activity activity, int position, String path, int type) {
		ArrayList<String> photoUrl = new ArrayList<String>();
		photoUrl.add("file://" + path);
		Intent intent = new Intent(activity, PhotoBrowseActivity.class);
		intent.putStringArrayListExtra("photoUrl", photoUrl);
		// Index 0: the list holds only this image.
		intent.putExtra("pos", 0);
		activity.startActivity(intent);
	}
}
