/*
 * Shows one post with its like and comment counts and its comments. The user can like or unlike
 * the post, comment on it, or open the list of people who liked it. Every request goes through
 * post(), and params() gives each one the token and the post id. A successful reply either carries
 * the refreshed post, which show() renders, or carries no result, in which case post() asks for
 * the detail again. show() also sets the praised flag that the next like request reads, so the
 * like button toggles from the last rendered state.
 */
package cn.alrino.oggs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import cn.alrino.oggs.R;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.DynamicModel;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.constant.Config;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.sp.UserSpService;
import cn.alrino.oggs.util.JsonUtils;

/**
 * 动态详情：内容、赞和评论；可以点赞、评论，查看点赞的人
 */
public class DynamicInfoActivity extends BaseActivity {
	/**
	 * Detail endpoint, used for the first load and again after any successful reply that has no
	 * result.
	 */
	private static final String DETAIL = Config.HTTP_STR + "dynamic/detail";
	@ViewInject(R.id.top_control)
	private TopControl topcontrol;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_time)
	private TextView tv_time;
	@ViewInject(R.id.tv_content)
	private TextView tv_content;
	@ViewInject(R.id.tv_count)
	private TextView tv_count;
	@ViewInject(R.id.lv_comment)
	private ListView lv_comment;
	@ViewInject(R.id.ed_comment)
	private EditText ed_comment;
	/**
	 * Post id from the launching intent's "pid" extra; it is sent with every request and passed on
	 * to the likers list.
	 */
	private String pid;
	/**
	 * Whether the current user has liked this post, as last reported by the server in show(); it
	 * stays false until the first detail arrives.
	 */
	private boolean praised;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dynamic_info);
		ViewUtils.inject(this);
		topcontrol.setTitleText(getString(R.string.dynamic_info));
		topcontrol.setIvBackVisibility(View.VISIBLE);
		mPageName = getString(R.string.dynamic_info);
		// pid must be read before the first post, because params() copies it into the query when
		// called.
		pid = getIntent().getStringExtra("pid");
		post(DETAIL, params());
	}

	// 同作业评论的点赞接口：type 1 为动态，praised 2 取消赞；应答不带动态，再取一次详情
	@OnClick(R.id.btn_praise)
	private void praise(View v) {
		RequestParams params = params();
		params.addQueryStringParameter("sourceId", pid);
		params.addQueryStringParameter("type", "1");
		// Example: if show() last set praised to true, a tap sends praised=2 and withdraws the
		// like; otherwise it sends 1 and adds one.
		params.addQueryStringParameter("praised", praised ? "2" : "1");
		post(Config.PRAISE, params);
	}

	@OnClick(R.id.tv_praise_list)
	private void praiseList(View v) {
		// 点赞列表页PraiseListActivity
		startActivity(new Intent(this, PraiseListActivity.class).putExtra("pid", pid));
	}

	@OnClick(R.id.btn_send)
	private void comment(View v) {
		String content = ed_comment.getText().toString().trim();
		// The text is trimmed first, so input of only spaces counts as empty and sends no request.
		if (content.length() == 0) {
			showHint("请输入评论内容", R.drawable.error_icon);
			return;
		}
		RequestParams params = params();
		params.addBodyParameter("content", content);
		post(Config.ADD_D_COMMENT, params);
	}

	private RequestParams params() {
		RequestParams params = new RequestParams();
		// Both values are read when the method is called, so every request gets a new params
		// object with the current token and pid.
		params.addQueryStringParameter("token", UserSpService.getStirng("token"));
		params.addQueryStringParameter("pid", pid);
		return params;
	}

	// 评论的应答同详情，是刷新后的动态
	private void post(final String url, RequestParams params) {
		// url is final so the callback can tell which request it is answering; the client times
		// out after 10 seconds.
		new HttpUtils(10000).send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ResultModel result = JsonUtils.fromJson(responseInfo.result, ResultModel.class);
				if (result.getStatus() == 1) {
					// The input box is cleared only after a comment posts successfully, so a
					// failed send keeps the typed text.
					if (Config.ADD_D_COMMENT.equals(url)) {
						ed_comment.setText("");
					}
					if (result.getResult() == null) {
						// A reply with no result, such as the like reply, is followed by a fresh
						// detail request so the counts and like state catch up.
						post(DETAIL, params());
					} else {
						show(result.getResult().toString());
					}
				} else if (result.getStatus() == -1) {
					reLogin();
				} else {
					showHint(result.getMessage(), R.drawable.error_icon);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				showHint(getString(R.string.no_connect), R.drawable.error_icon);
			}
		});
	}

	private void show(String json) {
		DynamicModel model = JsonUtils.fromJson(json, DynamicModel.class);
		tv_name.setText(model.getNickname());
		tv_time.setText(model.getTime());
		tv_content.setText(model.getContent());
		// Boolean.TRUE.equals treats a missing isPraise as not liked.
		praised = Boolean.TRUE.equals(model.getIsPraise());
		tv_count.setText("赞 " + model.getPraiseCount() + "  评论 " + model.getCommentCount());
		List<String> comments = new ArrayList<String>();
		try {
			// Comments are read from the raw JSON, not from the model; a missing array gives an
			// empty list.
			JSONArray array = new JSONObject(json).optJSONArray("comments");
			for (int i = 0; array != null && i < array.length(); i++) {
				JSONObject c = array.getJSONObject(i);
				// Each row reads "nickname：content", with empty text for a missing field.
				comments.add(c.optString("nickname") + "：" + c.optString("content"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A new adapter is built on every render, using item_choose_text rows and their tv_name
		// text view.
		lv_comment.setAdapter(new ArrayAdapter<String>(this, R.layout.item_choose_text, R.id.tv_name, comments));
	}
}
