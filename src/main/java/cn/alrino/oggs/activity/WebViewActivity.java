/*
 * Opens the "url" extra in a WebView with JavaScript on, keeps link navigation inside it and puts
 * each page title in the title bar. prepare runs between finding the views and loading the URL, so
 * subclasses can override it to change the setup. Back first steps back through the page history.
 */
package cn.alrino.oggs.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.alrino.oggs.R;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.control.TopControl;


/**
 * 网页：打开 "url"，标题栏显示网页的标题
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends BaseActivity {

	/**
	 * Protected so subclasses can use both views in their own prepare.
	 */
	protected TopControl topControl;
	protected WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		// 子类（积分商城）也用这两个控件，所以不用只注入本类字段的 ViewInject
		topControl = (TopControl) findViewById(R.id.top_control);
		webView = (WebView) findViewById(R.id.webview);
		prepare();
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	/**
	 * 加载 url 之前设置标题栏和网页
	 */
	protected void prepare() {
		topControl.setIvBackVisibility(View.VISIBLE);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads the link in this WebView instead of handing it to another app; returning
				// true marks it handled.
				view.loadUrl(url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// Each title reported by the page replaces the bar title.
				topControl.setTitleText(title);
			}
		});
	}

	@Override
	public void onBackPressed() {
		// 网页内能后退时先后退
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
