/*
 * Offers two entries, sending wishes and a ranking list, over a background image that is blurred
 * off the main thread. Sending needs saved class info. With it, SelectTeacherActivity opens with
 * type "1". Without it, a confirm dialog appears whose buttons arrive at clickButton. onCreate
 * shows the loading view and starts a worker thread. The worker blurs the background drawable into
 * blurredBackground and sends message 0 to mHandler, which puts the bitmap on the image view and
 * hides the loading view. The title bar's right icon opens a share dialog, and the bitmap is
 * recycled in onDestroy.
 */
package cn.alrino.oggs.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.alrino.oggs.R;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.ShareUrlModel;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.dialog.DialogManager2;
import cn.alrino.oggs.interfaces.IButtonClickListener;
import cn.alrino.oggs.storage.PreferenceHelper;
import cn.alrino.oggs.util.BitmapUtil;
import cn.alrino.oggs.util.ShareDialog;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 送祝福页面
 * 
 * 
 */
@SuppressLint("HandlerLeak")
public class SendBestWishesActivity extends BaseActivity implements
		IButtonClickListener {

	@ViewInject(R.id.top_control)
	private TopControl titleBar;

	@ViewInject(R.id.ll_bestwishes)
	private LinearLayout sendLayout;

	@ViewInject(R.id.ll_ranking_list)
	private LinearLayout rankLayout;

	@ViewInject(R.id.iv_info)
	private ImageView mBg;

	/**
	 * Created during construction on the main thread, so handleMessage runs on the UI thread and
	 * updates the ImageView there instead of on the worker.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				mBg.setImageBitmap(blurredBackground);
				hideLoading();
			}
		}
	};

	/**
	 * Written by the worker thread before it sends message 0, and read by the handler after that
	 * message arrives.
	 */
	private Bitmap blurredBackground = null;

	/**
	 * 显示加入班级提示对话框
	 */
	private void showJoinClassDialog() {
		// clickButton receives this dialog's buttons once the listener is set on the next line.
		DialogManager2.getInstance().showConfirmDialog(SendBestWishesActivity.this,
				"您还未加入任何班级!", "取消", "立刻加入",
				0);
		DialogManager2.getInstance().setButtonClickListener(this);
	}

	@OnClick(R.id.ll_bestwishes)
	private void onSendClick(View view) {
		if (hasJoinedClass()) {
			Intent selectTeacherIntent = new Intent(
					SendBestWishesActivity.this, SelectTeacherActivity.class);
			// A "type" of "1" makes SelectTeacherActivity open the gift screen for the tapped
			// teacher instead of returning a result.
			selectTeacherIntent.putExtra("type", "1");
			startActivity(selectTeacherIntent);
		} else {
			showJoinClassDialog();
		}
	}

	private static boolean hasJoinedClass() {
		// Having joined a class means saved class info is non-null.
		return PreferenceHelper.getClassInfo() != null;
	}

	@OnClick(R.id.ll_ranking_list)
	private void onRankClick(View view) {
		startActivity(new Intent(this, BlessingRankActivity.class));
	}

	public void showShareDialog(View v, String url, String title,
			String schoolName, String description) {
		ShareDialog dialog = new ShareDialog(this);
		// Only the url goes into the share model; the title and school name are passed to show
		// along with fixed share text.
		dialog.shareModel = new ShareUrlModel();
		dialog.shareModel.setShareUrl(url);
		dialog.show(v, schoolName, "小叶子分享送祝福", title, 0, null, null);
	}

	@Override
	public void clickButton(int buttonId, int type) {
		switch (buttonId) {
		// Button id 1 only closes the dialog; button id 0 closes it and opens
		// NewAddClassFirstActivity to join a class.
		case 1:
			DialogManager2.getInstance().dismiss();
			break;
		case 0:
			DialogManager2.getInstance().dismiss();
			Intent intent = new Intent(SendBestWishesActivity.this,
					NewAddClassFirstActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_bestwishes);
		ViewUtils.inject(this);
		titleBar.setTitleText(getString(R.string.send_bestwishes));
		titleBar.setIvBackVisibility(View.VISIBLE);
		titleBar.setIvRightVisibility(View.VISIBLE);
		titleBar.setIvRightIcon(R.drawable.icon_school_share);
		showLoading();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Drawable drawable = getResources().getDrawable(
						R.drawable.send_bestwishes_bg);
				// The blur gets the full bitmap width and half its height as its size arguments.
				blurredBackground = BitmapUtil.blur(
						((BitmapDrawable) drawable).getBitmap(),
						((BitmapDrawable) drawable).getBitmap().getWidth(),
						((BitmapDrawable) drawable).getBitmap().getHeight() / 2);
				// 0 is the only message value handleMessage acts on.
				mHandler.sendEmptyMessage(0);
			}
		}).start();
		pageTitle = getString(R.string.send_bestwishes);
		titleBar.setIvRightClick(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showShareDialog(view, "http://share.app.example:8888/blessing/share_family.html",
						"分享送祝福", "小叶子相约五一送祝福",
						"小叶子相约五一送祝福");
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers a destroy that comes before the worker has stored the bitmap.
		if (blurredBackground != null) {
			blurredBackground.recycle();
		}
	}
}
