/*
 * Starts two activities for result on the given activity. The system camera uses request code 1
 * and writes to a new timestamped jpg in Config.IMAGE_DIR, which file_save points to.
 * CropImageActivity uses request code 2 and receives the crop settings as extras. After a code 1
 * result, the photo's location is only known through file_save on the same GetImg that started the
 * camera.
 */
package cn.alrino.oggs.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import cn.alrino.oggs.activity.CropImageActivity;
import cn.alrino.oggs.constant.Config;

import java.io.File;

/**
 * 拍照（requestCode 1，照片存到 file_save）与裁剪（CropImageActivity，requestCode 2，结果 "path"）
 */
public class GetImg {
	/** 拍照的图片文件 */
	public File file_save;
	private Activity activity;

	public GetImg(Activity activity) {
		this.activity = activity;
	}

	public void goToCamera() {
		File dir = new File(Config.IMAGE_DIR);
		// The result of mkdirs is ignored; it returns false when the folder already exists.
		dir.mkdirs();
		// The millisecond timestamp gives each capture its own file name.
		file_save = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file_save));
		activity.startActivityForResult(intent, 1);
	}

	/**
	 * 打开裁剪界面，参数见 CropImageActivity
	 */
	public void gotoCutImage(String path, int resouceId, Bitmap bitmap, String outputPath, int aspectX, int aspectY,
			int outputX, int outputY, String outputFormat, int outputQuality) {
		Intent intent = new Intent(activity, CropImageActivity.class);
		intent.putExtra("path", path);
		intent.putExtra("resouceId", resouceId);
		intent.putExtra("bitmap", bitmap);
		intent.putExtra("outputPath", outputPath);
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("outputFormat", outputFormat);
		intent.putExtra("outputQuality", outputQuality);
		activity.startActivityForResult(intent, 2);
	}
}
