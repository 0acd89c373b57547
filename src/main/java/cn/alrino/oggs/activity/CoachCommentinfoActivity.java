/*
 * Shows one finished tutoring session, named by the "pid" intent extra, with the coach header and,
 * if present, the user's review of it. initData posts to the same detail endpoint as
 * CoachCommentPostActivity and fills the header the same way, then shows either the review block
 * or the empty placeholder. setFraction turns each 0–5 score into a star image. Two click handlers
 * bound by annotation open the review form for this pid or start an IM chat, using extras handed
 * over by whoever launched this screen.
 */
package cn.alrino.oggs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.application.MainApplication;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.CoachDetailModel;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.im.common.CCPAppManager;
import cn.alrino.oggs.im.common.utils.ToastUtils;
import cn.alrino.oggs.sp.UserSpService;
import cn.alrino.oggs.util.DateUtil;
import cn.alrino.oggs.util.ImageUtils;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class CoachCommentinfoActivity extends BaseActivity {
	/**
	 * Star images for the three review scores, each filled by setFraction.
	 */
	@ViewInject(R.id.iv_effectiveness)
	private ImageView iv_effectiveness;
	@ViewInject(R.id.iv_professionals)
	private ImageView iv_professionals;
	@ViewInject(R.id.iv_service)
	private ImageView iv_service;

	/**
	 * Holds the parsed detail after a successful fetch; historyClick checks it for null because a
	 * click may come before the response.
	 */
	private CoachDetailModel data;
	private String pid;

	@ViewInject(R.id.user_ico)
	private ImageView user_ico;
	@ViewInject(R.id.user_name)
	private TextView user_name;
	@ViewInject(R.id.tv_seniority)
	private TextView tv_seniority;
	@ViewInject(R.id.tv_special_grade)
	private TextView tv_special_grade;
	@ViewInject(R.id.user_subject_tv)
	private TextView user_subject_tv;
	@ViewInject(R.id.coach_time_tv)
	private TextView coach_time_tv;
	@ViewInject(R.id.coach_time_count_tv)
	private TextView coach_time_count_tv;
	@ViewInject(R.id.top_control)
	private TopControl topcontrol;

	/**
	 * Review block for an assessed session; ll_no_comment is its placeholder, and after a status-1
	 * response exactly one of the two is visible.
	 */
	@ViewInject(R.id.rl_comment)
	private RelativeLayout rl_comment;
	@ViewInject(R.id.comment_user_ico)
	private ImageView comment_user_ico;
	@ViewInject(R.id.comment_username_tv)
	private TextView comment_username_tv;
	@ViewInject(R.id.comment_time_tv)
	private TextView comment_time_tv;
	@ViewInject(R.id.comment_flower)
	private ImageView comment_flower;
	@ViewInject(R.id.comment_context_tv)
	private TextView comment_context_tv;
	@ViewInject(R.id.ll_no_comment)
	private LinearLayout ll_no_comment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coach_comment_info);
		// Must run before topcontrol and the other annotated fields are used, including the
		// @OnClick bindings below.
		ViewUtils.inject(this);
		mPageName = "辅导详情";
		topcontrol.setTitleText("辅导详情");
		// Read before initData, which sends it with the request.
		pid = getIntent().getStringExtra("pid");
		initData();
	}

	private void initData() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token",
				UserSpService.getStirng("token"));
		params.addQueryStringParameter("pid", pid);
		HttpUtils http = new HttpUtils(10000);
		http.configCurrentHttpCacheExpiry(10000);
		http.send(HttpRequest.HttpMethod.POST,
				"http://api.tutoring.example/v30/tutorship/endDetail",
				params, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						showRequestDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						mDialog.dismiss();
						ResultModel result = JsonUtils.fromJson(
								responseInfo.result, ResultModel.class);
						// Same status rule as the post screen: 1 fills the page, -1 calls reLogin,
						// anything else shows the message.
						if (result.getStatus() == 1) {
							data = JsonUtils.fromJson(result.getResult()
									.toString(), CoachDetailModel.class);
							DisplayImageOptions options = new DisplayImageOptions.Builder()
									.cacheInMemory(true).cacheOnDisk(true)
									.showImageForEmptyUri(R.drawable.man_64)
									.showImageOnLoading(R.drawable.man_64)
									// 自定义图片成圆角显示
									.displayer(new RoundedBitmapDisplayer(100))
									.build();
							ImageUtils.mImageLoader.displayImage(
									data.getHeadUrl(), user_ico, options);
							user_name.setText(data.getName());
							tv_seniority.setText(data.getSeniority() + "年教龄");
							tv_special_grade.setText(data.getJobTitle());
							// Tags are joined exactly as on the post screen, six spaces after each
							// grade and subject part.
							String tags = "";
							if (data.getTags() != null) {
								String[] gradeSplit = data.getTags()
										.split(",");
								if (gradeSplit.length == 0) {
									tags += data.getTags() + "      ";
								} else {
									for (int i = 0; i < gradeSplit.length; i++) {
										tags += gradeSplit[i] + "      ";
									}
								}
							}
							if (data.getSubjectTags() != null) {
								String[] subjectSplit = data.getSubjectTags()
										.split(",");
								if (subjectSplit.length == 0) {
									tags += data.getSubjectTags();
								} else {
									for (int i = 0; i < subjectSplit.length; i++) {
										tags += subjectSplit[i] + "      ";
									}
								}
							}
							user_subject_tv.setText(tags);
							coach_time_tv.setText(DateUtil.toTime(
									data.getBeginTime(), "yyyy-MM-dd HH:mm:ss"));
							coach_time_count_tv.setText("本次辅导时间"
									+ data.getTime() + "分钟");
							// Assessd is compared as the string "1"; any other value counts as not
							// reviewed and shows the placeholder instead.
							if (data.getAssessd().equals("1")) {
								rl_comment.setVisibility(View.VISIBLE);
								ll_no_comment.setVisibility(View.GONE);
								ImageUtils.mImageLoader.displayImage(data
										.getAssess().getHeadUrl(),
										comment_user_ico, options);
								comment_username_tv.setText(data.getAssess()
										.getName());
								// Stored assessment time goes through DateUtil.toTime before
								// FormatBBSTime renders it.
								comment_time_tv.setText(DateUtil
										.FormatBBSTime(DateUtil.toTime(CoachCommentinfoActivity.this.data
												.getAssess().getAssessTime())));
								comment_context_tv.setText(data.getAssess()
										.getContent());
								// Types 1, 2 and 3 pick the good, usual and bad icons, matching
								// the values the post form sends; any other type keeps the
								// layout's image.
								switch (data.getAssess().getType()) {
								case 1:
									comment_flower
											.setImageResource(R.drawable.coach_good);
									break;
								case 2:
									comment_flower
											.setImageResource(R.drawable.coach_usually);
									break;
								case 3:
									comment_flower
											.setImageResource(R.drawable.coach_bad);
									break;
								}
								// Each score picks its star drawable; effectiveness 4, for
								// instance, shows start_4.
								setFraction(data.getAssess().getEffectiveness(),
										iv_effectiveness);
								setFraction(
										data.getAssess().getProfessionals(),
										iv_professionals);
								setFraction(data.getAssess()
										.getServiceAttitude(), iv_service);
							} else {
								rl_comment.setVisibility(View.GONE);
								ll_no_comment.setVisibility(View.VISIBLE);
							}

						} else if (result.getStatus() == -1) {
							reLogin();
						} else {
							showHint(result.getMessage(),
									R.drawable.error_icon);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						mDialog.dismiss();
						showHint(getString(R.string.no_connect),
								R.drawable.error_icon);
					}

				});
	}

	/**
	 * Chooses the drawable whose number equals the score; values outside 0 to 5 match no case and
	 * leave iv unchanged.
	 */
	private void setFraction(int fraction, ImageView iv) {
		switch (fraction) {
		case 0:
			iv.setImageResource(R.drawable.start_0);
			break;
		case 1:
			iv.setImageResource(R.drawable.start_1);
			break;
		case 2:
			iv.setImageResource(R.drawable.start_2);
			break;
		case 3:
			iv.setImageResource(R.drawable.start_3);
			break;
		case 4:
			iv.setImageResource(R.drawable.start_4);
			break;
		case 5:
			iv.setImageResource(R.drawable.start_5);
			break;
		}
	}
	
	/**
	 * Bound through the annotation by ViewUtils.inject; opens the review form for the same pid
	 * without finishing this screen.
	 */
	@OnClick(R.id.rl_commit)
	private void commentClick(View v){
		Intent intent = new Intent(CoachCommentinfoActivity.this,
				CoachCommentPostActivity.class);
		intent.putExtra("pid", pid);
		startActivity(intent);
	}
	/**
	 * The chat opens only when MainApplication reports the IM login succeeded; contact id and user
	 * name come from this screen's launching intent rather than the fetched detail, and the avatar
	 * URL is null until the detail has loaded.
	 */
	@OnClick(R.id.rl_connect)
	private void historyClick(View v){
		if (MainApplication.getInstance().isYunTxSucceed()) {
			CCPAppManager.startIMChattingFromHomePageAction(
					CoachCommentinfoActivity.this, getIntent()
							.getStringExtra("contactid"), getIntent()
							.getStringExtra("username"), "history", data == null ? null : data.getHeadUrl());
		} else {
			// Without a successful IM login the user only sees a maintenance toast.
			ToastUtils.showMessage("功能维护中,请稍后重试!");
		}
	}

}
