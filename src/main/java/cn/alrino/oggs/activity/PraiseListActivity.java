/*
 * Loads and lists the praise entries for the post whose "pid" comes in the intent. One POST is
 * sent with the stored token, and its JSON envelope is parsed with JsonUtils. The status field
 * decides the result: 1 shows the list or the empty view, -1 sends the user to log in again, and
 * any other value shows the server message. A network failure or a JSON error shows the empty
 * view.
 */
package cn.alrino.oggs.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.alrino.oggs.R;
import cn.alrino.oggs.adapter.PraiseAdapter;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.PraiseModel;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.sp.UserSpService;
import cn.alrino.oggs.util.JsonUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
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

public class PraiseListActivity extends BaseActivity {

	@ViewInject(R.id.top_control)
	private TopControl topControl;
	@ViewInject(R.id.lv_praise)
	private PullToRefreshListView lvPraise;
	@ViewInject(R.id.ll_null)
	private LinearLayout llNull;

	private PraiseAdapter padapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_praise_list);
		ViewUtils.inject(this);
		topControl.setTitleText(getString(R.string.title_activity_praise_list));
		topControl.setIvBackVisibility(View.VISIBLE);
		mPageName = getString(R.string.title_activity_praise_list);
		InitData();
		// Set after the request has started; MANUAL_REFRESH_ONLY means refresh only when the code
		// triggers it.
		lvPraise.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
	}

	/**
	 * 初始化数据
	 */
	private void InitData() {
		RequestParams param = new RequestParams();
		param.addQueryStringParameter("token",
				UserSpService.getStirng("token"));
		param.addQueryStringParameter("pid", getIntent().getStringExtra("pid"));

		// A 10000 ms timeout, and responses are cached for 10000 ms.
		HttpUtils http = new HttpUtils(10000);
		http.configCurrentHttpCacheExpiry(10000);

		http.send(HttpRequest.HttpMethod.POST, "http://api.app.example/v30/dynamic/praiseList", param,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						showRequestDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						ResultModel result = (ResultModel) JsonUtils.fromJson(
								responseInfo.result, ResultModel.class);
						mDialog.dismiss();
						if (result.getStatus() == 1) {
							List<PraiseModel> dataList;

							try {
								dataList = new ArrayList<PraiseModel>();
								// The empty view is shown when the result is empty or prints as
								// "null".
								if (result.getResult().toString().equals("null")
										|| result.getResult().equals("")) {
									llNull.setVisibility(View.VISIBLE);
								} else {
									JSONObject obj = new JSONObject(result
											.getResult().toString());
									// Entries are read from the "praiseList" array inside the
									// result object.
									JSONArray tmpArray = obj
											.getJSONArray("praiseList");
									for (int i = 0; i < tmpArray.length(); i++) {
										PraiseModel model = (PraiseModel) JsonUtils
												.fromJson(tmpArray
														.getJSONObject(i)
														.toString(),
														PraiseModel.class);
										dataList.add(model);
										// The adapter is rebuilt on each pass with the growing
										// list, so the last one holds every entry; an empty array
										// sets no adapter and leaves the empty view hidden.
										padapter = new PraiseAdapter(
												PraiseListActivity.this,
												dataList);
										lvPraise.setAdapter(padapter);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
								llNull.setVisibility(View.VISIBLE);
							}
						} else if (result.getStatus() == -1) {
							reLogin();
						} else {
							showHint(result.getMessage(), R.drawable.error_icon);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Closes the dialog opened in onStart, then shows the empty view and a
						// connection hint.
						mDialog.dismiss();
						llNull.setVisibility(View.VISIBLE);
						showHint(getString(R.string.no_connect),
								R.drawable.error_icon);
					}
				});
	}

}
