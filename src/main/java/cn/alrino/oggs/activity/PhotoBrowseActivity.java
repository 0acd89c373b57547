/*
 * Shows a swipeable full-screen gallery of the image URLs passed in the intent, starting at the
 * page given by "pos". initData must run before initView, because the pager adapter is built from
 * photoUrl. A title bar shows the page counter and a download button. The download button starts
 * an AsyncTask that fetches the current image and saves it as a JPEG in Config.DOWNLOAD_DIR. The
 * fields isDownloading, isOk and sdUrl carry the task's state from the background thread to
 * onPostExecute, which shows the saved path.
 */
package cn.alrino.oggs.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.adapter.PhotoViewPagerAdapter;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.constant.Config;
import cn.alrino.oggs.control.HackyViewPager;
import cn.alrino.oggs.util.DateUtil;
import cn.alrino.oggs.util.ScreenUtil;
import cn.alrino.oggs.util.Utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class PhotoBrowseActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {

	private TextView tv_current;
	private PhotoViewPagerAdapter mPhotoViewPagerAdapter;
	private List<String> photoUrl;
	private HackyViewPager mViewPager;
	private ImageView iv_back;
	private TextView tv_download;
	/**
	 * Index of the current page; updated while scrolling and used to pick the URL to download.
	 */
	private int pos;
	/**
	 * Set in onPreExecute and cleared in onPostExecute; while true, a second download is refused
	 * with a hint.
	 */
	private boolean isDownloading = false;
	/**
	 * Written by savePic on the background thread and read in onPostExecute to choose between the
	 * success and failure hints.
	 */
	private boolean isOk=false;
	/**
	 * Path of the most recently saved file, shown in the bottom label.
	 */
	private String sdUrl="";
	private TextView tv_download_url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initView();
	}

	@SuppressLint("InflateParams")
	public void initView() {

		// The pager is created in code and added to rl_p first, so the title bar and path label
		// added later are drawn on top of it.
		mViewPager = new HackyViewPager(this);
		mPhotoViewPagerAdapter = new PhotoViewPagerAdapter(this, photoUrl);
		setContentView(R.layout.activity_photo_browse);
		RelativeLayout rl_p = (RelativeLayout) findViewById(R.id.rl_p);

		final View topTitle = LayoutInflater.from(this).inflate(
				R.layout.item_photo_pager, null);
		android.widget.RelativeLayout.LayoutParams tv_urlParams = new android.widget.RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		tv_urlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// 底部显示保存路径
		tv_download_url = new TextView(this);
		tv_download_url.setTextColor(Color.WHITE);
		tv_download_url.setTextSize(14);
		tv_download_url.setBackgroundColor(0x558C8C8C);
		tv_download_url.setLayoutParams(tv_urlParams);
		tv_download_url.setGravity(Gravity.CENTER);

		RelativeLayout rl_photo_pager_toptitle = (RelativeLayout) topTitle
				.findViewById(R.id.rl_photo_pager_toptitle);
		// The title bar is made 45dp tall, converted to pixels for this screen.
		android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtil.getInstants().dip2px(
						this, 45));
		rl_photo_pager_toptitle.setLayoutParams(params);
		tv_current = (TextView) topTitle.findViewById(R.id.tv_current);
		tv_download = (TextView) topTitle.findViewById(R.id.tv_download);
		tv_download.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isDownloading) {
					new downLoadTask().execute(photoUrl.get(pos));
				} else {
					showHint(getResources().getString(R.string.downloading_hint), R.drawable.error_icon);
				}
			}
		});
		iv_back = (ImageView) topTitle.findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rl_p.addView(mViewPager);
		rl_p.addView(topTitle);
		rl_p.addView(tv_download_url);
		// Keeps up to three pages on each side of the current one in memory.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setAdapter(mPhotoViewPagerAdapter);
		mViewPager.setCurrentItem(pos);
		mViewPager.setOnPageChangeListener(this);

	}

	public void initData() {
		Intent intent = this.getIntent();
		photoUrl = intent.getStringArrayListExtra("photoUrl");
		pos = intent.getIntExtra("pos", 0);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// The counter is 1-based: at position 0 of five photos it shows "1/5". Any scroll also
		// hides the saved-path label.
		tv_current.setText(new StringBuilder().append(position + 1).append("/")
				.append(photoUrl.size()));
		pos = position;
		tv_download_url.setVisibility(View.GONE);
	}

	@Override
	public void onPageSelected(int position) {

	}

	/**
	 * 异步下载图片类
	 */
	public class downLoadTask extends AsyncTask<String, Void, Bitmap> {
		@Override
		protected void onPreExecute() {
			// 在doInBackground 执行前调用
			super.onPreExecute();
			showRequestDialog();
			isDownloading = true;

		}

		// 执行下载图片任务
		@Override
		protected Bitmap doInBackground(String... params) {
			// 下载图片
			HttpClient httpClient = Utils.newHttpClient();
			HttpGet httpGet = new HttpGet(params[0]);
			HttpResponse httpResponse;
			Bitmap bitmap = null;
			// Reset on each run; only savePic sets it to true, so a non-200 status or an exception
			// leaves it false.
			isOk = false;
			try {
				httpResponse = httpClient.execute(httpGet);
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					// 获取图片，并放入到bitmap
					HttpEntity httpEntity = httpResponse.getEntity();
					byte[] data = EntityUtils.toByteArray(httpEntity);
					// decodeByteArray returns null for data it cannot decode; compress then throws
					// inside savePic, whose catch leaves isOk false.
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					// 保存图片到sd卡
					savePic(DateUtil.getNowDate(), bitmap);
				}
			} catch (Exception e) {
				isOk= false;
			}

			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			isDownloading = false;
			mDialog.dismiss();
			
			if(isOk){
				showHint(getResources().getString(R.string.download_ok), R.drawable.smile_white_icon);
				tv_download_url.setText(getString(R.string.photo_sd_url)+sdUrl);
				tv_download_url.setVisibility(View.VISIBLE);
			}else{
				showHint(getResources().getString(R.string.no_connect), R.drawable.error_icon);
				if(mDialog!=null&&mDialog.isShowing()){
					mDialog.dismiss();
				}
			}


		}

		/**
		 * 保存图片到sd卡
		 * 
		 * @param fileName
		 *            图片文件名（不含扩展名）
		 */
		private void savePic(String fileName, Bitmap bitmap) {
			File file = new File(Config.DOWNLOAD_DIR);
			if (!file.exists()) {
				// mkdir creates only the last directory level; if it is missing, opening the
				// stream fails and the save is reported as failed.
				file.mkdir();
			}
			File photo = new File(Config.DOWNLOAD_DIR + "/" + fileName + ".jpeg");
			BufferedOutputStream bos = null;
			try {
				bos = new BufferedOutputStream(
						new FileOutputStream(photo));
				// Compresses to JPEG at quality 80 of 100.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
				bos.flush();
				bos.close();
				// Set only after the flush and close have succeeded.
				isOk= true;
				sdUrl=photo.getPath();
			} catch (Exception e) {
				isOk= false;
			} finally {
				// Closes the stream when an exception skipped the close above; a second close
				// after success is ignored.
				if (bos != null) {
					try {
						bos.close();
					} catch (Exception e) {
					}
				}
			}
		}
	}
}
