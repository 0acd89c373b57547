/*
 * Lists education news in a non-scrolling list inside a pull-to-refresh scroll view, paging by a
 * next_url that the server returns. loadFirstPage queries the fixed endpoint and loadNews follows
 * nextUrl. Both parse data.list into NewEducationInfoListModel items, append them to newsList and
 * refresh the adapter. Pulling down clears the list and reloads the first page, pulling up fetches
 * the next page when nextUrl is set, and tapping a row opens the article in
 * EducationInfoWebActivity. These two loaders report through their own xUtils callbacks, not
 * through the ResultCallback methods.
 */
package cn.alrino.oggs.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.adapter.EducationAdapterBase;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.NewEducationInfoListModel;
import cn.alrino.oggs.constant.ApiConstants;
import cn.alrino.oggs.control.NoScrollListView;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.im.common.utils.ToastUtils;
import cn.alrino.oggs.net.callback.ResultCallback;
import cn.alrino.oggs.util.ActivityHelper;
import cn.alrino.oggs.util.ImageLoaderHolder;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class EducationInformationActivity extends BaseActivity implements ResultCallback, OnRefreshListener2<ScrollView> {

	@ViewInject(R.id.top_control)
	private TopControl topControl;
	@ViewInject(R.id.iv_top)
	private ImageView topImage;
	@ViewInject(R.id.tv_top_title)
	private TextView topTitle;
	@ViewInject(R.id.rl_top)
	private RelativeLayout topLayout;
	@ViewInject(R.id.scrol_education_info)
	private PullToRefreshScrollView scrollView;
	@ViewInject(R.id.lv_education_info)
	private NoScrollListView listView;

	private EducationAdapterBase adapter;
	private List<NewEducationInfoListModel> newsList;
	/**
	 * URL of the next page, taken from a response's data.next_url. Null or empty means there is
	 * nothing more to load.
	 */
	private String nextUrl;

	/**
	 * Fetches one further page from the given URL and appends its items. Unlike loadFirstPage, it
	 * also ends the pull refresh on success, on a JSON failure and on a network failure.
	 */
	private void loadNews(String url) {
		RequestParams params = new RequestParams();
		HttpUtils httpUtils = new HttpUtils(ApiConstants.HTTP_TIMEOUT);
		// 设置http 缓存的过期时间
		httpUtils.configCurrentHttpCacheExpiry(ApiConstants.HTTP_CACHE_EXPIRY);
		httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String msg) {
				loadingDialog.dismiss();
				scrollView.onRefreshComplete();
			}

			@Override
			public void onStart() {
				showLoading();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				loadingDialog.dismiss();
				String response = responseInfo.result.toString();
				JSONObject jsonObject = null;
				try {
					// A missing "data" object or "list" array throws JSONException, which skips
					// the whole page and only prints the stack trace.
					jsonObject = new JSONObject(response).getJSONObject("data");
					// nextUrl is overwritten only while it already holds a non-empty value, and
					// getString throws if next_url is absent.
					if (nextUrl != null && !nextUrl.isEmpty()) {
						nextUrl = jsonObject.getString("next_url");
					}
					JSONArray listJsonArray = new JSONArray(jsonObject.getJSONArray("list").toString());
					for (int i = 0; i < listJsonArray.length(); i++) {
						NewEducationInfoListModel model = new NewEducationInfoListModel();
						JSONObject item = listJsonArray.optJSONObject(i);
						model.setTitle(item.optString("title"));
						model.setDate(item.optString("date"));
						// Each item with a thumbnail is also drawn into the header image, so the
						// header ends up with the last thumbnail on the page. For example, if
						// items 1 and 3 have thumbnails, item 3's picture is left showing.
						if (item.has("thumbnail_pic_s")) {
							model.setThumbnail_pic_s(item.getString("thumbnail_pic_s"));
							ImageLoaderHolder.imageLoader.displayImage(item.getString("thumbnail_pic_s"), topImage);
						}
						// url is read with getString, so an item without it throws and stops the
						// loop. Items added before it stay in newsList.
						model.setUrl(item.getString("url"));
						newsList.add(model);
					}
					// newsList is the same list the adapter was built with; setData hands it over
					// again before the notify.
					adapter.setData(newsList);
					adapter.notifyDataSetChanged();
					scrollView.onRefreshComplete();
				} catch (JSONException e) {
					e.printStackTrace();
					scrollView.onRefreshComplete();
				}
			}
		});
	}

	/**
	 * Requests the first page of the fixed news endpoint with two query parameters. It stores
	 * next_url in nextUrl when that value is non-empty.
	 */
	private void loadFirstPage() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("app_id", "YOUR_APP_ID");
		params.addQueryStringParameter("for", "guoguoshu");
		HttpUtils httpUtils = new HttpUtils(ApiConstants.HTTP_TIMEOUT);
		// 设置http 缓存的过期时间
		httpUtils.configCurrentHttpCacheExpiry(ApiConstants.HTTP_CACHE_EXPIRY);
		httpUtils.send(HttpRequest.HttpMethod.GET, ApiConstants.EDUCATION_INFO_URL, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String msg) {
				loadingDialog.dismiss();
			}

			@Override
			public void onStart() {
				showLoading();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				loadingDialog.dismiss();
				String response = responseInfo.result.toString();
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(response).getJSONObject("data");
					// getString throws when next_url is absent, which sends the whole page to the
					// catch before any item is parsed.
					if (jsonObject.getString("next_url") != null && !jsonObject.getString("next_url").isEmpty()) {
						nextUrl = jsonObject.getString("next_url");
					}
					JSONArray listJsonArray = new JSONArray(jsonObject.getJSONArray("list").toString());
					for (int i = 0; i < listJsonArray.length(); i++) {
						NewEducationInfoListModel model = new NewEducationInfoListModel();
						JSONObject item = listJsonArray.optJSONObject(i);
						model.setTitle(item.optString("title"));
						model.setDate(item.optString("date"));
						if (item.has("thumbnail_pic_s")) {
							model.setThumbnail_pic_s(item.getString("thumbnail_pic_s"));
							ImageLoaderHolder.imageLoader.displayImage(item.getString("thumbnail_pic_s"), topImage);
						}
						model.setUrl(item.getString("url"));
						newsList.add(model);
					}
					adapter.setData(newsList);
					adapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	public void setupViews() {
		// The layout is set here rather than in onCreate. Injection must follow it, because the
		// @ViewInject fields are found in this layout.
		setContentView(R.layout.activity_education_information);
		ViewUtils.inject(this);
		topControl.setTitleText(getString(R.string.title_education));
		topControl.setIvBackVisibility(View.VISIBLE);
		pageTitle = getString(R.string.title_education);
		scrollView.setMode(Mode.BOTH);
		scrollView.setOnRefreshListener(this);
		// newsList is created once and shared with the adapter. Later loads add to it, and
		// pull-down clears it in place.
		newsList = new ArrayList<NewEducationInfoListModel>();
		adapter = new EducationAdapterBase(EducationInformationActivity.this, newsList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(EducationInformationActivity.this, EducationInfoWebActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("from", "list");
				// position indexes newsList directly, because the list view shows exactly that
				// list. The "from" and "model" keys are the ones
				// EducationInfoWebActivity.loadArguments reads.
				bundle.putSerializable("model", newsList.get(position));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupViews();
		loadFirstPage();

	}

	@Override
	public void onRequestStart() {
		showLoading();

	}

	@Override
	public void onRequestSuccess(Object obj) {

	}

	@Override
	public void onRequestFailure(String str) {
		dismissLoading();
		scrollView.onRefreshComplete();
		ToastUtils.showMessage(str);
	}

	@Override
	public void onRequestFinish() {
		dismissLoading();
	}

	@Override
	public void onNetworkError() {
		showNetworkError();
		scrollView.onRefreshComplete();
	}

	@Override
	public void onAuthFailed() {
		ActivityHelper.handleAuthFailure(this);
	}

	@Override
	public void onRequestStatus(int type) {

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Clearing and notifying first empties the list on screen before the first page is fetched
		// again.
		newsList.clear();
		adapter.notifyDataSetChanged();
		loadFirstPage();
		scrollView.onRefreshComplete();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// When no next_url has been recorded, pull-up only shows a no-more-news toast.
		if (nextUrl != null && !nextUrl.isEmpty()) {
			loadNews(nextUrl);
		} else {
			ToastUtils.showMessage("暂无更多资讯");
		}

	}

	@Override
	public void onRequestError(String error) {

	}

}
