/*
 * Drives the home screen. Each load method builds query parameters and sends them through a
 * RequestBuilder, with this object as the callback and a numbered handler. onRequestSuccess then
 * routes each result by that number, mostly to a HomePageView method. loadData starts the home,
 * course, teacher, organisation and news requests in one call, and adds the sign status request
 * only for a logged-in user. Start, finish, error, message, token and network callbacks are passed
 * straight on to the view. The news list is fetched separately with xUtils HttpUtils and parsed
 * here into a field that every load reuses.
 */
package cn.alrino.oggs.mvp.homepage;

import android.content.Context;

import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.NewEducationInfoListModel;
import cn.alrino.oggs.bean.OrgModel;
import cn.alrino.oggs.bean.RecTeacherModel;
import cn.alrino.oggs.bean.SignInfoModel;
import cn.alrino.oggs.constant.ApiConstants;
import cn.alrino.oggs.mvp.request.HomePageCallback;
import cn.alrino.oggs.mvp.request.RequestBuilder;
import cn.alrino.oggs.net.request.ListParser;
import cn.alrino.oggs.prefs.PrefsHelper;
import cn.alrino.oggs.prefs.UserPrefs;
import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The int given to each handler below comes back as the code in onRequestSuccess: 1 home, 2 user
 * info, 3 courses, 4 notices, 5 sign status, 6 sign history, 7 teachers, 8 upload, 9 organisations.
 */
public class HomePageController extends BaseActivity implements HomePageCallback {

	private Context context;
	private HomePageView view;

	public HomePageController(HomePageView view, Context context) {
		this.view = view;
		this.context = context;
	}

	/**
	 * 首次运行时显示使用提示
	 */
	public void initData() {
		view.checkFirstRun();
	}

	/**
	 * 加载首页各栏：轮播、课程、推荐名师、机构、资讯，已登录时还有签到状态
	 */
	public void loadData() {
		loadHomeData();
		loadCourseList();
		loadPage(ApiConstants.FAMOUS_TEACHER_LIST_URL, new ListParser<RecTeacherModel>(7, RecTeacherModel.class));
		loadPage(ApiConstants.ORG_LIST_URL, new ListParser<OrgModel>(9, OrgModel.class));
		loadNewsList();
		// Sign status needs a logged-in user's token, so anonymous users skip it; the user info,
		// notice and sign history loads are not started from here.
		if (UserPrefs.isLogin()) {
			loadSignStatus();
		}
	}

	// 第一页，与名师列表、机构列表界面的请求相同
	private void loadPage(String url, ListParser<?> handler) {
		// Shared by the teacher list (handler 7) and the organisation list (handler 9); the
		// ListParser is built with the number that selects the onRequestSuccess branch and with
		// the element class of the list.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", UserPrefs.getString("token"));
		params.addQueryStringParameter("pageIndex", "0");
		params.addQueryStringParameter("size", "" + ApiConstants.PAGE_SIZE);
		new RequestBuilder().setUrl(url).setCallback(this).setHandler(handler).setParams(params).execute();
	}
	/**
	 * 请求首页数据
	 */
	public void loadHomeData() {
		RequestParams params = new RequestParams();
		// Sends this device's JPush registration id, together with fixed position and appType
		// values of 1.
		params.addQueryStringParameter("registrationId",
				JPushInterface.getRegistrationID(context));
		params.addQueryStringParameter("position", "1");
		params.addQueryStringParameter("appType", "1");
		new RequestBuilder().setUrl(ApiConstants.HOME_DATA_URL).setCallback(this)
				.setHandler(new ActionCallback(1)).setParams(params).execute();
	}

	@Override
	public void onRequestError(int code, String resMsg) {
		view.showError(code, resMsg);
	}

	@Override
	public void onRequestSuccess(int code, String resMsg, Object body) {
		// Cases 1 to 4 cast body to List and skip an empty list, so the view keeps its current
		// content when the server returns none; each cast assumes the handler with that number
		// produced a List.
		switch (code) {
		case 1:
			List picList = (List) body;
			if (picList.size() > 0) {
				view.showHomeData(picList);
			}
			break;
		case 2:
			List userList = (List) body;
			if (userList.size() > 0) {
				view.showUserInfo(userList);
			}
			break;
		case 3:
			List courselist = (List) body;
			if (courselist.size() > 0) {
				view.showCourseList(courselist);
			}
			break;
		case 4:
			List noticeList = (List) body;
			if (noticeList.size() > 0) {
				view.showNoticeList(noticeList);
			}
			break;
		case 5:
			// Ignores body and stores "1" under a key made of today's date as yyyyMMdd followed by
			// the stored username, so the key differs for each day and each user.
			PrefsHelper.putString(new SimpleDateFormat("yyyyMMdd").format(new Date())
					+ UserPrefs.getString("username"), "1");
			break;
		case 6:
			// Unlike cases 1 to 4, this code expects a single SignInfoModel, and a null body
			// leaves the view untouched.
			SignInfoModel signInfo = (SignInfoModel) body;
			if (signInfo != null) {
				view.showSignInfo(signInfo);
			}
			break;
		case 7:
			// Teachers and organisations reach the view even when the list is empty, unlike cases
			// 1 to 4.
			view.showTeacherList((List<RecTeacherModel>) body);
			break;
		case 9:
			view.showOrgList((List<OrgModel>) body);
			break;
		case 8:
			// A successful upload is only logged to standard output; the view is not told.
			System.out.println("信息上传成功");
			break;
		default:
			break;
		}

	}

	/**
	 * 向服务器传递数据
	 */
	public void uploadData(String imgpath) {
		RequestParams params = new RequestParams();
		// The argument is sent unchanged as the dataJson query value.
		params.addQueryStringParameter("dataJson", imgpath);
		new RequestBuilder().setUrl(ApiConstants.UPLOAD_DATA_URL).setCallback(this)
				.setHandler(new UploadCallback(8)).setParams(params).execute();
	}

	public void loadUserInfo() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", UserPrefs.getString("token"));
		new RequestBuilder().setUrl(ApiConstants.USER_INFO_URL).setCallback(this)
				.setHandler(new TokenCallback(2)).setParams(params).execute();
	}

	@Override
	public void showMessage(String resMsg) {
		view.showMessage(resMsg);
	}

	public void loadCourseList() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", UserPrefs.getString("token"));
		new RequestBuilder().setUrl(ApiConstants.COURSE_LIST_URL).setCallback(this)
				.setHandler(new CourseCallback(3)).setParams(params).execute();
	}

	public void loadNoticeList() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", UserPrefs.getString("token"));
		new RequestBuilder().setUrl(ApiConstants.NOTICE_LIST_URL).setCallback(this)
				.setHandler(new NoticeCallback(4)).setParams(params).execute();
	}

	/**
	 * 检查是否签到
	 */
	public void loadSignStatus() {
		String token = UserPrefs.getString("token");
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("code", "TASK_SIGN_TODAY");
		params.addQueryStringParameter("token", token);
		new RequestBuilder().setUrl(ApiConstants.SIGN_STATUS_URL).setCallback(this)
				.setHandler(new SignInCallback(5)).setParams(params).execute();
	}

	public void loadSignHistory() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", UserPrefs.getString("token"));
		// Reuses SignInCallback with 6; onRequestSuccess treats that body as a SignInfoModel
		// rather than a List.
		new RequestBuilder().setUrl(ApiConstants.SIGN_HISTORY_URL).setCallback(this).setHandler(new SignInCallback(6))
				.setParams(params).execute();
	}

	public void loadNewsList() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("app_id", "11");
		params.addQueryStringParameter("for", "guoguoshu");

		// Bypasses RequestBuilder, so none of this controller's start, finish, error or network
		// callbacks fire for news, and the loading indicator is not shown.
		HttpUtils http = new HttpUtils(ApiConstants.CONNECT_TIMEOUT);
		// Responses may come from the xUtils HTTP cache while within CACHE_EXPIRY.
		http.configCurrentHttpCacheExpiry(ApiConstants.CACHE_EXPIRY);
		http.send(HttpRequest.HttpMethod.GET, ApiConstants.NEWS_LIST_URL, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						String result = info.result.toString();

						try {
							// Expects an object whose "data" holds a "list" array; a missing data
							// or list throws JSONException, which is caught below and leaves the
							// view unchanged.
							JSONObject jsonObject = new JSONObject(result)
									.getJSONObject("data");
							JSONArray jsonArray = new JSONArray(jsonObject
									.getJSONArray("list").toString());
							// Cleared first so items from the previous load don't repeat; if an
							// item throws mid-loop, the list keeps only the items before it and
							// showNewsList is not called.
							newsList.clear();
							for (int i = 0; i < jsonArray.length(); i++) {
								NewEducationInfoListModel item = new NewEducationInfoListModel();
								JSONObject job = jsonArray.optJSONObject(i);
								// optString yields an empty string for a missing title or date,
								// while a missing url throws through getString.
								item.setTitle(job.optString("title"));
								item.setDate(job.optString("date"));
								// The thumbnail is left unset when the item has no such key.
								if (job.has("thumbnail_pic_s")) {
									item.setThumbnail_pic_s(job
											.getString("thumbnail_pic_s"));
								}
								item.setUrl(job.getString("url"));
								newsList.add(item);
							}
							if (newsList != null) {
								// The view receives this same list object, which the next load
								// clears and refills.
								view.showNewsList(newsList);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}
				});
	}

	/**
	 * This list is shared across calls, and each load replaces its contents.
	 */
	private List<NewEducationInfoListModel> newsList = new ArrayList<NewEducationInfoListModel>();

	@Override
	public void onRequestStart() {
		view.showLoading();
	}

	@Override
	public void onRequestFinish() {
		view.hideLoading();
	}

	@Override
	public void onTokenInvalid() {
		view.showTokenInvalid();
	}

	@Override
	public void onNetworkError() {
		view.showNetworkError();
	}

}
