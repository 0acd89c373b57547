/*
 * Lets the signed-in user rate and review a finished tutoring session named by the "pid" intent
 * extra. onCreate binds the views, turns the title bar's right-hand text into the submit button
 * and calls initData, which fetches the session detail to fill the coach header and installs the
 * radio listener that picks the overall verdict. onClick collects that verdict, the typed text and
 * the three star ratings into a second POST; on success it opens CoachCommentinfoActivity for the
 * same pid and closes itself. Both responses follow one status rule: 1 is success, -1 triggers
 * reLogin, and any other value shows the server message.
 */
package cn.alrino.oggs.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.CoachDetailModel;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.control.TopControl;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class CoachCommentPostActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Parsed session detail from the last successful fetch; it stays null until that response
	 * arrives and is only read inside the response handler.
	 */
	private CoachDetailModel data;
	/**
	 * Session id from the launching intent; it is sent with both the detail fetch and the submit,
	 * and passed on to the detail screen after posting.
	 */
	private String pid;
	/**
	 * The three bars feed effectiveness, professionals and serviceAttitude, in that order, when
	 * onClick builds the submit request.
	 */
	@ViewInject(R.id.star_comment_1)
	private RatingBar star_comment_1;
	@ViewInject(R.id.star_comment_2)
	private RatingBar star_comment_2;
	@ViewInject(R.id.star_comment_3)
	private RatingBar star_comment_3;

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
	@ViewInject(R.id.tab_menu)
	private RadioGroup tab_menu;
	@ViewInject(R.id.et_content)
	private EditText et_content;
	@ViewInject(R.id.top_control)
	private TopControl topcontrol;
	/**
	 * Overall verdict sent as "type": "1" good, "2" usual, "3" bad, written by the radio listener
	 * installed in initData.
	 */
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coach_comment_submit);
		// Injection must run before any annotated field is used; the title bar calls below would
		// otherwise hit null fields.
		ViewUtils.inject(this);
		mPageName = "发布评论";
		topcontrol.setTitleText("发布评论");
		// The right-hand title text acts as the release button, and its clicks reach onClick under
		// R.id.txt_right.
		topcontrol.setTxtRightClick(this);
		topcontrol.setTxtRightStr(getString(R.string.release));
		topcontrol.setTxtRightColor(Color.parseColor("#2DCB6A"));
		topcontrol.setTxtRightVisibility(View.VISIBLE);
		// pid has to be read before initData, because the detail request sends it.
		pid = getIntent().getStringExtra("pid");
		initData();
	}

	private void initData() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token",
				UserSpService.getStirng("token"));
		params.addQueryStringParameter("pid", pid);
		// Client with a 10000 ms connection timeout and a 10000 ms cache expiry for this request.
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
						// Dismissed first in both onSuccess and onFailure, so the dialog opened in
						// onStart closes whichever branch runs next.
						mDialog.dismiss();
						ResultModel result = JsonUtils.fromJson(
								responseInfo.result, ResultModel.class);
						// Status 1 carries the detail JSON in result; -1 means the token is no
						// longer accepted, so reLogin is called; any other value shows the
						// server's message.
						if (result.getStatus() == 1) {
							data = JsonUtils.fromJson(result.getResult()
									.toString(), CoachDetailModel.class);
							// Avatar is drawn rounded with radius 100, and man_64 is shown while
							// loading and for an empty URL.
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
							// Grade tags and then subject tags are joined into one line with six
							// spaces after each part; tags "一年级,二年级" and subjects "数学" give "一年级
							// 二年级      数学      ".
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

		// Verdict starts as "1", so a submit made without touching the radio group still sends a
		// type.
		type = "1";
		tab_menu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Ids other than the three radios leave type unchanged.
				switch (checkedId) {
				case R.id.radio_good:
					type = "1";
					break;
				case R.id.radio_usually:
					type = "2";
					break;
				case R.id.radio_bad:
					type = "3";
					break;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_right:
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("token",
					UserSpService.getStirng("token"));
			params.addQueryStringParameter("pid", pid);
			// Text, verdict and ratings are read when the button is clicked, so the latest edits
			// are what get sent.
			params.addQueryStringParameter("content", et_content.getText()
					.toString());
			params.addQueryStringParameter("type", type);
			// Ratings are floats truncated toward zero, so 3.5 stars is sent as "3".
			params.addQueryStringParameter("effectiveness",
					String.valueOf((int) star_comment_1.getRating()));
			params.addQueryStringParameter("professionals",
					String.valueOf((int) star_comment_2.getRating()));
			params.addQueryStringParameter("serviceAttitude",
					String.valueOf((int) star_comment_3.getRating()));
			HttpUtils http = new HttpUtils(10000);
			http.configCurrentHttpCacheExpiry(10000);
			http.send(HttpRequest.HttpMethod.POST,
					"http://api.tutoring.example/v30/tutorship/assesspublish",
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
							// On success the hint is shown, the detail screen is opened for the
							// same pid, and finish() removes this form so Back does not return to
							// it.
							if (result.getStatus() == 1) {
								showHint(result.getMessage(),
										R.drawable.complete_icon);
								Intent intent = new Intent(
										CoachCommentPostActivity.this,
										CoachCommentinfoActivity.class);
								intent.putExtra("pid", pid);
								startActivity(intent);
								finish();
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
			break;
		default:
			break;
		}
	}

}
