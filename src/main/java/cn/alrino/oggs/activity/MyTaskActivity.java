/*
 * Shows the signed-in user's daily and global task lists in a pull-to-refresh scroll view, and
 * reloads them on create, on pull-down, and whenever a broadcast with action "MyTaskActivity"
 * arrives. getTaskList builds a token-bearing request and hands it to a BasePresenter together
 * with MyTaskBusiness and this activity as the view; results come back through the IBaseView
 * methods implemented here. bindData refills the two lists the adapter was built on. Those lists
 * must therefore be cleared and refilled in place, not replaced. Tapping a task either opens the
 * invitation-code screen or shows the task's memo in a dialog, and the top-right icon opens a
 * description page in a web view.
 */
package cn.alrino.oggs.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.adapter.MyTaskAdapter;
import cn.alrino.oggs.app.AppManager;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.AccountModel;
import cn.alrino.oggs.bean.TaskModel;
import cn.alrino.oggs.bean.TransferModel;
import cn.alrino.oggs.business.MyTaskBusiness;
import cn.alrino.oggs.control.NoScrollListView;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.dialog.TaskDialog;
import cn.alrino.oggs.kernel.option.PresenterOption;
import cn.alrino.oggs.kernel.presenter.BasePresenter;
import cn.alrino.oggs.kernel.views.IBaseView;
import cn.alrino.oggs.sp.UserSpService;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description:我的任务
 * @ClassName:MyTaskActivity
 */

public class MyTaskActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ScrollView>, IBaseView, AdapterView.OnItemClickListener {

	@ViewInject(R.id.top_control)
	private TopControl topcontrol;
	@ViewInject(R.id.lv)
	private NoScrollListView lv;
	@ViewInject(R.id.sv)
	private PullToRefreshScrollView sv;
	/**
	 * Created and registered in onCreate and unregistered in onDestroy, so the two must stay
	 * paired.
	 */
	private RefrushUIBroadcastReceiver receiver;
	private MyTaskAdapter adapter;
	private Context ct;
	/**
	 * Passed to the adapter by reference; filled from key 0 of the server map.
	 */
	private List<Object> dailyTaskList = new ArrayList<Object>();
	/**
	 * Passed to the adapter by reference; filled from key 1 of the server map.
	 */
	private List<Object> globalTaskList = new ArrayList<Object>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_task);
		// Must run after setContentView so the @ViewInject fields resolve; the two init calls
		// below use those views and would fail before this.
		ViewUtils.inject(this);
		// Kept for building intents and the task dialog inside listener callbacks.
		ct = this;
		initActvityDate();
		initAdapter();
		registerBroadcastReceiver();
	}

	/**
	 * Builds the adapter once over the shared lists and afterwards only notifies it; either way it
	 * then starts a fresh request.
	 */
	private void initAdapter() {
		dailyTaskList.clear();
		globalTaskList.clear();
		if (adapter == null) {
			adapter = new MyTaskAdapter(
					MyTaskActivity.this,dailyTaskList,globalTaskList);
			lv.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		getTaskList();
	}

	private void initActvityDate() {
		mPageName = getString(R.string.my_task);
		topcontrol.setTitleText(getString(R.string.my_task));
		topcontrol.setIvBackVisibility(View.VISIBLE);
		topcontrol.setIvRightIcon(R.drawable.task_description);
		topcontrol.setIvRightVisibility(View.VISIBLE);
		// This activity is the only click listener registered here, so onClick always means the
		// right-hand icon was tapped.
		topcontrol.setIvRightClick(this);
		sv.setOnRefreshListener(this);
		lv.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Opens a fixed description page by passing its address to WebViewActivity under the "url"
		// extra.
		startActivity(new Intent(this,WebViewActivity.class).putExtra("url", "http://share.service.example:8888/services/Currency_Service_F.html"));
	}

	private void getTaskList() {
		// The token is read again on every request instead of being cached in a field.
		UserSpService.init(this);
		String token = UserSpService.getStirng("token");
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		PresenterOption option = new PresenterOption();
		option.setRequestUrl("http://api.service.example/v30/mission/list");
		option.setParams(params);
		option.setBusiness(new MyTaskBusiness());
		option.setView(this);
		BasePresenter basePresenter = new BasePresenter(option);
		// This activity was set as the view, so loading, failure and data arrive through the
		// IBaseView methods below.
		basePresenter.getDataFromWebServer();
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
		// Stops the pull-to-refresh spinner. showFailure does the same, so a pull gesture ends
		// whether the request succeeds or fails.
		sv.onRefreshComplete();
	}

	@Override
	public void showFailure(String msg) {
		showHint(msg, R.drawable.error_icon);
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		sv.onRefreshComplete();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void bindData(Object object) {
		// A null result is ignored. Status 1 carries a map in which key 0 holds the daily tasks,
		// key 1 the global tasks and key 2 an AccountModel.
		if (object != null) {
			dailyTaskList.clear();
			globalTaskList.clear();
			TransferModel info = (TransferModel) object;
			int status = info.getStatus();
			if (status == 1) {
				Map<Integer,Object> map = (Map<Integer,Object>) info.getObj();
				dailyTaskList.addAll((List<TaskModel>) map.get(0));
				globalTaskList.addAll((List<TaskModel>) map.get(1));
				AccountModel model = (AccountModel) map.get(2);
				adapter.notifyDataSetChanged();
			}else if(status==-1){
				// Status -1 sends the user to log in again, closes this screen through AppManager
				// and dismisses the loading dialog.
				reLogin();
				AppManager.getAppManager().finishActivity(MyTaskActivity.class);
				mDialog.dismiss();
			}else {
				// Any other status shows the server's message as an error hint.
				showHint(info.getMessage(),R.drawable.error_icon);
			}
			sv.onRefreshComplete();
		}
	}

	@Override
	public void getRequestCode(int code) {
		
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// Stamps the pull header with the current date and time in abbreviated form before
		// reloading the whole list; this screen has no paging.
		String label = DateUtils.formatDateTime(getApplicationContext(),
				System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		// Update the LastUpdatedLabel
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		getTaskList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The clicked position goes straight to adapter.getItem and the result is cast to
		// TaskModel; a null item is ignored.
		TaskModel info = (TaskModel) adapter.getItem(position);
		if (info != null) {
			info.getModule();
			info.getCompleted();
			String tmpMemo = info.getMemo();
			// Only the code "TASK_INVIATION_CODE" opens FillInvitationCodeActivity; every other
			// code shows its memo in the shared TaskDialog.
			if(info.getCode().equals("TASK_INVIATION_CODE")){
				Intent intent = new Intent();
				intent.setClass(ct, FillInvitationCodeActivity.class);
				startActivity(intent);
			} else {
				TaskDialog.getInstance().creatRequestDialog(ct,tmpMemo);
			}
		}
	}

	@Override
	public void onTokenInvalidation() {
		reLogin();
	}

	@Override
	public void other(String status) {
		
	}
	
	/**
	 * Maps a task code to a destination screen. For example, TASK_BUY_TUTORSHIP opens
	 * RechargeActivity. The sticker and comment codes open DefaultActivity with openmenu=close,
	 * and all of them except TASK_FIRST_SCHOOL_STICKERS also get tablename=school. The four
	 * posting codes add openpost=y.
	 */
	private void OpenActivity(String TaskCode){
		Intent intent = new Intent();
		if(TaskCode.equals("TASK_PERFECTION_PROFILE")){
			intent.setClass(ct, UserBaseInfoActivity.class);
		}else if(TaskCode.equals("TASK_FIRST_LOGIN")){
			return;
		}else if(TaskCode.equals("TASK_SIGN_TODAY")){
			// The daily sign-in codes close this screen instead of opening another one.
			finish();
			return;
		}else if(TaskCode.equals("TASK_SIGN_CONTINUED")){
			finish();
			return;
		}else if(TaskCode.equals("TASK_INVITE_FRIENDS_REGISTER")){
			intent.setClass(ct, InviteFriendActivity.class);
		}else if(TaskCode.equals("TASK_INVIATION_CODE")){
			intent.setClass(ct, FillInvitationCodeActivity.class);
		}else if(TaskCode.equals("TASK_BUY_TUTORSHIP")){
			intent.setClass(ct, RechargeActivity.class);
		}else if(TaskCode.equals("TASK_JOIN_CLASS")){
			intent.setClass(ct, ChooseSchoolActivity.class);
		}else if(TaskCode.equals("TASK_FIRST_CLASS_STICKERS")){
			intent.setClass(ct, DefaultActivity.class);
			intent.putExtra("openmenu", "close");
			intent.putExtra("tablename", "school");
			intent.putExtra("openpost", "y");
		}else if(TaskCode.equals("TASK_CLASS_STICKERS")){
			intent.setClass(ct, DefaultActivity.class);
			intent.putExtra("openmenu", "close");
			intent.putExtra("tablename", "school");
			intent.putExtra("openpost", "y");
		}else if(TaskCode.equals("TASK_FIRST_SCHOOL_STICKERS")){
			intent.setClass(ct, DefaultActivity.class);
			intent.putExtra("openmenu", "close");
			intent.putExtra("openpost", "y");
		}else if(TaskCode.equals("TASK_SCHOOL_STICKERS")){
			intent.setClass(ct, DefaultActivity.class);
			intent.putExtra("openmenu", "close");
			intent.putExtra("tablename", "school");
			intent.putExtra("openpost", "y");
		}else if(TaskCode.equals("TASK_POST_COMMENT")){
			intent.setClass(ct, DefaultActivity.class);
			intent.putExtra("openmenu", "close");
			intent.putExtra("tablename", "school");
		}else if(TaskCode.equals("TASK_TOTOP")){
			intent.setClass(ct, DefaultActivity.class);
			intent.putExtra("openmenu", "close");
			intent.putExtra("tablename", "school");
		}else if(TaskCode.equals("TASK_SHARE_STICKERS")){
			intent.setClass(ct, DefaultActivity.class);
			intent.putExtra("openmenu", "close");
			intent.putExtra("tablename", "school");
		}else if(TaskCode.equals("TASK_PRAISE_STICKERS")){
			intent.setClass(ct, DefaultActivity.class);
			intent.putExtra("openmenu", "close");
			intent.putExtra("tablename", "school");
		}else if(TaskCode.equals("TASK_PRAISE_COMMENT")){
			// These codes return early, so no screen is started for them.
			return;
		}else if(TaskCode.equals("TASK_SING_WORK")){
			return;
		}else if(TaskCode.equals("TASK_FIRST_FINISH_TUTORSHIP")){
			return;
		}else if(TaskCode.equals("TASK_FINISH_TUTORSHIP")){
			return;
		}else if(TaskCode.equals("TASK_ASSESS_TUTORSHIP")){
			return;
		}else if(TaskCode.equals("TASK_PUBLISH_TRIBE_STICKERS")){
			return;
		}else if(TaskCode.equals("TASK_COMMENT_TRIBE_STICKERS")){
			return;
		}else if(TaskCode.equals("TASK_SHARE_TRIBE_STICKERS")){
			return;
		}else if(TaskCode.equals("TASK_PRAISE_TRIBE_STICKERS")){
			return;
		}
		startActivity(intent);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
	
	private void registerBroadcastReceiver(){
		receiver = new RefrushUIBroadcastReceiver();
		// Any broadcast with the action "MyTaskActivity" makes the receiver reload the task list.
		IntentFilter filter = new IntentFilter("MyTaskActivity");
		registerReceiver(receiver, filter);
	}

	/**
	 * An inner class so that onReceive can call this activity's getTaskList directly.
	 */
	private class RefrushUIBroadcastReceiver extends BroadcastReceiver{
		
		@Override
		public void onReceive(Context context, Intent intent) {
			getTaskList();
		}
		
	}

}
