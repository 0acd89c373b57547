/*
 * Hosts a WebView that loads a local HTML player page from the app's assets, and handles page
 * fullscreen by swapping the WebView out of its container for the view the Chrome client supplies,
 * then swapping it back on hide or Back. The fields customView and customViewCallback are shared
 * by onBackPressed and FullscreenChromeClient; a non-null customView means the fullscreen view is
 * in the container. After each page finishes loading, PlayerWebViewClient runs a script call in
 * the page to start the player. WebView state is written to the activity bundle and read back in
 * onCreate, and the WebView's pause, resume and destroy follow the activity lifecycle.
 */
package cn.alrino.oggs.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import cn.alrino.oggs.R;

public class WebPlayActivity extends Activity {
	private FrameLayout container = null;
	private WebView webView = null;
	private WebChromeClient chromeClient = null;
	/**
	 * Non-null only between a show and the matching hide; onBackPressed and the chrome client both
	 * branch on it.
	 */
	private View customView = null;
	/**
	 * Kept from onShowCustomView so that onHideCustomView can tell the WebView the fullscreen view
	 * is gone.
	 */
	private WebChromeClient.CustomViewCallback customViewCallback = null;

	/**
	 * webView is only assigned in onCreate, so calling this earlier throws a NullPointerException.
	 */
	public void addJsInterface(Object object, String name) {
		webView.addJavascriptInterface(object, name);
	}

	@Override
	public void onBackPressed() {
		// 当显示自定义视图时，手动调用onHideCustomView()恢复UI。
		if (customView == null) {
			super.onBackPressed();
		} else {
			// Back while fullscreen only leaves fullscreen; a second Back then reaches super and
			// finishes the activity.
			chromeClient.onHideCustomView();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_play);

		// 获取布局文件中的容器视图
		container = (FrameLayout) findViewById(R.id.framelayout);

		// 获取布局文件中的WebView视图
		webView = (WebView) findViewById(R.id.webview);

		// 为WebView设置WebViewClient对象
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setWebViewClient(new PlayerWebViewClient());

		// 为WebView设置WebChromeClient对象，并重写了onShowCustomView()、onHideCustomView()和onConsoleMessage()方法
		chromeClient = new FullscreenChromeClient();
		// Kept in a field so that onBackPressed can call onHideCustomView on this same client.
		webView.setWebChromeClient(chromeClient);
		webView.getSettings().setCacheMode(
				WebSettings.LOAD_NO_CACHE);// 设置缓存策略
		webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 设置视图的排版算法
		webView.setHorizontalScrollBarEnabled(false);// 不要水平滚动条
		webView.setVerticalScrollBarEnabled(false);// 不要垂直滚动条
		// The default agent string is extended with a suffix rather than replaced, so servers
		// still see the normal WebView agent.
		String useragent = webView.getSettings().getUserAgentString();// 获取webkit默认user
																		// agent
		useragent = useragent + " Rong/2.0";
		webView.getSettings().setUserAgentString(useragent);// 设置webkit的user agent
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);// 允许使用插件
		webView.getSettings().setLoadWithOverviewMode(true);
		// 加载本地的asset文件
		// 本地播放覆盖层 本地封装了播放器窗口
		webView.loadUrl("file:///android_asset/player.html");

		// Reads back the state that onSaveInstanceState stored with saveState.
		if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Uses the same bundle that onCreate later passes to restoreState.
		webView.saveState(outState);
	}

	@Override
	protected void onPause() {
		super.onPause();
		webView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
	}

	@Override
	protected void onDestroy() {
		// Destroyed before super.onDestroy; the WebView must not be used after this point.
		webView.destroy();
		super.onDestroy();
	}

	/**
	 * 继承自WebChromeClient
	 * 重写了onShowCustomView()，显示自定义视图时，在此把容器中的WebView换成自定义视图。
	 * 重写了onHideCustomView()，隐藏自定义视图时，在此把容器视图还原成WebView。
	 */
	public class FullscreenChromeClient extends WebChromeClient {

		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			return super.onConsoleMessage(consoleMessage);
		}

		@Override
		public void onHideCustomView() {
			// With nothing shown this is a no-op, so a stray hide never touches
			// customViewCallback, which is null before the first show.
			if (customView != null) {
				// 恢复先前的设置
				container.removeView(customView);
				customView = null;
				container.addView(webView);
				// 执行视图切换之后恢复用户设置
				customViewCallback.onCustomViewHidden();
			}
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback cb) {
			// 如果已经显示了自定义视图，首先隐藏自定义视图
			if (customView != null) {
				// A second show while one view is already displayed is refused by reporting the
				// new view as hidden at once; the current view stays.
				cb.onCustomViewHidden();
			} else {
				// 进入全屏之前的设置
				container.removeView(webView);
				// Removing the WebView first leaves the new view as the container's visible
				// content.
				container.addView(view);
				customView = view;
				customViewCallback = cb;
			}

		}
	}

	public class PlayerWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Runs after every finished page, not just the first load, and calls a function that
			// the loaded page has to define.
			webView.loadUrl("javascript:myFunction()");//加载播放器
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view,
				String url) {
			// Nothing is intercepted; every request goes to the default handling.
			return super.shouldInterceptRequest(view, url);
		}
	}
}
