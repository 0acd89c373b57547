/*
 * Shows one teacher's tutoring profile and lets the user start or resume a tutoring session with
 * that teacher. onCreate binds the views, reads the token and the teacher pid, registers a refresh
 * receiver and asks a BasePresenter for the classroom data. The presenter reports back through the
 * IBaseView callbacks, and bindData chooses how to read a result from the requestCode stored by
 * getRequestCode (0 for classroom data, 5 for balance). The reserve button checks login and IM
 * readiness, then asks the verify endpoint, whose status leads to a recharge prompt, a resumed
 * session via getTutorInfo, a tip, or the appointment screen.
 */
package cn.alrino.oggs.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.application.MainApplication;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.BalanceModel;
import cn.alrino.oggs.bean.NewTutorShipListModel;
import cn.alrino.oggs.bean.ReserveTutorshipModel;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.business.CounselingBalanceBusiness;
import cn.alrino.oggs.business.ReserveTutorshipBusiness;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.dialog.MultiDialog;
import cn.alrino.oggs.dialog.ReserveTutorshipDialog;
import cn.alrino.oggs.im.common.CCPAppManager;
import cn.alrino.oggs.im.common.ui.chatting.PrecontractChattingActivity;
import cn.alrino.oggs.im.common.utils.ToastUtils;
import cn.alrino.oggs.interfaces.IButtonClickListener;
import cn.alrino.oggs.kernel.option.PresenterOption;
import cn.alrino.oggs.kernel.presenter.BasePresenter;
import cn.alrino.oggs.kernel.views.IBaseView;
import cn.alrino.oggs.sp.UserSpService;
import cn.alrino.oggs.util.JsonUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

import org.json.JSONObject;

/**
 * 预约辅导Activity
 */
public class ReserveTutorshipActivity extends BaseActivity implements
		IBaseView, IButtonClickListener {

	/**
	 * Row that expands or collapses the introduction; setDate gives it a click listener only when
	 * the introduction has more than three lines.
	 */
	@ViewInject(R.id.ll_more)
	private LinearLayout ll_more;

	@ViewInject(R.id.iv_more)
	private ImageView iv_more;

	/**
	 * True while the introduction is expanded to 10 lines and false while collapsed to 3; copied
	 * into iv_more's selected state on each toggle.
	 */
	private boolean isMore = false;

	@ViewInject(R.id.iv_photo)
	private ImageView iv_photo;

	@ViewInject(R.id.iv_lecture_efficiency)
	private RatingBar iv_lecture_efficiency;

	@ViewInject(R.id.iv_professional_level)
	private RatingBar iv_professional_level;

	@ViewInject(R.id.iv_service_attitude)
	private RatingBar iv_service_attitude;

	@ViewInject(R.id.tv_duration)
	private TextView tv_duration;

	@ViewInject(R.id.tv_name)
	private TextView tv_name;

	@ViewInject(R.id.tv_seniority)
	private TextView tv_seniority;

	@ViewInject(R.id.tv_good_rating)
	private TextView tv_good_rating;

	@ViewInject(R.id.tv_lecture_efficiency)
	private TextView tv_lecture_efficiency;

	@ViewInject(R.id.tv_professional_level)
	private TextView tv_professional_level;

	@ViewInject(R.id.tv_service_attitude)
	private TextView tv_service_attitude;

	@ViewInject(R.id.tv_classroom_content)
	private TextView tv_classroom_content;

	@ViewInject(R.id.tv_explanation)
	private TextView tv_explanation;

	@ViewInject(R.id.tv_count)
	private TextView tv_count;

	@ViewInject(R.id.top_control)
	private TopControl topcontrol;

	@ViewInject(R.id.tv_introduction)
	private TextView tv_introduction;

	/**
	 * Teacher id from the intent's "data" extra; sent with the classroom request and passed on to
	 * TeacherHomeActivity.
	 */
	private String pid;

	private int count;

	/**
	 * Code of the result about to be bound, matching the number given to each business object: 0
	 * for ReserveTutorshipBusiness, 5 for CounselingBalanceBusiness.
	 */
	private int requestCode = 0;

	/**
	 * Read once in initActivityData and reused by getTeacherClassroom and getBalance; getTutorInfo
	 * and hasTutorShipping read the token again themselves.
	 */
	private String token;

	private BalanceModel mBalanceModel;

	@ViewInject(R.id.line)
	private View line;

	/**
	 * Null until classroom data is bound; the reserve and reviews buttons only show a hint while
	 * it is null, and it is passed whole to CounselingAppointmentActivity.
	 */
	private ReserveTutorshipModel mReserveTutorshipModel;
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
	 */
	private RefreshUIBroadcastReceiver receiver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must exist before ViewUtils.inject fills the @ViewInject fields, and
		// injection must come before initActivityData, which uses topcontrol and tv_introduction.
		setContentView(R.layout.activity_reserve_tutorship);
		// 初始化模块，必需
		ViewUtils.inject(this);

		// 初始化数据
		initActivityData();
		registBroadcastReceiver();
		// 填充界面
		getTeacherClassroom();
	}
	

	/**
	 * Listens for the action string "ReserveTutorshipActivity"; any broadcast with that action
	 * makes this screen reload the balance.
	 */
	private void registBroadcastReceiver() {
		receiver = new RefreshUIBroadcastReceiver();
		IntentFilter filter = new IntentFilter(
				"ReserveTutorshipActivity");
		registerReceiver(receiver, filter);
			
	}

	/**
	 * 初始化数据
	 */
	private void initActivityData() {
		mPageName = getString(R.string.reserve_tutorship);
		topcontrol.setTitleText(getString(R.string.reserve_tutorship));
		count = tv_introduction.getLineCount();
		// UserSpService is initialised with this context before the token is read from it.
		UserSpService.init(this);
		token = UserSpService.getStirng("token");
		// If the extra is absent, pid is null and is sent as such to the classroom request.
		pid = getIntent().getStringExtra("data");
	}
	
	/**
	 * 查询进行中的辅导信息，并进入对应的辅导会话
	 * @param pid
	 * @param tutorshipStatus
	 */
	public void getTutorInfo(final String pid,final int
	tutorshipStatus) {
		// The three handled cases run the same request to the processing endpoint and differ only
		// in the status string ("2", "4" or "5") passed to the IM chat; any other status does
		// nothing.
		switch (tutorshipStatus) {
		case 2:
			String token = UserSpService
					.getStirng("token");
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("token", token);
			params.addQueryStringParameter("pid", pid);
			// 10000 ms timeout and a 10000 ms cache expiry for this request.
			HttpUtils http = new HttpUtils(10000);
			http.configCurrentHttpCacheExpiry(10000L);
			http.send(HttpRequest.HttpMethod.POST, "http://api.tutoring.example/v30/tutorship/processing",
					params, new RequestCallBack<String>() {

						@Override
						public void onStart() {
							showRequestDialog();
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							// On failure the loading dialog is closed and nothing else is shown.
							if (mDialog != null && mDialog.isShowing()) {
								mDialog.dismiss();
							}
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if (mDialog != null && mDialog.isShowing()) {
								mDialog.dismiss();
							}
							ResultModel result = JsonUtils.fromJson(
									responseInfo.result, ResultModel.class);

							// Only status 1 goes on; the nested result is turned back into a
							// string and parsed again as NewTutorShipListModel.
							if (result.getStatus() == 1) {								
								System.out.println("大众版查询教师的信息:"+result.getResult().toString());
								NewTutorShipListModel newTutorShipListModel = JsonUtils.fromJson(
										result.getResult().toString(), NewTutorShipListModel.class);
								// The pid is stored in the application singleton before the chat
								// opens, and the teacher's voip account is used as the chat
								// contact id.
								MainApplication.getInstance().setPid(pid);
								String contactid = newTutorShipListModel.getTeacher().getVoipAccount();
								String username = newTutorShipListModel.getTeacher().getName();
								// 直接进入IM会话
								CCPAppManager.startIMChattingActionFromTutorList(ReserveTutorshipActivity.this, contactid, username,"2",newTutorShipListModel);
							}
						}
					});
			break;
		case 4:
			String token1 = UserSpService
					.getStirng("token");
			RequestParams params1 = new RequestParams();
			params1.addQueryStringParameter("token", token1);
			params1.addQueryStringParameter("pid", pid);
			HttpUtils http1 = new HttpUtils(10000);
			http1.configCurrentHttpCacheExpiry(10000L);
			http1.send(HttpRequest.HttpMethod.POST, "http://api.tutoring.example/v30/tutorship/processing",
					params1, new RequestCallBack<String>() {

						@Override
						public void onStart() {
							showRequestDialog();
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							if (mDialog != null && mDialog.isShowing()) {
								mDialog.dismiss();
							}
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if (mDialog != null && mDialog.isShowing()) {
								mDialog.dismiss();
							}
							ResultModel result = JsonUtils.fromJson(
									responseInfo.result, ResultModel.class);

							if (result.getStatus() == 1) {								
								System.out.println("大众版查询教师的信息:"+result.getResult().toString());
								NewTutorShipListModel newTutorShipListModel = JsonUtils.fromJson(
										result.getResult().toString(), NewTutorShipListModel.class);
								MainApplication.getInstance().setPid(pid);
								String contactid = newTutorShipListModel.getTeacher().getVoipAccount();
								String username = newTutorShipListModel.getTeacher().getName();
								// 直接进入IM会话
								CCPAppManager.startIMChattingActionFromTutorList(ReserveTutorshipActivity.this, contactid, username,"4",newTutorShipListModel);
							}
						}
					});
			break;
		case 5:
			String token2 = UserSpService
					.getStirng("token");
			RequestParams params2 = new RequestParams();
			params2.addQueryStringParameter("token", token2);
			params2.addQueryStringParameter("pid", pid);
			HttpUtils http2 = new HttpUtils(10000);
			http2.configCurrentHttpCacheExpiry(10000L);
			http2.send(HttpRequest.HttpMethod.POST, "http://api.tutoring.example/v30/tutorship/processing",
					params2, new RequestCallBack<String>() {

						@Override
						public void onStart() {
							showRequestDialog();
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							if (mDialog != null && mDialog.isShowing()) {
								mDialog.dismiss();
							}
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if (mDialog != null && mDialog.isShowing()) {
								mDialog.dismiss();
							}
							ResultModel result = JsonUtils.fromJson(
									responseInfo.result, ResultModel.class);

							if (result.getStatus() == 1) {								
								System.out.println("大众版查询教师的信息:"+result.getResult().toString());
								NewTutorShipListModel newTutorShipListModel = JsonUtils.fromJson(
										result.getResult().toString(), NewTutorShipListModel.class);
								MainApplication.getInstance().setPid(pid);
								String contactid = newTutorShipListModel.getTeacher().getVoipAccount();
								String username = newTutorShipListModel.getTeacher().getName();
								// 直接进入IM会话
								CCPAppManager.startIMChattingActionFromTutorList(ReserveTutorshipActivity.this, contactid, username,"5",newTutorShipListModel);
							}
						}
					});
			break;
			default:
				break;
		}
	}

	
	/**
	 * 检测预约辅导状态，根据返回的状态提示充值、进入进行中的辅导或跳转到预约页面
	 * @param pid
	 * @return 总是返回true，检测结果在回调中处理
	 */
	public boolean hasTutorShipping(final String pid) {
		// Always returns true at once; the outcome of the check is handled only inside the
		// asynchronous callback.
		String token = UserSpService
				.getStirng("token");
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("pid", pid);
		HttpUtils http = new HttpUtils(10000);
		http.configCurrentHttpCacheExpiry(10000L);
		http.send(HttpRequest.HttpMethod.POST, "http://api.tutoring.example/v30/tutorship/verify", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						showRequestDialog();
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						System.out.println("大众版检测辅导状态失败："+arg1);
						if (mDialog != null && mDialog.isShowing()) {
							mDialog.dismiss();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (mDialog != null && mDialog.isShowing()) {
							mDialog.dismiss();
						}
						ResultModel result = JsonUtils.fromJson(
								responseInfo.result, ResultModel.class);

						// Missing keys fall back to "" or 0 through optString and optInt, so a
						// response without "status" reaches the default branch and does nothing.
						if (result.getStatus() == 1) {							
							String json = result.getResult().toString();
							try {
								JSONObject object = new JSONObject(json);
								String durationBalance = object
										.optString("durationBalance");
								// This pid from the response shadows the method parameter, so
								// getTutorInfo is called with the server's value.
								final String pid = object.optString("pid");
								final int tutorshipStatus = object.optInt("tutorshipStatus");
								int status = object.optInt("status");
								// Status 1 asks the user to recharge, 2 reports a session already
								// in progress, 3 and 4 show tips, 5 opens the appointment screen.
								switch (status) {
								case 1:
									// This activity is the dialog's listener, so its buttons end
									// up in clickButton below.
									ReserveTutorshipDialog.getInstance().creatRequestDialog(
											ReserveTutorshipActivity.this,
											"剩余时长1分钟",
											"您的剩余时长不足，为了您能\n顺利完成辅导，请充值", getString(R.string.cancel_str),"去充值", 0);
									ReserveTutorshipDialog.getInstance().setiButtonClickListener(ReserveTutorshipActivity.this);
									break;
								case 2:
									MultiDialog
											.getInstance()
											.creatRequestDialog(
													ReserveTutorshipActivity.this,
													"您有一个辅导正在进行中,取消后才能开始新辅导!",
													"不进入", "进入辅导", 1);
									
									// Direction 0 enters the ongoing session: tutorshipStatus 1
									// opens PrecontractChattingActivity, 2 and 4 look up the
									// session through getTutorInfo, and other values do nothing;
									// direction 1 only closes the dialog.
									MultiDialog.getInstance().setiButtonClickListener(new IButtonClickListener() {
										
										@Override
										public void clickButton(int direction, int type) {
											switch (direction) {
											case 0:// 进入辅导，需要判断辅导的状态
												
												switch (tutorshipStatus) {
												case 1:
													Intent intent = new Intent(ReserveTutorshipActivity.this, PrecontractChattingActivity.class);
													startActivity(intent);
													break;
												case 2:getTutorInfo(pid, tutorshipStatus);break;
												case 4:getTutorInfo(pid, tutorshipStatus);break;
												}
												
												break;
											case 1:
												MultiDialog.getInstance().dimissDialog();
												break;
											default:
												break;
											}
										}
									});
									
									break;
								case 3:
									showTipDialog("您选中的教师暂不提供辅导服务！","知道了");
									break;
								case 4:
									showTipDialog("您选中的老师正在做辅导，请稍候再来哦！","知道了");
									break;
								case 5:

									// Passes the loaded teacher model with type 1, then finishes
									// this screen so it is not left on the back stack.
									startActivity(new Intent(
											ReserveTutorshipActivity.this,
											CounselingAppointmentActivity.class)
											.putExtra("data",
													mReserveTutorshipModel)
											.putExtra("type", 1));
									ReserveTutorshipActivity.this.finish();
									break;
								default:
									break;
								}
							} catch (Exception e) {

							}
						}
					}
				});
		return true;
	}
	
	/**
	 * Reloads the balance on every matching broadcast whatever the intent carries; the result
	 * comes back through bindData with code 5.
	 */
	private class RefreshUIBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			getBalance();
		}

	}
	
	/**
	 * 点击预约辅导按钮事件（进行预约检测）
	 * 
	 * @param view
	 */
	@OnClick(R.id.btn_big_version_to_reserve_tutorship)
	private void toReserveTutorship(View view) {
		// A null model means the classroom data never arrived, so only the no-connection hint is
		// shown.
		if (mReserveTutorshipModel != null) {
			if (!UserSpService.isLogin()) {// 没有登录，弹出登录框
				showBottomDialog(view);
				menuWindow.setFunone(getString(R.string.login_str),
						new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								Intent intent = new Intent(
										ReserveTutorshipActivity.this,
										LoginActivity.class);
								startActivity(intent);
								overridePendingTransition(R.anim.push_left_in,
										R.anim.push_left_out);
								menuWindow.dismiss();
							}
						});
				menuWindow.setFuntwo(getString(R.string.register),
						new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								Intent intent = new Intent(
										ReserveTutorshipActivity.this,
										RegisterActivity.class);
								startActivity(intent);
								overridePendingTransition(R.anim.push_left_in,
										R.anim.push_left_out);
								menuWindow.dismiss();
							}
						});
			} else {
				// Verification runs only when the IM login succeeded; otherwise a maintenance
				// toast is shown.
				if (MainApplication.getInstance().isYunTxSucceed()) {
					// The check uses the loaded teacher's userId, not the pid from the intent.
					hasTutorShipping(mReserveTutorshipModel.getUserId());
				} else {
					ToastUtils
							.showMessage("功能维护中,请稍后重试!");
				}
			}
		} else {
			showHint(getString(R.string.no_connect), R.drawable.error_icon);
		}
	}

	/**
	 * 进入大众版用户评价列表页面
	 * 
	 * @param view
	 */
	@OnClick(R.id.btn_user_reviews)
	private void userReviews(View view) {
		if (mReserveTutorshipModel != null) {
			startActivity(new Intent(this, EvaluationActivity.class).putExtra(
					"data", mReserveTutorshipModel.getUserId()));
		} else {
			showHint(getString(R.string.there_are_no_comments),
					R.drawable.error_icon);
		}
	}

	@OnClick(R.id.ll_teacher_click)
	private void teacherClick(View v) {
		// Uses the intent pid, so this works even before the classroom data has loaded.
		startActivity(new Intent(this, TeacherHomeActivity.class).putExtra(
				"data", pid));
	}

	/**
	 * 获取大众版教师的课堂信息(RequestCode:0)
	 */
	private void getTeacherClassroom() {
		// Business code 0 tags the response so bindData reads it as the teacher's classroom model.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("pid", pid);

		PresenterOption option = new PresenterOption();
		option.setRequestUrl("http://api.tutoring.example/v30/tutorship/teacher/classroom");
		option.setBusiness(new ReserveTutorshipBusiness(0));
		option.setParams(params);
		option.setView(this);
		BasePresenter mPresenter = new BasePresenter(option);
		// 通知获取WebServer数据
		mPresenter.getDataFromWebServer();
	}

	@Override
	public void showLoading() {
		showRequestDialog();
	}

	@Override
	public void hideLoading() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	@Override
	public void showFailure(String msg) {
		showHint(msg, R.drawable.error_icon);
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	@Override
	public void getRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}

	@SuppressWarnings({ "unchecked" })
	@Override
	public void bindData(Object object) {
		if (object != null) {
			Map<Integer, Object> map = (Map<Integer, Object>) object;
			if (requestCode == 0) {
				mReserveTutorshipModel = (ReserveTutorshipModel) map.get(0);
				setDate(mReserveTutorshipModel);
			} else if (requestCode == 5) {
				mBalanceModel = (BalanceModel) map.get(0);

				if (mBalanceModel.getDurationBalance() <= 1) {
					ReserveTutorshipDialog.getInstance().creatRequestDialog(
							this,
							"剩余时长1分钟",
							"您的剩余时长不足，为了您能\n顺利完成辅导，请充值", getString(R.string.cancel_str),"去充值", 0);
					ReserveTutorshipDialog.getInstance().setiButtonClickListener(this);
				} 
				}
		}
	}

	@Override
	public void onTokenInvalidation() {
		reLogin();
	}

	/**
	 * Does nothing for a null model.
	 */
	private void setDate(ReserveTutorshipModel info) {
		if (info != null) {
			ImageLoader.getInstance().displayImage(info.getHeadUrl(), iv_photo,
					MainApplication.getInstance().getOptionsDefultCircle());
			tv_name.setText(info.getName());
			tv_seniority.setText(info.getSeniority() + getString(R.string.seniority));
			double effectiveness = info.getEffectiveness();
			double professionals = info.getProfessionals();
			double serviceAttitude = info.getServiceAttitude();
			
			tv_lecture_efficiency.setText(effectiveness +"");
			tv_professional_level.setText(professionals + "");
			tv_service_attitude.setText(serviceAttitude + "");
			
			// The rating bars get whole numbers while the labels keep the decimals: 4.7 shows
			// "4.7" beside 4 stars.
			iv_lecture_efficiency.setRating((int) effectiveness);
			iv_professional_level.setRating((int) professionals);
			iv_service_attitude.setRating((int) serviceAttitude);

			tv_count.setText(info.getAssessPerson()
					+ getString(R.string.people_comment));

			tv_introduction.setText(info.getMemo());
			int lineCount = tv_introduction.getLineCount();
			// Three lines or fewer hides the arrow and removes any earlier listener; more lines
			// enables the 3/10-line toggle.
			if (lineCount <= 3) {
				iv_more.setVisibility(View.GONE);
				ll_more.setOnClickListener(null);
			} else {
				iv_more.setVisibility(View.VISIBLE);
				ll_more.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (isMore) {
							isMore = false;
							tv_introduction.setMaxLines(3);
						} else {
							tv_introduction.setMaxLines(10);
							isMore = true;
						}
						iv_more.setSelected(isMore);
					}
				});
			}
			// Comma-separated subjects are joined with spaces after the tags, e.g. tags "T" and
			// "Math,Physics" give "T Math Physics "; a null value leaves the text unchanged.
			String subjects = info.getSubjectTags();
			if(subjects != null){
				if(subjects.contains(",")){
					String[] subjectsSplit = subjects.split(",");
					String subject = "";
					for(int i = 0;i<subjectsSplit.length;i++){
						subject += subjectsSplit[i] + " ";
					}
					tv_classroom_content.setText(info.getTags()+" "+subject);
				}else{
					tv_classroom_content.setText(info.getTags()+" "+subjects);
				}
			}
			
			tv_good_rating.setText(info.getPraised());

			// Minutes: 45 gives " 45分钟", 60 stays " 60分钟", and 135 gives " 2小时15分钟" (135/60 = 2,
			// 135%60 = 15).
			int time = info.getTutorTime();
			String times = "";
			if (time <= 60) {
				times = " " + time + "分钟";
			} else if (time > 60) {
				int h = (time / 60);
				int m = (time % 60);
				times = " " + h + "小时" + m + "分钟";
			}

			tv_duration.setText(getString(R.string.when_dean_of_students)
					+ times);
			
			String tutorshipMemo = info.getTutorshipMemo();
			// An empty or null memo hides both the explanation and its divider line.
			if(!TextUtils.isEmpty(tutorshipMemo)){
				line.setVisibility(View.VISIBLE);
				tv_explanation.setVisibility(View.VISIBLE);
				tv_explanation.setText(tutorshipMemo);
			}else{
				tv_explanation.setVisibility(View.GONE);
				line.setVisibility(View.GONE);
			}
		}
	}

	private void getBalance() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);

		PresenterOption option = new PresenterOption();
		option.setRequestUrl("http://api.tutoring.example/v30/user/balance");
		// Business code 5 makes bindData treat the result as a BalanceModel and check it against
		// one minute.
		option.setBusiness(new CounselingBalanceBusiness(5));
		option.setParams(params);
		option.setView(this);
		BasePresenter mPresenter = new BasePresenter(option);
		// 通知获取WebServer数据
		mPresenter.getDataFromWebServer();
	}

	@Override
	public void clickButton(int direction, int type) {
		switch (direction) {
		case 0://去充值
			startActivity(new Intent(this, RechargeActivity.class).putExtra("type", 1));
			ReserveTutorshipDialog.getInstance().dimissDialog();
			break;
		case 1:
			ReserveTutorshipDialog.getInstance().dimissDialog();
			break;
		default:
			break;
		}
	}
	/**
	 * Required by IButtonClickListener; this screen ignores it.
	 */
	@Override
	public void other(String result) {
		
	}
	@Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate so that this activity is no longer kept
        // by it after destruction.
        unregisterReceiver(receiver);
    }
}
