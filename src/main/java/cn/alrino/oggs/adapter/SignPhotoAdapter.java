/*
 * Reuses PhotoGridAdapter unchanged for the signature detail grid.
 */
package cn.alrino.oggs.adapter;

import android.content.Context;

/**
 * 签字详情的图片九宫格
 */
public class SignPhotoAdapter extends PhotoGridAdapter {

	public SignPhotoAdapter(Context context) {
		super(context);
	}
}
