/*
 * Turns a list of homework records into list rows, each showing a subject icon, teacher tags,
 * content with emoji, an image grid, dates, a sign-off area and a comment count. getView inflates
 * or reuses a row and its ViewHolder, then runs the set* helpers in a fixed order on the same
 * holder and model. Tapping the sign area opens a duration dialog via signClick, whose value
 * drives the signHomeWork POST. On success the shared model is marked signed, and the row text
 * changes only if the tapped view still holds that model.
 */
package cn.alrino.oggs.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.activity.HomeWorkActivity;
import cn.alrino.oggs.activity.HomeWorkDetailActivity;
import cn.alrino.oggs.activity.PhotoBrowseActivity;
import cn.alrino.oggs.bean.HomeWorkModel;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.control.EmojiTextView;
import cn.alrino.oggs.control.WrapperGridView;
import cn.alrino.oggs.dialog.PublicDialog;
import cn.alrino.oggs.dialog.SignHomeWorkDialog;
import cn.alrino.oggs.sp.UserSpService;
import cn.alrino.oggs.util.DateUtil;
import cn.alrino.oggs.util.FieldEmoji;
import cn.alrino.oggs.util.ImageUtils;
import cn.alrino.oggs.util.JsonUtils;
import cn.alrino.oggs.util.L;
import cn.alrino.oggs.util.ScreenUtil;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 作业列表适配器
 *
 */
public class HomeWorkAdapter extends BaseAdapter {

	/**
	 * Caller's list is held by reference, so SetData changes the same list the caller passed in.
	 */
	private LayoutInflater inflater;
	private Context context;
	private List<HomeWorkModel> data;
	/**
	 * Built from the constructor's context cast to Activity, so the adapter must be created with
	 * an Activity context.
	 */
	private PublicDialog publicDialog;

	private HomeWorkActivity.onHomeWorkSignClick homeWorkSignClick;

	public void setHomeWorkSignClick(
			HomeWorkActivity.onHomeWorkSignClick homeWorkSignClick) {
		this.homeWorkSignClick = homeWorkSignClick;
	}

	public HomeWorkAdapter(Context context, List<HomeWorkModel> data) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.data = data;
		publicDialog = new PublicDialog((Activity) context);
	}

	/**
	 * A negative postion appends in order; otherwise each item is inserted at the same index, so
	 * inserting [A, B] at 0 into [C] gives [B, A, C]. The list is refreshed even when iData is
	 * null or empty.
	 */
	public void SetData(int postion, List<HomeWorkModel> iData) {
		if (iData != null && iData.size() > 0) {
			for (HomeWorkModel tmpMode : iData) {
				if (postion >= 0) {
					data.add(postion, tmpMode);
				} else {
					data.add(tmpMode);
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Returns the workId of the last element as a string, e.g. ids [7, 5, 3] give "3"; an empty or
	 * null list gives "0".
	 */
	public String getMaxId() {
		if (data != null && data.size() > 0) {
			return data.get(data.size() - 1).getWorkId() + "";
		} else {
			return "0";
		}
	}

	/**
	 * Returns the workId of the first element as a string, e.g. ids [7, 5, 3] give "7"; an empty
	 * or null list gives "0".
	 */
	public String getMinId() {
		if (data != null && data.size() > 0) {
			return data.get(0).getWorkId() + "";
		} else {
			return "0";
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Read on every bind, but it is only applied when a new row is inflated.
		String UserType = UserSpService.getStirng("type");
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_home_work, null);
			ViewStub gv_viewstub = (ViewStub) convertView
					.findViewById(R.id.gv_viewstub);
			// The stub must be made visible before the lookups below, because inflating its layout
			// is what puts views such as pic_gridview into the row.
			gv_viewstub.setVisibility(View.VISIBLE);
			holder.iv_sub = (ImageView) convertView.findViewById(R.id.iv_sub);
			holder.wrapperGridView = (WrapperGridView) convertView
					.findViewById(R.id.pic_gridview);
			holder.tv_content = (EmojiTextView) convertView
					.findViewById(R.id.tv_content);
			holder.tv_nickname = (TextView) convertView
					.findViewById(R.id.tv_nickname);
			holder.tv_finishSchoolWorkTime = (TextView) convertView
					.findViewById(R.id.tv_finishSchoolWorkTime);
			holder.tv_avgtime = (TextView) convertView
					.findViewById(R.id.tv_avgtime);
			holder.tv_sendtime = (TextView) convertView
					.findViewById(R.id.tv_sendtime);
			holder.tv_sign_count = (TextView) convertView
					.findViewById(R.id.tv_sign_count);
			holder.tv_sign_count_ing = (TextView) convertView
					.findViewById(R.id.tv_sign_count_ing);
			holder.ll_signinfo = (LinearLayout) convertView
					.findViewById(R.id.ll_signinfo);
			holder.ll_signinfo_ing = (LinearLayout) convertView
					.findViewById(R.id.ll_signinfo_ing);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.tv_degree = (TextView) convertView
					.findViewById(R.id.tv_degree);
			holder.tv_sign = (TextView) convertView.findViewById(R.id.tv_sign);
			holder.rl_sign = (RelativeLayout) convertView
					.findViewById(R.id.rl_sign);
			holder.tv_comment_count = (TextView) convertView
					.findViewById(R.id.tv_comment_count);
			holder.iv_time_icon = (ImageView) convertView
					.findViewById(R.id.iv_time_icon);
			holder.tv_time_today = (TextView) convertView
					.findViewById(R.id.tv_time_today);
			// Keeps the layout's pixel text size so setTimeLine can restore it after a recycled
			// row was shrunk to 10 sp for an older date.
			holder.timeTextSize = holder.tv_time_today.getTextSize();
			holder.rl_comment_count = (RelativeLayout) convertView
					.findViewById(R.id.rl_comment_count);
			holder.rl_main = (LinearLayout) convertView
					.findViewById(R.id.rl_main);
			// The sign area's visibility is set only on first inflation, so a recycled row keeps
			// whatever visibility it was given then.
			if (UserType.equals("1")) {
				holder.rl_sign.setVisibility(View.VISIBLE);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A fresh image adapter is made for each bind; setHomeWorkInfo fills its data before
		// setPhoto attaches it to the grid.
		HomeWorkGvPicAdapter adapter = new HomeWorkGvPicAdapter(context);
		final HomeWorkModel model = (HomeWorkModel) getItem(position);

		setSignDialog(holder, model, position);
		setTitle(holder, model);
		setTeacherInfo(holder, model);
		setHomeWorkInfo(holder, adapter, model);
		setPhoto(holder, adapter, model);
		goToComment(holder, position);
		setTimeLine(holder,model);
		return convertView;
	}

	/**
	 * Shows the date marker only on rows flagged as group titles. The day difference between the
	 * release date and today picks one of three looks: a large 32 dp icon with a green "today"
	 * label for 0, a 12 dp dot with "yesterday" for 1, and a 12 dp dot with the full date in 10 sp
	 * text for larger gaps.
	 */
	private void setTimeLine(ViewHolder holder,HomeWorkModel model) {
		String sendtime = DateUtil.toTime(model.getReleaseTime(), "yyyy-MM-dd");
		if (model.getIsTitle().equals("1")) {

			holder.iv_time_icon.setVisibility(View.VISIBLE);
			holder.tv_time_today.setVisibility(View.VISIBLE);
			// Restores the original pixel size first, because the day > 1 branch shrinks the text
			// and the view may be reused.
			holder.tv_time_today.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.timeTextSize);
			long day = DateUtil.getDaySub(sendtime, DateUtil.ShortNowDate());// 计算时间差
			if (day == 0) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						ScreenUtil.getInstants().dip2px(context, 32),
						ScreenUtil.getInstants().dip2px(context, 32));
				params.gravity = Gravity.CENTER_HORIZONTAL;
				holder.iv_time_icon.setBackgroundResource(R.drawable.date_icon);
				holder.iv_time_icon.setLayoutParams(params);

				holder.tv_time_today
						.setBackgroundResource(R.drawable.today_icon);
				holder.tv_time_today.setText("今天");
				holder.tv_time_today.setTextColor(0xff2bd260);

			} else if (day == 1) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						ScreenUtil.getInstants().dip2px(context, 12),
						ScreenUtil.getInstants().dip2px(context, 12));
				params.gravity = Gravity.CENTER_HORIZONTAL;
				holder.iv_time_icon
						.setBackgroundResource(R.drawable.green_point_icon);
				holder.iv_time_icon.setLayoutParams(params);

				holder.tv_time_today
						.setBackgroundResource(R.drawable.other_time_icon);
				holder.tv_time_today.setText("昨天");
				holder.tv_time_today.setTextColor(Color.BLACK);
			} else if (day > 1) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						ScreenUtil.getInstants().dip2px(context, 12),
						ScreenUtil.getInstants().dip2px(context, 12));
				params.gravity = Gravity.CENTER_HORIZONTAL;
				holder.iv_time_icon
						.setBackgroundResource(R.drawable.green_point_icon);
				holder.iv_time_icon.setLayoutParams(params);

				holder.tv_time_today
						.setBackgroundResource(R.drawable.date_time_icon);
				holder.tv_time_today.setText(DateUtil.toTime(
						model.getReleaseTime(), "yyyy-MM-dd"));
				holder.tv_time_today.setTextSize(10);
				holder.tv_time_today.setTextColor(Color.BLACK);
			}
		} else {
			holder.iv_time_icon.setVisibility(View.GONE);
			holder.tv_time_today.setVisibility(View.GONE);
		}

	}

	/**
	 * Both click targets open the detail screen with the row's position and model. Only the
	 * comment-count area also sets isClickComment to true. The model is read from data when
	 * clicked, not when bound.
	 */
	private void goToComment(final ViewHolder holder, final int pos) {
		holder.rl_comment_count.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						HomeWorkDetailActivity.class);
				intent.putExtra("isClickComment", true);
				intent.putExtra("postionid", pos);
				intent.putExtra("HomeWorkDetail", (Serializable) data.get(pos));
				context.startActivity(intent);
			}
		});

		holder.rl_main.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						HomeWorkDetailActivity.class);
				intent.putExtra("HomeWorkDetail", (Serializable) data.get(pos));
				intent.putExtra("postionid", pos);
				context.startActivity(intent);
			}
		});
	}

	/**
	 * Tagging the sign area with its model lets the network callback in signHomeWork check that
	 * the tapped view still belongs to the same homework.
	 */
	private void setSignDialog(final ViewHolder holder,
			final HomeWorkModel model, final int pos) {
		holder.rl_sign.setTag(model);
		// Status 3 means signing has closed. The label and button show an ended state, and the
		// click handler is removed, so a recycled row cannot keep an old listener.
		if (model.getStatus() == 3) {
			holder.ll_signinfo.setVisibility(View.GONE);
			holder.ll_signinfo_ing.setVisibility(View.VISIBLE);
			holder.tv_sign_count_ing.setText("签字已结束");

			Drawable drawable1 = context.getResources().getDrawable(
					R.drawable.is_qianzi_icon);
			drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),
					drawable1.getMinimumHeight());
			holder.tv_sign.setText("已结束");
			holder.tv_sign.setTextColor(Color.parseColor("#bcbcbc"));
			holder.tv_sign.setCompoundDrawables(drawable1, null, null, null);
			holder.tv_sign.setClickable(false);
			holder.rl_sign.setOnClickListener(null);
		} else {
			// While open, a positive signed count shows the count line; zero shows the in-progress
			// line instead.
			if (model.getSignedCount() > 0) {
				holder.ll_signinfo.setVisibility(View.VISIBLE);
				holder.ll_signinfo_ing.setVisibility(View.GONE);
				holder.tv_sign_count
						.setText("已签人数" + model.getSignedCount() + "人");
			} else {
				holder.ll_signinfo.setVisibility(View.GONE);
				holder.ll_signinfo_ing.setVisibility(View.VISIBLE);
				holder.tv_sign_count_ing.setText("签字进行中");
			}

			// Only signStatus 2 gets a working click handler.
			if (model.getSignStatus() == 2) {
				holder.tv_sign.setText("签字");
				holder.tv_sign.setTextColor(0xff828385);
				holder.rl_sign.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						L.i("pos=" + pos);
						// Checked again at click time because signHomeWork sets the shared model
						// to 1 after a successful sign, so a second tap on an unrebound row does
						// nothing.
						if (model.getSignStatus() != 1) {
							signClick(pos, data.get(pos).getWorkId() + "", v);
						}
					}
				});
			} else {

				Drawable drawable1 = context.getResources().getDrawable(
						R.drawable.is_qianzi_icon);
				drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),
						drawable1.getMinimumHeight());
				holder.tv_sign.setText("已签");
				holder.tv_sign.setTextColor(Color.parseColor("#bcbcbc"));
				holder.tv_sign.setCompoundDrawables(drawable1, null, null, null);
				holder.tv_sign.setClickable(false);
				holder.rl_sign.setOnClickListener(null);
			}
		}
	}

	/**
	 * Opens the shared duration dialog, dismisses it once a value arrives, and rejects a duration
	 * of 0 with a hint instead of sending it.
	 */
	private void signClick(final int pos, final String pid, final View v) {
		SignHomeWorkDialog.getInstance().createDialog(context);
		SignHomeWorkDialog.getInstance().setTimeValueListener(
				new HomeWorkActivity.onTimeValueListener() {

					@Override
					public void getTime(int time) {
						SignHomeWorkDialog.getInstance().dimissDialog();
						if (time == 0) {
							publicDialog.showHint("签字时长不能为0",
									R.drawable.error_icon);
						} else {
							signHomeWork(pos, pid, v, time + "");
						}
					}
				});
	}

	/**
	 * Sends token, duration and pid as query parameters on a POST. The view v is the tapped sign
	 * area, and the result is written into its tv_sign child while it still shows that homework.
	 */
	public void signHomeWork(final int pos, final String pid, final View v,
			String time) {
		// The stored login token goes with each sign request.
		String token = UserSpService.getStirng("token");
		// 签字参数
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("duration", time);
		params.addQueryStringParameter("pid", pid);
		// Passes 10000 ms as the client timeout and keeps cached responses for this client for 10
		// seconds.
		HttpUtils http = new HttpUtils(10000);
		http.configCurrentHttpCacheExpiry(1000 * 10);
		http.send(HttpRequest.HttpMethod.POST,
				"http://api.app.example/v30/homework/sign",
				params, new RequestCallBack<String>() {

					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The JSON status chooses the outcome: 1 means signed, -1 starts the
						// re-login flow, and any other value shows the server message.
						ResultModel result = (ResultModel) JsonUtils.fromJson(
								responseInfo.result, ResultModel.class);
						if (result.getStatus() == 1) {
							HomeWorkModel signedModel = findByWorkId(pid);
							// The identity check on v's tag skips the view update when the row has
							// since been rebound to another homework; the hint and the model
							// update still happen.
							if (signedModel != null && v.getTag() == signedModel) {
								TextView tmpView = ((TextView) v
										.findViewById(R.id.tv_sign));
								Drawable drawable1 = context
										.getResources()
										.getDrawable(R.drawable.is_qianzi_icon);
								drawable1.setBounds(0, 0,
										drawable1.getMinimumWidth(),
										drawable1.getMinimumHeight());
								tmpView.setText("已签");
								tmpView.setTextColor(0xffe6e6e7);
								tmpView.setCompoundDrawables(drawable1, null, null,
										null);
								tmpView.setClickable(false);
							}
							publicDialog.showHint("签字成功", R.drawable.complete_icon);
							if (signedModel != null) {
								// Updating the shared model makes the next bind of this item draw
								// the signed state.
								signedModel.setSignStatus(1);
							}
						} else if (result.getStatus() == -1) {
							publicDialog.reLogin();
						} else {
							publicDialog.showHint(result.getMessage(),
									R.drawable.error_icon);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						publicDialog.showHint("签字失败", R.drawable.error_icon);
					}
				});
	}

	/**
	 * Linear search that compares each workId as a string with pid. Returns the first match, or
	 * null when the item is no longer in data.
	 */
	private HomeWorkModel findByWorkId(String pid) {
		for (HomeWorkModel item : data) {
			if ((item.getWorkId() + "").equals(pid)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Maps the subject code to its icon by exact match; any unlisted code gets the fallback icon.
	 */
	private void setTitle(final ViewHolder holder, final HomeWorkModel model) {
		if (model.getSubjectCode().equals("yw")) {
			holder.iv_sub.setImageResource(R.drawable.yuwen);
		} else if (model.getSubjectCode().equals("sx")) {
			holder.iv_sub.setImageResource(R.drawable.shuxue);
		} else if (model.getSubjectCode().equals("dl")) {
			holder.iv_sub.setImageResource(R.drawable.dili);
		} else if (model.getSubjectCode().equals("hx")) {
			holder.iv_sub.setImageResource(R.drawable.huaxue);
		} else if (model.getSubjectCode().equals("jsj")) {
			holder.iv_sub.setImageResource(R.drawable.jisuanji);
		} else if (model.getSubjectCode().equals("ls")) {
			holder.iv_sub.setImageResource(R.drawable.lishi);
		} else if (model.getSubjectCode().equals("ms")) {
			holder.iv_sub.setImageResource(R.drawable.meisu);
		} else if (model.getSubjectCode().equals("sw")) {
			holder.iv_sub.setImageResource(R.drawable.shengwu);
		} else if (model.getSubjectCode().equals("ty")) {
			holder.iv_sub.setImageResource(R.drawable.tiyu);
		} else if (model.getSubjectCode().equals("wl")) {
			holder.iv_sub.setImageResource(R.drawable.wuli);
		} else if (model.getSubjectCode().equals("yy1")) {
			holder.iv_sub.setImageResource(R.drawable.yinyue);
		} else if (model.getSubjectCode().equals("yy")) {
			holder.iv_sub.setImageResource(R.drawable.yinyu);
		} else if (model.getSubjectCode().equals("zz")) {
			holder.iv_sub.setImageResource(R.drawable.zhengzhi);
		} else {
			holder.iv_sub.setImageResource(R.drawable.qita);
		}
	}

	private void setPhoto(final ViewHolder holder,
			HomeWorkGvPicAdapter adapter, final HomeWorkModel model) {
		holder.wrapperGridView.hasScrollBar = true;
		holder.wrapperGridView.setAdapter(adapter);
		holder.wrapperGridView.updateColumns(3);
		holder.wrapperGridView.setOnScrollListener(new PauseOnScrollListener(
				ImageUtils.mImageLoader, true, true));
		adapter.setClickListener(new photoOnClickListener() {

			@Override
			public void OnPhotoClick(int pos) {
				Intent intent = new Intent(context, PhotoBrowseActivity.class);
				intent.putStringArrayListExtra("photoUrl",
						(ArrayList<String>) model.getImgUrl());
				intent.putExtra("pos", pos);
				context.startActivity(intent);
			}
		});
	}

	private void setHomeWorkInfo(final ViewHolder holder,
			final HomeWorkGvPicAdapter adapter, final HomeWorkModel model) {
		adapter.setData(model.getImgUrl());
		// Content passes through FieldEmoji.getResource and then formatUrl before the emoji-aware
		// view renders it.
		String ReplaceImg = FieldEmoji.getResource(model.getContent());
		String ReplaceUrl = FieldEmoji.formatUrl(ReplaceImg);
		((EmojiTextView) holder.tv_content).setEmojiText(ReplaceUrl);
		holder.tv_nickname.setText(model.getNickname());
		holder.tv_sendtime.setText(DateUtil
				.FormatBBSTime(DateUtil.toTime(model.getReleaseTime())) + "发布");
		holder.tv_avgtime.setText("平均时长" + model.getAvgDuration() + "分钟");
		holder.tv_finishSchoolWorkTime.setText(DateUtil.toTime(
				model.getEndTime(), "MM月dd日 a hh:mm"));
		// Zero or negative counts show a text label in place of the number.
		if (model.getCommentCount() > 0) {
			holder.tv_comment_count.setText(model.getCommentCount() + "");
		} else {
			holder.tv_comment_count.setText("留言");
		}
	}

	private void setTeacherInfo(ViewHolder holder, HomeWorkModel model) {
		holder.tv_type.setText(model.getTeacherTags());
		// The extra badge is shown only when classTeacher is exactly 1 and is hidden otherwise, so
		// recycled rows are reset.
		if (1 == model.getClassTeacher()) {
			holder.tv_degree.setVisibility(View.VISIBLE);
		} else {
			holder.tv_degree.setVisibility(View.GONE);
		}
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, so they change when SetData inserts items ahead of a row.
		return position;
	}

	/**
	 * Holds one row's view lookups, stored as the row tag, plus the original time text size used
	 * by setTimeLine.
	 */
	private class ViewHolder {
		ImageView iv_sub, iv_time_icon;
		TextView tv_content, tv_nickname, tv_sendtime, tv_finishSchoolWorkTime,
				tv_avgtime, tv_sign_count, tv_type, tv_degree, tv_sign,
				tv_comment_count, tv_sign_count_ing, tv_time_today;
		WrapperGridView wrapperGridView;
		float timeTextSize;
		RelativeLayout rl_sign;
		LinearLayout ll_signinfo, rl_main, ll_signinfo_ing;
		RelativeLayout rl_comment_count;
	}

	/**
	 * Adds OnPhotoClick to the grid adapter's listener type; setPhoto uses it to open the photo
	 * browser at the tapped index with the model's image URLs.
	 */
	public interface photoOnClickListener extends HomeWorkGvPicAdapter.OnPicClickListener {
		public void OnPhotoClick(int pos);
	}
}
