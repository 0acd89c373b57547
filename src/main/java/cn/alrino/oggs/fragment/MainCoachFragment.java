/*
 * Shows a coach home screen: a rotating promotion banner, shortcuts to the user's tutorship status
 * and teachers, and a recommended-teacher list inside a pull-to-refresh scroll view. onCreateView
 * wires the clicks and starts two asynchronous loads. The banner load posts directly with
 * HttpUtils and fills cdata and the cycle view. The teacher list goes through BasePresenter, with
 * this fragment as its IBaseView, and lands in bindData or showFailure. The static ct, set in
 * onAttach, is the host activity used for intents, strings and window dimming, so onAttach must
 * run before onCreateView.
 */
package cn.alrino.oggs.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.activity.CreditActivity;
import cn.alrino.oggs.activity.CreditActivity.CreditsListener;
import cn.alrino.oggs.activity.FindTeacherActivity;
import cn.alrino.oggs.activity.InviteFriendActivity;
import cn.alrino.oggs.activity.LoginActivity;
import cn.alrino.oggs.activity.MyTeacherActivity;
import cn.alrino.oggs.activity.NewTutorShipStatusActivity;
import cn.alrino.oggs.activity.PayActivity;
import cn.alrino.oggs.activity.RegisterActivity;
import cn.alrino.oggs.activity.ReserveTutorshipActivity;
import cn.alrino.oggs.activity.WebViewActivity;
import cn.alrino.oggs.adapter.TeacherAdapter;
import cn.alrino.oggs.app.AppManager;
import cn.alrino.oggs.bean.CommercialModel;
import cn.alrino.oggs.bean.RcommenTeacherModel;
import cn.alrino.oggs.bean.RechargeModel;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.bean.ShareUrlModel;
import cn.alrino.oggs.business.CoachTeachItemBusiness;
import cn.alrino.oggs.control.ImageCycleView;
import cn.alrino.oggs.control.ImageCycleView.ImageCycleViewListener;
import cn.alrino.oggs.control.NoScrollListView;
import cn.alrino.oggs.dialog.BottomDialog;
import cn.alrino.oggs.dialog.GGSShareUtil;
import cn.alrino.oggs.dialog.PublicDialog;
import cn.alrino.oggs.im.common.utils.ToastUtils;
import cn.alrino.oggs.interfaces.IAttentionClickListener;
import cn.alrino.oggs.kernel.option.PresenterOption;
import cn.alrino.oggs.kernel.presenter.BasePresenter;
import cn.alrino.oggs.kernel.views.IBaseView;
import cn.alrino.oggs.sp.UserSpService;
import cn.alrino.oggs.util.JsonUtils;
import cn.alrino.oggs.util.L;
import cn.jpush.android.api.JPushInterface;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The refresh listener role covers both pull directions because the scroll view is set to
 * Mode.BOTH. The attention click handler is empty.
 */
public class MainCoachFragment extends Fragment implements IAttentionClickListener, OnRefreshListener2<ScrollView>,
IBaseView {

	private PullToRefreshScrollView scrollview;
	/**
	 * Holds the last recommended-teacher result from bindData. The list click handler reads
	 * teachers from it by position, so it must stay in step with the adapter.
	 */
	private RcommenTeacherModel data;
	private TeacherAdapter teacherAdapter;
	private NoScrollListView listview;
	/**
	 * Holds the host activity, stored statically in onAttach. Code casts it to Activity for window
	 * attributes and slide transitions.
	 */
	private static Context ct;
	private LinearLayout my_coach_layout, my_teach_layout, ll_null;
	private PublicDialog publicDialog;
	private View view;
	private ImageCycleView mViewPager;
	/**
	 * Holds the banner entries from the last successful banner response. Their indexes match
	 * mImageUrl and the cycle view, and onImageClick relies on that.
	 */
	private List<CommercialModel> cdata;
	private TextView more_teacher_tv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflates through ct with no parent, which depends on onAttach having already set ct.
		view = LayoutInflater.from(ct).inflate(R.layout.main_coach_fragment, null);
		scrollview = (PullToRefreshScrollView) view.findViewById(R.id.sv_dynamic);
		listview = (NoScrollListView) view.findViewById(R.id.listivew_item);
		my_coach_layout = (LinearLayout) view.findViewById(R.id.my_coach_layout);
		ll_null = (LinearLayout) view.findViewById(R.id.ll_null);
		my_teach_layout = (LinearLayout) view.findViewById(R.id.my_teach_layout);
		more_teacher_tv = (TextView) view.findViewById(R.id.more_teacher_tv);
		mViewPager = (ImageCycleView) view.findViewById(R.id.mViewPager);
		scrollview.setMode(Mode.BOTH);
		scrollview.setOnRefreshListener(this);
		// The dialog is created once per fragment instance and reused if the view is recreated.
		if (publicDialog == null) {
			publicDialog = new PublicDialog(getActivity());
		}
		// Listeners are attached before the loads start. Both loads are asynchronous, so their
		// results arrive after this method returns.
		uiClick();
		// This is the initial teacher-list fetch. Pull-down repeats the same call.
		loadData("0", "0");
		getBanner();
		return view;
	}

	/**
	 * Holds image URLs for the cycle view, built in the same order as cdata so that tap positions
	 * index cdata.
	 */
	private ArrayList<String> mImageUrl = null;

	/**
	 * Posts the device push registration ID with position 1 and appType 1, using a 10-second
	 * timeout and cache expiry. On status 1, the result's commercial array becomes cdata and its
	 * image URLs feed the cycle view.
	 */
	private void getBanner() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("registrationId", JPushInterface.getRegistrationID(getActivity()));
		params.addQueryStringParameter("position", "1");
		params.addQueryStringParameter("appType", "1");
		HttpUtils http = new HttpUtils(10000);
		http.configCurrentHttpCacheExpiry(10000L);
		http.send(HttpRequest.HttpMethod.POST, "http://api.example/v30/global/activity",
				params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						ResultModel result = (ResultModel) JsonUtils
								.fromJson(responseInfo.result, ResultModel.class);
						// Any status other than 1 leaves cdata and the banner unchanged.
						int status = result.getStatus();
						try {
							if (status == 1) {
								JSONObject obj = new JSONObject(result
										.getResult().toString());
								// TypeToken supplies the generic List<CommercialModel> type so
								// Gson builds typed elements.
								cdata = (List<CommercialModel>) JsonUtils.fromJson(
										obj.getString("commercial"),
										new TypeToken<List<CommercialModel>>() {
										}.getType());
								mImageUrl = new ArrayList<String>();
								for (CommercialModel model : cdata) {
									mImageUrl.add(model.getImgUrl());
								}
								// Passing the listener here ties a tap on each image to
								// onImageClick, with that image's index into cdata.
								mViewPager.setImageResources(mImageUrl, mAdCycleViewListener);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// On failure the banner keeps whatever images it already had.
					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}

	/**
	 * Only logged-in users act on banner taps. The entry's type string selects the action, and a
	 * logged-out tap offers login or register instead.
	 */
	private ImageCycleViewListener mAdCycleViewListener = new ImageCycleViewListener() {
		public void onImageClick(int position, View imageView) {
			if(UserSpService.isLogin()){
				if (cdata != null && cdata.size() != 0) {
					// Entries with a null or empty linkUrl do nothing, even for types 2 and 5,
					// which do not read the URL.
					if (cdata.get(position).getLinkUrl() != null
							&& !"".equals(cdata.get(position).getLinkUrl())) {
						// Types 2 to 5 are handled below. Type 1 and any other value lead to no
						// navigation.
						if (!"1".equals(cdata.get(position).getType())) {//不跳转
							// Opens a web view and passes the link URL, end sign and product ID as
							// extras.
							if ("3".equals(cdata.get(position).getType())) {//普通的webview
								startActivity(new Intent(getActivity(), WebViewActivity.class)
										.putExtra("url", cdata.get(position).getLinkUrl())
										.putExtra("endSign", cdata.get(position).getEndSign())
										.putExtra("pid", cdata.get(position).getProductId()));
							}else if("2".equals(cdata.get(position).getType())){//积分商城
								// Fetches the credit mall URL first, and opens CreditActivity only
								// when that request succeeds.
								getUrl();
							} else if("4".equals(cdata.get(position).getType())){//邀请有礼
								// Opens the invite screen only when linkUrl is exactly share. Any
								// other link value does nothing.
								if(cdata.get(position).getLinkUrl().equals("share")){
									Intent intent = new Intent(ct, InviteFriendActivity.class);
									ct.startActivity(intent);
								}
							}else if("5".equals(cdata.get(position).getType())){//导学内购
								// Looks up the product by ID and continues to payment.
								getGoodDetail(cdata.get(position).getProductId());
							}
						}
					}
				}
			}else {
				// The shared PublicDialog shows its bottom menu anchored to the fragment root.
				// Each entry starts its screen and then dismisses the menu.
				publicDialog.showBottomDialog(view);
				publicDialog.getmenuWindow().setFunone(getString(R.string.login_str),  new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), LoginActivity.class);
						startActivity(intent);
						publicDialog.menuDialogDismiss();
					}
				});
				publicDialog.getmenuWindow().setFuntwo(getString(R.string.register), new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), RegisterActivity.class);
						startActivity(intent);
						publicDialog.menuDialogDismiss();
					}
				});
			}
		}
		@Override
		public void displayImage(String imageURL, ImageView imageView) {
			// Uses the shared ImageLoader with getOptions, which builds a new options object on
			// every call.
			ImageLoader.getInstance().displayImage(imageURL, imageView,
					getOptions());
		}
	};

	/**
	 * Wires the three shortcuts. Two of them require login and otherwise open this fragment's own
	 * BottomDialog, whose entries start login or register with a slide transition.
	 */
	private void uiClick() {
		my_teach_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (UserSpService.isLogin()) {
					Intent intent = new Intent(ct, MyTeacherActivity.class);
					ct.startActivity(intent);
				} else {
					// showBottomDialog must run before setFunone and setFuntwo, because it creates
					// the menuWindow they configure.
					showBottomDialog(view);
					menuWindow.setFunone(
							ct.getString(R.string.login_str),
							new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									Intent intent = new Intent(ct,
											LoginActivity.class);
									ct.startActivity(intent);
									((Activity) ct)
											.overridePendingTransition(
													R.anim.push_left_in,
													R.anim.push_left_out);
									menuWindow.dismiss();
								}
							});
					menuWindow.setFuntwo(
							ct.getString(R.string.register), new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									Intent intent = new Intent(ct,
											RegisterActivity.class);
									ct.startActivity(intent);
									((Activity) ct)
											.overridePendingTransition(
													R.anim.push_left_in,
													R.anim.push_left_out);
									menuWindow.dismiss();
								}
							});
				}
			}
		});
		// Opens the teacher search without a login check.
		more_teacher_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ct, FindTeacherActivity.class);
				ct.startActivity(intent);
			}
		});
		my_coach_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (UserSpService.isLogin()) {
					// When no cloud communication info is stored, the tap does nothing.
					if (UserSpService.getCloudCommInfo() != null && !UserSpService.getCloudCommInfo().equals("")) {
						String account = UserSpService.getCloudCommInfo().getVoipAccount();
						String pass = UserSpService.getCloudCommInfo().getVoipPwd();
						// If either VoIP credential is empty, a toast is shown instead of opening
						// the tutorship status screen.
						if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pass)){
							ToastUtils.showMessage("未生成voip账户的测试账号");
						} else {
							Intent intent = new Intent(ct, NewTutorShipStatusActivity.class);
							ct.startActivity(intent);
						}
					}
				} else {
					showBottomDialog(view);
					menuWindow.setFunone(ct.getString(R.string.login_str),
							new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									Intent intent = new Intent(ct, LoginActivity.class);
									ct.startActivity(intent);
									((Activity) ct).overridePendingTransition(R.anim.push_left_in,
											R.anim.push_left_out);
									menuWindow.dismiss();
								}
							});
					menuWindow.setFuntwo(ct.getString(R.string.register),
							new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									Intent intent = new Intent(ct, RegisterActivity.class);
									ct.startActivity(intent);
									((Activity) ct).overridePendingTransition(R.anim.push_left_in,
											R.anim.push_left_out);
									menuWindow.dismiss();
								}
							});
				}
			}
		});
	}

	/**
	 * Recreated by each showBottomDialog call. The click handlers dismiss whichever instance is
	 * current when they run.
	 */
	protected BottomDialog menuWindow;

	/**
	 * Replaces menuWindow on every call, so callers must set its entries after this returns. The
	 * view argument only serves as the anchor for showAtLocation.
	 */
	protected void showBottomDialog(View view) {
		// 设置背景颜色变暗
		backgroundAlpha(0.5f);
		// 实例化底部菜单
		menuWindow = new BottomDialog((Activity) ct);
		// 显示窗口
		menuWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
				0, 0);
		// 关闭时恢复背景
		menuWindow.setOnDismissListener(new menuDismissListener());
	}
	/**
	 * Undoes the 0.5 alpha set in showBottomDialog by returning the window to 1 when the menu
	 * closes.
	 */
	public class menuDismissListener implements PopupWindow.OnDismissListener {
		public void onDismiss() {
			// 恢复背景亮度
			backgroundAlpha(1f);
		}
	}
	/**
	 * 设置添加屏幕的背景透明度
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Reads, changes and writes back the window attributes, since alpha takes effect only
		// after setAttributes. FLAG_DIM_BEHIND is added on each call and is not cleared here.
		WindowManager.LayoutParams lp = ((Activity) ct).getWindow()
				.getAttributes();
		((Activity) ct).getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		lp.alpha = bgAlpha; // 0.0-1.0
		((Activity) ct).getWindow().setAttributes(lp);

	}

	/**
	 * Fetches the price and name for product pid using the user's token, builds a RechargeModel
	 * and opens PayActivity with it. A status other than 1 shows the server message in a tip
	 * dialog.
	 */
	private void getGoodDetail(final String pid) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", UserSpService.getStirng("token"));
		params.addQueryStringParameter("pid", pid);
		HttpUtils http = new HttpUtils(10000);
		http.configCurrentHttpCacheExpiry(10000L);
		http.send(HttpRequest.HttpMethod.POST, "http://api.example/v30/global/goodDetail",
				params, new RequestCallBack<String>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Drops the result when the fragment is no longer attached, since
						// startActivity and dialogs need a host.
						if (!isAdded()) {// 用户已离开界面
							return;
						}
						ResultModel result = (ResultModel) JsonUtils
								.fromJson(responseInfo.result, ResultModel.class);
						if (result.getStatus() == 1) {
							JSONObject obj;
							try {
								obj = new JSONObject(result
										.getResult().toString());
								RechargeModel model = new RechargeModel();
								// pid must be a decimal number string, since Long.valueOf parses
								// it here.
								model.setPid(Long.valueOf(pid));
								model.setMoney(obj.getDouble("price"));
								// The product name goes into the model's tutorship-minute field,
								// which is what PayActivity receives.
								model.setTutorshipMinute(obj.getString("name"));
								startActivity(new Intent(ct, PayActivity.class)
										.putExtra("data", model));
							} catch (JSONException e) {
							}
						}else{
							// A failed lookup shows the server message with a single confirm
							// button, and no screen opens.
							publicDialog.showTipDialog(result.getMessage() , "确定");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	/**
	 * Requests the credit mall URL with the user's token and opens CreditActivity on it with fixed
	 * navigation and title colors. It then installs a CreditsListener that reacts to events from
	 * the mall page.
	 */
	private void getUrl() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", UserSpService.getStirng("token"));
		HttpUtils http = new HttpUtils(10000);
		http.configCurrentHttpCacheExpiry(10000L);
		http.send(HttpRequest.HttpMethod.POST, "http://api.example/v30/global/find",
				params, new RequestCallBack<String>() {
					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						if (!isAdded()) {// 用户已离开界面
							return;
						}
						ResultModel result = (ResultModel) JsonUtils
								.fromJson(responseInfo.result, ResultModel.class);
						if (result.getStatus() == 1) {
							JSONObject obj;
							try {
								obj = new JSONObject(result
										.getResult().toString());
								Intent intent = new Intent();
								intent.setClass(getActivity(),
										CreditActivity.class);
								intent.putExtra("navColor", "#191D28");
								intent.putExtra("titleColor", "#ffffff");
								intent.putExtra("url", obj.getString("url"));
								startActivity(intent);
								// The listener lives in a static CreditActivity field, so it
								// outlives this callback and replaces any listener set earlier.
								CreditActivity.creditsListener = new CreditsListener() {

									@Override
									public void onLoginClick(WebView webView,
															 String currentUrl) {
										// Asks before leaving the mall page for login. Only the
										// positive button acts.
										AlertDialog.Builder builder = new AlertDialog.Builder(
												webView.getContext())
												.setTitle("跳转登录")
												.setMessage("跳转到登录页面？")
												.setPositiveButton(
														"是",
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int whichButton) {
																startActivity(new Intent(
																		getActivity(),
																		LoginActivity.class));
															}
														});
										builder.setNegativeButton("否", null);
										builder.show();
									}

									@Override
									public void onCopyCode(WebView webView,
														   String code) {
										// Reports the copied coupon code. Both buttons only close
										// the dialog.
										AlertDialog.Builder builder = new AlertDialog.Builder(
												webView.getContext())
												.setTitle("复制券码")
												.setMessage("已复制，券码为：" + code)
												.setPositiveButton(
														"是",
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int whichButton) {

															}
														});
										builder.setNegativeButton("否", null);
										builder.show();
									}

									@Override
									public void onShareClick(WebView webView,
															 String shareUrl, String shareThumbnail,
															 String shareTitle, String shareSubtitle) {
										// Shares the mall page's URL, title and thumbnail through
										// GGSShareUtil, together with a fixed promotional text.
										GGSShareUtil shareUtil = new GGSShareUtil(
												getActivity());
										shareUtil.info = new ShareUrlModel();
										shareUtil.info.setShareUrl(shareUrl);
										shareUtil.shareDynamic(webView, shareTitle,
												"我在果币商城兑换了这个哦！赚积分赢好礼，快来示例乐园！",
												shareThumbnail, 0, null, null);
									}

									// Credit refresh events from the mall page are ignored.
									@Override
									public void onLocalRefresh(WebView mWebView,
															   String credits) {
									}
								};
							} catch (JSONException e) {
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}

	/**
	 * Sets loading, empty and failure placeholders, memory and disk caching, and EXIF orientation
	 * for the banner images.
	 */
	public DisplayImageOptions getOptions() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading_on_img)
				.showImageForEmptyUri(R.drawable.loading_empty_img)
				.showImageOnFail(R.drawable.loading_fail_img)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.build();
		return options;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Sets the static ct that the rest of the fragment uses for context.
		ct = activity;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Shows the teacher list when the result has teachers and otherwise reveals the empty
	 * placeholder. A new adapter and click listener are built on each call.
	 */
	private void initDate() {
		if (data.getTeacher() != null && data.getTeacher().size() > 0) {
			ll_null.setVisibility(View.GONE);
			teacherAdapter = new TeacherAdapter(ct ,data.getTeacher());
			listview.setAdapter(teacherAdapter);
			// arg2 is the tapped position and is mapped to a teacher in data at click time, so
			// data must match what the adapter shows.
			listview.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					Intent intent = new Intent(ct, ReserveTutorshipActivity.class);
					L.w("data.getCommercial().get(arg2).getPid()="+data.getTeacher().get(arg2).getUserId());
					intent.putExtra("data", data.getTeacher().get(arg2).getUserId());
					startActivity(intent);
				}
			});
		} else {
			// A null or empty teacher list shows ll_null, and the previously set adapter stays
			// attached.
			ll_null.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the banner cycling on destroy, as onPause also does.
		mViewPager.pushImageCycle();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Cycling runs only while the fragment is resumed, and onPause stops it again.
		mViewPager.startImageCycle();
	}

	@Override
	public void onPause() {
		super.onPause();
		mViewPager.pushImageCycle();
	}

	/**
	 * Builds the presenter request for recommended teachers with the token, page index 0 and size
	 * 20. The presenter uses CoachTeachItemBusiness, and results come back through this fragment's
	 * IBaseView methods.
	 */
	private void loadData(String maxId, String minId) {
		String token = UserSpService.getStirng("token");
		L.w("token="+token);
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("pageIndex", "0");
		params.addQueryStringParameter("size", "20");
		PresenterOption option = new PresenterOption();
		option.setRequestUrl("http://api.example/v30/tutorship/teacher/recommended");
		option.setParams(params);
		option.setBusiness(new CoachTeachItemBusiness());
		option.setView(this);
		BasePresenter basePresenter = new BasePresenter(option);
		basePresenter.getDataFromWebServer();
	}

	@Override
	public void showLoading() {

	}

	@Override
	public void hideLoading() {

	}

	@Override
	public void showFailure(String msg) {
		// Ends the refresh animation so the list can be pulled again after a failed load.
		scrollview.onRefreshComplete();
	}

	@Override
	public void getRequestCode(int rquestCode) {

	}

	@Override
	public void bindData(Object object) {
		// A null result keeps the previous list. The refresh indicator is stopped in every case.
		if(object != null){
			data = (RcommenTeacherModel) object;
			if(data != null){
				initDate();
			}
		}
		scrollview.onRefreshComplete();
	}

	@Override
	public void other(String code) {
		
	}

	@Override
	public void onTokenInvalidation() {
		// Shows the re-login prompt on a new PublicDialog for the host activity, then asks
		// AppManager to finish by this fragment's class.
		PublicDialog publicDialog = new PublicDialog((Activity) ct);
		publicDialog.reLogin();
		AppManager.getAppManager().finishActivity(MainCoachFragment.class);
	}

	@Override
	public void OnAttentionClick(int pos) {

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		System.out.println("onPullDownToRefresh");
		loadData("0", "0");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Pull-up loads nothing and only ends the refresh gesture.
		System.out.println("onPullUpToRefresh");
		scrollview.onRefreshComplete();
	}
}
