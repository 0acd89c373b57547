/*
 * Extends the web view screen by tinting the top bar with colours from the intent and registering
 * a JavaScript bridge named ggs. Each bridge method is called from a WebView thread, so it posts
 * to the UI thread and then calls whichever of the two static listeners are set, or both if both
 * are. The listeners are static, so every instance shares them, and they are set from outside this
 * class.
 */
package cn.alrino.oggs.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import cn.alrino.oggs.R;


/**
 * 积分商城：同 WebViewActivity 打开 "url"，标题栏用 "navColor" 作底色、"titleColor" 作标题颜色。
 * 商城网页经 JS 对象 ggs 调用分享、复制券码、登录和刷新积分，转给打开者设置的监听。
 */
@SuppressLint("JavascriptInterface")
public class CreditActivity extends WebViewActivity {

	/**
	 * 旧版主界面设置的监听
	 */
	public interface CreditsListener {
		void onShareClick(WebView webView, String shareUrl, String shareThumbnail, String shareTitle, String shareSubtitle);

		void onCopyCode(WebView webView, String code);

		void onLocalRefresh(WebView webView, String credits);

		void onLoginClick(WebView webView, String currentUrl);
	}

	/**
	 * 新版首页设置的回调
	 */
	public interface CreditWebCallback {
		void onPageCallback(WebView webView, String data);

		void onCopyCode(WebView webView, String data);

		void onLoginClick(WebView webView, String data);

		void onShareClick(WebView webView, String shareUrl, String imgUrl, String shareTitle, String shareText);
	}

	/**
	 * Static fields outlive the activity; either may be null, and each bridge call checks both.
	 */
	public static CreditsListener creditsListener;
	public static CreditWebCallback creditCallback;

	@Override
	protected void prepare() {
		super.prepare();
		String navColor = getIntent().getStringExtra("navColor");
		String titleColor = getIntent().getStringExtra("titleColor");
		if (navColor != null) {
			// Color.parseColor throws on a string it cannot read; a missing extra keeps the
			// default colour.
			topControl.setBackgroundColor(Color.parseColor(navColor));
		}
		if (titleColor != null) {
			((TextView) topControl.findViewById(R.id.tv_title)).setTextColor(Color.parseColor(titleColor));
		}
		// Pages loaded here can call ggs.share, ggs.copyCode, ggs.login and ggs.localRefresh.
		webView.addJavascriptInterface(new CreditJs(), "ggs");
	}

	/**
	 * 商城网页调用的方法，在主线程转给监听
	 */
	private class CreditJs {

		/**
		 * The annotation is what exposes a method to page script on current Android versions;
		 * public methods without it cannot be reached there.
		 */
		@JavascriptInterface
		public void share(final String shareUrl, final String imgUrl, final String title, final String text) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (creditsListener != null) {
						// The arguments are final so the Runnable can still use them after the
						// bridge call has returned.
						creditsListener.onShareClick(webView, shareUrl, imgUrl, title, text);
					}
					if (creditCallback != null) {
						creditCallback.onShareClick(webView, shareUrl, imgUrl, title, text);
					}
				}
			});
		}

		@JavascriptInterface
		public void copyCode(final String code) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (creditsListener != null) {
						// Both listeners receive the same code string.
						creditsListener.onCopyCode(webView, code);
					}
					if (creditCallback != null) {
						creditCallback.onCopyCode(webView, code);
					}
				}
			});
		}

		@JavascriptInterface
		public void login(final String currentUrl) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (creditsListener != null) {
						creditsListener.onLoginClick(webView, currentUrl);
					}
					if (creditCallback != null) {
						creditCallback.onLoginClick(webView, currentUrl);
					}
				}
			});
		}

		@JavascriptInterface
		public void localRefresh(final String credits) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (creditsListener != null) {
						creditsListener.onLocalRefresh(webView, credits);
					}
					if (creditCallback != null) {
						// The newer callback has no refresh method, so the credits value goes to
						// its onPageCallback.
						creditCallback.onPageCallback(webView, credits);
					}
				}
			});
		}
	}
}
