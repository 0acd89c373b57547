/*
 * Builds and runs the home screen: it inflates the layout, binds views, then hands loading to
 * HomePageController, which calls back through the HomePageView methods to fill the banner, video,
 * teacher, organization and education lists. Taps on feature tiles are checked for login, and some
 * also for class membership, before another screen opens. Sign-in, credit mall and product price
 * requests are sent straight from here as HTTP POSTs whose ResultModel status picks the outcome: 1
 * succeeds, -2 is an account error, -1 an invalid token. Location updates run between onStart and
 * onStop and pass a formatted address to the controller when the application flags ask for one.
 */
package cn.alrino.oggs.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.alrino.oggs.util.JsonUtils;
import cn.alrino.oggs.R;
import cn.alrino.oggs.activity.AttendanceActivity;
import cn.alrino.oggs.activity.CreditActivity;
import cn.alrino.oggs.activity.EducationInfoWebActivity;
import cn.alrino.oggs.activity.EducationInformationActivity;
import cn.alrino.oggs.activity.FamousTeacherActivity;
import cn.alrino.oggs.activity.FindTeacherActivity;
import cn.alrino.oggs.activity.GGSLoginActivity;
import cn.alrino.oggs.activity.InviteFriendActivity;
import cn.alrino.oggs.activity.MainLessonActivity;
import cn.alrino.oggs.activity.MainSchoolActivity;
import cn.alrino.oggs.activity.MoreSubjectListActivity;
import cn.alrino.oggs.activity.NewAddClassFirstActivity;
import cn.alrino.oggs.activity.NewHomeWorkActivity;
import cn.alrino.oggs.activity.NewMainActivity;
import cn.alrino.oggs.activity.OrgActivity;
import cn.alrino.oggs.activity.OrganizationListActivity;
import cn.alrino.oggs.activity.PayActivity;
import cn.alrino.oggs.activity.RegisterActivity;
import cn.alrino.oggs.activity.SendBestWishesActivity;
import cn.alrino.oggs.activity.VideoTeacherActivity;
import cn.alrino.oggs.activity.WebViewActivity;
import cn.alrino.oggs.adapter.EducationAdapterBase;
import cn.alrino.oggs.adapter.EducationInfoAdapter;
import cn.alrino.oggs.adapter.OrgAdapter;
import cn.alrino.oggs.adapter.TeacherAdapter;
import cn.alrino.oggs.adapter.VideoInfoAdapter;
import cn.alrino.oggs.application.MainApplication;
import cn.alrino.oggs.base.BaseFragment;
import cn.alrino.oggs.bean.CommercialModel;
import cn.alrino.oggs.bean.NewEducationInfoListModel;
import cn.alrino.oggs.bean.OrgModel;
import cn.alrino.oggs.bean.RecTeacherModel;
import cn.alrino.oggs.bean.RechargeModel;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.bean.ShareUrlModel;
import cn.alrino.oggs.bean.SignInfoModel;
import cn.alrino.oggs.bean.VideoInfoModel;
import cn.alrino.oggs.constant.ApiConstants;
import cn.alrino.oggs.control.ImageCycleView;
import cn.alrino.oggs.control.NoScrollGridView;
import cn.alrino.oggs.control.NoScrollListView;
import cn.alrino.oggs.ui.AppSettings;
import cn.alrino.oggs.dialog.DialogManager2;
import cn.alrino.oggs.dialog.DialogViews;
import cn.alrino.oggs.ui.LoadingDialog2;
import cn.alrino.oggs.im.common.utils.ToastUtils;
import cn.alrino.oggs.interfaces.IButtonClickListener;
import cn.alrino.oggs.storage.FirstRunFlags;
import cn.alrino.oggs.storage.PrefsHelper;
import cn.alrino.oggs.storage.PreferenceHelper;
import cn.alrino.oggs.mvp.homepage.HomePageController;
import cn.alrino.oggs.mvp.homepage.HomePageView;
import cn.alrino.oggs.service.LocationService;
import cn.alrino.oggs.util.ActivityHelper;
import cn.alrino.oggs.util.LocationUtils;
import cn.alrino.oggs.util.ShareDialog;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements HomePageView so HomePageController can push loaded data and load state back here, and
 * IButtonClickListener so the no-class dialog can report its button presses.
 */
public class HomePageFragment extends BaseFragment implements
		IButtonClickListener,HomePageView {

	/**
	 * Set in onAttach to the hosting Activity; used to start screens from dialog callbacks and
	 * banner keyword links.
	 */
	private Context activity;
	private RelativeLayout goEduLayout;
	private TextView addClassView;
	/**
	 * Inflated in initViews and returned from onCreateView; also the anchor view when
	 * loadingDialog is shown as a login prompt.
	 */
	private View rootView;
	// 图片轮播控件
	@ViewInject(R.id.top_banner)
	private ImageCycleView topBanner;
	@ViewInject(R.id.iv_help)
	private ImageView helpIcon;
	@ViewInject(R.id.gv_schools)
	private GridView schoolGrid;
	@ViewInject(R.id.gv_video_info)
	private NoScrollGridView videoGrid;
	@ViewInject(R.id.iv_top_video_info)
	private ImageView topVideoImage;
	@ViewInject(R.id.lv_best_teacher_info)
	private NoScrollListView teacherList;
	@ViewInject(R.id.tv_ad_title)
	private TextView adTitle;
	@ViewInject(R.id.tv_name)
	private TextView nameText;
	@ViewInject(R.id.rl_top)
	private RelativeLayout topLayout;
	@ViewInject(R.id.rl_topcontrol)
	private RelativeLayout topControlLayout;
	@ViewInject(R.id.tv_teacher)
	private TextView teacherText;
	@ViewInject(R.id.tv_price)
	private TextView priceText;
	@ViewInject(R.id.tv_tryLearn)
	private TextView tryLearnText;
	@ViewInject(R.id.rl_moresubject)
	private RelativeLayout moreSubjectLayout;
	@ViewInject(R.id.sl_top)
	private ScrollView scrollView;
	@ViewInject(R.id.home_ns_lv)
	private NoScrollListView homeList;
	/**
	 * Assigned only in checkFirstRun on the first run, the same place the help listener is
	 * attached, so helpClickListener never runs before this is set.
	 */
	private NewMainActivity mainActivity;
	private EducationAdapterBase educationAdapter;
	/**
	 * Created once in initViews; banner taps reuse it as a login/register prompt, and
	 * requestPayInfo uses it for server error alerts.
	 */
	private LoadingDialog2 loadingDialog;
	private VideoInfoAdapter videoAdapter;
	private TeacherAdapter teacherAdapter;
	// 公告实体类
	private List<CommercialModel> commercialList;
	// app设置
	private AppSettings settings = AppSettings.getInstance();
	/**
	 * Help tour step: each tap moves 1 to 2 to 3 and swaps the image; on step 3 the icon hides and
	 * the bottom bar returns. The value stays at 3 afterwards.
	 */
	private int helpStep = 1;
	
	private LocationService locationService;
	
	/**
	 * Created in onCreateView; the location listener is registered in onStart, which comes later
	 * in the lifecycle, so the controller exists before any fix arrives.
	 */
	private HomePageController controller;
	/**
	 * Guards against a second sign-in request while one is in flight: set before requestSignIn and
	 * cleared in each failure and success branch of SignInCallback and in onSignInfo.
	 */
	private boolean signingIn = false;
	
	private BDLocationListener locationListener = new BDLocationListener() {
		
		@Override
		public void onReceiveLocation(BDLocation bdLocation) {
			// Null fixes and fixes whose location type is 167 are dropped without any upload.
			if (bdLocation != null && bdLocation.getLocType() != 167) {
				String longitude = bdLocation.getLongitude() + "";
				String latitude = bdLocation.getLatitude() + "";
				if (!TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude)) {
					// Turns the longitude/latitude strings into the address text that the
					// controller uploads.
					String addressStr = LocationUtils.formatLocation(longitude, latitude, getActivity());
					
					// Each flag is cleared before the update, so one fix serves one pending
					// request. If both flags are set, uploadData runs twice with the same
					// address.
					if(MainApplication.getInstance().isLocationPending()){
						MainApplication.getInstance().setLocationPending(false);
						controller.uploadData(addressStr);
					}
					if(MainApplication.getInstance().isLocationRefresh()){
						MainApplication.getInstance().setLocationRefresh(false);
						controller.uploadData(addressStr);
					}
				}
			}
		}
	};
	
	// 轮播图点击事件和图片加载
	private ImageCycleView.ImageCycleViewListener carouselListener = new ImageCycleView.ImageCycleViewListener() {
		// position indexes commercialList, which showBanner filled from the same list that
		// produced the image URLs, so image n maps to model n.
		@Override
		public void onImageClick(int position, View imageView) {
			// 点击图片 进入公告界面
			if (PreferenceHelper.isLogin()) {
				// A tap needs a non-empty list and a non-empty link URL; without a URL nothing
				// happens, even for types 2 and 5, which never read it.
				if (commercialList != null && commercialList.size() != 0
						&& null != commercialList.get(position).getLinkUrl()
						&& !"".equals(commercialList.get(position).getLinkUrl())) {
					// The type string is parsed as an int, so a non-numeric type throws
					// NumberFormatException, and values other than 2 to 5 do nothing.
					switch (Integer.parseInt(commercialList.get(position).getType())) {
					case 2://积分商城活动
						openCreditPage();
						break;
					case 3://H5链接
						Intent intent = new Intent(getActivity(),
								WebViewActivity.class);
						 intent.putExtra("url", commercialList.get(position).getLinkUrl())
												.putExtra("endSign", commercialList.get(position).getEndSign())
												.putExtra("pid", commercialList.get(position).getProductId());
							startActivity(intent);
						break;
					case 4://通用活动
						// For type 4 the link URL is a keyword, not an address: "share" opens the
						// invite screen, "charmRanking" opens the wishes screen, and any other
						// value does nothing.
						if(commercialList.get(position).getLinkUrl().equals("share")){
							Intent shareIntent = new Intent(activity,
									InviteFriendActivity.class);
							activity.startActivity(shareIntent);
						}else if(commercialList.get(position).getLinkUrl().equals("charmRanking")){
							Intent rankIntent = new Intent(activity,
									SendBestWishesActivity.class);
							activity.startActivity(rankIntent);
						}
						break;
					case 5://课程产品
						// Type 5 first fetches the product's price and name, and requestPayInfo
						// then opens the payment screen.
						requestPayInfo(commercialList.get(position).getProductId());
						break;
					}
				}
			} else {
				// When not logged in, the shared loading dialog becomes a prompt whose two buttons
				// open login or registration and then dismiss it.
				loadingDialog.show(rootView);
				loadingDialog.getDialog().setLeftButton(getString(R.string.login_str), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								GGSLoginActivity.class);
						startActivity(intent);
						loadingDialog.dismiss();
					}
				});
				loadingDialog.getDialog().setRightButton(getString(R.string.register), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								RegisterActivity.class);
						startActivity(intent);
						loadingDialog.dismiss();
					}
				});
			}
		}

		@Override
		public void displayImage(String imageURL, ImageView imageView) {
			// A new options object is built for every image; all of them use the same loading,
			// empty and failure placeholders.
			ImageLoader.getInstance().displayImage(imageURL, imageView,
					buildImageOptions());
		}
	};
	
	// 首次使用提示点击事件
	private View.OnClickListener helpClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Driven by helpStep; the default branch covers any value outside 1 to 3, and at 3 it
			// leaves the value unchanged.
			switch (helpStep) {
			case 1:
				helpStep = 2;
				helpIcon.setImageResource(R.drawable.help2);
				break;
			case 2:
				helpStep = 3;
				helpIcon.setImageResource(R.drawable.help3);
				break;
			case 3:
				helpIcon.setVisibility(View.GONE);
				mainActivity.showBottomBar();
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * 登录对话框的登录按钮点击事件;
	 */
	private View.OnClickListener loginClickListener = new View.OnClickListener() {
		
		// Opens the login screen before closing the inherited login dialog, so the dialog is gone
		// when the user returns.
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), GGSLoginActivity.class);
			startActivity(intent);
			
			dismissLoginDialog();
		}

	};

	/**
	 * 登录对话框的注册按钮点击事件;
	 */
	private View.OnClickListener registerClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), RegisterActivity.class);
			startActivity(intent);

			dismissLoginDialog();
		}

	};

	/**
	 * 获取是否已登录;<br />
	 * 未登录时可显示登录注册对话框
	 * 
	 * @param showDialog
	 *            是否显示登录注册对话框;
	 * @return 返回是否已登录
	 */
	private boolean checkLogin(boolean showDialog) {
		// Reads the stored login state. If it is false and showDialog is set, the inherited
		// loginDialog is shown anchored on topBanner and its buttons are bound after it appears;
		// the caller still receives false.
		if (PreferenceHelper.isLogin()) {
			return true;
		} else {
			if (showDialog) {
				showLoginDialog(topBanner);
				loginDialog.setLeftButton(getString(R.string.login_str),
						loginClickListener);
				loginDialog.setRightButton(getString(R.string.register),
						registerClickListener);
			}
			return false;
		}
	}
	
	//考勤
	@OnClick(R.id.rl_attendance)
	private void onAttendanceClick(View v){
		// Pattern shared by the class features: check login first, then check for stored class
		// info. A user with no class gets the join-class dialog instead of the screen.
		if (checkLogin(true)) {
			if(hasClass()){
				DialogManager2.getInstance().dismiss();
				startActivity(new Intent(getActivity(),AttendanceActivity.class));
			}else{
				showNoClassDialog();
			}
		}
	}
	//申请课程
	private void requestPayInfo(final String pid){
		// Posts the token and product id to the product info endpoint, using the shared timeout
		// and cache expiry.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", PreferenceHelper.getString("token"));
		params.addQueryStringParameter("pid", pid);
		HttpUtils httpUtils = new HttpUtils(ApiConstants.HTTP_TIMEOUT);
		
		httpUtils.configCurrentHttpCacheExpiry(ApiConstants.CACHE_EXPIRY);
		httpUtils.send(HttpRequest.HttpMethod.POST, ApiConstants.PRODUCT_INFO_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						showMessage(getActivity().getString(R.string.no_connect),
								R.drawable.error_icon);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						// On status 1 the result is parsed again as JSON. Its price and name go
						// into a RechargeModel with the numeric pid (for example "42" becomes
						// 42L), and the model is passed to PayActivity. A result without price or
						// name lands in the catch and no screen opens.
						ResultModel model = (ResultModel) JsonUtils.parseObject(arg0.result,
								ResultModel.class);
						if(model.getStatus() == 1){
							JSONObject jo = null;
							try {
								jo = new JSONObject(model.getResult().toString());
								RechargeModel rechargeModel = new RechargeModel();
								rechargeModel.setPid(Long.valueOf(pid));
								rechargeModel.setMoney(jo.getDouble("price"));
								rechargeModel.setTutorshipMinute(jo.getString("name"));
								startActivity(new Intent(activity,PayActivity.class).
										putExtra(ApiConstants.RECHARGE_MODEL_KEY, rechargeModel));
							} catch (JSONException e) {
							}
						}else if(model.getStatus()== -2){
							ActivityHelper.onAccountError(getActivity());
						}else{
							loadingDialog.showAlert(model.getMessage(), "确定");
						}
					}
				});
	}
	
	//学校列表
	@OnClick(R.id.rl_school)
	private void onSchoolClick(View v){
		// Same login and class checks as attendance before the school list opens.
		if (checkLogin(true)) {
			if(hasClass()){
				DialogManager2.getInstance().dismiss();
				startActivity(new Intent(getActivity(),MainSchoolActivity.class));
			}else{
				showNoClassDialog();
			}
		}
	}
	
	//课后作业列表
	@OnClick(R.id.rl_homework)
	private void onHomeworkClick(View v){
		// Same login and class checks before the homework list opens.
		if (checkLogin(true)) {
			if(hasClass()){
				DialogManager2.getInstance().dismiss();
				startActivity(new Intent(getActivity(),NewHomeWorkActivity.class));
			}else{
				showNoClassDialog();
			}
		}
	}
	//找老师
	@OnClick(R.id.rl_findteacher)
	private void onFindTeacherClick(View v){
		// Only login is needed to find a teacher; class membership is not checked.
		if (checkLogin(true)) {
			startActivity(new Intent(getActivity(),FindTeacherActivity.class));
		}
	}
	
	//教育资讯
	@OnClick(R.id.rl_educationinfo)
	private void onEducationInfoClick(View v){
		// Education news needs no login.
		startActivity(new Intent(getActivity(),EducationInformationActivity.class));
	}
	
	//积分商城
	@OnClick(R.id.rl_credit)
	private void onCreditClick(View v){
		// After the login check, opens the credit mall through the variant that shows a loading
		// indicator and reports errors.
		if (checkLogin(true)) {
			openCreditPageWithLoading();
		}
	}
	
	/**
	 * 签到
	 * @param v
	 */
	@OnClick(R.id.ll_sign_in)
	private void onSignInClick(View v){
		if (checkLogin(true)) {
			// The local record key is today's date as eight digits yyyyMMdd followed by the
			// username. The key changes each day, so the check resets daily, and each account on
			// the device keeps its own record.
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
			if ("1".equals(PrefsHelper.get(format.format(new Date())
					+ PreferenceHelper.getString("username")))) {
				showMessage("今日已签到过", R.drawable.complete_icon);
			} else {
				// A tap while a request is in flight only shows a toast; no second request is
				// sent.
				if(!signingIn){
					signingIn = true;
					requestSignIn();
				}else{
					ToastUtils.show("正在签到中..");
				}
			}
		}
	}
	
	//更多科目
	@OnClick(R.id.rl_moresubject)
	private void onMoreSubjectClick(View v){
		// More subjects needs no login.
		startActivity(new Intent(getActivity(),MoreSubjectListActivity.class));
	}
	
	//名师
	@OnClick(R.id.rl_famousteacher)
	private void onFamousTeacherClick(View v){
		// Famous teachers needs no login.
		startActivity(new Intent(getActivity(),FamousTeacherActivity.class));
	}
	
	/**
	 * Banner type 2 path. It posts to the credit activity URL with a dark title bar and no loading
	 * indicator, and a network failure shows nothing.
	 */
	private void openCreditPage() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token",
				PreferenceHelper.getString("token"));

		HttpUtils httpUtils = new HttpUtils(ApiConstants.HTTP_TIMEOUT);

		httpUtils.configCurrentHttpCacheExpiry(ApiConstants.CACHE_EXPIRY);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				ApiConstants.CREDIT_ACTIVITY_URL, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						ResultModel model = (ResultModel) JsonUtils.parseObject(
								arg0.result, ResultModel.class);
						// On status 1 the page address is read from the result's "url" field;
						// other statuses apart from -2 are ignored.
						if (model.getStatus() == 1) {

							JSONObject jo = null;
							try {
								jo = new JSONObject(model.getResult().toString());
								Intent intent = new Intent();
								intent.setClass(getActivity(), CreditActivity.class);
								intent.putExtra("navColor", "#191D28");
								intent.putExtra("titleColor", "#ffffff");
								intent.putExtra("url", jo.getString("url"));
								startActivity(intent);
								// 设置积分商域回调
								CreditActivity.creditCallback = new CreditActivity.CreditWebCallback() {

									@Override
									public void onPageCallback(WebView webView, String data) {

									}

									// Shows the copied coupon code; both buttons just close the
									// dialog.
									@Override
									public void onCopyCode(WebView webView, String data) {
										new AlertDialog.Builder(webView
												.getContext())
												.setTitle("复制券码")
												.setMessage("已复制，券码为："
														+ data)
												.setPositiveButton("是", null)
												.setNegativeButton("否", null)
												.show();
									}

									@Override
									public void onLoginClick(WebView webView, String data) {
										new AlertDialog.Builder(webView
												.getContext())
												.setTitle("跳转登录")
												.setMessage("跳转到登录页面？")
												.setPositiveButton(
														"是",
														new DialogInterface.OnClickListener() {

															@Override
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																Intent intent = new Intent(
																		getActivity(),
																		GGSLoginActivity.class);
																startActivity(intent);
															}
														})
												.setNegativeButton("否", null)
												.show();
									}

									@Override
									public void onShareClick(WebView webView,
											String shareUrl, String imgUrl,
											String shareTitle, String shareText) {
										ShareUrlModel shareUrlModel = new ShareUrlModel();
										ShareDialog dialog = new ShareDialog(getActivity());
										shareUrlModel.setShareUrl(shareUrl);
										dialog.shareModel = shareUrlModel;
										dialog.showShare(
												webView,
												shareTitle,
												"我在果币商城兑换了这个哦！赚积分赢好礼，快来果果树！",
												imgUrl, 0, null, null);
									}
								};
							} catch (JSONException e) {
							}
						} else if (model.getStatus() == -2) {
							ActivityHelper.onAccountError(getActivity());
						}

					}
				});
	}
	
	//教学机构
	@OnClick(R.id.rl_organization)
	private void onOrganizationClick(View v){
		// Organization list needs no login.
		startActivity(new Intent(getActivity(),OrganizationListActivity.class));
	}
	
	
	/**
	 * Any stored class info counts as having a class; its contents are not checked.
	 */
	private boolean hasClass(){
		if(PreferenceHelper.getClassInfo() != null){
			return true;
		}
		
		return false;
	}
	
	/**
	 * Shows the join-class alert and sets this fragment as listener, so clickButton receives the
	 * result.
	 */
	private void showNoClassDialog(){
				DialogManager2.getInstance().show(activity,
						"您还未加入任何班级!", "取消", "立刻加入", 0);
				DialogManager2.getInstance().setButtonClickListener(this);
	}
	
	/**
	 * Posts the TASK_SIGN_TODAY task code with the stored token; the response is handled by
	 * SignInCallback.
	 */
	private void requestSignIn(){
		String token = PreferenceHelper.getString("token");
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("code", "TASK_SIGN_TODAY");
		params.addQueryStringParameter("token", token);
		HttpUtils httpUtils = new HttpUtils(ApiConstants.HTTP_TIMEOUT);

		httpUtils.configCurrentHttpCacheExpiry(ApiConstants.CACHE_EXPIRY);
		httpUtils.send(HttpRequest.HttpMethod.POST,ApiConstants.SIGN_TASK_URL,
				params, new SignInCallback());
	}

	/**
	 * Shows the inherited progress dialog on start and closes it in both outcomes before reporting
	 * the result.
	 */
	private class SignInCallback extends RequestCallBack<String> {

		@Override
		public void onStart() {
			showLoading();
		}

		@Override
		public void onFailure(HttpException arg0, String arg1) {
			signingIn = false;
			showMessage(getResources().getString(R.string.no_connect),
					R.drawable.error_icon);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

		@Override
		public void onSuccess(ResponseInfo<String> arg0) {
			ResultModel model = (ResultModel) JsonUtils.parseObject(arg0.result,
					ResultModel.class);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Status 1 stores "1" under today's per-user key, so later taps today are answered
			// locally. Status -1 clears the session through showTokenDialog. Other statuses show
			// the generic no-connection message.
			if (1 == model.getStatus()) {
				signingIn = false;
				SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
				PrefsHelper.put(
						format.format(new Date())
								+ PreferenceHelper.getString("username"), "1");
				showMessage(model.getMessage(), R.drawable.complete_icon);
			} else if (model.getStatus() == -1) {
				signingIn = false;
				showTokenDialog();
			} else {
				signingIn = false;
				showMessage(getActivity().getString(R.string.no_connect),
						R.drawable.error_icon);
			}
		}

	}
	
	/**
	 * Null- and showing-checked, so it can be called when no login dialog was ever created.
	 */
	private void dismissLoginDialog(){
		if(null != loginDialog && loginDialog.isShowing()){
			loginDialog.dismiss();
		}
	}
	
	/**
	 * Mall entry from the credit tile. Compared with openCreditPage it uses the credit mall URL
	 * and a light title bar, shows loading, and reports -1 and other statuses to the user.
	 */
	private void openCreditPageWithLoading() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token",
				PreferenceHelper.getString("token"));

		HttpUtils httpUtils = new HttpUtils(ApiConstants.HTTP_TIMEOUT);

		httpUtils.configCurrentHttpCacheExpiry(ApiConstants.CACHE_EXPIRY);
		httpUtils.send(HttpRequest.HttpMethod.POST,
				ApiConstants.CREDIT_MALL_URL, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						showLoading();
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Relies on onStart having created progressDialog through showLoading
						// before a failure arrives.
						progressDialog.dismiss();
						showMessage(getActivity().getString(R.string.no_connect),
								R.drawable.error_icon);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						ResultModel model = (ResultModel) JsonUtils.parseObject(
								arg0.result, ResultModel.class);
						// Dismissed before the status branches so that every response closes the
						// loading indicator.
						progressDialog.dismiss();
						if (model.getStatus() == 1) {

							JSONObject jo = null;
							try {
								jo = new JSONObject(model.getResult().toString());
								Intent intent = new Intent();
								intent.setClass(getActivity(),
										CreditActivity.class);
								intent.putExtra("navColor", "#ffffff");
								intent.putExtra("titleColor", "#545454");
								intent.putExtra("url", jo.getString("url"));
								startActivity(intent);
								// 设置积分商域回调
								CreditActivity.creditCallback = new CreditActivity.CreditWebCallback() {

									@Override
									public void onPageCallback(WebView webView, String data) {

									}

									@Override
									public void onCopyCode(WebView webView, String data) {
										new AlertDialog.Builder(webView
												.getContext())
												.setTitle("复制券码")
												.setMessage("已复制，券码为："
														+ data)
												.setPositiveButton("是", null)
												.setNegativeButton("否", null)
												.show();
									}

									@Override
									public void onLoginClick(WebView webView, String data) {
										new AlertDialog.Builder(webView
												.getContext())
												.setTitle("跳转登录")
												.setMessage("跳转到登录页面？")
												.setPositiveButton(
														"是",
														new DialogInterface.OnClickListener() {

															@Override
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																Intent intent = new Intent(
																		getActivity(),
																		GGSLoginActivity.class);
																startActivity(intent);
															}
														})
												.setNegativeButton("否", null)
												.show();
									}

									@Override
									public void onShareClick(WebView webView,
											String shareUrl, String imgUrl,
											String shareTitle, String shareText) {
										ShareUrlModel shareUrlModel = new ShareUrlModel();
										ShareDialog dialog = new ShareDialog(getActivity());
										shareUrlModel.setShareUrl(shareUrl);
										dialog.shareModel = shareUrlModel;
										dialog.showShare(
												webView,
												shareTitle,
												"我在果币商城兑换了这个哦！赚积分赢好礼，快来果果树！",
												imgUrl, 0, null, null);
									}
								};
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else if (model.getStatus() == -2) {
							ActivityHelper.onAccountError(getActivity());
						}else if(model.getStatus() == -1){
							showTokenDialog();
						} else {
							showMessage(model.getMessage(), R.drawable.error_icon);
						}

					}
				});
	}

	@Override
	public void showError(int code, String message) {
		showMessage(message,R.drawable.error_icon);
	}

	public void initViews(LayoutInflater inflater) {
		rootView = inflater.inflate(R.layout.fragment_homepage, null);
		goEduLayout = (RelativeLayout) rootView.findViewById(R.id.rl_go_edu);
		addClassView = (TextView) rootView.findViewById(R.id.iv_add_class);
		goEduLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), EducationInformationActivity.class);
				startActivity(intent);
			}
		});
		addClassView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkLogin(true)) {
					Intent intent = new Intent(getActivity(),
							NewAddClassFirstActivity.class);
					startActivity(intent);
				}
			}
		});
		ViewUtils.inject(this, rootView);
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog2(getActivity());
		}
	}

	@Override
	public void onSignInfo(SignInfoModel signInfoModel) {
		signingIn = false;
	}

	@Override
	public void onRequestFailed(String errorMsg) {
		hideLoading();
		showMessage(getActivity().getString(R.string.no_connect), R.drawable.error_icon);
	}

	@Override
	public void showBanner(List<CommercialModel> bannerList) {
		commercialList = bannerList;
		ArrayList<String> imgUrlList = new ArrayList<String>();
		for (CommercialModel model : bannerList) {
			imgUrlList.add(model.getImgUrl());
		}
		topBanner.setImageResources(imgUrlList, carouselListener);
	}


	/**
	 * Runs only on first launch and requires the host to be a NewMainActivity, since the cast
	 * fails otherwise. The flag is cleared at once, so the tour never shows again even if it is
	 * left unfinished.
	 */
	public void checkFirstRun() {
		if (FirstRunFlags.isFirstRun()) {
			mainActivity = (NewMainActivity) getActivity();
			mainActivity.hideBottomBar();
			helpIcon.setVisibility(View.VISIBLE);
			helpIcon.setOnClickListener(helpClickListener);
			FirstRunFlags.setFirstRun(false);
		}
	}

	@Override
	public void showVideoList(final List<VideoInfoModel> videos) {
		videoAdapter = new VideoInfoAdapter(getActivity(), videos);
		videoGrid.setAdapter(videoAdapter);
		videoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(getActivity(),MainLessonActivity.class);
				// Grid position p opens element p+1: tapping the first cell opens videos[1].
				intent.putExtra("coursesId", videos.get(arg2+1).getPid());
				startActivity(intent);
			}
		});
		topLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),MainLessonActivity.class);
				intent.putExtra("coursesId", videos.get(0).getPid());
				startActivity(intent);
			}
		});
		ImageLoader.getInstance().displayImage(videos.get(0).getLogo(), topVideoImage, new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.video_info_small)
		.showImageForEmptyUri(R.drawable.video_info_small)
		.showImageOnFail(R.drawable.video_info_small)
		.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
		.build());
		adTitle.setText(videos.get(0).getAdTitle() + " 共"+ videos.get(0).getLessonCount() +"集");
		nameText.setText(videos.get(0).getName());
		teacherText.setText("主讲老师: "+ videos.get(0).getMasters());
		// Price 0 shows "免费" in opaque green with the try-learn label hidden. Otherwise "¥ " and
		// the price appear; tryLearn 1 shows the label, 2 hides it, and other values leave its
		// visibility as it was.
		if(videos.get(0).getPrice() == 0){
			priceText.setText("免费");
			tryLearnText.setVisibility(View.GONE);
			priceText.setTextColor(0xFF33CC66);
		}else{
			priceText.setText("¥ "+videos.get(0).getPrice());
			switch(videos.get(0).getTryLearn()){
			case 1:
				tryLearnText.setVisibility(View.VISIBLE);
				break;
			case 2:
				tryLearnText.setVisibility(View.GONE);
				break;
			}
			
		}
	}
	
	/**
	 * Public so banner image loads can share the same placeholders and memory/disk caching.
	 */
	public DisplayImageOptions buildImageOptions() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.loading_on_img)
			.showImageForEmptyUri(R.drawable.loading_empty_img)
			.showImageOnFail(R.drawable.loading_fail_img)
			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
			.build();
		return options;
	}


	@Override
	public void showTeacherList(final List<RecTeacherModel> teachers) {
		teacherAdapter = new TeacherAdapter(getActivity(), teachers);
		teacherList.setAdapter(teacherAdapter);
		teacherList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(getActivity(), VideoTeacherActivity.class);
				intent.putExtra("masterId", teachers.get(arg2).getPid());
				startActivity(intent);
			}
		});
	}

	@Override
	public void clickButton(int alertIndex, int isPositive) {
		switch (alertIndex) {
		case 0:
			DialogManager2.getInstance().dismiss();
			Intent intent = new Intent(activity,
					NewAddClassFirstActivity.class);
			activity.startActivity(intent);
			break;
		case 1:
			DialogManager2.getInstance().dismiss();
			break;
		}
	}

	@Override
	public void onLoadStart() {
		// Called by the controller when a load begins; paired with onLoadFinish.
		showLoading();
	}

	@Override
	public void showOrgList(final List<OrgModel> orgs) {
		OrgAdapter orgAdapter = new OrgAdapter(getActivity(), orgs);
		schoolGrid.setAdapter(orgAdapter);
		schoolGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(getActivity(),OrgActivity.class);
				intent.putExtra("orgId", orgs.get(arg2).getPid());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onLoadFinish() {
		hideLoading();
	}

	@Override
	public void showEducationList(final List<NewEducationInfoListModel> educations) {
		educationAdapter = new EducationInfoAdapter(getActivity(), educations);
		homeList.setAdapter(educationAdapter);
		homeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				
				Intent intent = new Intent(getActivity(), EducationInfoWebActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("from", "list");
				bundle.putSerializable("model", (Serializable) educations.get(arg2));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void showTokenDialog() {
		PreferenceHelper.clear();
		showDialog(getActivity().getString(R.string.token_info__message),
				getActivity().getString(R.string.OK));
		DialogViews.confirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(),GGSLoginActivity.class));
				tokenDialog.dismiss();
			}
		});
		tokenDialog.setCancelable(false);
	}

	@Override
	public void onAccountError() {
		// Delegates to the shared account error handling with the hosting activity.
		ActivityHelper.onAccountError(getActivity());
	}

	@Override
	public void onTokenInvalid() {
		showTokenDialog();
	}

	@Override
	public void onRequestComplete() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			initViews(inflater);
			controller = new HomePageController(this, getActivity());
			controller.initData();
			controller.loadData();
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		// -----------location config ------------
		locationService = ((MainApplication) getActivity().getApplication()).locationService;
		// 注册监听
		locationService.registerListener(locationListener);
		locationService.setLocationOption(locationService.getDefaultOption());
		locationService.start();
	}

	@Override
	public void onStop() {
		// -----------location config ------------
		locationService.unregisterListener(locationListener);
		// 注销监听
		locationService.stop();
		super.onStop();
	}
}
