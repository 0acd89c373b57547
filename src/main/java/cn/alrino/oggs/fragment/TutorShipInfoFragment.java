/*
 * Shows a teacher's tutoring summary inside the host teacher-home screen and starts the booking
 * flow from it. When the host model marks tutoring as offered, it reads the token and tutor id,
 * requests the tutoring info, and registers a broadcast receiver that re-requests the same data
 * with a signature header. Results come back through the ResultCallback methods and fill in the
 * ratings, memo and explanation views. The reserve button needs a stored reservation model, a
 * login and a connected instant-messaging link. It then checks the tutoring status on the server
 * and, depending on the reply, shows dialogs, opens booking or recharge, or fetches teacher info
 * to start a chat.
 */
package cn.alrino.oggs.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.alrino.oggs.util.JsonUtils;
import cn.alrino.oggs.R;
import cn.alrino.oggs.activity.CounselingAppointmentActivity;
import cn.alrino.oggs.activity.EvaluationActivity;
import cn.alrino.oggs.activity.GGSLoginActivity;
import cn.alrino.oggs.activity.NewTeacherHomeActivity;
import cn.alrino.oggs.activity.RechargeActivity;
import cn.alrino.oggs.activity.RegisterActivity;
import cn.alrino.oggs.application.MainApplication;
import cn.alrino.oggs.parser.ResponseParser;
import cn.alrino.oggs.base.BaseFragment;
import cn.alrino.oggs.bean.NewTutorShipListModel;
import cn.alrino.oggs.bean.ReserveTutorshipModel;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.constant.ApiConstants;
import cn.alrino.oggs.dialog.DialogManager2;
import cn.alrino.oggs.dialog.DialogManager3;
import cn.alrino.oggs.sign.ParamUtils;
import cn.alrino.oggs.sign.SignUtil;
import cn.alrino.oggs.im.common.ChatLauncher;
import cn.alrino.oggs.im.common.ConnectionManager;
import cn.alrino.oggs.im.common.ui.chatting.PrecontractChattingActivity;
import cn.alrino.oggs.im.common.utils.ToastUtils;
import cn.alrino.oggs.interfaces.IButtonClickListener;
import cn.alrino.oggs.net.request.HttpRequest2;
import cn.alrino.oggs.net.task.RequestExecutor;
import cn.alrino.oggs.net.callback.ResultCallback;
import cn.alrino.oggs.storage.PreferenceHelper;
import cn.alrino.oggs.util.ActivityHelper;
import cn.alrino.oggs.util.LoadingUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.yuntongxun.ecsdk.ECDevice;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 辅导信息fragment
 * 
 * 
 */
public class TutorShipInfoFragment extends BaseFragment implements
		IButtonClickListener, ResultCallback<HashMap<Integer, Object>> {
	/**
	 * Session token read from preferences in initArguments. Both loadTutorInfo and
	 * refreshTutorInfo send it as the "token" query parameter.
	 */
	private String token;
	/**
	 * Id of the teacher whose info is loaded, sent as "pid". It comes from the intent extra or,
	 * when that is absent, from the host activity's model.
	 */
	private String tutorId;
	@ViewInject(R.id.root_context)
	private RelativeLayout rootLayout;
	@ViewInject(R.id.rl_no)
	private RelativeLayout noDataLayout;// 没有辅导的背景图
	@ViewInject(R.id.load_context)
	private LinearLayout loadLayout; // 加载布局
	@ViewInject(R.id.tv_good_rating)
	private TextView goodRatingText;// 好评率
	@ViewInject(R.id.iv_more)
	private ImageView moreIcon;// 教师简介更多按钮icon
	@ViewInject(R.id.iv_lecture_efficiency)
	private RatingBar lectureEfficiencyBar;// 讲课效率评分
	@ViewInject(R.id.tv_lecture_efficiency)
	private TextView lectureEfficiencyText;// 讲课效率值
	@ViewInject(R.id.iv_professional_level)
	private RatingBar professionalLevelBar;// 专业水平评分
	@ViewInject(R.id.tv_professional_level)
	private TextView professionalLevelText;// 专业水平值
	@ViewInject(R.id.iv_service_attitude)
	private RatingBar serviceAttitudeBar;// 服务态度评分
	@ViewInject(R.id.tv_service_attitude)
	private TextView serviceAttitudeText;// 服务态度值
	// 教师简介
	@ViewInject(R.id.ll_more)
	private LinearLayout moreLayout;
	@ViewInject(R.id.tv_explanation)
	private TextView explanationText;// 辅导说明
	@ViewInject(R.id.tv_introduction)
	private TextView introductionText;// 教师简介
	@ViewInject(R.id.tv_count)
	private TextView countText;
	/**
	 * True while the teacher memo is expanded to up to 10 lines, false while it is collapsed to 3.
	 * Only the "more" layout's click listener toggles it.
	 */
	private boolean memoExpanded = false;
	/**
	 * Created only when the teacher offers tutoring, so it stays null otherwise. onDestroy
	 * unregisters it.
	 */
	private TutorShipReceiver receiver; // 广播接受者
	/**
	 * Holds the last type-0 result from onSuccess and is null until that arrives. The evaluation
	 * and reserve clicks check it, and status 5 passes it to the appointment screen.
	 */
	private ReserveTutorshipModel reserveModel;
	/**
	 * Request type last reported through onRequestType. onSuccess switches on it to decide how to
	 * read the result map.
	 */
	private int callbackType = 0;

	/**
	 * Inflates and injects the layout, then picks between the no-data background and the real
	 * content based on the host activity's tutorship flag.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tutorship_info,
				null);
		// Injection must run before any @ViewInject field is touched below, or those fields are
		// still null.
		ViewUtils.inject(this, view);
		// 判断老师是不是又辅导，如果没有辅导则设置背景图出现
		int tutorship = ((NewTeacherHomeActivity) getActivity()).model
				.getTutorship();
		// Only the value 1 counts as offering tutoring. Any other value shows the no-data
		// background and skips loading and receiver registration, so receiver stays null.
		if (tutorship == 1) {
			noDataLayout.setVisibility(View.GONE);
			rootLayout.setVisibility(View.VISIBLE);
			// initArguments must run first, because loadTutorInfo reads the token and tutorId it
			// sets.
			initArguments();
			loadTutorInfo();
			registerReceiver2();
		} else {
			noDataLayout.setVisibility(View.VISIBLE);
			rootLayout.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * 展示辅导信息
	 */
	private void showReserveInfo(ReserveTutorshipModel model) {
		// A null model leaves every view untouched, so a failed parse never switches the loading
		// view to content.
		if (model != null) {
			// 讲课效率
			double lectureEfficiency = model.getEffectiveness();
			// 专业水平
			double professionalLevel = model.getProfessionals();
			// 服务态度
			double serviceAttitude = model.getServiceAttitude();
			lectureEfficiencyText.setText("" + lectureEfficiency);
			professionalLevelText.setText("" + professionalLevel);
			serviceAttitudeText.setText("" + serviceAttitude);
			// The bars show the truncated integer while the text keeps the decimal. For example,
			// an effectiveness of 4.7 reads "4.7" but fills 4 stars.
			lectureEfficiencyBar.setRating((int) lectureEfficiency);
			professionalLevelBar.setRating((int) professionalLevel);
			serviceAttitudeBar.setRating((int) serviceAttitude);
			// Builds the count label by appending the localized suffix to the number of assessors.
			countText.setText(model.getAssessPerson() + getString(R.string.people_comment));		
			introductionText.setText(model.getMemo());
			// The line count is only known after the TextView is laid out, so the check is posted
			// to run after layout instead of running right after setText.
			introductionText.post(new Runnable() {
				@Override
				public void run() {
					int lineCount = introductionText.getLineCount();
					// The threshold 3 matches the collapsed max-lines value. A 3-line memo hides
					// the icon and removes any old listener, while a 5-line memo shows the icon
					// and becomes expandable.
					if (lineCount <= 3) {
						moreIcon.setVisibility(View.GONE);
						moreLayout.setOnClickListener(null);
					} else {
						moreIcon.setVisibility(View.VISIBLE);
						moreLayout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Clicks alternate between 3 and 10 max lines. A memo longer than
								// 10 lines stays cut off even when expanded.
								if (memoExpanded == true) {
									memoExpanded = false;
									introductionText.setMaxLines(3);
								} else {
									introductionText.setMaxLines(10);
									memoExpanded = true;
								}
								// The icon's selected state mirrors memoExpanded, so a selector
								// drawable can show the expanded or collapsed arrow.
								moreIcon.setSelected(memoExpanded);
							}
						});
					}
				}
			});
			goodRatingText.setText(model.getPraised());
			String tutorshipExplanation = model.getTutorshipMemo();
			// The explanation row is hidden for a null or empty tutoring memo, so no blank row is
			// left in the layout.
			if (!TextUtils.isEmpty(tutorshipExplanation)) {
				explanationText.setVisibility(View.VISIBLE);
				explanationText.setText(tutorshipExplanation);
			} else {
				explanationText.setVisibility(View.GONE);
			}
			// Switching to content happens only after every field is filled, so the user never
			// sees half-populated views.
			showContent();
		}

	}

	/**
	 * Opens the evaluation list for the loaded teacher's user id. Before the tutoring info loads,
	 * it only shows a toast.
	 */
	@OnClick(R.id.ll_evaluation)
	private void onEvaluationClick(View v) {
		if (reserveModel != null) {
			startActivity(new Intent(getActivity(), EvaluationActivity.class)
					.putExtra(ApiConstants.EXTRA_DATA, reserveModel.getUserId()));
		} else {
			showToast(getString(R.string.there_are_no_comments), R.drawable.error_icon);
		}
	}

	/**
	 * 预约按钮的点击事件
	 * 
	 */
	@OnClick(R.id.btn_reserve)
	private void onReserveClick(View view) {
		// A null reserveModel means the tutoring info never loaded, so the no-connection toast is
		// shown instead of starting a reservation.
		if (reserveModel != null) {
			if (PreferenceHelper.isLogin()) {
				ECDevice.ECConnectState state = ConnectionManager.getConnectState();
				// The reservation check runs only once the instant-messaging connection has
				// succeeded. Otherwise the listener's onConnected only closes the loading dialog,
				// so nothing is retried automatically and the user has to tap again.
				if (state == ECDevice.ECConnectState.CONNECT_SUCCESS) {
					checkLeadingStatus(reserveModel.getUserId());
				} else {
					ToastUtils.show("加载中..请稍后重试");
					LoadingUtils.getInstance().show(getActivity());
					ConnectionManager.getInstance().setConnectListener(new ConnectionManager.ConnectListener() {
						@Override
						public void onConnected() {
							LoadingUtils.getInstance().dismiss(getActivity());
						}

						@Override
						public void onConnecting() {

						}

						@Override
						public void onConnectFailed() {
							LoadingUtils.getInstance().dismiss(getActivity());
							ToastUtils.show("网络状况不佳,请稍后重试");
						}
					});
				}
			} else {
				// For a logged-out user, the login dialog's left button opens login and the right
				// button opens registration. Each starts its activity with a push-left animation
				// before dismissing the dialog.
				showLoginDialog(view);
				loginDialog.setLeftButton(getActivity().getString(R.string.login_str),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent login = new Intent(getActivity(),
										GGSLoginActivity.class);
								getActivity().startActivity(login);
								getActivity().overridePendingTransition(
										R.anim.push_left_in,
										R.anim.push_left_out);
								loginDialog.dismiss();
							}
						});
				loginDialog.setRightButton(getActivity().getString(R.string.register),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent register = new Intent(getActivity(),
										RegisterActivity.class);
								getActivity().startActivity(register);
								getActivity().overridePendingTransition(
										R.anim.push_left_in,
										R.anim.push_left_out);
								loginDialog.dismiss();
							}
						});
			}

		} else {
			showToast(getActivity().getString(R.string.no_connect),
					R.drawable.error_icon);
		}

	}

	/**
	 * 初始化字符串和参数
	 */
	private void initArguments() {
		// pageName is an inherited field that this fragment sets to the reserve-tutorship title.
		pageName = getString(R.string.reserve_tutorship);
		token = PreferenceHelper.getString("token");
		// The intent extra takes priority. The host activity's model user id is used only when the
		// extra is missing.
		tutorId = this.getActivity().getIntent().getStringExtra(ApiConstants.EXTRA_DATA);// 要加载信息的老师ID
		if (tutorId == null) {
			tutorId = ((NewTeacherHomeActivity) getActivity()).model
					.getUserId();
		}
	}

	/**
	 * 注册广播接收者，收到广播后重新请求数据
	 */
	private void registerReceiver2() {
		receiver = new TutorShipReceiver();
		// Any broadcast sent with the action "NewTeacherHomeActivity" triggers refreshTutorInfo
		// while the host activity is alive.
		IntentFilter filter = new IntentFilter("NewTeacherHomeActivity");
		getActivity().registerReceiver(receiver, filter);
	}

	/**
	 * 加载老师的辅导信息
	 */
	private void loadTutorInfo() {
		// Initial load, sent without a signature header, unlike refreshTutorInfo.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("pid", tutorId);
		HttpRequest2 request = new HttpRequest2();
		request.setUrl(ApiConstants.URL_RESERVE_TUTORSHIP);
		request.setParser(new ResponseParser(0));
		request.setParams(params);
		// Results, errors and token expiry are delivered to this fragment's ResultCallback
		// methods.
		request.setCallback(this);
		new RequestExecutor(request).execute();
	}

	/**
	 * 显示加载动画
	 */
	public void showLoading() {
		// Hides the content and appends a fresh loading view to loadLayout. Its frame animation
		// starts only after the view is added.
		rootLayout.setVisibility(View.GONE);
		loadLayout.setVisibility(View.VISIBLE);
		View loadingView = getLoadingView(getActivity());
		ImageView loadingImage = (ImageView) loadingView
				.findViewById(R.id.loading_img);
		loadingImage.setBackgroundResource(R.drawable.request_loading);
		AnimationDrawable animation = (AnimationDrawable) loadingImage
				.getBackground();
		loadLayout.addView(loadingView);
		animation.start();
	}

	/**
	 * 显示辅导信息实体
	 */
	private void showContent() {
		rootLayout.setVisibility(View.VISIBLE);
		loadLayout.setVisibility(View.GONE);
	}

	/**
	 * 显示重试布局
	 */
	private void showRetryView() {
		rootLayout.setVisibility(View.GONE);
		loadLayout.setVisibility(View.VISIBLE);
		// The retry view replaces the existing children only when loadLayout already has some, for
		// example after showLoading. On an empty loadLayout this shows an empty area.
		if (loadLayout.getChildCount() > 0) {
			loadLayout.removeAllViews();
			loadLayout.addView(getRetryView(getActivity()));
		}
	}

	/**
	 * 广播接受者，收到广播后重新请求数据
	 */
	private class TutorShipReceiver extends BroadcastReceiver {
		/**
		 * Each matching broadcast triggers a new signed request. No throttling happens here.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshTutorInfo();
		}
	}

	/**
	 * 带签名重新请求数据
	 */
	private void refreshTutorInfo() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("pid", tutorId);
		// The signed map must carry the same parameters as the query string. It holds
		// "token" and "pid", so a parameter added to one must be added to the other.
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("token", token);
		paramsMap.put("pid", tutorId);
		// The signature is computed from the joined parameter map together with the app key and
		// secret, then sent as the "sign" header, not as a query parameter.
		String sign = SignUtil
				.sign(ParamUtils.joinParams(paramsMap), ApiConstants.APP_KEY,
						ApiConstants.APP_SECRET);
		params.addHeader("sign", sign);
		HttpRequest2 request = new HttpRequest2();
		request.setUrl(ApiConstants.URL_RESERVE_TUTORSHIP);
		// This result comes back through the same onSuccess, which handles it as type 0 and
		// updates the tutoring info.
		request.setParser(new ResponseParser(0));
		request.setParams(params);
		request.setCallback(this);
		new RequestExecutor(request).execute();
	}

	@Override
	public void onRequestType(int type) {
		// Records the type that onSuccess reads next. Both request paths use ResponseParser(0), so
		// the recorded value is expected to be 0.
		callbackType = type;
	}

	@Override
	public void onSuccess(HashMap<Integer, Object> result) {
		if (result != null) {
			// Only type 0 is handled. A result for any other type is ignored without feedback.
			switch (callbackType) {
			case 0:// 加载教师辅导信息
				// The parsed model is stored under key 0 of the result map.
				reserveModel = (ReserveTutorshipModel) result.get(0);
				showReserveInfo(reserveModel);
				break;
			}
		}
	}

	/**
	 * Failure and message callbacks do nothing, so only onError gives the user feedback.
	 */
	@Override
	public void onFailure(String message) {

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onFinish() {

	}

	@Override
	public void onError() {
		// Shows the shared request-error feedback from the base fragment.
		showRequestError();
	}

	@Override
	public void onTokenInvalid() {
		// An expired token sends the user to log in again through the helper.
		ActivityHelper.reLogin(getActivity());
	}

	@Override
	public void onMessage(String message) {

	}

	/**
	 * The catch swallows any exception from unregistering, for example when the receiver was never
	 * registered because the teacher offers no tutoring.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// 销毁广播
		try {
			getActivity().unregisterReceiver(receiver);
		} catch (Exception e) {
		}
	}

	/**
	 * 根据pid查询老师的信息,直接聊天，从这里进入辅导
	 * 
	 * 
	 */
	public void handleTutorshipStatus(final String pid, int type) {
		// Cases 5, 2 and 4 run the same teacher-info request and differ only in the type string
		// passed to ChatLauncher. Any other type sends no request.
		switch (type) {
		case 5:
			/** 查询对应的老师的信息 */
			String token = PreferenceHelper.getString("token");
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("token", token);
			params.addQueryStringParameter("pid", pid);
			// Each call builds its own HttpUtils with the shared connect timeout and cache expiry,
			// so no client state carries over between calls.
			HttpUtils utils = new HttpUtils(ApiConstants.CONNECT_TIMEOUT);
			utils.configCurrentHttpCacheExpiry(ApiConstants.CACHE_EXPIRY);
			utils.send(HttpRequest.HttpMethod.POST, ApiConstants.URL_TEACHER_INFO, params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {
							if (progressDialog != null && progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							showRequestError();
						}

						/** 开始加载数据 */
						@Override
						public void onStart() {
							// The progress dialog opens when the request starts. Both success and
							// failure close it if it is still showing.
							showProgressDialog();
						}

						@Override
						public void onSuccess(ResponseInfo<String> response) {
							if (progressDialog != null && progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							ResultModel result = JsonUtils.fromJson(response.result,
									ResultModel.class);
							// Status 1 starts the chat, -2 forces a re-login and -1 shows the
							// error. Any other status only closes the progress dialog.
							if (result.getStatus() == 1) {
								System.out.println("大众版查询教师的信息:"
										+ result.getResult().toString());
								NewTutorShipListModel model = JsonUtils
										.fromJson(result.getResult().toString(),
												NewTutorShipListModel.class);
								// The current pid is stored in the application before the chat
								// starts, so it is set for the chat screen's lifetime.
								MainApplication.getInstance().setCurrentPid(pid);

								String voipAccount = model.getTeacher()
										.getVoipAccount();
								String nickName = model.getTeacher().getName();
								// The teacher's VoIP account and name identify the chat peer. "5"
								// is the type passed to the chat launcher, and the full model goes
								// with it.
								ChatLauncher.startChat(getActivity(),
										voipAccount, nickName,
										"5",
										model);
							} else if (result.getStatus() == -2) {
								ActivityHelper.reLogin(getActivity());
							} else if (result.getStatus() == -1) {
								showRequestError();
							}
						}
					});
			break;
		case 2:
			/** 查询对应的老师的信息 */
			String mToken = PreferenceHelper.getString("token");
			RequestParams mparams = new RequestParams();
			mparams.addQueryStringParameter("token", mToken);
			mparams.addQueryStringParameter("pid", pid);
			HttpUtils mUtils = new HttpUtils(ApiConstants.CONNECT_TIMEOUT);
			mUtils.configCurrentHttpCacheExpiry(ApiConstants.CACHE_EXPIRY);
			mUtils.send(HttpRequest.HttpMethod.POST, ApiConstants.URL_TEACHER_INFO, mparams,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {
							if (progressDialog != null && progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							showRequestError();
						}

						/** 开始加载数据 */
						@Override
						public void onStart() {
							showProgressDialog();
						}

						@Override
						public void onSuccess(ResponseInfo<String> response) {
							if (progressDialog != null && progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							ResultModel result = JsonUtils.fromJson(response.result,
									ResultModel.class);
							if (result.getStatus() == 1) {
								System.out.println("大众版查询教师的信息:"
										+ result.getResult().toString());
								NewTutorShipListModel model = JsonUtils
										.fromJson(result.getResult().toString(),
												NewTutorShipListModel.class);
								MainApplication.getInstance().setCurrentPid(pid);

								String voipAccount = model.getTeacher()
										.getVoipAccount();
								String nickName = model.getTeacher().getName();
								// Same chat start as type 5, but with type "2".
								ChatLauncher.startChat(getActivity(),
										voipAccount, nickName,
										"2", model);
							} else if (result.getStatus() == -2) {
								ActivityHelper.reLogin(getActivity());
							} else if (result.getStatus() == -1) {
								showRequestError();
							}
						}
					});
			break;
		case 4:
				/** 查询对应的老师的信息 */
			String mToken4 = PreferenceHelper.getString("token");
			RequestParams mparams4 = new RequestParams();
			mparams4.addQueryStringParameter("token", mToken4);
			mparams4.addQueryStringParameter("pid", pid);
			HttpUtils mUtils4 = new HttpUtils(ApiConstants.CONNECT_TIMEOUT);
			mUtils4.configCurrentHttpCacheExpiry(ApiConstants.CACHE_EXPIRY);
			mUtils4.send(HttpRequest.HttpMethod.POST, ApiConstants.URL_TEACHER_INFO, mparams4,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {
							if (progressDialog != null && progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							showRequestError();
						}

						/** 开始加载数据 */
						@Override
						public void onStart() {
							showProgressDialog();
						}

						@Override
						public void onSuccess(ResponseInfo<String> response) {
							if (progressDialog != null && progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							ResultModel result = JsonUtils.fromJson(response.result,
									ResultModel.class);
							if (result.getStatus() == 1) {
								System.out.println("大众版查询教师的信息:"
										+ result.getResult().toString());
								NewTutorShipListModel model = JsonUtils
										.fromJson(result.getResult().toString(),
												NewTutorShipListModel.class);
								MainApplication.getInstance().setCurrentPid(pid);

								String voipAccount = model.getTeacher()
										.getVoipAccount();
								String nickName = model.getTeacher().getName();
								// Same chat start as type 5, but with type "4".
								ChatLauncher.startChat(getActivity(),
										voipAccount, nickName,
										"4", model);
							} else if (result.getStatus() == -2) {
								ActivityHelper.reLogin(getActivity());
							} else if (result.getStatus() == -1) {
								showRequestError();
							}
						}
					});
			break;
		}
	}

	/**
	 * 检测辅导的状态，如果时长不足，不让进入
	 * 
	 */
	public boolean checkLeadingStatus(String pid) {
		// Always returns true as soon as the request is queued. The real outcome is handled later
		// in the callback by showing dialogs or opening screens.
		String token = PreferenceHelper.getString("token");
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("pid", pid);
		HttpUtils utils = new HttpUtils(ApiConstants.CONNECT_TIMEOUT);
		utils.configCurrentHttpCacheExpiry(ApiConstants.CACHE_EXPIRY);
		utils.send(HttpRequest.HttpMethod.POST, ApiConstants.URL_CHECK_TUTORSHIP_STATUS, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						System.out.println("大众版检测辅导状态失败：" + msg);
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					}

					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						ResultModel result = JsonUtils.fromJson(response.result,
								ResultModel.class);
						// On status 1 the result is read as JSON. "durationBalance" is read but
						// not used below.
						if (result.getStatus() == 1) {
							String json = result.getResult().toString();
							try {
								JSONObject statusObject = new JSONObject(json);
								String balanceTime = statusObject
										.optString("durationBalance");
								final String tutorshipPid = statusObject
										.optString("pid");// 获取那个拥有辅导的老师PID
								final int status = statusObject
										.optInt("tutorshipStatus");
								// The outer "status" picks the reaction. The separate
								// "tutorshipStatus" only decides how an ongoing tutoring session
								// is entered.
								switch (statusObject.optInt("status")) {
								case 1: // 余额时长不足，提示充值
									// Case 1 shows the low-balance dialog with request code 0, and
									// this fragment's clickButton handles the buttons.
									DialogManager3.getInstance().show(getActivity(),
											"剩余时长1分钟",
											"您的剩余时长不足，为了您能\n顺利完成辅导，请充值",
											getString(R.string.cancel_str),
											"去充值", 0);
									DialogManager3.getInstance().setButtonClickListener(
											TutorShipInfoFragment.this);
									break;
								case 2: // 有辅导正在进行中，可选择进入辅导
									// Case 2 shows the ongoing-tutoring dialog with request code
									// 1, and its buttons go to the anonymous listener below.
									DialogManager2.getInstance().show(getActivity(),
											"您有一个辅导正在进行中,取消后才能开始新辅导!", "不进入", "进入辅导", 1);
									DialogManager2
											.getInstance()
											.setButtonClickListener(new IButtonClickListener() {
												@Override
												public void clickButton(
														int requestCode,
														int buttonType) {
													// The listener branches on requestCode. A value of 0
													// enters the ongoing tutoring and 1 dismisses the
													// dialog.
													switch (requestCode) {
													case 0:// 进入辅导，跳转到对应的辅导页面
														// A tutorshipStatus of 1 opens the precontract chat
														// screen. Values 2 and 4 fetch the owning teacher's
														// info by tutorshipPid through
														// handleTutorshipStatus, whose matching case sets
														// the chat type. Any other value does nothing.
														switch (status) {
														case 1:// 进入预约聊天界面
														{
															Intent intent = new Intent(
																	getActivity(),
																	PrecontractChattingActivity.class);
															startActivity(intent);
														}
															break;
														case 2: // 开始聊天
															handleTutorshipStatus(
																	tutorshipPid,
																	status);
															break;
														case 4: // 开始聊天
															handleTutorshipStatus(
																	tutorshipPid,
																	status);
															break;
														default:
															break;
														}
														break;
													case 1:// 不进入按钮 则弹框dismiss
														DialogManager2.getInstance()
																.dismiss();
														break;
													}
												}
											});
									break;
								case 3: // 老师不提供辅导服务
									showHintDialog("您选中的教师暂不提供辅导服务！", "知道了");
									break;
								case 4: // 老师正在做辅导
									showHintDialog("您选中的老师正在做辅导，请稍候再来哦！", "知道了");
									break;
								case 5:// 进入预约界面
									// Case 5 passes the loaded reserveModel with EXTRA_TYPE 1 to
									// the appointment screen, then finishes the host activity, so
									// pressing back does not return here.
									startActivity(new Intent(getActivity(),
											CounselingAppointmentActivity.class)
											.putExtra(ApiConstants.EXTRA_DATA, reserveModel)
											.putExtra(
													ApiConstants.EXTRA_TYPE,
													1));
									getActivity().finish();
									break;
								}
							} catch (Exception e) {
							}
						} else if (result.getStatus() == -2) {
							ActivityHelper.reLogin(getActivity());
						} else if (result.getStatus() == -1) {
							showRequestError();
						}
					}
				});
		// The true return carries no result from the server check.
		return true;
	}

	@Override
	public void clickButton(int requestCode, int buttonType) {
		switch (requestCode) {
		case 0:// 去充值
			startActivity(new Intent(getActivity(), RechargeActivity.class)
					.putExtra(ApiConstants.EXTRA_TYPE, 1));
			DialogManager3.getInstance().dismiss();
			break;
		case 1:// 取消按钮 则弹框dismiss
			DialogManager3.getInstance().dismiss();
			break;
		}
	}
}
