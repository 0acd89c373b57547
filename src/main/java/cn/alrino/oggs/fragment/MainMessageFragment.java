/*
 * Shows a message screen with four category counters and a latest-notice row at the top of a list,
 * and chat conversations below them. On each resume, two worker threads read local storage: one
 * reads the per-category counts and latest messages, the other reads the chat list. They post
 * their results to msgHandler, which applies them to the adapter. A broadcast receiver on
 * MESSAGE_RECEIVED_ACTION uses an int "type" extra to trigger these same re-queries or to close
 * the category screens, and this fragment sends such broadcasts itself after clicks. Header clicks
 * require a logged-in user; they open the category screen and reset that category's count both in
 * memory and in storage.
 */
package cn.alrino.oggs.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.alrino.oggs.R;
import cn.alrino.oggs.activity.ActivityNoticeActivity;
import cn.alrino.oggs.activity.CoachCommentinfoActivity;
import cn.alrino.oggs.activity.DynamicMessageActivity;
import cn.alrino.oggs.activity.HomeSchoolMessageActivity;
import cn.alrino.oggs.activity.LoginActivity;
import cn.alrino.oggs.activity.RegisterActivity;
import cn.alrino.oggs.activity.TribeActivity;
import cn.alrino.oggs.adapter.SystemMsgAdapter;
import cn.alrino.oggs.app.AppManager;
import cn.alrino.oggs.application.MainApplication;
import cn.alrino.oggs.bean.ChatModel;
import cn.alrino.oggs.bean.EventBusModel;
import cn.alrino.oggs.bean.MessageCountModel;
import cn.alrino.oggs.bean.MessageModel;
import cn.alrino.oggs.bean.NewTutorShipListModel;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.dialog.BottomDialog;
import cn.alrino.oggs.event.EventBus;
import cn.alrino.oggs.im.common.CCPAppManager;
import cn.alrino.oggs.im.common.utils.ToastUtils;
import cn.alrino.oggs.interfaces.IChatMessageListerner;
import cn.alrino.oggs.interfaces.IEventBusListerner;
import cn.alrino.oggs.interfaces.ITopIntentClickListener;
import cn.alrino.oggs.sp.UserSpService;
import cn.alrino.oggs.util.ChatMessageUtil;
import cn.alrino.oggs.util.JsonUtils;
import cn.alrino.oggs.util.MessageUtil;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainMessageFragment extends Fragment implements
		ITopIntentClickListener, IEventBusListerner, IChatMessageListerner {
	private Context context;
	@ViewInject(R.id.lv_sys_msg)
	private ListView lv_sys_msg;
	private Activity activity;
	private int moduleType;

	private SystemMsgAdapter msgAdapter;
	private List<Object> topData;
	/**
	 * Mixed rows for the adapter: ChatModel entries loaded by queryChatDate, plus MessageModel
	 * entries prepended by IM events.
	 */
	private List<Object> data = new ArrayList<Object>();
	private MessageModel messageModel = null;
	@ViewInject(R.id.dl)
	private LinearLayout dl;
	private EventBus mEventBus = EventBus.getDefault();
	/**
	 * Keyed by category 1 to 4. It is synchronized because worker threads write it while the main
	 * thread reads it in initCount and topClick.
	 */
	private Map<Integer, MessageCountModel> countMap = Collections
			.synchronizedMap(new HashMap<Integer, MessageCountModel>());
	/**
	 * Latest message per category, keyed 1 to 4, attached as the "data" extra when that category's
	 * screen is opened.
	 */
	private Map<Integer, MessageModel> infoMap = Collections
			.synchronizedMap(new HashMap<Integer, MessageModel>());
	private BottomDialog menuWindow;
	private MessageReceiver mMessageReceiver;
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	public static boolean isForeground = false;
	/**
	 * Runs on the looper of the thread that constructs the fragment. what 1 recomputes counters
	 * from countMap, what 2 sets the top notice, and what 3 replaces the chat rows.
	 */
	public Handler msgHandler = new Handler() {// 消息的接收
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				initCount();
				break;
			case 2:
				MessageModel info = (MessageModel) msg.obj;
				if (info != null) {
					msgAdapter.setNotice(info);
					msgAdapter.notifyDataSetChanged();
				}
				break;
			case 3:
				// Unchecked cast. obj is the list sent by queryChatDate, and the rows in data are
				// replaced wholesale, which drops any IM-prepended entries.
				List<ChatModel> mChatModel = (List<ChatModel>) msg.obj;
				data.clear();
				data.addAll(mChatModel);
				msgAdapter.setData(data);
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Pairs with unregisterReceiver in onDestroy and with mEventBus.unregister in onDestroyView.
	 */
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		registerMessageReceiver(); // 注册接收
		mEventBus.register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Uses the context stored in onAttach, which runs before onCreateView.
		View view = LayoutInflater.from(context).inflate(
				R.layout.activity_system_messages, null);
		// Fills the @ViewInject fields lv_sys_msg and dl, so it must run before initView, which
		// sets the adapter on lv_sys_msg.
		ViewUtils.inject(this, view);
		initView();
		initData();
		return view;
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		// 头部数据：
		topData = new ArrayList<Object>();
		msgAdapter = new SystemMsgAdapter(context);
		msgAdapter.setmIChatMessageListerner(this);
		lv_sys_msg.setAdapter(msgAdapter);
		msgAdapter.setTopIntentClickListener(this);
	}

	/**
	 * 初始化消息数量
	 */
	private void initCount() {
		// querryDate always puts all four keys, null values included, on both its success and
		// failure paths. So size is 4 after the first query, and before that every counter is
		// shown as 0. A null entry makes getCount throw, and the catch shows 0. Example: {1: count
		// 3, 2: null, 3: count 0, 4: count 1} shows 3, 0, 0, 1.
		int size = countMap.size();
		if (size == 4) {
			for (int i = 1; i <= size; i++) {
				MessageCountModel info = countMap.get(i);
				switch (i) {
				case 1:
					try {
						int count = info.getCount();
						msgAdapter.setDynamiCount(count);
					} catch (Exception e) {
						msgAdapter.setDynamiCount(0);
					}
					break;
				case 2:
					try {
						int count = info.getCount();
						msgAdapter.setHomeschoolCount(count);
					} catch (Exception e) {
						msgAdapter.setHomeschoolCount(0);
					}
					break;
				case 3:
					try {
						int count = info.getCount();
						msgAdapter.setQuestionsCount(count);
					} catch (Exception e) {
						msgAdapter.setQuestionsCount(0);
					}
					break;
				case 4:
					try {
						int count = info.getCount();
						msgAdapter.setActivityCount(count);
					} catch (Exception e) {
						msgAdapter.setActivityCount(0);
					}
					break;
				default:
					break;
				}
			}
		} else {
			msgAdapter.setDynamiCount(0);
			msgAdapter.setHomeschoolCount(0);
			msgAdapter.setQuestionsCount(0);
			msgAdapter.setActivityCount(0);
		}
		msgAdapter.notifyDataSetChanged();
	}

	/**
	 * 获取bundle 里面的数据
	 */
	private void initData() {
		Bundle arguments = getArguments();
		if (arguments != null) {
			String messge = arguments.getString(KEY_MESSAGE);
			String extras = arguments.getString(KEY_EXTRAS);
			// Posts when the message text is non-empty or the extras are empty. Example: if both
			// are null, TextUtils.isEmpty(extras) is true, so a message is still posted.
			if (!TextUtils.isEmpty(messge) || TextUtils.isEmpty(extras)) {
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("messge", messge);
				bundle.putString("extras", extras);
				msg.setData(bundle);
				msgHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * 查询相关资料
	 */
	private void querryDate() {
		// For each category 1 to 4, it reads the count and, only when a count exists, that
		// category's latest message. Any exception resets all four keys to null so that initCount
		// still sees a size of 4.
		new Thread() {
			public void run() {
				try {
					for (int i = 1; i <= 4; i++) {
						MessageUtil util = new MessageUtil(context);
						MessageCountModel countDate = util.getCountDate(i);
						countMap.put(i, countDate);
						MessageModel info = null;
						if (countDate != null) {
							info = util.queryOne(countDate);
						}
						infoMap.put(i, info);
					}
				} catch (Exception e) {
					for (int i = 1; i <= 4; i++) {
						countMap.put(i, null);
						infoMap.put(i, null);
					}
				}
				// Sent after the loop so that initCount reads a fully populated countMap.
				Message msg = Message.obtain(msgHandler);
				msg.what = 1;
				msg.sendToTarget();

				Message msgs = Message.obtain(msgHandler);
				MessageUtil util = new MessageUtil(context);
				// Outside the try block, so an exception here ends the thread without posting what
				// 2, and the previous notice stays.
				MessageModel info = util.queryOne(1);
				msgs.what = 2;
				msgs.obj = info;
				msgs.sendToTarget();

			};
		}.start();
	}

	/**
	 * 注册广播的的接收消息
	 */
	public void registerMessageReceiver() {
		// Keeps a reference to the receiver so onDestroy can unregister the same instance.
		mMessageReceiver = new MessageReceiver(msgHandler);
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		// Registered on the activity stored in onAttach, and unregistered through getActivity() in
		// onDestroy.
		context.registerReceiver(mMessageReceiver, filter);
	}

	/**
	 * 查询所有的聊天消息
	 */

	private void queryChatDate() {
		new Thread() {
			public void run() {
				// Errors are swallowed, so no what 3 is posted and the current chat rows stay as
				// they are.
				try {
					ChatMessageUtil util = new ChatMessageUtil(context);
					List<ChatModel> chatModelList = util.getChatModelList();
					Message msgs = Message.obtain(msgHandler);
					msgs.what = 3;
					msgs.obj = chatModelList;
					msgs.sendToTarget();
				} catch (Exception e) {

				}

			};
		}.start();
	}

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
		this.activity = activity;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * 在这里我们重写系统生命周期函数
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mEventBus.unregister(this);
	}

	@Override
	public void onDestroy() {
		getActivity().unregisterReceiver(mMessageReceiver);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume re-reads counts and chats, so returning from a category screen reflects the
		// reset done in topClick.
		querryDate();
		queryChatDate();
	}

	@Override
	public void topClick(int type) {
		if (CheckUserLogin()) {
			final Intent intent = new Intent();
			int index = 1;
			String model = "";
			switch (type) {
			case 1:
				intent.setClass(context, DynamicMessageActivity.class);
				try {
					MessageModel info = infoMap.get(1);
					if (info != null) {
						intent.putExtra("data", info);
					}
				} catch (Exception e) {

				}
				index = 1;
				model = 1 + "";
				startActivity(intent);
				break;
			case 2:
				intent.setClass(context, HomeSchoolMessageActivity.class);
				try {
					MessageModel info = infoMap.get(2);
					if (info != null) {
						intent.putExtra("data", info);
					}
				} catch (Exception e) {

				}
				index = 2;
				model = 4 + "";
				startActivity(intent);
				break;
			case 3:
				intent.setClass(context, TribeActivity.class);
				try {
					MessageModel info = infoMap.get(3);
					if (info != null) {
						intent.putExtra("data", info);
					}
				} catch (Exception e) {

				}
				index = 3;
				model = 6 + "";
				startActivity(intent);
				break;
			case 4:
				intent.setClass(getActivity(), ActivityNoticeActivity.class);
				try {
					MessageModel info = infoMap.get(4);
					if (info != null) {
						intent.putExtra("data", info);
					}
				} catch (Exception e) {

				}
				index = 4;
				model = 3 + "";
				startActivity(intent);
				break;
			default:
				break;
			}
			// 重置消息数量
			infoMap.put(index, null);
			// Zeroes the count in memory right away so initCount shows 0. Writing it to storage is
			// slower, so it runs on a separate thread.
			countMap.put(index, new MessageCountModel(index, 0, "", model, ""));
			final MessageCountModel messageCountModel = new MessageCountModel(
					index, 0, "", model, "");
			new Thread() {
				public void run() {
					MessageUtil util = new MessageUtil(context);
					util.updateCountData(messageCountModel);
				}
			}.start();
			// A type 3 broadcast reaches MessageReceiver, which reloads the chat list. Any other
			// receiver registered for this action also gets it.
			Intent msgIntent = new Intent(MESSAGE_RECEIVED_ACTION);
			msgIntent.putExtra("type", 3);
			context.sendBroadcast(msgIntent);
		}

	}

	@Override
	public void onEventMainThread(EventBusModel mEventBusModel) {
		// Only events named "IM" are handled. The payload's toString becomes the content of a
		// MessageModel inserted at the front of data.
		if (mEventBusModel != null
				&& "IM".equals(mEventBusModel.getActivityName())) {
			MessageModel model = new MessageModel();
			model.setContent(mEventBusModel.getObj().toString());
			data.add(0, model);
			msgAdapter.setNewMsg(true);
			msgAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * When the user isn't logged in, it shows the bottom sheet with login and register actions and
	 * returns false, and the caller then does nothing.
	 */
	private boolean CheckUserLogin() {
		if (!UserSpService.isLogin()) {
			showBottomDialog(dl);
			menuWindow.setFunone(getString(R.string.login_str), loginListener);
			menuWindow.setFuntwo(getString(R.string.register), regListener);
			return false;
		}
		return true;
	}

	/**
	 * Dims the activity window to 0.5 alpha before showing the sheet, and menuDismissListener
	 * restores it to 1.
	 */
	protected void showBottomDialog(View view) {
		backgroundAlpha(0.5f);
		menuWindow = new BottomDialog(activity);
		/* 设置弹出窗口特征 */
		menuWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		menuWindow.setOnDismissListener(new menuDismissListener());
	}

	// 设置屏幕背景透明效果
	public void backgroundAlpha(float bgAlpha) {
		// The alpha change applies to the whole activity window, with FLAG_DIM_BEHIND added.
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		activity.getWindow()
				.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		lp.alpha = bgAlpha;
		activity.getWindow().setAttributes(lp);
	}

	public class menuDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}

	}

	/**
	 * Both listeners start their activity with the push-left animations and then dismiss the sheet
	 * if it is showing.
	 */
	private View.OnClickListener loginListener = new View.OnClickListener() {
		public void onClick(View v) {
			gotoLoginActivity();
		}
	};
	private View.OnClickListener regListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent(activity, RegisterActivity.class);
			startActivity(intent);
			activity.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			closeMenuWindow();
		}
	};

	private void closeMenuWindow() {
		if (menuWindow != null && menuWindow.isShowing()) {
			menuWindow.dismiss();
		}
	}

	private void gotoLoginActivity() {
		Intent intent = new Intent(activity, LoginActivity.class);
		startActivity(intent);
		activity.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
		closeMenuWindow();
	}

	@Override
	public void itemClick(ChatModel info) {
		int module = info.getModule();
		if (!MainApplication.getInstance().isYunTxSucceed()) {
			ToastUtils.showMessage("功能维护中,请稍后重试!");
			return;
		}
		if (module == 0) {
			NewTutorShipListModel mNewTutorShipListModel = info
					.getmNewTutorShipListModel();
			String from = info.getFrom();
			if (!"6".equals(from) && !"7".equals(from) && !"8".equals(from)) {
				if (null != mNewTutorShipListModel
						&& mNewTutorShipListModel.getTeacher() != null) {
					MainApplication.getInstance().setPid(
							mNewTutorShipListModel.getPid());
					CCPAppManager.startIMChattingActionFromJPushReceiver(
							context, info.getVoipAccount(),
							info.getTeacherName(), info.getFrom(),
							mNewTutorShipListModel);
				}
			} else {
				if (null != mNewTutorShipListModel) {
					MainApplication.getInstance().setPid(
							mNewTutorShipListModel.getPid());
					startActivity(new Intent(context,
							CoachCommentinfoActivity.class)
							.putExtra("pid",
									mNewTutorShipListModel.getPid())
							.putExtra("contactid",
									info.getVoipAccount())
							.putExtra("username", info.getTeacherName()));
				}
			}
			ChatMessageUtil util = new ChatMessageUtil(context);
			// Runs synchronously on the main thread, unlike the other storage calls, which run on
			// worker threads.
			util.updateTurshipCount();
			queryChatDate();
			Intent msgIntent = new Intent(MESSAGE_RECEIVED_ACTION);
			msgIntent.putExtra("type", 3);
			context.sendBroadcast(msgIntent);

		} else {
			if (module == 1) {
				String kind = info.getKind();
				if ("2".equals(kind)) {
					getTutorInfo(info.getPid(), info.getFrom());
				} else if ("1".equals(kind)) {
					MainApplication.getInstance().setPid(null);
					CCPAppManager.startIMChattingAction(context,
							info.getVoipAccount(), info.getNickName(),
							info.getFrom());
				}

			}
		}
	}

	/**
	 * POSTs the stored token and the pid, with 10000 passed to HttpUtils and a 10000 ms cache
	 * expiry. Failures are ignored.
	 */
	private void getTutorInfo(String pid, final String from) {
		UserSpService.init(context);
		String token = UserSpService.getStirng("token");
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("pid", pid);
		HttpUtils http = new HttpUtils(10000);
		http.configCurrentHttpCacheExpiry(10000L);
		http.send(HttpRequest.HttpMethod.POST, "http://api.app.example/v30/tutorship/processing",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						ResultModel result = JsonUtils.fromJson(info.result,
								ResultModel.class);
						// A status other than 1 does nothing. On 1, result is re-parsed into a
						// tutorship model whose user VoIP account and teacher name open the chat.
						if (result.getStatus() == 1) {
							NewTutorShipListModel newTutorShipListModel = JsonUtils
									.fromJson(result.getResult().toString(),
											NewTutorShipListModel.class);
							MainApplication.getInstance().setPid(
									newTutorShipListModel.getPid());
							CCPAppManager
									.startIMChattingActionFromJPushReceiver(
											context,
											newTutorShipListModel.getUser()
													.getVoipAccount(),
											newTutorShipListModel.getTeacher()
													.getName(), from,
											newTutorShipListModel);
						}
					}
				});
	}

	/**
	 * Dispatches on the "type" extra, which defaults to 0 when absent. Types 0 and 2 re-query the
	 * categories, 1 closes the four category screens through AppManager, 3 re-queries chats, and
	 * any other value is ignored.
	 */
	public class MessageReceiver extends BroadcastReceiver {
		private Handler handler;

		public MessageReceiver(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getIntExtra("type", 0) == 0) {// 接收到消息重新查询数据库,
				querryDate();
			} else if (1 == intent.getIntExtra("type", 0)) {
				AppManager.getAppManager()
						.finishActivity(DynamicMessageActivity.class);
				AppManager.getAppManager().finishActivity(
						HomeSchoolMessageActivity.class);
				AppManager.getAppManager().finishActivity(TribeActivity.class);
				AppManager.getAppManager().finishActivity(
						ActivityNoticeActivity.class);
			} else if (2 == intent.getIntExtra("type", 0)) {
				querryDate();
			} else if (3 == intent.getIntExtra("type", 0)) {
				queryChatDate();
			}
		}
	}

}
