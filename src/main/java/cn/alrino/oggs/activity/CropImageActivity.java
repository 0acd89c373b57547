/*
 * Lets the user crop, rotate and optionally resize an image, then writes the result to a file and
 * returns its path. The image source and crop settings arrive as intent extras read in
 * getIntentValues. resetView loads the image into the CropImageView and fixes the aspect ratio
 * when both aspect extras are positive. Tapping OK runs DealCropImageTask off the main thread; it
 * crops, scales and saves through the croppedImage field, then posts back through handler to set
 * RESULT_OK with the "path" extra. Back and cancel finish without a result.
 */
package cn.alrino.oggs.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import cn.alrino.oggs.R;
import cn.alrino.oggs.control.CropImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropImageActivity extends Activity {

	private CropImageView cropImageView;
	private Bitmap mBitmap;
	private String mPath;
	private int mResourceId;
	private int mAspectX;
	private int mAspectY;
	private int mOutputX;
	private int mOutputY;
	private String mOutputPath;
	private String mOutputFormat;
	private int mOutputQuality;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Black_NoTitleBar);
		setContentView(R.layout.ac_crop_image);
		cropImageView = (CropImageView) findViewById(R.id.cropImageView);

		setButtonListener();
		// Extras must be read before resetView, which uses them to choose the image source and
		// aspect ratio.
		getIntentValues();
		resetView();
	}
	private void setButtonListener() {
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (R.id.btn_top_back==arg0.getId()) {
					finish();
				}else if(R.id.btn_top_ok==arg0.getId()){
					// With no image loaded there is nothing to crop, so OK simply closes, like
					// cancel.
					if(mBitmap!=null){
						new DealCropImageTask() {
							@Override
							public void end() {
								// end() is called from the worker thread, so setting the result
								// and finishing are posted to handler to run on the thread that
								// created the activity.
								handler.post(new Runnable() {
									@Override
									public void run() {
										Intent intent = new Intent();
										intent.putExtra("path", mOutputPath);
										setResult(RESULT_OK, intent);
										finish();
									}
								});
							}
						}.start();
					}else{
						finish();
					}
				}else if(R.id.btn_top_cancel==arg0.getId()){
					finish();
				}else if(R.id.iv_rotate==arg0.getId()){
					if(mBitmap!=null){
						// Each tap turns the image another quarter turn; the tap is ignored when
						// no image was loaded.
						cropImageView.rotateImage(90);
					}
				}
				
			}
		};
		findViewById(R.id.btn_top_back).setOnClickListener(clickListener);
		findViewById(R.id.btn_top_ok).setOnClickListener(clickListener);
		findViewById(R.id.btn_top_cancel).setOnClickListener(clickListener);
		findViewById(R.id.iv_rotate).setOnClickListener(clickListener);
	}
	
	/**
	 * Subclasses supply end(), which runs on the worker thread once the save has succeeded.
	 */
	public abstract class DealCropImageTask extends AsyncTask<Object, Object, Object> {
		@Override
		protected Object doInBackground(Object... arg0) {
			// croppedImage is a field so that scaleCropImage and saveCropImage, run in this order,
			// work on the same bitmap.
			croppedImage = cropImageView.getCroppedImage();
			scaleCropImage();
			try {
				saveCropImage();
			} catch (IOException e) {
				e.printStackTrace();
				// On a write failure the activity closes without setting a result, so the caller
				// sees a cancelled crop.
				handler.post(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				});
				return null;
			}
			end();
			return null;
		}
		public void start() {
			execute();
		}
		public abstract void end();
	}

	private void getIntentValues() {
		Intent intent = getIntent();
		mPath = intent.getStringExtra("path");
		// The key is spelled "resouceId", and callers must use this exact string.
		mResourceId = intent.getIntExtra("resouceId", 0);
		mBitmap = (Bitmap) intent.getParcelableExtra("bitmap");
		mOutputPath = intent.getStringExtra("outputPath");

		mAspectX = intent.getIntExtra("aspectX", 0);
		mAspectY = intent.getIntExtra("aspectY", 0);

		mOutputX = intent.getIntExtra("outputX", 0);
		mOutputY = intent.getIntExtra("outputY", 0);

		mOutputFormat = intent.getStringExtra("outputFormat");
		// Quality defaults to 100 when the caller gives none and is passed unchanged to
		// Bitmap.compress.
		mOutputQuality = intent.getIntExtra("outputQuality", 100);
	}
	private void resetView() {
		boolean hasImg = setCropImage();
		// Without an image the ratio stays free; a zero or negative aspect extra also leaves it
		// free.
		if (hasImg && mAspectX > 0 && mAspectY > 0) {
			cropImageView.setFixedAspectRatio(true);
			cropImageView.setAspectRatio(mAspectX, mAspectY);
		}
	}
	/**
	 * Source priority: a bitmap extra, then a file path decoded to about screen size, then a
	 * resource id. Returns false when none is given or the file cannot be opened, which also leaves
	 * the aspect ratio free.
	 */
	private boolean setCropImage() {
		if (mBitmap != null) {
			cropImageView.setImageBitmap(mBitmap);
		} else if (!TextUtils.isEmpty(mPath)) {
			BitmapFactory.Options op = new BitmapFactory.Options();
			op.inSampleSize = 2;
			try {
				Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
				int screenWidth = display.getWidth();
				int screenHeight = display.getHeight();
				File file = new File(mPath);
				mBitmap = getBitmapFromFile(file, screenWidth, screenHeight);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				finish();
				return false;
			}
			cropImageView.setImageBitmap(mBitmap);
		} else if (mResourceId > 0) {
			mBitmap = BitmapFactory.decodeResource(getResources(), mResourceId);
			cropImageView.setImageBitmap(mBitmap);
		} else {
			return false;
		}
		return true;
	}

	Bitmap croppedImage;

	private void scaleCropImage() {
		// Stretches the crop to exactly outputX by outputY, ignoring aspect. For example, a
		// 400x300 crop with output 200x200 scales by 0.5 horizontally and about 0.667 vertically.
		// Nothing is scaled unless both sizes are positive.
		if (croppedImage != null && mOutputX > 0 && mOutputY > 0) {
			int width = croppedImage.getWidth();
			int height = croppedImage.getHeight();
			float scaleWidth = ((float) mOutputX) / width;
			float scaleHeight = ((float) mOutputY) / height;
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			croppedImage = Bitmap.createBitmap(croppedImage, 0, 0, width,height, matrix, true);
		}
	}

	@SuppressLint("NewApi")
	private void saveCropImage() throws IOException {
		
		// With no cropped image or no output path nothing is written, yet doInBackground still
		// goes on to call end().
		if (croppedImage != null && !TextUtils.isEmpty(mOutputPath)) {
			File file = new File(mOutputPath);
			System.out.println("mOutputPath:" + mOutputPath);
			// Parent folders are created first so that FileOutputStream does not fail on a path
			// whose folders do not exist yet.
			file.getParentFile().mkdirs();
			if (!file.exists()) {
				file.createNewFile();
			}
			FileOutputStream out = new FileOutputStream(file);
			try {
				// JPEG is the default; PNG or WEBP is chosen only when outputFormat matches the
				// enum name exactly, such as "PNG".
				Bitmap.CompressFormat outFormat = Bitmap.CompressFormat.JPEG;
				if (Bitmap.CompressFormat.PNG.toString().equals(mOutputFormat)) {
					outFormat = Bitmap.CompressFormat.PNG;
				} else if (Bitmap.CompressFormat.WEBP.toString().equals(mOutputFormat)) {
					outFormat = Bitmap.CompressFormat.WEBP;
				}
				
				// A false return from compress becomes an IOException so that the caller's failure
				// path runs.
				if (!croppedImage.compress(outFormat, mOutputQuality, out)) {
					throw new IOException("Failed to write cropped image");
				}
			} finally {
				out.close();
			}
		}
	}
	
	private static BitmapFactory.Options getOptions(String imagePath) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		// Only dimensions are decoded here; the returned options carry outWidth and outHeight
		// without allocating pixels.
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, o);
		return o;
	}

	private static Bitmap getBitmapFromFile(final File file, final int width, final int height) throws FileNotFoundException {

		BitmapFactory.Options options = CropImageActivity.getOptions(file.getPath());
		// The limits are the shorter screen side and the screen's pixel count. Example: a
		// 4000x3000 file on a 1080x1920 screen gives lowerBound ceil(sqrt(12000000/2073600)) = 3
		// and upperBound min(3, 2) = 2. The value 3 is chosen and rounded to 4, decoding about
		// 1000x750.
		int scale = CropImageActivity.computeSampleSize(options, width > height ? height : width,width * height);

		options.inJustDecodeBounds = false;
		options.inSampleSize = scale;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;

		FileInputStream in = new FileInputStream(file);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	private static int computeSampleSize(BitmapFactory.Options options,int minSideLength, int maxNumOfPixels) {
		int initialSize = computeInitialSampleSize(options, minSideLength,maxNumOfPixels);
		int roundedSize;
		// Small factors round up to a power of two (3 becomes 4, 5 becomes 8); larger ones round
		// up to a multiple of 8 (10 becomes 16).
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}
		return roundedSize;
	}
	private static int computeInitialSampleSize(BitmapFactory.Options options,int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		// lowerBound is the smallest factor that keeps the pixel count within maxNumOfPixels;
		// upperBound is the largest that keeps both sides at least minSideLength. A value of -1
		// disables either limit.
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength),Math.floor(h / minSideLength));
		// When the two limits conflict, the pixel limit wins.
		if (upperBound < lowerBound) {
			return lowerBound;
		}
		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}

	/**
	 * Created when the activity is constructed, so posted runnables run on the main thread.
	 */
	private Handler handler = new Handler();
}
