/*
 * Builds and sends a class-circle post made of the typed text plus the images held in `data`, as a
 * multipart POST to the user's default class. The image list arrives through EventBus from the
 * picture selector (activity name "PublishedClassCircleActivity", type -1) and replaces `data`. A
 * copy is stored in MainApplication's info so the selector can pre-check the same paths next time.
 * The grid adapter shares both `data` and `handler`, and sends what 1 to remove the image at arg1.
 * EventBus registration made in onCreate is undone in onDestroy.
 */
package cn.alrino.oggs.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.alrino.oggs.R;
import cn.alrino.oggs.adapter.PublishedDynamicAdapter;
import cn.alrino.oggs.application.MainApplication;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.DefaultClassModel;
import cn.alrino.oggs.bean.EventBusModel;
import cn.alrino.oggs.bean.ImageModel;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.broadcast.SendBoradCast;
import cn.alrino.oggs.constant.Config;
import cn.alrino.oggs.control.NoScrollGridView;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.http.callback.ScreenRequestCallBack;
import cn.alrino.oggs.event.EventBus;
import cn.alrino.oggs.interfaces.IEventBusListerner;
import cn.alrino.oggs.sp.UserSpService;

/**
 * 发表班级圈：文字和最多9张图片(SelectPicActvity选出)，发往当前班级
 */
public class PublishedClassCircleActivity extends BaseActivity implements IEventBusListerner {
	@ViewInject(R.id.top_control)
	private TopControl topcontrol;
	@ViewInject(R.id.ed_comment)
	private EditText edComment;
	@ViewInject(R.id.gv)
	private NoScrollGridView gv;
	@ViewInject(R.id.tv_send_to)
	private TextView tvClass;
	private DefaultClassModel classInfo;
	private PublishedDynamicAdapter adapter;
	/**
	 * Shared by reference with the adapter; publish casts every entry to ImageModel, so only
	 * images may be put here.
	 */
	private List<Object> data = new ArrayList<Object>();
	// 图片格子上的删除：what 1，arg1为位置
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// arg1 must be a valid index into data, otherwise remove throws
				// IndexOutOfBoundsException.
				data.remove(msg.arg1);
				adapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_published_school_circle);
		ViewUtils.inject(this);
		mPageName = getString(R.string.published_class_circle);
		topcontrol.setTitleText(getString(R.string.published_class_circle));
		topcontrol.setTxtRightStr(getString(R.string.release));
		topcontrol.setTxtRightVisibility(View.VISIBLE);
		topcontrol.setTxtRightColor(Color.parseColor("#25D165"));
		topcontrol.setIvBackVisibility(View.VISIBLE);
		topcontrol.setTxtRightClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				publish();
			}
		});
		adapter = new PublishedDynamicAdapter(this, data, handler, 0);
		gv.setAdapter(adapter);
		// Clears the shared selection so the selector opened from this screen starts with nothing
		// pre-checked.
		MainApplication.getInstance().setInfo(new ArrayList<ImageModel>());
		// Null when the user has no default class; the label then asks to join one and publish
		// refuses to send.
		classInfo = UserSpService.getDefaultClass();
		tvClass.setText(classInfo != null ? getString(R.string.send_to) + classInfo.getGradeName()
				+ classInfo.getClassName() : "请先加入班级");
		EventBus.getDefault().register(this);
	}

	private void publish() {
		if (classInfo == null) {
			showHint("请先加入班级", R.drawable.error_icon);
			return;
		}
		String content = edComment.getText().toString().trim();
		if (content.length() == 0) {
			showHint("请输入内容", R.drawable.error_icon);
			return;
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", UserSpService.getStirng("token"));
		// Type "1" together with the class id as sourceId marks the post as going to that class.
		params.addBodyParameter("type", "1");
		params.addBodyParameter("sourceId", classInfo.getClassId());
		params.addBodyParameter("content", content);
		// Files are numbered by position, e.g. two images give pic0 and pic1.
		for (int i = 0; i < data.size(); i++) {
			params.addBodyParameter("pic" + i, new File(((ImageModel) data.get(i)).path));
		}
		// 30000 ms is the HttpUtils timeout; on success the hint, the USER_POST_DYNAMICCOMPLETE
		// broadcast and finish run in that order.
		new HttpUtils(30000).send(HttpRequest.HttpMethod.POST, Config.SEND_CLASS_CIRCLE, params, new ScreenRequestCallBack(this) {
			@Override
			protected void onOk(ResultModel result) {
				showHint(result.getMessage(), R.drawable.complete_icon);
				SendBoradCast.SendBroadcast_PostAction(PublishedClassCircleActivity.this,
						SendBoradCast.USER_POST_DYNAMICCOMPLETE, -1);
				finish();
			}
		});
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onEventMainThread(EventBusModel model) {
		// Ignores events meant for other screens or of other types.
		if (model != null && "PublishedClassCircleActivity".equals(model.getActivityName()) && model.getType() == -1) {
			List<ImageModel> images = (List<ImageModel>) model.getObj();
			data.clear();
			data.addAll(images);
			// A new list, so later removals from data leave the stored selection unchanged.
			MainApplication.getInstance().setInfo(new ArrayList<ImageModel>(images));
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
