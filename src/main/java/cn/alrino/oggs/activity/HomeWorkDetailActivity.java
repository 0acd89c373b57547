/*
 * Shows one homework item and its comment thread, and lets the user praise, reply to, delete or
 * report comments and sign the homework. The homework comes either as a serialized model in the
 * launching Intent or, when that is absent, from a detail request keyed by the Intent's "data"
 * string. Both routes then run the same sequence: initActivityData fills the header and builds the
 * picture adapter, initGridData attaches that adapter to the grid, and getCommentList loads the
 * first page of comments. Comment paging is driven by the sinceId and maxId fields, which the
 * pull-to-refresh callbacks and onActivityResult set before each call to getCommentList. Every
 * server request sends the stored token, and a status of -1 in any response sends the user to
 * reLogin.
 */
package cn.alrino.oggs.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.adapter.CommentAdapter;
import cn.alrino.oggs.adapter.HomeWorkAdapter;
import cn.alrino.oggs.adapter.HomeWorkGvPicAdapter;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.CommentModel;
import cn.alrino.oggs.bean.DataCountModel;
import cn.alrino.oggs.bean.HomeWorkModel;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.control.EmojiTextView;
import cn.alrino.oggs.control.NoScrollListView;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.control.WrapperGridView;
import cn.alrino.oggs.dialog.BottomMultiDialog;
import cn.alrino.oggs.dialog.GGSShareUtil;
import cn.alrino.oggs.dialog.SignHomeWorkDialog;
import cn.alrino.oggs.sp.UserSpService;
import cn.alrino.oggs.util.DateUtil;
import cn.alrino.oggs.util.FieldEmoji;
import cn.alrino.oggs.util.ImageUtils;
import cn.alrino.oggs.util.JsonUtils;
import cn.alrino.oggs.util.ScreenUtil;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 家庭作业详情
 */
public class HomeWorkDetailActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ScrollView> {
	/**
	 * Set from the Intent or from the detail response; every handler that reads it either checks
	 * it for null first or only runs after it has been set.
	 */
	private HomeWorkModel hmodel;
	@ViewInject(R.id.top_control)
	private TopControl topcontrol;
	@ViewInject(R.id.rl_sign)
	private RelativeLayout rlSign;
	@ViewInject(R.id.img_head)
	private ImageView imgHead;
	@ViewInject(R.id.txt_name)
	private TextView txtName;
	@ViewInject(R.id.txt_time)
	private TextView txtTime;
	@ViewInject(R.id.txt_context)
	private EmojiTextView txtContext;
	@ViewInject(R.id.tv_type)
	private TextView tvType;
	@ViewInject(R.id.tv_sign_count)
	private TextView tvSignCount;
	@ViewInject(R.id.tv_sign_info)
	private TextView tvSignInfo;
	@ViewInject(R.id.tv_sign_count_ing)
	private TextView tvSignCount_ing;
	@ViewInject(R.id.tv_finishSchoolWorkTime)
	private TextView tvFinishSchoolWorkTime;
	@ViewInject(R.id.gv_viewstub)
	private ViewStub gv_viewstub;

	@ViewInject(R.id.pic_gridview)
	private WrapperGridView wrapperGridView;

	@ViewInject(R.id.tv_avgtime)
	private TextView tvAvgtime;
	@ViewInject(R.id.tv_comment_name)
	private TextView tvCommentName;

	@ViewInject(R.id.lv_item)
	private NoScrollListView lv_item;
	@ViewInject(R.id.txt_top)
	private TextView txt_top;
	@ViewInject(R.id.tv_degree)
	private TextView tvDegree;

	@ViewInject(R.id.sv_homework)
	private PullToRefreshScrollView svHomework;
	/**
	 * Defaults to -1 when the Intent has no "postionid" extra, and is copied into the static
	 * HomeWorkActivity.tmpPosid as soon as the data is read.
	 */
	int postionId = 0;

	@ViewInject(R.id.txt_sign)
	private TextView txtSign;
	@ViewInject(R.id.ll_signinfo)
	private LinearLayout llSigninfo;
	@ViewInject(R.id.ll_signinfo_ing)
	private LinearLayout llSigninfo_ing;
	@ViewInject(R.id.ll_main)
	private LinearLayout ll_main;

	@ViewInject(R.id.ll_null)
	private LinearLayout llNull;

	/**
	 * Built in initActivityData, so it is still null until the homework model is known;
	 * initGridData must run after that method.
	 */
	private HomeWorkGvPicAdapter adapter;
	/**
	 * Wraps the same list object as datas, so changes made to datas show up through cadapter.data
	 * and the other way round.
	 */
	private CommentAdapter cadapter;

	/**
	 * Comments in display order: pull-down results are inserted at the front and pull-up results
	 * are appended at the end.
	 */
	private List<CommentModel> datas = new ArrayList<CommentModel>();
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must be injected after setContentView, because ViewUtils.inject looks each
		// annotated id up in the inflated layout.
		setContentView(R.layout.activity_home_work_detail);
		ViewUtils.inject(this);
		mPageName = getString(R.string.title_activity_home_work_detail);
		topcontrol.setTitleText(getString(R.string.title_activity_home_work_detail));// 标题
		topcontrol.setIvBackVisibility(View.VISIBLE);// 设置返回图标
		topcontrol.setIvRightVisibility(View.VISIBLE);
		topcontrol.setIvRightIcon(R.drawable.more_icon);
		topcontrol.setIvRightClick(moreListener);
		// Runs before the refresh listener is set, so pull-to-refresh is wired up only after the
		// first load has been started.
		InitData();
		svHomework.setOnRefreshListener(this);
		context = this;
	}

	// 设置作业主题
	private void setTitle() {
		// Chooses the subject label and icon by exact string match on the subject code; any code
		// that matches none of the listed values falls through to the final else branch.
		if (hmodel.getSubjectCode().equals("yw")) {
			txt_top.setText("语文作业");

			// setCompoundDrawables draws nothing unless the drawable has bounds, so each branch
			// sets bounds from the drawable's minimum size before attaching it.
			Drawable iconpressed = this.getResources().getDrawable(
					R.drawable.small_yuwen);
			iconpressed
					.setBounds(0, 0, iconpressed.getMinimumWidth(),
							iconpressed.getMinimumHeight());
			txt_top.setCompoundDrawables(iconpressed, null, null, null);
		} else if (hmodel.getSubjectCode().equals("sx")) {
			txt_top.setText("数学作业");

			Drawable iconpressed = this.getResources().getDrawable(
					R.drawable.small_shuxue);
			iconpressed
					.setBounds(0, 0, iconpressed.getMinimumWidth(),
							iconpressed.getMinimumHeight());
			txt_top.setCompoundDrawables(iconpressed, null, null, null);
		} else if (hmodel.getSubjectCode().equals("dl")) {
			txt_top.setText("地理作业");

			Drawable iconpressed = this.getResources().getDrawable(
					R.drawable.small_dili);
			iconpressed
					.setBounds(0, 0, iconpressed.getMinimumWidth(),
							iconpressed.getMinimumHeight());
			txt_top.setCompoundDrawables(iconpressed, null, null, null);

		} else if (hmodel.getSubjectCode().equals("hx")) {
			txt_top.setText("化学作业");

			Drawable iconpressed = this.getResources().getDrawable(
					R.drawable.small_huaxue);
			iconpressed
					.setBounds(0, 0, iconpressed.getMinimumWidth(),
							iconpressed.getMinimumHeight());
			txt_top.setCompoundDrawables(iconpressed, null, null, null);

		} else if (hmodel.getSubjectCode().equals("jsj")) {
			txt_top.setText("计算机作业");

			Drawable iconpressed = this.getResources().getDrawable(
					R.drawable.small_jisuanji);
			iconpressed
					.setBounds(0, 0, iconpressed.getMinimumWidth(),
							iconpressed.getMinimumHeight());
			txt_top.setCompoundDrawables(iconpressed, null, null, null);

		} else if (hmodel.getSubjectCode().equals("ls")) {
			txt_top.setText("历史作业");

			Drawable iconpressed = this.getResources().getDrawable(
					R.drawable.small_lishi);
			iconpressed
					.setBounds(0, 0, iconpressed.getMinimumWidth(),
							iconpressed.getMinimumHeight());
			txt_top.setCompoundDrawables(iconpressed, null, null, null);

		} else if (hmodel.getSubjectCode().equals("ms")) {
			txt_top.setText("美术作业");

			Drawable iconpressed = this.getResources().getDrawable(
					R.drawable.small_meisu);
			iconpressed
					.setBounds(0, 0, iconpressed.getMinimumWidth(),
							iconpressed.getMinimumHeight());
			txt_top.setCompoundDrawables(iconpressed, null, null, null);

		} else if (hmodel.getSubjectCode().equals("sw")) {
			txt_top.setText("生物作业");

			Drawable iconpressed = this.getResources().getDrawable(
					R.drawable.small_shengwu);
			iconpressed
					.setBounds(0, 0, iconpressed.getMinimumWidth(),
							iconpressed.getMinimumHeight());
			txt_top.setCompoundDrawables(iconpressed, null, null, null);

		} else if (hmodel.getSubjectCode().equals("ty")) {
			txt_top.setText("体育作业");

			Drawable iconpressed = this.getResources().getDrawable(
					R.drawable.small_tiyu);
			iconpressed
					.setBounds(0, 0, iconpressed.getMinimumWidth(),
							iconpressed.getMinimumHeight());
			txt_top.setCompoundDrawables(iconpressed, null, null, null);

		} else if (hmodel.getSubjectCode().equals("wl")) {
			txt_top.setText("物理作业");

			Drawable iconpressed = this.getResources().getDrawable(
					R.drawable.small_wuli);
			iconpressed
					.setBounds(0, 0, iconpressed.getMinimumWidth(),
							iconpressed.getMinimumHeight());
			txt_top.setCompoundDrawables(iconpressed, null, null, null);

		} else if (hmodel.getSubjectCode().equals("yy1")) {
			txt_top.setText("音乐作业");

			Drawable iconpressed = this.getResources().getDrawable(
					R.drawable.small_yinyue);
			iconpressed
					.setBounds(0, 0, iconpressed.getMinimumWidth(),
							iconpressed.getMinimumHeight());
			txt_top.setCompoundDrawables(iconpressed, null, null, null);

		} else if (hmodel.getSubjectCode().equals("yy")) {
			txt_top.setText("英语作业");

			Drawable iconpressed = this.getResources().getDrawable(
					R.drawable.small_yinyu);
			iconpressed
					.setBounds(0, 0, iconpressed.getMinimumWidth(),
							iconpressed.getMinimumHeight());
			txt_top.setCompoundDrawables(iconpressed, null, null, null);

		} else if (hmodel.getSubjectCode().equals("zz")) {
			txt_top.setText("政治作业");

			Drawable iconpressed = this.getResources().getDrawable(
					R.drawable.small_zhengzhi);
			iconpressed
					.setBounds(0, 0, iconpressed.getMinimumWidth(),
							iconpressed.getMinimumHeight());
			txt_top.setCompoundDrawables(iconpressed, null, null, null);

		} else {
			txt_top.setText("其它作业");

			Drawable iconpressed = this.getResources().getDrawable(
					R.drawable.small_qita);
			iconpressed
					.setBounds(0, 0, iconpressed.getMinimumWidth(),
							iconpressed.getMinimumHeight());
			txt_top.setCompoundDrawables(iconpressed, null, null, null);
		}
	}

	/**
	 * 评论点赞
	 */
	private TextView tempTxt;

	/**
	 * The clicked view's tag_one holds the comment id and tag_two holds "2" when the comment is
	 * shown as praised, so the request sends praised=2 to undo a praise and praised=1 to add one;
	 * the response reads tempTxt when it arrives, so it updates whichever view was clicked most
	 * recently.
	 */
	private View.OnClickListener praiseClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			tempTxt = (TextView) v;
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("token",
					UserSpService.getStirng("token"));
			final String sid = tempTxt.getTag(R.id.tag_one).toString();
			params.addQueryStringParameter("sourceId", tempTxt.getTag(
					R.id.tag_one).toString());
			params.addQueryStringParameter("type", "3"); // 评论点赞
			if (tempTxt.getTag(R.id.tag_two).equals("2")) {
				params.addQueryStringParameter("praised", "2");
			} else {
				params.addQueryStringParameter("praised", "1");
			}
			HttpUtils http = new HttpUtils(10000);
			http.send(HttpRequest.HttpMethod.POST, "http://api.school.example/v30/global/praise", params,
					new RequestCallBack<String>() {

						@Override
						public void onStart() {
							showRequestDialog();
						}

						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							mDialog.dismiss();
							ResultModel result = (ResultModel) JsonUtils
									.fromJson(responseInfo.result,
											ResultModel.class);
							// On success the icon, the tag and the count are flipped together; for
							// example, text "5" with tag "2" becomes "4" with tag "1", and
							// cadapter.ChangeListData gets the matching code so the change
							// survives when the row is redrawn.
							if (result.getStatus() == 1) {
								if (tempTxt.getTag(R.id.tag_two).equals("2")) {
									Drawable iconnormal = getResources()
											.getDrawable(
													R.drawable.icon_school_agree_normal);
									iconnormal
											.setBounds(
													0,
													0,
													iconnormal
															.getMinimumWidth(),
													iconnormal
															.getMinimumHeight());
									tempTxt.setCompoundDrawables(iconnormal,
											null, null, null);
									tempTxt.setTag(R.id.tag_two, "1");
									// Parses the view's current text as an integer, so this only
									// works while the row shows a plain number.
									tempTxt.setText(String.valueOf(Integer
											.parseInt(tempTxt.getText()
													.toString()) - 1));
									showHint(result.getMessage(),
											R.drawable.complete_icon);
									cadapter.ChangeListData(sid, 2);
								} else {
									Drawable iconpressed = getResources()
											.getDrawable(
													R.drawable.icon_school_agree_pressed);
									iconpressed.setBounds(0, 0,
											iconpressed.getMinimumWidth(),
											iconpressed.getMinimumHeight());
									tempTxt.setCompoundDrawables(iconpressed,
											null, null, null);
									tempTxt.setText(String.valueOf(Integer
											.parseInt(tempTxt.getText()
													.toString()) + 1));
									showHint(result.getMessage(),
											R.drawable.complete_icon);
									tempTxt.setTag(R.id.tag_two, "2");
									cadapter.ChangeListData(sid, 1);
								}

							} else {
								if (result.getStatus() == -1) {
									reLogin();
								} else {
									showHint(result.getMessage(),
											R.drawable.error_icon);
								}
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
	};
	/**
	 * Dims the window and opens a three-entry bottom menu; the menu positions 0, 1 and 2 are
	 * matched by the switch below.
	 */
	private View.OnClickListener moreListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			backgroundAlpha(0.5f);
			List<Object> data = new ArrayList<Object>();
			data.add("留言");
			data.add("分享");
			data.add("举报");
			final BottomMultiDialog dialog = new BottomMultiDialog(
					HomeWorkDetailActivity.this, data);
			dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					dialog.dismiss();
					switch (position) {
					case 0:// 评论
						Intent intent = new Intent(HomeWorkDetailActivity.this,
								CommentActivity.class);
						if (hmodel != null) {
							intent.putExtra("pid",
									String.valueOf(hmodel.getWorkId()));
							intent.putExtra("type", "1");
							intent.putExtra("source", 2);
							// Uses request code 1, the same as the comment button, so
							// onActivityResult reloads the comments when CommentActivity returns
							// with a result other than cancelled.
							startActivityForResult(intent, 1);
						}
						break;
					case 1:// 分享
						if (hmodel == null)
							break;
						String ShareTitle = "分享" + hmodel.getNickname() + "的家庭作业";
						String ShareContent = hmodel.getContent();
						// Keeps the first 9 characters whenever the content has 10 or more; a
						// 12-character text becomes its first 9 characters, while a 9-character
						// text is sent whole.
						if (ShareContent.length() >= 10) {
							ShareContent = ShareContent.substring(0, 9);
						}
						GGSShareUtil shareUtil = new GGSShareUtil(
								HomeWorkDetailActivity.this);
						// The image argument is the first image URL when the homework has
						// pictures, or else the boxed resource id of a default share image; both
						// are passed as Serializable.
						shareUtil.shareDynamic(
								ll_main,
								ShareTitle,
								ShareContent,
								hmodel.getImgUrl().size() != 0 ? (Serializable) hmodel
										.getImgUrl().get(0) : R.drawable.share_bg,
								2, String.valueOf(hmodel.getWorkId()), null);
						break;
					case 2:// 举报
						if (hmodel != null)
							report(String.valueOf(hmodel.getWorkId()), "4");
						break;
					}
					dialog.dismiss();
				}
			});
			dialog.setOnDismissListener(new menuDismissListener());
			dialog.showAtLocation(ll_main, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	};

	/**
	 * When the model was not passed in, the Intent's "data" string is used as the homework pid for
	 * the detail request.
	 */
	private void InitData() {
		hmodel = (HomeWorkModel) getIntent().getSerializableExtra(
				"HomeWorkDetail");
		postionId = getIntent().getIntExtra("postionid", -1);
		HomeWorkActivity.tmpPosid = postionId;
		if (hmodel == null) {
			getHomeworkDetail(getIntent().getStringExtra("data"));
		} else {
			initActivityData();
			initGridData();
			getCommentList();
		}
		// Records the tapped row in selectIndex, which the reply, delete and report listeners read
		// later; the user's own comments get a delete option and everyone else's get a report
		// option.
		lv_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectIndex = position;
				if (cadapter.data.get(position).getUsername()
						.equals(UserSpService.getStirng("username"))) {
					showBottomDialog(ll_main);
					menuWindow.setFunone("回复", commentListener);
					menuWindow.setFuntwo("删除", deleteListener);
				} else {
					showBottomDialog(ll_main);
					menuWindow.setFunone("回复", commentListener);
					menuWindow.setFuntwo("举报", reportListener);
				}
			}
		});
		// Created after the first comment request has been sent; the comment response handler then
		// updates this adapter.
		cadapter = new CommentAdapter(this, datas, praiseClick);
		lv_item.setAdapter(cadapter);
	}

	private void initGridData() {
		// Pull in both directions is enabled only here, once a homework model exists to page
		// comments for.
		svHomework.setMode(PullToRefreshBase.Mode.BOTH);
		// Making the ViewStub visible inflates its layout, and the grid is then looked up again by
		// id so the field refers to the view now in the hierarchy.
		gv_viewstub.setVisibility(View.VISIBLE);
		wrapperGridView = (WrapperGridView) findViewById(R.id.pic_gridview);
		wrapperGridView.hasScrollBar = true;
		wrapperGridView.setAdapter(adapter);
		wrapperGridView.updateColumns(3);
	}

	/**
	 * 获取作业详情 （这里是由PID的值获取作业内容）
	 */
	private void getHomeworkDetail(String pid) {
		// Requests the homework by pid and, on status 1, rebuilds hmodel from the response's
		// result field before running the same three-step setup used when the model comes from the
		// Intent.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token",
				UserSpService.getStirng("token"));
		params.addQueryStringParameter("pid", pid);
		HttpUtils http = new HttpUtils(10000);
		http.configCurrentHttpCacheExpiry(10000L);// 缓存时间
		http.send(HttpRequest.HttpMethod.POST, "http://api.school.example/v30/homework/detail",
				params, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						showRequestDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						mDialog.dismiss();
						ResultModel result = (ResultModel) JsonUtils.fromJson(
								responseInfo.result, ResultModel.class);
						if (result.getStatus() == 1) {
							hmodel = (HomeWorkModel) JsonUtils.fromJson(result
									.getResult().toString(),
									HomeWorkModel.class);
							initActivityData();
							initGridData();
							getCommentList();
						} else {
							if (result.getStatus() == -1) {
								reLogin();
							} else {
								showHint(result.getMessage(),
										R.drawable.error_icon);
							}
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

	// 下面三个变量是为了传参数，服务器判断
	private String sinceId = "0"; // 下拉时传入列表第一条数据的id
	/**
	 * Both values "0" mean a full reload of the first page, a non-zero sinceId asks for newer
	 * comments, and a non-zero maxId asks for older ones; callers set them before calling
	 * getCommentList.
	 */
	private String maxId = "0"; // 上拉时传入列表最后一条数据的id
	/**
	 * Index into cadapter.data of the row last tapped; it is read when a menu action runs or when
	 * a delete response arrives.
	 */
	private int selectIndex;// 评论数据集合下标

	/**
	 * 获取评论列表
	 */
	private void getCommentList() {
		RequestParams params = new RequestParams();

		params.addQueryStringParameter("token",
				UserSpService.getStirng("token"));
		// Returns without sending anything when no homework is loaded, because the request needs
		// its work id.
		if (hmodel != null) {
			params.addQueryStringParameter("pid",
					String.valueOf(hmodel.getWorkId()));
		} else {
			return;
		}
		params.addQueryStringParameter("sinceId", sinceId);
		params.addQueryStringParameter("maxId", maxId);
		HttpUtils http = new HttpUtils(10000);
		http.configCurrentHttpCacheExpiry(10000L);// 缓存时间
		http.send(HttpRequest.HttpMethod.POST, "http://api.school.example/v30/homework/commentList",
				params, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						// The blocking progress dialog appears only on the first load; later
						// refreshes rely on the pull-to-refresh indicator, which onRefreshComplete
						// hides in both outcomes.
						if (datas.size() == 0) {
							showRequestDialog();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						mDialog.dismiss();
						svHomework.onRefreshComplete();
						ResultModel result = (ResultModel) JsonUtils.fromJson(
								responseInfo.result, ResultModel.class);
						if (result.getStatus() == 1) {
							// The comment list is nested twice: the result field holds a count
							// wrapper, and that wrapper's data field holds the JSON array of
							// comments.
							DataCountModel data = (DataCountModel) JsonUtils
									.fromJson(result.getResult().toString(),
											DataCountModel.class);
							List<CommentModel> cdataList = (List<CommentModel>) JsonUtils
									.fromJson(data.getData().toString(),
											new TypeToken<List<CommentModel>>() {
											}.getType());
							// With sinceId "0" an empty page shows the empty view on a full reload
							// or a no-more-comments hint after pulling up; a non-empty page
							// replaces the list on a full reload or is appended after pulling up.
							if ("0".equals(sinceId)) {
								if (cdataList == null || cdataList.size() == 0) {
									if ("0".equals(maxId)) {
										llNull.setVisibility(View.VISIBLE);
									} else {
										llNull.setVisibility(View.GONE);
										showHint("没有更多评论啦",
												R.drawable.complete_icon);
									}
								} else {
									if ("0".equals(maxId)) {
										datas.clear();
									}
									datas.addAll(cdataList);
									llNull.setVisibility(View.GONE);
								}
							} else {
								// A pull-down page holds newer comments, so it is inserted ahead
								// of the existing ones.
								datas.addAll(0, cdataList);

								llNull.setVisibility(View.GONE);
							}
							cadapter.notifyDataSetChanged();
							// Scrolling is reset only after a full reload; when the launching
							// Intent set isClickComment, the view scrolls past the header, the
							// main block's height plus 105 dp, to reach the comments, and
							// otherwise it scrolls to the top.
							if ("0".equals(sinceId) && "0".equals(maxId)) {
								boolean isClickComment = getIntent()
										.getBooleanExtra("isClickComment",
												false);
								if (isClickComment) {
									// Posted with a 100 ms delay instead of scrolling at once, so
									// the scroll happens after the adapter change has been
									// handled.
									new Handler().postDelayed(new Runnable() {
										public void run() {
											ScreenUtil sutil = new ScreenUtil();
											svHomework.getRefreshableView()
													.scrollTo(
															0,
															ll_main.getHeight()
																	+ sutil.dip2px(
																			HomeWorkDetailActivity.this,
																			105));
										}
									}, 100);

								} else
									new Handler().postDelayed(new Runnable() {
										public void run() {
											svHomework.getRefreshableView()
													.scrollTo(0, 0);
										}
									}, 100);
							}
						} else {
							if (result.getStatus() == -1) {
								reLogin();
							} else {
								showHint(result.getMessage(),
										R.drawable.error_icon);
							}
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						mDialog.dismiss();
						svHomework.onRefreshComplete();
						// The empty view is shown on failure only when no comments are displayed,
						// so a failed refresh leaves an existing list in place.
						if (datas.size() == 0) {
							llNull.setVisibility(View.VISIBLE);
						}
						showHint(getString(R.string.no_connect),
								R.drawable.error_icon);
					}
				});
	}

	/**
	 * 家庭作业签字列表
	 * 
	 * @param view
	 */
	@OnClick(R.id.rl_praise_info)
	private void rlPraiseInfotClick(View view) {
		Intent intent = new Intent(this, SignListActivity.class);
		if (hmodel != null) {
			// Passes the homework's sign status and id so the sign list screen knows which
			// homework to show.
			intent.putExtra("isSign", String.valueOf(hmodel.getSignStatus()));
			intent.putExtra("pid", String.valueOf(hmodel.getWorkId()));
			startActivity(intent);
		} else {
			return;
		}
	}

	/**
	 * 评论
	 * 
	 * @param view
	 */
	@OnClick(R.id.txt_send_comment)
	private void txtSendCommentClick(View view) {
		Intent intent = new Intent(this, CommentActivity.class);
		if (hmodel != null) {
			intent.putExtra("pid", String.valueOf(hmodel.getWorkId()));
			// Type "1" with the homework id comments on the homework itself; the reply listener
			// below sends type "2" with a comment's pid.
			intent.putExtra("type", "1");
		} else {
			return;
		}
		intent.putExtra("source", 2);
		startActivityForResult(intent, 1);
	}

	/**
	 * 评论监听 ，弹出评论框
	 */
	private View.OnClickListener commentListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			menuWindow.dismiss();
			Intent intent = new Intent(HomeWorkDetailActivity.this,
					CommentActivity.class);
			// Uses the row chosen in the list click handler, so selectIndex must still point to
			// the comment the menu was opened for.
			intent.putExtra("name", cadapter.data.get(selectIndex).getNameClass());
			intent.putExtra("pid", cadapter.data.get(selectIndex).getPid());
			intent.putExtra("type", "2");// 对评论的评论
			intent.putExtra("source", 2);
			startActivityForResult(intent, 1);
		}
	};
	/**
	 * 举报按钮
	 */
	private View.OnClickListener reportListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			menuWindow.dismiss();
			report(cadapter.data.get(selectIndex).getPid(), "3");
		}
	};


	/**
	 * 删除按钮
	 */
	private View.OnClickListener deleteListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			menuWindow.dismiss();
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("token",
					UserSpService.getStirng("token"));
			params.addQueryStringParameter("pid",
					cadapter.data.get(selectIndex).getPid());
			HttpUtils http = new HttpUtils(10000);
			http.send(HttpRequest.HttpMethod.POST, "http://api.school.example/v30/homework/delComment",
					params, new RequestCallBack<String>() {

						@Override
						public void onStart() {
							showRequestDialog();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							mDialog.dismiss();
							ResultModel result = (ResultModel) JsonUtils
									.fromJson(responseInfo.result,
											ResultModel.class);
							if (result.getStatus() == 1) {
								showHint("删除成功", R.drawable.complete_icon);
								// Removes by index, relying on selectIndex still pointing to the
								// deleted comment when the response arrives.
								cadapter.data.remove(selectIndex);
								cadapter.notifyDataSetChanged();
							} else {
								if (result.getStatus() == -1) {
									reLogin();
								} else {
									showHint(result.getMessage(),
											R.drawable.error_icon);
								}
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
	};

	/**
	 * 举报
	 * 
	 * @param sourceId
	 * @param type
	 */
	private void report(final String sourceId, final String type) {
		// Sends a complaint for any source id; the type code tells the server whether the id
		// belongs to a comment or a homework.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token",
				UserSpService.getStirng("token"));
		params.addQueryStringParameter("sourceId", sourceId);
		params.addQueryStringParameter("type", type);
		HttpUtils http = new HttpUtils(10000);
		http.send(HttpRequest.HttpMethod.POST, "http://api.school.example/v30/dynamic/complain", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						showRequestDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						mDialog.dismiss();
						ResultModel result = (ResultModel) JsonUtils.fromJson(
								responseInfo.result, ResultModel.class);
						if (result.getStatus() == 1) {
							showHint(result.getMessage(),
									R.drawable.complete_icon);
						} else {
							if (result.getStatus() == -1) {
								reLogin();
							} else {
								showHint(result.getMessage(),
										R.drawable.error_icon);
							}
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is used by every CommentActivity launch here, and any result other than
		// cancelled resets both cursors and reloads the first page.
		if (requestCode == 1 && resultCode != RESULT_CANCELED) {
			sinceId = "0";
			maxId = "0";
			getCommentList();
		}
	}

	/**
	 * 下拉刷新
	 */
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		String label = DateUtils.formatDateTime(this.getApplicationContext(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Sets sinceId to the pid of the first comment; when datas is empty the get throws and
		// both cursors fall back to "0", which turns the pull into a full reload.
		try {
			maxId = "0";
			sinceId = datas.get(0).getPid();
		} catch (Exception e) {
			sinceId = "0";
			maxId = "0";
		}

		getCommentList();
	}

	/**
	 * 上拉加载更多
	 */
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		String label = DateUtils.formatDateTime(this.getApplicationContext(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Sets maxId to the pid of the last comment; an empty list throws and falls back to a full
		// reload in the same way as a pull-down.
		try {
			maxId = datas.get(datas.size() - 1).getPid();
			sinceId = "0";
		} catch (Exception e) {
			sinceId = "0";
			maxId = "0";
		}
		getCommentList();
	}

	@SuppressWarnings("deprecation")
	private void initActivityData() {

		// Each photo click opens the browser with the full URL list and the tapped position, so it
		// opens at that picture.
		adapter = new HomeWorkGvPicAdapter(this);
		adapter.setData(hmodel.getImgUrl());
		adapter.setClickListener(new HomeWorkAdapter.photoOnClickListener() {

			@Override
			public void OnPhotoClick(int pos) {
				Intent intent = new Intent(HomeWorkDetailActivity.this,
						PhotoBrowseActivity.class);
				intent.putStringArrayListExtra("photoUrl",
						(ArrayList<String>) hmodel.getImgUrl());
				intent.putExtra("pos", pos);
				startActivity(intent);
			}
		});

		// Head images are cached in memory and on disk, drawn with rounded corners, and replaced
		// by a default drawable when the URL is empty.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)// 缓存本地
				.showImageForEmptyUri(R.drawable.small_famale).cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(100)) // 圆角显示
				.build();
		ImageUtils.mImageLoader.displayImage(hmodel.getHeadUrl(), imgHead,
				options);
		txtName.setText(hmodel.getNickname());
		txtTime.setText(DateUtil
				.FormatBBSTime(DateUtil.toTime(hmodel.getReleaseTime())));
		// The content goes through FieldEmoji twice, first getResource and then formatUrl, before
		// EmojiTextView renders the result.
		String ReplaceImg = FieldEmoji.getResource(hmodel.getContent());
		String ReplaceUrl = FieldEmoji.formatUrl(ReplaceImg);
		txtContext.setEmojiText(ReplaceUrl);
		/** 填充布局设置内容 */
		if (hmodel.getSignedCount() == 0) {
			tvSignInfo.setText("暂无人签字");
		} else if (hmodel.getSignedCount() == 1) {
			tvSignInfo.setText(hmodel.getSignedStr() + " 已签字");
		} else if (hmodel.getSignedCount() > 1) {
			tvSignInfo.setText(hmodel.getSignedStr() + " 等"
					+ hmodel.getSignedCount() + "人已签字");
		}
		tvFinishSchoolWorkTime.setText(DateUtil.toTime(hmodel.getEndTime(),
				"MM月dd日 a hh:mm"));
		tvType.setText(hmodel.getTeacherTags());
		if (1 == hmodel.getClassTeacher()) {// 1为班主任
			tvDegree.setVisibility(View.VISIBLE);
		} else {
			tvDegree.setVisibility(View.GONE);
		}
		tvCommentName.setText("评论 " + hmodel.getCommentCount());

		// The sign area is made visible only for a stored user type of "1"; nothing here hides it
		// for other types.
		if (UserSpService.getStirng("type").equals("1")) {
			rlSign.setVisibility(View.VISIBLE);
		}

		// 作业状态为3时签字已结束
		if (hmodel.getStatus() == 3) {
			llSigninfo_ing.setVisibility(View.VISIBLE);
			llSigninfo.setVisibility(View.GONE);
			tvSignCount_ing.setText("签字已结束");

			Drawable left = getResources().getDrawable(R.drawable.is_qianzi_icon);
			left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
			txtSign.setText("已结束");
			txtSign.setTextColor(Color.parseColor("#bcbcbc"));
			txtSign.setCompoundDrawables(left, null, null, null);
			txtSign.setClickable(false);
		} else {
			// With at least one signer the count and average duration are shown; with none only
			// the in-progress label appears.
			if (hmodel.getSignedCount() > 0) {// 签字状态 如果有人签字
				llSigninfo.setVisibility(View.VISIBLE);
				llSigninfo_ing.setVisibility(View.GONE);
				tvSignCount.setText("已签人数" + hmodel.getSignedCount() + "人");
				tvAvgtime.setText("平均时长" + hmodel.getAvgDuration() + "分钟");
				tvAvgtime.setVisibility(View.VISIBLE);
			} else {
				llSigninfo_ing.setVisibility(View.VISIBLE);
				llSigninfo.setVisibility(View.GONE);
				tvSignCount_ing.setText("签字进行中");
			}
			// Sign status 2 is the only case that attaches a sign handler; any other value shows
			// the already-signed state and disables the button.
			if (hmodel.getSignStatus() == 2) {
				txtSign.setText("签字");
				txtSign.setTextColor(0xFF828385);
				txtSign.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						signClick(hmodel.getWorkId() + "");
					}
				});
			} else {
				Drawable left = getResources().getDrawable(R.drawable.is_qianzi_icon);
				left.setBounds(0, 0, left.getMinimumWidth(),
						left.getMinimumHeight());
				txtSign.setText("已签");
				txtSign.setTextColor(Color.parseColor("#bcbcbc"));
				txtSign.setCompoundDrawables(left, null, null, null);
				txtSign.setClickable(false);
			}

		}

		// The subject title is set last, once the rest of the header has been filled.
		setTitle();
	}

	/**
	 * Opens the shared sign dialog and waits for the duration entered; a time of 0 is refused with
	 * a hint, and any other value is sent as a string to signHomeWork.
	 */
	private void signClick(final String pid) {
		SignHomeWorkDialog.getInstance().createDialog(HomeWorkDetailActivity.this);
		SignHomeWorkDialog.getInstance().setTimeValueListener(
				new HomeWorkActivity.onTimeValueListener() {

					@Override
					public void getTime(int time) {
						SignHomeWorkDialog.getInstance().dimissDialog();
						if (time == 0) {
							showHint("签字时长不能为0", R.drawable.error_icon);
						} else {
							signHomeWork(pid, time + "");
						}
					}
				});
	}

	/**
	 * 签名
	 */
	public void signHomeWork(String pid, final String time) {
		// No progress dialog is shown for this request, unlike the other requests in this class.
		String token = UserSpService.getStirng("token");

		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("duration", time);
		params.addQueryStringParameter("pid", pid);

		HttpUtils http = new HttpUtils(10 * 1000);
		http.configCurrentHttpCacheExpiry(10 * 1000);

		http.send(HttpRequest.HttpMethod.POST, "http://api.school.example/v30/homework/sign",
				params, new RequestCallBack<String>() {

					// Failures show the no-connection hint, and the button stays active so the
					// user can sign again.
					@Override
					public void onFailure(HttpException error, String msg) {
						showHint(getString(R.string.no_connect),
								R.drawable.error_icon);
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						ResultModel result = (ResultModel) JsonUtils.fromJson(
								responseInfo.result, ResultModel.class);
						if (result.getStatus() == 1) {
							showHint("签字成功", R.drawable.complete_icon);
							// The success result carries the new total and names string, which
							// replace the model's values so the text below uses the same three
							// cases as initActivityData.
							int signCount = result.getResult().getAsJsonObject()
									.get("signCount").getAsInt();
							String signStr = result.getResult().getAsJsonObject()
									.get("signStr").getAsString();
							hmodel.setSignedCount(signCount);
							hmodel.setSignedStr(signStr);
							if (hmodel.getSignedCount() == 0) {
								tvSignInfo.setText("暂无人签字");
							} else if (hmodel.getSignedCount() == 1) {
								tvSignInfo.setText(hmodel.getSignedStr()
										+ " 已签字");
							} else if (hmodel.getSignedCount() > 1) {
								tvSignInfo.setText(hmodel.getSignedStr()
										+ " 等" + hmodel.getSignedCount() + "人已签字");
							}
							Drawable left = getResources().getDrawable(
									R.drawable.is_qianzi_icon);
							left.setBounds(0, 0, left.getMinimumWidth(),
									left.getMinimumHeight());
							txtSign.setText("已签");
							txtSign.setTextColor(Color.parseColor("#bcbcbc"));
							txtSign.setCompoundDrawables(left, null, null, null);
							// Signing succeeded, so the button is disabled here to block a second
							// sign from this screen.
							txtSign.setClickable(false);
							// Sets the static signAction flag in HomeWorkActivity to record that a
							// sign succeeded on this screen.
							HomeWorkActivity.signAction = true;
						} else {
							if (result.getStatus() == -1) {
								reLogin();
							} else {
								showHint(result.getMessage(),
										R.drawable.error_icon);
							}
						}

					}
				});
	}

}
