/*
 * Lets the user write a text post for a school circle, optionally with filtered images, and queues
 * it for background upload. onCreate sets up the title bar, emoji panel and image grid, and reads
 * the default school from user preferences. Picked or edited images arrive through the event bus.
 * Each one fills both the grid list and a parallel list, which is copied into the application
 * singleton. The right title button builds a PublishedDynamicModel, appends it to the cached list
 * under "publicSchoolCircle", starts UpLoadService, broadcasts a post action and closes; back or
 * the left button first asks for confirmation through the shared MultiDialog, whose clickButton
 * callback does the closing.
 */
package cn.alrino.oggs.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.adapter.PublishedDynamicAdapter;
import cn.alrino.oggs.application.MainApplication;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.DefaultClassModel;
import cn.alrino.oggs.bean.EventBusModel;
import cn.alrino.oggs.bean.ImageModel;
import cn.alrino.oggs.bean.PublishedDynamicModel;
import cn.alrino.oggs.broadcast.SendBoradCast;
import cn.alrino.oggs.control.NoScrollGridView;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.dialog.MultiDialog;
import cn.alrino.oggs.event.EventBus;
import cn.alrino.oggs.interfaces.IButtonClickListener;
import cn.alrino.oggs.interfaces.IEventBusListerner;
import cn.alrino.oggs.service.UpLoadService;
import cn.alrino.oggs.sp.UserSpService;
import cn.alrino.oggs.util.CacheUtil;
import cn.alrino.oggs.util.EmojiUtil;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.lasque.tusdk.core.TuSdk;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.gpuimage.extend.FilterManager;

/**
 * 发布母校圈
 * 
 * @ClassName: PublishedSchoolCircleActivity
 */
public class PublishedSchoolCircleActivity extends BaseActivity implements
		View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, IButtonClickListener,
		IEventBusListerner {
	@ViewInject(R.id.top_control)
	private TopControl topcontrol;// 头部topcontrol
	@ViewInject(R.id.ed_comment)
	private EditText edComment;// 说点什么
	@ViewInject(R.id.iv_smile)
	private ImageView ivSmile;// 表情
	@ViewInject(R.id.tv_remaining_words)
	private TextView tvRemainingWords;// 剩余字数
	@ViewInject(R.id.gv)
	private NoScrollGridView gv;// gridview
	@ViewInject(R.id.tv_send_to)
	private TextView tvClass;// 发往哪个学校
	@ViewInject(R.id.ll_button)
	private LinearLayout llButton;// 显示表情层
	@ViewInject(R.id.rl_root)
	private RelativeLayout rlRoot;// rootview

	@ViewInject(R.id.ll_emoji)
	private LinearLayout llEmoji;// 表情父容器
	@ViewInject(R.id.vPager)
	private ViewPager expressionViewpager;// 表情控件

	@ViewInject(R.id.ll_face_container)
	private LinearLayout llFaceContainer;// 表情布局
	@ViewInject(R.id.sv)
	private ScrollView sv;

	private DefaultClassModel schoolInfo;// 默认学校信息
	private PublishedDynamicModel info;// 动态信息
	/**
	 * True means the next tap on the smile icon opens the emoji panel; false means it goes back to
	 * the keyboard. onResume, a tap on the edit text and onGlobalLayout all reset it.
	 */
	private Boolean isShowSmile = true;// 是否显示表情

	private boolean isTop = false;// 是否置顶
	private PublishedDynamicAdapter adapter;
	/**
	 * Grid items; publishedDynamic casts every entry to ImageModel, so only ImageModel objects may
	 * be added here.
	 */
	private List<Object> data = new ArrayList<Object>();
	private EventBus mEventBus = EventBus.getDefault();// 事件处理工具
	private ArrayList<ImageModel> alreadyExistsImageModelList = new ArrayList<ImageModel>();// 选中的信息
	private List<String> picList = new ArrayList<String>();
	/**
	 * Passed to the adapter, which sends what 1 with the position in arg1; that index is removed
	 * from data and the grid is redrawn.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 删除数据
				data.remove(msg.arg1);
				adapter.notifyDataSetChanged();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_published_school_circle);
		ViewUtils.inject(this);
		initActvityDate();
		// Registered only after the adapter exists, because onEventMainThread uses it at once; it
		// is unregistered in onDestroy.
		mEventBus.register(this);
	}

	/**
	 * 初始化activity数据
	 */
	private void initActvityDate() {
		mPageName = getString(R.string.published_school_circle);
		topcontrol.setTitleText(getString(R.string.published_school_circle));
		topcontrol.setTxtLeftStr(getString(R.string.cancel_str));
		topcontrol.setTxtRightStr(getString(R.string.release));
		topcontrol.setTxtRightVisibility(View.VISIBLE);
		topcontrol.setTxtRightColor(Color.parseColor("#25D165"));
		topcontrol.setTxtRightClick(this);
		topcontrol.setTxtLeftClick(this);
		edComment.setOnClickListener(this);
		// Every layout pass calls onGlobalLayout, which is how keyboard visibility is detected.
		rlRoot.getViewTreeObserver().addOnGlobalLayoutListener(this);

		// 初始化表情
		EmojiUtil.getInstance().initData(this, llEmoji, expressionViewpager,
				edComment);

		// 初始化gridview
		adapter = new PublishedDynamicAdapter(this, data, handler, 1);
		gv.setAdapter(adapter);

		// Clears the application-wide image selection so this screen starts with an empty grid.
		MainApplication.getInstance().setInfo(null);

		UserSpService.init(this);
		schoolInfo = UserSpService.getDefaultClass();

		// A null schoolInfo means the user has no default school; the release button and
		// selectSchool both refuse to continue in that case.
		if (schoolInfo != null) {
			tvClass.setText(new StringBuilder()
					.append(getString(R.string.send_to))
					.append(schoolInfo.getSchoolName()).toString());
		} else {
			tvClass.setText("请先加入学校");
		}

	}

	/**
	 * 发起动态信息
	 */
	private void publishedDynamic() {
		// An existing model is reused and overwritten field by field.
		if (info == null) {
			info = new PublishedDynamicModel();
		}

		// token
		UserSpService.init(this);
		info.setToken(UserSpService.getStirng("token"));
		// 动态类型
		info.setType(2);

		// 是否置顶
		if (isTop) {
			info.setTop(1);
		} else {
			info.setTop(2);
		}
		// 动态内容
		String content = edComment.getEditableText().toString().trim();
		// Content is trimmed, so whitespace-only text is rejected with a hint and nothing is
		// cached or uploaded.
		if (content.length() > 0) {
			info.setContent(content);
		} else {
			showHint("请输入内容", R.drawable.error_icon);
			return;
		}

		// 发往学校
		info.setSourceId(schoolInfo.getSchoolId());

		// 有图片的情况下
		picList.clear();
		// When TuSdk returned a result, the filtered file path from its imageSqlInfo is used;
		// otherwise the original path is used. The loop variable info shadows the field, and once
		// the loop ends setPicList again refers to the field.
		for (int i = 0; i < data.size(); i++) {
			ImageModel info = (ImageModel) data.get(i);
			if (info.result != null) {// 有滤镜
				picList.add(info.result.imageSqlInfo.path);
			} else {
				picList.add(info.path);
			}
		}
		info.setPicList(picList);

		// 消息类型（默认）
		info.setMsgType(2);

		// 发布状态（默认）
		info.setPostState(1);

		List<PublishedDynamicModel> mPublishedDynamicModel = null;
		// Read, append, write: if two posts are already cached, the list written back holds three,
		// and this one is last. The upload service is started only after the write.
		if (CacheUtil.hasCache("publicSchoolCircle")) {
			mPublishedDynamicModel = (List<PublishedDynamicModel>) CacheUtil
					.readCache("publicSchoolCircle");
		} else {
			mPublishedDynamicModel = new ArrayList<PublishedDynamicModel>();
		}

		mPublishedDynamicModel.add(info);
		CacheUtil.writeCache("publicSchoolCircle",
				mPublishedDynamicModel);
		UpLoadService.startUpLoad(this, "UPLOAD_ALL", 0,
				2);
		SendBoradCast.SendBroadcast_PostAction(PublishedSchoolCircleActivity.this, "com.hbcc.oggs.action.POSTDYNAMIC");
		finish();
	}

	/**
	 * 显示和隐藏表情
	 * 
	 * @param view
	 */
	@OnClick(R.id.iv_smile)
	public void showSmile(View view) {
		// Opening the panel hides the keyboard and switches the icon to a keyboard; closing
		// reverses all three steps.
		if (isShowSmile) {
			isShowSmile = false;
			llFaceContainer.setVisibility(View.VISIBLE);
			EmojiUtil.getInstance().hideKeyboard();
			ivSmile.setImageResource(R.drawable.keyboard);
		} else {
			isShowSmile = true;
			llFaceContainer.setVisibility(View.GONE);
			EmojiUtil.getInstance().showKeyboard();
			ivSmile.setImageResource(R.drawable.emoji_smil);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_left:
			MultiDialog.getInstance().creatRequestDialog(this,
					getString(R.string.quit_school),
					getString(R.string.cancel_str), getString(R.string.quit),
					0);
			MultiDialog.getInstance().setiButtonClickListener(this);
			break;
		case R.id.txt_right:
			// Without a school there is no source id to send, so publishing stops here.
			if (schoolInfo == null) {
				showHint("请先加入学校", R.drawable.error_icon);
				return;
			}
			publishedDynamic();
			break;
		// Tapping the text field brings the keyboard back, so the emoji panel is closed and the
		// icon reset to match.
		case R.id.ed_comment:
			isShowSmile = true;
			llFaceContainer.setVisibility(View.GONE);
			ivSmile.setImageResource(R.drawable.emoji_smil);
			break;
		default:
			break;
		}
	}

	@Override
	public void onGlobalLayout() {
		// If the window is taller than rlRoot by more than 300 px, the keyboard is taken as shown;
		// for example, 1920 − 1100 = 820 shows the button bar. When the keyboard is hidden, the
		// bar stays visible only while the emoji panel is open.
		if (rlRoot.getRootView().getHeight() - rlRoot.getHeight() > 300) {// 说明键盘显示
			llButton.setVisibility(View.VISIBLE);
			isShowSmile = true;
		} else {
			if (llFaceContainer.getVisibility() == View.GONE) {
				isShowSmile = true;
				llButton.setVisibility(View.GONE);
			} else {
				isShowSmile = false;
				llButton.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The emoji panel always starts closed after returning to this screen.
		isShowSmile = true;
		llFaceContainer.setVisibility(View.GONE);
		ivSmile.setImageResource(R.drawable.emoji_smil);
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request 200 comes from selectSchool; the chosen school replaces schoolInfo, so the next
		// publish uses its id and the label shows its name.
		if (requestCode == 200 && resultCode == 200 && data.getExtras() != null) {
			schoolInfo = (DefaultClassModel) data.getExtras().getSerializable("data");
			tvClass.setText(new StringBuilder()
					.append(getString(R.string.send_to))
					.append(schoolInfo.getSchoolName()).toString());
		}
	}

	@Override
	public void clickButton(int direction, int type) {
		// Direction 0 dismisses the dialog, hides the keyboard and closes the screen; direction 1
		// only dismisses the dialog.
		switch (direction) {
		case 0:
			MultiDialog.getInstance().dimissDialog();
			EmojiUtil.getInstance().hideKeyboard();
			finish();
			break;
		case 1:
			MultiDialog.getInstance().dimissDialog();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed (true is returned), so it shows the same quit confirmation as the left
		// button instead of closing the screen right away.
		boolean flag = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:// 点击返回按钮
			MultiDialog.getInstance().creatRequestDialog(this,
					getString(R.string.quit_school),
					getString(R.string.cancel_str), getString(R.string.quit),
					0);
			MultiDialog.getInstance().setiButtonClickListener(this);
			flag = true;
			break;

		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}

		return flag;
	}

	/**
	 * Asks TuSdk to check its filter manager and report through the delegate below, whose callback
	 * takes no action.
	 */
	protected void initView() {
		TuSdk.checkFilterManager(mFilterManagerDelegate);
	}

	private FilterManager.FilterManagerDelegate mFilterManagerDelegate = new FilterManager.FilterManagerDelegate() {
		@Override
		public void onFilterManagerInited(FilterManager manager) {

		}
	};

	@Override
	public void onEventMainThread(EventBusModel mEventBusModel) {
		// Only events tagged with this name string are handled. Type -1 replaces all images, -2
		// and -3 each append a new ImageModel wrapping a TuSdkResult, and any other type is an
		// index: for example, type 2 replaces the filter result of the third image in both lists.
		if (mEventBusModel != null
				&& "PublishedClassCircleActivity".equals(mEventBusModel
						.getActivityName())) {
			if (-1 == mEventBusModel.getType()) {// 全部数据
				List<ImageModel> infos = (List<ImageModel>) mEventBusModel
						.getObj();
				data.clear();
				data.addAll(infos);

				alreadyExistsImageModelList.clear();
				alreadyExistsImageModelList.addAll(infos);
				MainApplication.getInstance().setInfo(
						alreadyExistsImageModelList);
				adapter.notifyDataSetChanged();
			} else if (-2 == mEventBusModel
					.getType()) {// 单个数据
				ImageModel imageModel = new ImageModel();
				imageModel.result = (TuSdkResult) mEventBusModel.getObj();
				data.add(imageModel);
				alreadyExistsImageModelList.add(imageModel);
				MainApplication.getInstance().setInfo(
						alreadyExistsImageModelList);
				adapter.notifyDataSetChanged();
			} else if (-3 == mEventBusModel
					.getType()) {// 单个数据
				ImageModel imageModel = new ImageModel();
				imageModel.result = (TuSdkResult) mEventBusModel.getObj();
				data.add(imageModel);
				alreadyExistsImageModelList.add(imageModel);
				MainApplication.getInstance().setInfo(
						alreadyExistsImageModelList);
				adapter.notifyDataSetChanged();
			} else {
				ImageModel infos = (ImageModel) adapter.getItem(mEventBusModel
						.getType());
				infos.result = (TuSdkResult) mEventBusModel.getObj();

				ImageModel imageModel = alreadyExistsImageModelList
						.get(mEventBusModel.getType());
				imageModel.result = (TuSdkResult) mEventBusModel.getObj();
				MainApplication.getInstance().setInfo(
						alreadyExistsImageModelList);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mEventBus.unregister(this);
	}
	
	/**
	 * Opens the school chooser with request code 200, which onActivityResult checks.
	 */
	@OnClick(R.id.rl_remind)
	private void selectSchool(View view){
		if (schoolInfo == null) {
			showHint("请先加入学校", R.drawable.error_icon);
			return;
		}
		startActivityForResult(new Intent(this, PublishedDynamicWithChooseSchoolActivity.class),
				200);
	}

}
