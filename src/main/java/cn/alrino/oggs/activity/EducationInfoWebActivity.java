/*
 * Displays one news article in a WebView built in code, taking the article from the "model" extra.
 * onCreate reads the intent extras and a fixed list of share targets. It then creates the WebView,
 * loads the article URL and adds the view to the fragment container. A chrome client drives the
 * progress bar and the page title, and a WebViewClient keeps link navigation inside the same view.
 */
package cn.alrino.oggs.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import cn.alrino.oggs.R;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.NewEducationInfoListModel;
import cn.alrino.oggs.bean.ShareModel;
import cn.alrino.oggs.control.TopControl;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("SetJavaScriptEnabled")
public class EducationInfoWebActivity extends BaseActivity {

	@ViewInject(R.id.top_control)
	private TopControl topControl;
	@ViewInject(R.id.hd_loading_process)
	private ProgressBar progressBar;

	/**
	 * Read from the "from" extra; EducationInformationActivity sends "list".
	 */
	private String from;
	private NewEducationInfoListModel newsModel;
	/**
	 * Five share targets in fixed order, each pairing a drawable with a label string.
	 */
	private List<Object> shareList;

	private WebView webView = null;
	private WebChromeClient chromeClient = new WebChromeClient() {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			progressBar.setProgress(newProgress);
			// Progress runs from 0 to 100. The bar hides only at 100 and reappears on any lower
			// value, including the start of the next page.
			if (newProgress > 99) {
				progressBar.setVisibility(View.GONE);
			} else {
				progressBar.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// Titles over ten characters are cut to the first ten plus "...", e.g. a 14-character
			// title shows 10 characters and an ellipsis. Titles of ten or fewer are shown
			// unchanged.
			if (title.length() > 10) {
				topControl.setTitleText(title.substring(0, 10) + "...");
			} else {
				topControl.setTitleText(title);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_education_web);
		ViewUtils.inject(this);
		FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fragmentContainer);
		loadArguments();
		setupWebView(frameLayout);
	}

	private void loadArguments() {
		from = getIntent().getStringExtra("from");
		// This extra must be present, since setupWebView reads its URL with no null check.
		newsModel = (NewEducationInfoListModel) getIntent().getSerializableExtra("model");
		shareList = new ArrayList<Object>();
		shareList.add(new ShareModel(getResources().getDrawable(R.drawable.share_wchat), getString(R.string.share_wchat)));
		shareList.add(new ShareModel(getResources().getDrawable(R.drawable.share_qq), getString(R.string.share_qq)));
		shareList.add(new ShareModel(getResources().getDrawable(R.drawable.share_wx_circle), getString(R.string.share_circle_friend)));
		shareList.add(new ShareModel(getResources().getDrawable(R.drawable.share_qzone), getString(R.string.share_qzone)));
		shareList.add(new ShareModel(getResources().getDrawable(R.drawable.share_weibo), getString(R.string.share_weibo)));
	}

	private void setupWebView(FrameLayout frameLayout) {
		webView = new WebView(this);
		WebSettings settings = webView.getSettings();
		// A wide viewport with narrow columns lets pages use their own viewport width while text
		// reflows. JavaScript is enabled, and scripts may open windows.
		settings.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);
		settings.setUseWideViewPort(true);
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		
		webView.loadUrl(newsModel.getUrl());
		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(new WebPageClient());
		frameLayout.addView(webView);
		// The bar is hidden right after the load starts, and onProgressChanged shows it again
		// while progress is below 100.
		progressBar.setVisibility(View.GONE);
	}

	private class WebPageClient extends WebViewClient {

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		/**
		 * Loading the URL in the same view and returning true keeps every followed link inside
		 * this WebView.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}

}
