/*
 * Shows a pending tutoring request as a small chat-style list and follows it through waiting,
 * grabbing and cancelling. On creation it registers with the event bus, loads the current request
 * from the server to fill the list with its title and optional picture, and opens a waiting
 * dialog. Events addressed to this screen update that dialog with the count of tutors competing;
 * status "2" sets action to 1 and reloads, so the load callback opens the chat with the tutor
 * instead of filling the list. A confirmed cancel appends a hint, shows the rebook panel and
 * reloads with status "3", which stores a chat record and broadcasts a refresh.
 */
package cn.alrino.oggs.im.common.ui.chatting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.activity.CounselingAppointmentActivity;
import cn.alrino.oggs.application.MainApplication;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.ChatModel;
import cn.alrino.oggs.bean.EventBusModel;
import cn.alrino.oggs.bean.MessageModel;
import cn.alrino.oggs.bean.NewTutorShipListModel;
import cn.alrino.oggs.bean.PrecontractTutorListModel;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.dialog.SnatchingDialog;
import cn.alrino.oggs.dialog.SuggestDialog;
import cn.alrino.oggs.event.EventBus;
import cn.alrino.oggs.im.common.CCPAppManager;
import cn.alrino.oggs.interfaces.IButtonClickListener;
import cn.alrino.oggs.interfaces.IEventBusListerner;
import cn.alrino.oggs.sp.UserSpService;
import cn.alrino.oggs.util.ChatMessageUtil;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 预约辅导窗口
 * 
 * 大众版
 * 
 */
public class PrecontractChattingActivity extends BaseActivity implements
		IEventBusListerner {

	/**
	 * Last request parsed by the one-argument getTutorInfo; null until that load succeeds, and
	 * read again when action is 1.
	 */
	private NewTutorShipListModel newTutorShipListModel;
	// top控件
	@ViewInject(R.id.top_control)
	private TopControl topControl;
	// 界面上的控件
	@ViewInject(R.id.lv_tutor_list)
	private ListView lv_tutor_list;
	/**
	 * Panel made visible only after a successful cancel; tapping it closes this screen and opens
	 * the appointment screen.
	 */
	@ViewInject(R.id.rl_precontract_tutor)
	private RelativeLayout rl_precontract_tutor;
	@ViewInject(R.id.tv_top_time)
	private TextView tv_top_time;

	private PrecontractTutorListAdapter adapter;
	/**
	 * The same list instance is handed to the adapter, so adding rows and calling
	 * notifyDataSetChanged is enough to refresh the view.
	 */
	private List<PrecontractTutorListModel> data;
	private EventBus mEventBus=EventBus.getDefault();
	/**
	 * 是否创建,方便管理.
	 */
	public static boolean isCreat = false;
	/**
	 * Last message received through the event bus; the action 1 branch reads its VoIP account, so
	 * it must be set before that load returns.
	 */
	private MessageModel model;
	/**
	 * 0 makes the load callback fill the list; 1 makes it open the tutor chat and finish. Only a
	 * status "2" event sets it to 1, and nothing resets it.
	 */
	private int action=0;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared here as well as in onPause, so the flag is true only between onResume and
		// onPause.
		isCreat = false;
		// Pairs with the register call in onCreate.
		mEventBus.unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		isCreat = true;

	}

	@Override
	public void onPause() {
		super.onPause();

		isCreat = false;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_precontract_chatting);
		mEventBus.register(this);
		// Must run before initTopcontrol and setAdapter, because both use fields filled by
		// @ViewInject and would hit null otherwise.
		ViewUtils.inject(this);

		initTopcontrol();
		
		// xUtils delivers the callbacks on the main thread after onCreate returns, so data and
		// adapter, created just below, exist by the time the list is filled.
		getTutorInfo(MainApplication.getInstance().getPid());

		data = new ArrayList<PrecontractTutorListModel>();
		adapter = new PrecontractTutorListAdapter(this, data);
		lv_tutor_list.setAdapter(adapter);
		// Waiting dialog with no count and type "3"; events later replace it with type "1"
		// carrying the count, and type "2" on a successful grab.
		SnatchingDialog.getInstance().creatDialog(this, "","3");
		rl_precontract_tutor.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 前往预约辅导.
				finish();
				Intent intent = new Intent(PrecontractChattingActivity.this,
						CounselingAppointmentActivity.class);
				startActivity(intent);

			}
		});

	}

	private void initTopcontrol() {

		topControl.setTitleText(getString(R.string.reserve_tutorship));
		topControl.setIvBackVisibility(View.VISIBLE);
		topControl.setTxtRightVisibility(View.VISIBLE);
		topControl.setTxtRightStr("取消辅导");
		topControl.setTxtRightClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The dialog is created on each tap and given a fresh listener: direction 0
				// confirms and sends the chosen type as the cancel reason, direction 1 only closes
				// it.
				SuggestDialog.getInstance()
						.creatRequestDialog(PrecontractChattingActivity.this);
				SuggestDialog.getInstance().setiButtonClickListener(
						new IButtonClickListener() {

							@Override
							public void clickButton(int direction, int type) {
								switch (direction) {
								case 0:
									// 确定按钮
									cancelTutorShip(MainApplication
											.getInstance().getPid(), String
											.valueOf(type));

									break;
								case 1:
									// 取消按钮
									SuggestDialog.getInstance().dimissDialog();
									break;
								}
							}
						});
			}
		});
		// Page name field inherited from BaseActivity, set to the same text as the title.
		mPageName = getString(R.string.reserve_tutorship);
	}

	/**
	 * 当前辅导消息查询
	 * 
	 * @param pid
	 * @param status
	 */
	private void getTutorInfo(String pid, final String status) {
		// Used only after a cancel: it reloads the request but leaves the list alone and instead
		// saves a chat record whose status and message come from the status argument. status must
		// not be null, since equals is called on it.
		String token = UserSpService.getStirng("token");
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("pid", pid);

		// Each request uses a fresh client with a 10000 ms timeout.
		HttpUtils http = new HttpUtils(10000);
		http.configCurrentHttpCacheExpiry(10000);
		http.send(HttpRequest.HttpMethod.POST,
				"http://api.example/v30/tutorship/processing", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						showRequestDialog();
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						System.out.println("查询辅导信息失败! msg:" + msg + "exp:" + exception);
						if (null != mDialog && mDialog.isShowing()) {
							mDialog.dismiss();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (null != mDialog && mDialog.isShowing()) {
							mDialog.dismiss();
						}

						// Stays empty for any status other than "7" and "3"; for example "3" gives
						// the cancelled text and "7" the finished text.
						String msg = "";
						ResultModel result = JsonUtils.fromJson(
								responseInfo.result, ResultModel.class);
						// Any other status leaves only the loading dialog closed, with nothing
						// stored or broadcast.
						if (result.getStatus() == 1) {

							System.out.println("教师版查询教师的信息:"
									+ result.getResult().toString());

							// A local variable, so the field of the same name keeps the value from
							// the first load.
							NewTutorShipListModel newTutorShipListModel = JsonUtils
									.fromJson(result.getResult().toString(),
											NewTutorShipListModel.class);

							// 修改内容
							ChatMessageUtil util = new ChatMessageUtil(
									PrecontractChattingActivity.this);
							if(status.equals("7")){
								msg="结束辅导成功";
							}
							if (status.equals("3")) {
								msg="辅导已取消!";
							}
							// The sequence number is one more than the count ChatMessageUtil
							// already holds, and the teacher's name fills both name slots.
							ChatModel infos = new ChatModel(
									0,
									UserSpService.getStirng("userId"),
									newTutorShipListModel.getTeacher()
											.getHeadUrl(),
									newTutorShipListModel.getTeacher()
											.getName(),
									newTutorShipListModel.getTeacher()
											.getName(), util.getTurshipCount()+1, newTutorShipListModel
											.getTeacher().getVoipAccount(),
									System.currentTimeMillis(), "", status, "",
									"", msg, "");
							// Attaches the full request so the stored record carries the teacher
							// and request details.
							infos.setmNewTutorShipListModel(newTutorShipListModel);

							util.updateChatDate(infos);
							
							

							// Two broadcasts, both with type 3, let receivers for either action
							// refresh after the stored record changes.
							Intent msgIntent = new Intent(
									"com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
							msgIntent.putExtra("type",3);
							sendBroadcast(msgIntent);
							
							Intent intent=new Intent("DefaultActivity");
							intent.putExtra("type", 3);
							sendBroadcast(intent);

						}

					}
				});

	}

	/**
	 * 取消辅导
	 * 
	 * @param pid
	 *            消息的id
	 * @param reasonId
	 *            取消的原因
	 */
	private void cancelTutorShip(String pid, String reasonId) {

		// Sends the cancel with the request pid and the reason chosen in the cancel dialog.
		String token = UserSpService.getStirng("token");
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("pid", pid);
		params.addQueryStringParameter("reasonId", reasonId);
		HttpUtils http = new HttpUtils(10000);
		http.configCurrentHttpCacheExpiry(10000);
		http.send(HttpRequest.HttpMethod.POST, "http://api.example/v30/tutorship/cancel",
				params, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						showRequestDialog();
						// The reason dialog is closed as the request starts, so the loading dialog
						// takes its place.
						SuggestDialog.getInstance().dimissDialog();

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (null != mDialog && mDialog.isShowing()) {
							mDialog.dismiss();
						}
						ResultModel result = JsonUtils.fromJson(
								responseInfo.result, ResultModel.class);
						if (result.getStatus() == 1) {

							System.out.println("取消辅导成功:" + result.toString());
							PrecontractTutorListModel model = new PrecontractTutorListModel();
							model.setContentType("1");
							model.setContent(getString(R.string.cancel_tutor_hint));
							// The hint row is appended after the existing title and picture rows.
							data.add(model);

							// 刷新列表
							adapter.notifyDataSetChanged();
							rl_precontract_tutor.setVisibility(View.VISIBLE);

							// Hiding the cancel button keeps the same request from being cancelled
							// twice.
							topControl.setTxtRightVisibility(View.GONE);
							
							// Reloads with status "3" so the cancellation is written to the chat
							// record and broadcast.
							getTutorInfo(MainApplication.getInstance().getPid(), "3");
							

						}

					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						System.out.println("取消辅导失败! msg:" + msg + "exp:" + exception);

						if (null != mDialog && mDialog.isShowing()) {
							mDialog.dismiss();
						}

					}
				});
	}

	/**
	 * 当前辅导消息查询
	 * 
	 * @param pid
	 */
	private void getTutorInfo(String pid) {
		// Main load, called on creation and again after a grab succeeds; which branch runs depends
		// on action.
		String token = UserSpService.getStirng("token");
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("pid", pid);

		HttpUtils http = new HttpUtils(10000);
		http.configCurrentHttpCacheExpiry(10000);
		http.send(HttpRequest.HttpMethod.POST,
				"http://api.example/v30/tutorship/processing", params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						showRequestDialog();
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						System.out.println("大众版查询教师信息失败! msg:" + msg + "exp:" + exception);
						if (null != mDialog && mDialog.isShowing()) {
							mDialog.dismiss();
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (null != mDialog && mDialog.isShowing()) {
							mDialog.dismiss();
						}
						ResultModel result = JsonUtils.fromJson(
								responseInfo.result, ResultModel.class);
						if (result.getStatus() == 1) {

							System.out.println("大众版查询教师的信息:"
									+ result.getResult().toString());

							// Stored in the field, unlike the overload above.
							newTutorShipListModel = JsonUtils.fromJson(
									result.getResult().toString(),
									NewTutorShipListModel.class);
							// Example: title "Math help" with an empty picture adds one text row;
							// with a picture URL it adds that text row and then a row of content
							// type "2".
							if(action==0){
								
								PrecontractTutorListModel model = new PrecontractTutorListModel();
								// Time
								tv_top_time.setText(DateUtil
										.FormatBBSTime(DateUtil
												.toTime(newTutorShipListModel
														.getTime())));

								// 文本

								model.setContentType("1");
								model.setContent(newTutorShipListModel
										.getTitle());
								data.add(model);
								// 图片
								if (!TextUtils.isEmpty(newTutorShipListModel
										.getPic())) {
									PrecontractTutorListModel model2 = new PrecontractTutorListModel();
									model2.setContentType("2");
									model2.setContent(newTutorShipListModel.getPic());
									data.add(model2);
								}
								// 刷新列表
								adapter.notifyDataSetChanged();
							}
							
							if(action==1){
								// The pid is taken from the loaded request, while the VoIP account
								// comes from the event message stored in model.
								MainApplication.getInstance().setPid(newTutorShipListModel.getPid());
								// 进入与辅导教师的聊天界面
								CCPAppManager.startIMChattingActionFromTutorList(
										PrecontractChattingActivity.this,
										model.getVoipAccount(),
										UserSpService.getStirng("nickname"),"2",
										newTutorShipListModel);
								// Finishing removes this screen from the back stack once the chat
								// opens.
								finish();
								
							}
							
						}

					}
				});

	}

	/**
	 * Renders two row kinds over the activity's data list: content type "1" as text, "2" as an
	 * image.
	 */
	private class PrecontractTutorListAdapter extends BaseAdapter {

		private LayoutInflater mInflater; // 视图容器
		private List<PrecontractTutorListModel> data;

		public PrecontractTutorListAdapter(Context context,
				List<PrecontractTutorListModel> data) {
			this.mInflater = LayoutInflater.from(context);
			this.data = data;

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

			return position;
		}

		// 文本和图片使用不同的布局,分开复用
		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// Maps "2" to 1 and everything else to 0, staying within the two types declared above
			// so recycled views always match their layout.
			return "2".equals(data.get(position).getContentType()) ? 1 : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			PrecontractTutorListModel model = (PrecontractTutorListModel) getItem(position);

			// 文本
			if (model.getContentType().equals("1")) {

				if (convertView == null) {

					convertView = mInflater.inflate(
							R.layout.item_tutor_text_list, null);

				}
				TextView chatting_content_itv  =  (TextView) convertView.findViewById(R.id.chatting_content_itv);
				
				ImageView tv_pic = (ImageView) convertView
						.findViewById(R.id.tv_pic);
				// Both row kinds show the user's own avatar from the stored "pic" value, rounded,
				// falling back to a default drawable when that value is empty.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.cacheInMemory(true)
						.showImageForEmptyUri(R.drawable.small_famale)
						.cacheOnDisc(true)
						.displayer(new RoundedBitmapDisplayer(100)).build();
				ImageUtils.mImageLoader.displayImage(
						UserSpService.getStirng("pic"), tv_pic, options);
				chatting_content_itv.setText(model.getContent());

			}
			// 图片
			if (model.getContentType().equals("2")) {
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.item_tutor_pic_list, null);
				}

				ImageView chatting_content_iv = (ImageView) convertView
						.findViewById(R.id.chatting_content_iv);
				ImageView tv_pic = (ImageView) convertView
						.findViewById(R.id.tv_pic);
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.cacheInMemory(true)
						.showImageForEmptyUri(R.drawable.small_famale)
						.cacheOnDisc(true)
						.displayer(new RoundedBitmapDisplayer(100)).build();
				ImageUtils.mImageLoader.displayImage(
						UserSpService.getStirng("pic"), tv_pic, options);
				// For picture rows the content holds the image URL instead of text.
				ImageUtils.mImageLoader.displayImage(model.getContent(),
						chatting_content_iv);
			}
			return convertView;
		}

	}

	@Override
	public void onEventMainThread(EventBusModel mEventBusModel) {
		// Only events naming this activity are handled; the payload is cast to MessageModel.
		if (mEventBusModel != null
				&& "PrecontractChattingActivity".equals(mEventBusModel
						.getActivityName())) {
			model = (MessageModel) mEventBusModel.getObj();
			// A non-empty count means tutors are competing: the loading and reason dialogs close
			// and the waiting dialog reopens with the count and type "1".
			if (!TextUtils.isEmpty(model.getNumber())) {
				// 1:接收到了人数.
				if (null != mDialog && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				SuggestDialog.getInstance().dimissDialog();
				
				MainApplication.getInstance().setPid(model.getPid());
				SnatchingDialog.getInstance().creatDialog(this,model.getNumber(),"1");
				System.out.println("大众版 收到了正在抢辅导的人数.");

			}
			// Checked independently of the count, so one event can both update the count and
			// report a grab.
			if (!TextUtils.isEmpty(model.getStatus())
					&& "2".equals(model.getStatus())) {

				// 2:抢单成功,然后其他的提示关闭.
				MainApplication.getInstance().setPid(model.getPid());
				SnatchingDialog.getInstance().dimissDialog();
				SnatchingDialog.getInstance().creatDialog(this,"","2");

				// Set before the reload so its callback opens the chat instead of adding list
				// rows.
				action = 1;
				getTutorInfo(
						MainApplication.getInstance().getPid());

			}
		}
	}
}
