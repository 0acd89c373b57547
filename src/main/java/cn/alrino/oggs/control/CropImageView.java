/*
 * Displays a bitmap and returns a crop of it: the whole image, or, with a fixed aspect ratio, the
 * largest centred region of aspectX:aspectY. setImageBitmap() keeps a reference that rotateImage()
 * and getCroppedImage() use, so the bitmap must be set through it first.
 */
package cn.alrino.oggs.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 裁剪图片控件：裁剪区取图片中央最大的一块，固定比例时按aspectX:aspectY
 */
public class CropImageView extends ImageView {
	private Bitmap bitmap;
	private boolean fixedAspectRatio;
	private int aspectX = 1;
	private int aspectY = 1;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		bitmap = bm;
		super.setImageBitmap(bm);
	}

	public void setFixedAspectRatio(boolean fixed) {
		fixedAspectRatio = fixed;
	}

	public void setAspectRatio(int aspectX, int aspectY) {
		this.aspectX = aspectX;
		this.aspectY = aspectY;
	}

	public void rotateImage(int degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// Replaces the kept bitmap with a rotated copy, so later crops use the rotated image.
		setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
	}

	public Bitmap getCroppedImage() {
		if (bitmap == null) {
			return null;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		if (!fixedAspectRatio) {
			return Bitmap.createBitmap(bitmap, 0, 0, w, h);
		}
		int cw = w;
		// Tries the full width first. For example, a 400x300 image at 1:1 gives a height of 400,
		// which is too tall, so it falls back to a 300x300 crop at offset (50, 0).
		int ch = w * aspectY / aspectX;
		if (ch > h) {
			ch = h;
			cw = h * aspectX / aspectY;
		}
		return Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch);
	}
}
