/*
 * Runs the app's main screen. A bottom radio group swaps four fragments in one frame, and a
 * draggable left menu shows the user's profile summary and a list of features. A pop-up window
 * offers publishing and a tutoring booking flow. onCreate injects the views, builds the fragments
 * and registers a broadcast receiver, whose "type" extra selects a tab, shows the first-login
 * reward dialog or refreshes the unread dot. Each network call goes through an HTTP helper whose
 * callbacks show and dismiss the shared request dialog mDialog and report errors with showHint.
 * Most actions first pass through CheckUserLogin, and unread totals are counted on a worker thread
 * and posted back through handler.
 */
package cn.alrino.oggs.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.alrino.oggs.R;
import cn.alrino.oggs.adapter.LeftMenuAdapter;
import cn.alrino.oggs.application.MainApplication;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.AllSubjectModel;
import cn.alrino.oggs.bean.GradeModel;
import cn.alrino.oggs.bean.NewTutorShipListModel;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.bean.ShareUrlModel;
import cn.alrino.oggs.business.CounselingAppointmentBusiness;
import cn.alrino.oggs.control.BadgeView;
import cn.alrino.oggs.control.LeftMenuDragLayout;
import cn.alrino.oggs.control.MoreWindow;
import cn.alrino.oggs.dialog.FirstLoginDialog;
import cn.alrino.oggs.dialog.GGSShareUtil;
import cn.alrino.oggs.dialog.MultiDialog;
import cn.alrino.oggs.dialog.ReserveTutorshipDialog;
import cn.alrino.oggs.dialog.SignDialog;
import cn.alrino.oggs.fragment.MainCoachFragment;
import cn.alrino.oggs.fragment.MainFindFragment;
import cn.alrino.oggs.fragment.MainMessageFragment;
import cn.alrino.oggs.fragment.MainSchoolFragment;
import cn.alrino.oggs.im.common.CCPAppManager;
import cn.alrino.oggs.im.common.ui.chatting.PrecontractChattingActivity;
import cn.alrino.oggs.im.common.utils.ToastUtils;
import cn.alrino.oggs.interfaces.IButtonClickListener;
import cn.alrino.oggs.kernel.option.PresenterOption;
import cn.alrino.oggs.kernel.presenter.BasePresenter;
import cn.alrino.oggs.kernel.views.IBaseView;
import cn.alrino.oggs.sp.ConfigSpService;
import cn.alrino.oggs.sp.FirstSpService;
import cn.alrino.oggs.sp.SignSpService;
import cn.alrino.oggs.sp.SubjectSpService;
import cn.alrino.oggs.sp.UserSpService;
import cn.alrino.oggs.util.ChatMessageUtil;
import cn.alrino.oggs.util.ImageUtils;
import cn.alrino.oggs.util.JsonUtils;
import cn.alrino.oggs.util.MessageUtil;
import cn.alrino.oggs.util.Utils;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultActivity extends BaseActivity implements IButtonClickListener,IBaseView{
	
	/**
	 * Time in milliseconds of the last back press that showed the exit toast. exit() compares the
	 * current time with it over a 2000 ms window; the starting value 0 makes the first press
	 * always show the toast.
	 */
	private long exitTime = 0;//点击退出应用

	@ViewInject(R.id.dl)private LeftMenuDragLayout dl;
	@ViewInject(R.id.iv_top_operation)private ImageView iv_top_operation;
	@ViewInject(R.id.menu_listview)private ListView menu_listview;
	@ViewInject(R.id.tab_menu)private RadioGroup radiogroup_menu;
	@ViewInject(R.id.context_framlayout)private FrameLayout context_framlayout;
	@ViewInject(R.id.title_name)private TextView title_name;
	@ViewInject(R.id.separate_line)private ImageView separate_line;
	@ViewInject(R.id.tv_user_name)private TextView user_name;
	@ViewInject(R.id.tv_user_subject)private TextView user_subject;
	@ViewInject(R.id.tv_user_fans)private TextView tv_user_fans;
	@ViewInject(R.id.tv_user_focus)private TextView tv_user_focus;
	@ViewInject(R.id.tv_systemset)private TextView system_set;
	@ViewInject(R.id.tv_red) private TextView tv_red;
	@ViewInject(R.id.tv_fansnumber) private TextView tvFansnumber;
	@ViewInject(R.id.tv_focusnumber) private TextView tvFocusnumber;
	@ViewInject(R.id.tv_homepage)private TextView tv_homepage;
	@ViewInject(R.id.user_header_info) private RelativeLayout user_header_info;
	@ViewInject(R.id.user_baseinfo)private LinearLayout user_baseinfo;
	@ViewInject(R.id.iv_user_ico)private ImageView user_ico;
	/**
	 * iv_icon and smallUserIco are injected from the same view id and so refer to one ImageView.
	 * The drag fade in initDragLayout and the avatar loaded in initUserLogin both act on that
	 * single view.
	 */
	@ViewInject(R.id.iv_icon)private ImageView iv_icon;
	@ViewInject(R.id.iv_icon)private ImageView smallUserIco;
	@ViewInject(R.id.radio_school)private RadioButton radio_school;
    
	private LeftMenuAdapter leftmenu_adapter;
	/**
	 * Fragment currently shown in context_framlayout. switchContent reads it to choose between a
	 * first add, hide-and-add, or hide-and-show; it is null until the first switch.
	 */
	private Fragment mContent;
	private MoreWindow mMoreWindow;
	private MainMessageFragment mainMessageFragment;
	private MainCoachFragment maincoachfragment;
	private MainSchoolFragment mainschoolfragment;
	private MainFindFragment mainfindfragemet;
	/**
	 * Registered in initReceiver during onCreate and unregistered in onDestroy.
	 */
	private RefreshUIBroadcastReceiver receiver;
	/**
	 * type holds the "type" intent or broadcast extra, where 1 means "open the messages tab"; the
	 * messages tab listener resets it to 0. curId is the id of the checked bottom tab, which
	 * resameUI uses to restore the top-right button.
	 */
	private int type,curId; 
	
	/**
	 * One dialog instance, taken once from the singleton and reused for every sign-in result.
	 */
	private SignDialog signDialog = SignDialog.getInstance();
	/**
	 * Filled by getRequestCode from the presenter. bindData only handles data while it is 0, the
	 * value matching the subject-list request.
	 */
	private int requestCode= 0;
	/**
	 * Static flag that other classes can read: true between onResume and onPause.
	 */
	public static boolean isForeground = false;
	/**
	 * True while the messages tab is selected. switchContent uses it to send a refresh broadcast
	 * when the already-added message fragment is shown again.
	 */
	public static boolean isMessage = false;
	   /**
	    * Created while the activity is being built on the main thread, so handleMessage runs on
	    * the UI thread. setMessageCount's worker thread sends what=1 with the unread total in
	    * arg1: a total of 3 shows the red dot tv_red, and 0 hides it.
	    */
	   private Handler handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					int count = msg.arg1;
					if(count>0){
						tv_red.setVisibility(View.VISIBLE);
					}else{
						tv_red.setVisibility(View.GONE);
					}
					break;
				}
			}
	   };
	/**
	 * The order matters: setContentView must come before ViewUtils.inject, and inject before
	 * initDragLayout and initView, which use the injected views. The four fragments must exist
	 * before initFragmentView switches to one.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_default);
		
		 //检查有无更新app
		 UmengUpdateAgent.setUpdateAutoPopup(true);
         UmengUpdateAgent.setDefault();
         UmengUpdateAgent.update(this);
         // A stored version flag of "1" forces an update. The update dialog's listener then
         // finishes the activity and ends the process for every button status except 5, which
         // leaves the app running.
         if("1".equals(ConfigSpService.getVerionCode())){//强制更新
          	  UmengUpdateAgent.forceUpdate(this); 
          	  UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {
				@Override
				public void onClick(int status) {
					  switch (status) {
                      case 5: break;
                      default:
                         finish();
                         System.exit(0);break;
                      }
				}
			});
         }
		ViewUtils.inject(this);
		UserSpService.init(this);
		mPageName = getString(R.string.main_activity);
		initDragLayout();
		initView();

		// The radio group is checked here, before initFragmentView installs its checked-change
		// listener, so this check switches no fragment. initFragmentView reads type itself and
		// shows the message fragment.
		type = getIntent().getIntExtra("type", 0);
		if(type == 1){//跳转到消息
			radiogroup_menu.check(R.id.radio_msg);
		}
		SubjectSpService.init(this);
		// Starts the subject-list request; its result arrives later through the IBaseView
		// callbacks, ending in bindData.
		getAllSubject();
		//初始化Fragment
		mainfindfragemet = new MainFindFragment();
		maincoachfragment = new MainCoachFragment();
		mainschoolfragment = new MainSchoolFragment();
		mainMessageFragment = new MainMessageFragment();
		initFragmentView();
		FirstSpService.init(this);
		// A stored value of "1" marks a pending first-login reward. The dialog shows the stored
		// exp and money, then the flag is saved as "0" so the dialog appears only once.
		if(FirstSpService.getString().equals("1")){
			FirstLoginDialog.getInstance().createDialog(this);
			FirstLoginDialog.getInstance().setDate(FirstSpService.getString("exp"), FirstSpService.getString("money"));
			FirstSpService.saveString("0");
		}
		// The receiver is registered last because onReceive checks tabs and shows dialogs, which
		// need the views and fragments built above.
		initReceiver();
	}
    
	/**
	 * Called from onNewIntent when the running activity is launched again. "close" shuts the
	 * drawer only if it is open, and "open" opens it; both need a non-null tablename. A tablename
	 * of "school" checks the school tab, whose listener switches the fragment. An openpost of "y"
	 * opens the publish window anchored on dl.
	 */
	public void showExecTask(Intent intent){
		String actionMenu = intent.getStringExtra("openmenu");//open,close
		String tableName = intent.getStringExtra("tablename");//school
		String openpost = intent.getStringExtra("openpost");//是否打开发布菜单
		if(actionMenu!=null && tableName!=null){
			if(actionMenu.equals("close")){//关闭菜单
				if(dl.isShowMenu()){
					dl.close();
				}
			}else if(actionMenu.equals("open")){//打开菜单
				dl.open();
			}
			if(tableName.equals("school")){//显示校圈
				radio_school.setChecked(true);
			}
		}
		if(openpost!=null && openpost.equals("y")){
			layoutAddMenuClick(dl);
		}
	}
	  
	 /**
	  * 初始化接收消息广播
	  */
	 private void initReceiver(){
		 receiver = new RefreshUIBroadcastReceiver();
		 // Senders must broadcast an intent with exactly this action string for
		 // RefreshUIBroadcastReceiver to get it.
		 final IntentFilter filter = new IntentFilter("DefaultActivity");
		 registerReceiver(receiver, filter); 
	 }
	 
	private void initDragLayout(){
		
		dl.setDragListener(new LeftMenuDragLayout.DragListener() {
			
			@Override
			public void onOpen() {
				
			}
			
			@Override
			public void onClose() {

				
			}
			
			@Override
			public void onDrag(float percent) {
				// The top-left icon fades as the menu is dragged open: alpha is 1 minus the drag
				// fraction, so 0.25 gives 0.75 and a full drag gives 0.
				ViewHelper.setAlpha(iv_icon, 1 - percent);
			}
		});

	}

	private void initView(){
		title_name.setText(getString(R.string.foot_menu_dynamic));
		// 50 out of 255 leaves the separator at about 20% opacity.
		separate_line.getBackground().setAlpha(50);//0~255透明度值
		// The drawer widths are fractions of the screen width, truncated to int. On a 1080 px
		// screen the info block gets 842 px (842.4), and the header and list get 820 px (820.8).
		int Screen_Width = Utils.getScreenWidth(this);
    	ViewGroup.LayoutParams lp = user_baseinfo.getLayoutParams();
    	lp.width = (int) (Screen_Width*0.78f);
    	ViewGroup.LayoutParams userlp = user_header_info.getLayoutParams();
    	userlp.width = (int) (Screen_Width*0.76f);
    	ViewGroup.LayoutParams listlp = menu_listview.getLayoutParams();
    	listlp.width = (int) (Screen_Width*0.76f);
        leftmenu_adapter =  new LeftMenuAdapter(this);
        menu_listview.setAdapter(leftmenu_adapter);
        menu_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Menu rows only act for a logged-in user; otherwise CheckUserLogin opens the
				// login/register sheet instead.
				if(CheckUserLogin(true,false))listViewClick(position);
			}
		});
	}

	/**
	 * Returns the stored login state. When logged out and isShowLoginDialog is true, it opens the
	 * base-class bottom sheet anchored on dl, passing type through, and wires the sheet's two
	 * buttons to login and register. The call never blocks or waits for a login.
	 */
	private boolean CheckUserLogin(boolean isShowLoginDialog,boolean type){
		boolean result = UserSpService.isLogin();
		if (result) {
			
		}else{
			if(isShowLoginDialog){
				showBottomDialog(dl,type);
				menuWindow.setFunone(getString(R.string.login_str), loginListener);
				menuWindow.setFuntwo(getString(R.string.register), regListener);
			}
		}
		return result;
	}

	/**
	 * Dismisses the login/register sheet if it is showing. initUserLogin calls it on every resume,
	 * so returning from login does not leave the sheet open.
	 */
	private void closeMenuWindow(){
		if (menuWindow != null) {
			if(menuWindow.isShowing()){
				menuWindow.dismiss();
			}
		}
	}
	/***
	 * show 用户消息
	 */
	public void showMegTip(View view, boolean isShow) {
		if (isShow) {
			final BadgeView badge = new BadgeView(this, view);
			badge.setBadgeMargin(-3);
			badge.setBackgroundResource(R.drawable.rounddot_bg);
			badge.show();
		}
	}
	
	/**
	 * 监听登录事件
	 */
	private View.OnClickListener loginListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			gotoLoginActivity();
		}
	};
	/**
	 * 监听注册事件
	 */
	private View.OnClickListener regListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			Intent intent = new Intent(DefaultActivity.this,
					RegisterActivity.class);
			DefaultActivity.this.startActivity(intent);
			DefaultActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	};
	
	
	
	/**
	 * Shows a numeric badge only for a positive count; tapping the badge toggles it. A new
	 * BadgeView is created on each call.
	 */
	private void showUserMesssage(View view,int msgCount){
		if(msgCount>0){
		final BadgeView badge = new BadgeView(this, view);
		badge.setText(""+msgCount);
		badge.setTextSize(8);
		badge.setTextColor(Color.WHITE);
		badge.setBadgePosition(2);
		badge.show();
		badge.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				badge.toggle();
			}
		});
		}
	}
	/**
	 * Rebuilds the drawer header from stored user data on every resume. When logged out it shows a
	 * placeholder name and the default avatar, and hides the subject and count views; when logged
	 * in it fills them from UserSpService.
	 */
	private void initUserLogin(){
		closeMenuWindow();
		leftmenu_adapter.notifyDataSetChanged();
		if(!CheckUserLogin(false,false)){
			user_name.setText(getString(R.string.nologin));
			user_subject.setVisibility(View.GONE);
			tvFansnumber.setVisibility(View.GONE);
			tvFocusnumber.setVisibility(View.GONE);
			user_ico.setImageResource(R.drawable.small_famale);
			smallUserIco.setImageResource(R.drawable.small_famale);
		}else{
			user_name.setText(UserSpService.getStirng("nickname"));
			user_subject.setVisibility(View.VISIBLE);
			tvFansnumber.setVisibility(View.VISIBLE);
			tvFocusnumber.setVisibility(View.VISIBLE);
			String tmpname = "";
			// gradeConcern is a JSON list of grades. Their names are joined with spaces, trimmed
			// and cut, then shown after the level code and " | ".
			if(UserSpService.getStirng("gradeConcern")!=null){
				  List<GradeModel> gradeList = JsonUtils.fromJson(UserSpService.getStirng("gradeConcern"), new TypeToken<List<GradeModel>>(){}.getType());
				  if(gradeList!=null){
					 for(GradeModel gradeModel:gradeList)tmpname += gradeModel.getName()+" ";
					 if(tmpname.length()>0)tmpname = tmpname.trim().substring(0, tmpname.length()-1);
				  }
			}
			user_subject.setText(UserSpService.getStirng("levelCode")+" | "+tmpname);
			tvFansnumber.setText(UserSpService.getStirng("follower"));
			tvFocusnumber.setText(UserSpService.getStirng("following"));
			// Both avatar views use these options: memory and disk caching, a rounded display with
			// radius 100, and small_famale when the picture URI is empty.
			DisplayImageOptions  options = new DisplayImageOptions.Builder().cacheInMemory(true)
			        .cacheOnDisk(true).showImageForEmptyUri(R.drawable.small_famale)
			        .cacheOnDisc(true).displayer(new RoundedBitmapDisplayer(100))
			        .build();
			ImageUtils.mImageLoader.displayImage(UserSpService.getStirng("pic"), user_ico,options);
			ImageUtils.mImageLoader.displayImage(UserSpService.getStirng("pic"), smallUserIco,options);
		}
	}
	@OnClick(R.id.iv_icon)
	private void icoClick(View view){
		// Tapping the top-left icon opens the drawer, the same icon that onDrag fades.
		dl.open();
	}
	@OnClick(R.id.tv_user_name)
	private void usernameClick(View view){
		// Only acts when logged out; a logged-in tap on the name does nothing.
		if (!CheckUserLogin(false,false)) {
			gotoLoginActivity();
		}
	}
	@OnClick(R.id.tv_homepage)
	private void homePageClick(View view){
		// Needs login; passes the stored username so StudentHomeActivity opens the user's own
		// page.
		if(CheckUserLogin(true,false)){
			Intent intent = new Intent(this,StudentHomeActivity.class);
			intent.putExtra("username",UserSpService.getStirng("username"));
			startActivity(intent);
		}
	}
	private void gotoLoginActivity() {
		Intent intent = new Intent(this,
				LoginActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
	}
	@OnClick(R.id.iv_user_ico)
	private void userIcoClick(View view){
		// Logged-out users go to login, and logged-in users go to their profile editor.
		if (!CheckUserLogin(false,false)) {
			gotoLoginActivity();
		}else{
			Intent intent = new Intent(this, UserBaseInfoActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
		}
	}
	@OnClick(R.id.tv_systemset)
	private void systemSetClick(View view){
		// Settings open without a login check.
		Intent intent = new Intent(this, SettingActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
	}
	@Override
	public void onResume() {
		super.onResume();
		isForeground = true;
		initUserLogin();
		resameUI();
		setMessageCount();
	}
	 @Override  
	 public void onNewIntent(Intent intent) { 
		 // Intent extras from a relaunch are handled here; onCreate does not call showExecTask.
		 showExecTask(intent);
	 }  
	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open drawer, compared through the status's string form "Open";
		// otherwise it goes to the double-press exit. The method returns false without calling
		// super for back, so the default back handling does not run here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (dl.getStatus().toString().equals("Open")) {
				dl.close();
			} else {
				exit();
			}
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	/**
	 * 双击退出应用 
	 */
	public void exit(){
		if((System.currentTimeMillis()-exitTime) > 2000){
			Toast.makeText(getApplicationContext(),"再按一次退出程序",Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		}else{  
            finish();
            System.exit(0);
		}
	}
	
	/**
	 * Positions are rows of the left menu list; any position not listed does nothing. Position 1
	 * is daily sign-in, which skips the request when today's flag is already stored.
	 */
	private void listViewClick(int position){
		switch (position) {
		case 10:
			Intent intent = new Intent(DefaultActivity.this,InviteFriendActivity.class);
			startActivity(intent);
			break;
		case 8:
			Intent myFavoriteIntent = new Intent(DefaultActivity.this, FavoriteActivity.class);
            startActivity(myFavoriteIntent);
			break;
		case 3:
			Intent myWalletIntent = new Intent(DefaultActivity.this, MyWalletActivity.class);
            startActivity(myWalletIntent);
			break;
		case 5:Intent myRankIntent = new Intent(DefaultActivity.this, MyRankActivity.class);
            startActivity(myRankIntent);
			break;
		  case 4:Intent myTaskIntent = new Intent(DefaultActivity.this, MyTaskActivity.class);
            startActivity(myTaskIntent);
			break;
		case 1:
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			String date = sdf.format(new Date());
			// The flag key is the eight-digit date from the pattern followed by the username, so
			// each user gets one flag per day. getSignInfo writes "1" under the same key.
			String signState = SignSpService.getString(date+UserSpService.getStirng("username")); //用户是否已签到
			if("1".equals(signState)){
				showHint("今日已签到过", R.drawable.complete_icon);
			}else{
				toDaySignIn();
			}
			break;
		case 6://积分商城
			getGGmail();
			break;
		default:
			break;
		}
	}
	/**
	 * POSTs the token to the mall endpoint with a 10000 ms timeout and cache expiry. On status 1
	 * it opens CreditActivity with the "url" from the result, and on any other status it shows the
	 * server message. Network failure shows the no-connection hint.
	 */
	private void getGGmail(){
		 String token = UserSpService.getStirng("token");
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("token",token);
			HttpUtils http = new HttpUtils(10000);
			http.configCurrentHttpCacheExpiry(10000L);
			http.send(HttpRequest.HttpMethod.POST, "http://api.learning-cloud.example/v30/global/mall",
					params, new RequestCallBack<String>() {
						  @Override
						  public void onStart() {
							 showRequestDialog();
						  }
						  @Override
						  public void onSuccess(ResponseInfo<String> responseInfo) {
							  // The request dialog is dismissed before the status check, so every
							  // outcome closes it.
							  ResultModel result = JsonUtils.fromJson(responseInfo.result, ResultModel.class);
							  mDialog.dismiss();
							  if(result.getStatus() == 1){
								  try {
									// A missing "url" key throws JSONException, which is only
									// printed, so no screen opens in that case.
									JSONObject obj = new JSONObject(result.getResult().toString());
									 Intent intent = new Intent();  
									 intent.setClass(DefaultActivity.this, CreditActivity.class);  
									 intent.putExtra("navColor", "#191D28");
									 intent.putExtra("titleColor", "#ffffff");
									 intent.putExtra("url", obj.getString("url"));
									 startActivity(intent);
									      // Assigned to a static field after startActivity, so
									      // CreditActivity reads whatever listener was set last.
									      // The anonymous class captures this activity.
									      CreditActivity.creditsListener = new CreditActivity.CreditsListener() {

											@Override
											public void onShareClick(WebView webView,String shareUrl,String shareThumbnail,String shareTitle,String shareSubtitle) {
												GGSShareUtil shareUtil = new GGSShareUtil(DefaultActivity.this);
												shareUtil.info = new ShareUrlModel();
												shareUtil.info.setShareUrl(shareUrl);
												// Shares the page's URL, title and thumbnail
												// together with a fixed promotional text.
												shareUtil.shareDynamic(webView,shareTitle,"我在果币商城兑换了这个哦！赚积分赢好礼，快来果果树！",shareThumbnail,0,null,null);
											}

											@Override
											public void onCopyCode(WebView webView,final String code) {
												// Only shows the code in a dialog; both buttons just
												// close it.
												new AlertDialog.Builder(webView.getContext()).setTitle("复制券码")
												.setMessage("已复制，券码为："+code).setPositiveButton("是", null)
												.setNegativeButton("否", null).show();
											}

											@Override
											public void onLocalRefresh(WebView mWebView,final String credits) {
												
											}

											@Override
											public void onLoginClick(WebView webView,final String currentUrl) {
										
												new AlertDialog.Builder(webView.getContext()).setTitle("跳转登录")
												.setMessage("跳转到登录页面？").setPositiveButton("是", new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface arg0, int arg1) {
														startActivity(new Intent(DefaultActivity.this,LoginActivity.class));
													}
												}).setNegativeButton("否", null).show();
											
											}
										};
								} catch (JSONException e) {
									e.printStackTrace();
								}
							  
							  }else{
								  mDialog.dismiss();
								  showHint(result.getMessage(), R.drawable.error_icon);
							  }
						}
						@Override
						public void onFailure(HttpException error, String msg) {
							mDialog.dismiss();
			    	    	showHint(getString(R.string.no_connect), R.drawable.error_icon);
						}
				   });
	}
	@OnClick(R.id.tv_user_fans)
	private void userFansClick(View view){
		// The fans label and the fans count both open MyFansActivity behind a login check.
		if(CheckUserLogin(true,false)){
			Intent intent = new Intent(this,MyFansActivity.class);
			startActivity(intent);
			this.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
		}
	}
	@OnClick(R.id.tv_fansnumber)
	private void userFansNumberClick(View view){
		if(CheckUserLogin(true,false)){
			Intent intent = new Intent(this,MyFansActivity.class);
			startActivity(intent);
			this.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
		}
	}
	@OnClick(R.id.tv_user_focus)
	private void userFocusClick(View view){
		// The follow label and the follow count both open MyAttentionActivity behind a login
		// check.
		if(CheckUserLogin(true,false)){
			Intent intent = new Intent(this,MyAttentionActivity.class);
			startActivity(intent);
			this.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
		}
	}

	@OnClick(R.id.tv_focusnumber)
	private void userFocusNumberClick(View view){
		if(CheckUserLogin(true,false)){
			Intent intent = new Intent(this,MyAttentionActivity.class);
			startActivity(intent);
			this.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
		}
	}
	/**
	 * Called on resume to restore the top-right button for the current tab; the switch has no
	 * cases.
	 */
	private void resameUI(){
		Top_Operation_ImageView(curId);
		switch (curId) {
		default:
			break;
		}
	}
	/*
	 * 切换Fragment
	 */
	public void switchContent(Fragment to) {
		// commitAllowingStateLoss lets switches happen after the state is saved without throwing.
		// Switching to the fragment already shown changes nothing but the mContent assignment.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

		if (mContent == null) {
			transaction.add(R.id.context_framlayout, to).commitAllowingStateLoss();
		} else if (mContent != to) {
			if (!to.isAdded()) { // 先判断是否被add过
				transaction.hide(mContent).add(R.id.context_framlayout, to).commitAllowingStateLoss(); // 隐藏当前的fragment，add下一个到Activity中
			} else {
				transaction.hide(mContent).show(to).commitAllowingStateLoss(); // 隐藏当前的fragment，显示下一个
				// Only when an already-added fragment is shown again while on the messages tab, a
				// broadcast with this action and type 2 is sent.
				if(isMessage){
					Intent msgIntent = new Intent("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
					msgIntent.putExtra("type", 2);
					sendBroadcast(msgIntent);
				}
			}
		}
		// Kept as the last switched-to fragment even when it was already showing.
		mContent = to;
	}
	
	/**
	 * Chooses the first tab: messages when type is 1, otherwise the coaching tab. It then installs
	 * the tab listener that drives all later switches.
	 */
	private void initFragmentView(){
		if(type == 1){//跳转到消息
			if (mainMessageFragment != null && mainMessageFragment.isAdded())
			{
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				transaction.remove(mainMessageFragment);
			}
			isMessage = true;
			title_name.setText(getString(R.string.foot_menu_msg));
			curId = R.id.radio_msg;
			switchContent(mainMessageFragment);
		}else{
			title_name.setText(getString(R.string.foot_menu_coach));
			isMessage = false;
			switchContent(maincoachfragment);
			curId = R.id.radio_coach;
		}
		radiogroup_menu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup arg0, int checkedId) {
				// Every tab change records curId, updates the top-right button, sets the title and
				// isMessage, then switches the fragment.
				curId = checkedId;
				Top_Operation_ImageView(checkedId);
				switch (checkedId) {
				case R.id.radio_coach:
					title_name.setText(getString(R.string.foot_menu_coach));
					isMessage = false;
					switchContent(maincoachfragment);
					break;
				case R.id.radio_find:
					title_name.setText(getString(R.string.foot_menu_found));
					isMessage = false;
					switchContent(mainfindfragemet);
					break;
				case R.id.radio_school:
					title_name.setText(getString(R.string.foot_menu_school));
					isMessage = false;
					switchContent(mainschoolfragment);
					break;
				case R.id.radio_msg:
					isMessage = true;
					if(type == 1 && mainMessageFragment.isAdded()){
						FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
						transaction.remove(mainMessageFragment);
					}
					title_name.setText(getString(R.string.foot_menu_msg));
					switchContent(mainMessageFragment);
					// type goes back to 0 after the messages tab is first selected, so the type-1
					// branch above runs once per launch or broadcast.
					type = 0;
					break;
				default:
					break;
				}
			}
		});
	}
	/**
	 * Hides the top-right button first, then shows the change-class button only on the school tab
	 * and only when a default class is stored. Every other tab leaves it hidden.
	 */
	private void Top_Operation_ImageView(int res){
		iv_top_operation.setVisibility(View.GONE);
		switch (res) {
		case R.id.radio_school:
			iv_top_operation.setVisibility(View.GONE);
			if(UserSpService.getDefaultClass() != null){
				iv_top_operation.setVisibility(View.VISIBLE);
				iv_top_operation.setImageResource(R.drawable.change_class);
				iv_top_operation.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(DefaultActivity.this, ChangeClassActivity.class);
						startActivity(intent);
					}
				});
			}
			break;
		default:
			break;
		}
	}
	
		/**
		 * 显示弹出窗口
		 */
		@OnClick(R.id.layout_add_menu)private void layoutAddMenuClick(View view){
			// Also reached from showExecTask when openpost is "y", with dl as the anchor.
			showMoreWindow(view);
		}
		private void showMoreWindow(View view){
			// A fresh MoreWindow on each call, with this activity as its listener, so its button
			// presses arrive in clickButton. mMoreWindow stays null until this runs.
			mMoreWindow = new MoreWindow(this);
			mMoreWindow.setiButtonClickListener(this);
			mMoreWindow.init();
			mMoreWindow.showMoreWindow(view, 100);
		}
		private class RefreshUIBroadcastReceiver extends BroadcastReceiver {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Overwrites the activity's type field. 1 selects the messages tab through the tab
				// listener, 2 shows a pending first-login reward, and 3 refreshes the unread dot.
				type = intent.getIntExtra("type", 0);
				if(type == 1){//跳转到消息
					radiogroup_menu.check(R.id.radio_msg);
				}else if(type == 2){
					FirstSpService.init(DefaultActivity.this);
					if(FirstSpService.getString().equals("1")){
						FirstLoginDialog.getInstance().createDialog(DefaultActivity.this);
						// A trailing ".0" is stripped from both values, so "20.0" shows as "20"
						// while "20.5" stays as it is.
						FirstLoginDialog.getInstance().setDate(FirstSpService.getString("exp").replaceAll("\\.0$", ""), FirstSpService.getString("money").replaceAll("\\.0$", ""));
						FirstSpService.saveString("0");
					}
				}else if(type == 3){
				   setMessageCount();
				}
			}
		}
	
		/**
		 * POSTs the sign-in task code to the mission-finish endpoint with a 10000 ms timeout and
		 * 5000 ms cache expiry. The results arrive in toDaySignInCallBack.
		 */
		private void toDaySignIn(){
			String token = UserSpService.getStirng("token");
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("code","TASK_SIGN_TODAY");
			params.addQueryStringParameter("token",token);
			HttpUtils http = new HttpUtils(10000);
			http.configCurrentHttpCacheExpiry(5000L);
			http.send(HttpRequest.HttpMethod.POST, "http://api.learning-cloud.example/v30/mission/finish",
					params, new toDaySignInCallBack());
			
		}

	/**
	 * On status 1 the request dialog stays open, and getSignInfo runs 2000 ms later to fetch the
	 * reward details. Status -1 dismisses the dialog and asks for a new login; any other status
	 * shows the no-connection hint.
	 */
	private class toDaySignInCallBack extends RequestCallBack<String> {
		@Override
		public void onStart() {
			showRequestDialog();
		}

		@Override
		public void onFailure(HttpException arg0, String arg1) {
			showHint(getResources().getString(R.string.no_connect), R.drawable.error_icon);
			if (mDialog != null && mDialog.isShowing()) {
				System.out.println("exc:"+arg0+"---content:"+arg1);
				mDialog.dismiss();
			}	
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			ResultModel result = JsonUtils.fromJson(responseInfo.result,	ResultModel.class);
			if (1 == result.getStatus()) {// 签到成功
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						getSignInfo();
					}
				}, 2000);
			}else if (result.getStatus() == -1) {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				reLogin();
			}  else {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				showHint(getString(R.string.no_connect), R.drawable.error_icon);
			}
		}
	}
	/**
	 * Fetches the sign-in task's details after a successful sign-in. On status 1 it stores today's
	 * flag, refreshes the menu adapter and fills signDialog with the streak days, coins and growth
	 * value.
	 */
	private void getSignInfo(){
			String token = UserSpService.getStirng("token");
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("code", "TASK_SIGN_TODAY");
			params.addQueryStringParameter("token", token);
			HttpUtils http = new HttpUtils(10000);
			http.configCurrentHttpCacheExpiry(10000L);
			http.send(HttpRequest.HttpMethod.POST, "http://api.learning-cloud.example/v30/mission/view",
					params, new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {

							ResultModel result = JsonUtils.fromJson(responseInfo.result, ResultModel.class);
							if(result.getStatus() == 1){
								// These defaults stand in when the result can't be parsed, because
								// the catch below is empty: the dialog would then show 0 days, 0
								// coins and growth "null".
								int money = 0;
								String exp = null;
								int day = 0;
								if(mDialog != null && mDialog.isShowing()){
									mDialog.dismiss();
								}
								signDialog.creatRequestDialog(DefaultActivity.this);
								try{
									String json = result.getResult().toString();
									JSONObject jsonObject = new JSONObject(json);
									money = jsonObject.optInt("money");
									exp = jsonObject.optString("exp");
									day = jsonObject.optInt("finished");
								}catch(Exception e){
									
								}
								SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
								String date = sdf.format(new Date());
					    	    // The flag is written only here, after a confirmed status 1, so a
					    	    // failed request lets the user try again the same day.
					    	    SignSpService.saveString(date+UserSpService.getStirng("username"), "1");
					    	    leftmenu_adapter.notifyDataSetChanged();
				    	    	signDialog.SetDialogDate("恭喜您，连续签到<font color=\"#2cca6e\">"+day+"</font>天！", "连续签到5天，将获得额外奖励", "果币 <font color=\"#2ecc70\">+"+money+"</font>&nbsp;&nbsp;成长值 <font color=\"#2ecc70\">+"+exp+"</font>");
								// The background image is picked from the streak day count read
								// above.
								signDialog.changeBgimg(day);
							}else{
								mDialog.dismiss();
								showHint(result.getMessage(), R.drawable.error_icon);
							}
						}
						@Override
						public void onFailure(HttpException error, String msg) {
							mDialog.dismiss();
			                showHint(getString(R.string.no_connect), R.drawable.error_icon);
						}
				   });
	}

	
	
	/**
	 * For tutorship statuses 2, 4 and 5 it fetches the ongoing tutorship for pid, stores pid in
	 * MainApplication and opens the IM chat with the teacher's VoIP account and name. The status
	 * is passed on as the string "2", "4" or "5". Any other status sends no request.
	 */
	public void getTutorInfo(final String pid, final int tutorshipStatus) {
		
		switch (tutorshipStatus) {
		case 2:
			
			String token = UserSpService.getStirng("token");
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("token", token);
			params.addQueryStringParameter("pid", pid);
			HttpUtils http = new HttpUtils(10000);
			http.configCurrentHttpCacheExpiry(10000L);
			http.send(HttpRequest.HttpMethod.POST, "http://api.learning-cloud.example/v30/tutorship/processing",
					params, new RequestCallBack<String>() {
						@Override
						public void onStart() {
							showRequestDialog();
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							if (mDialog != null && mDialog.isShowing()) {
								mDialog.dismiss();
							}
							showHint(getString(R.string.no_connect), R.drawable.error_icon);
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if (mDialog != null && mDialog.isShowing()) {
								mDialog.dismiss();
							}
							ResultModel result = JsonUtils.fromJson(responseInfo.result, ResultModel.class);
							// A status other than 1 only closes the request dialog; no message is
							// shown.
							if (result.getStatus() == 1) {// 成功
								System.out.println("大众版查询教师的信息:"+result.getResult().toString());
								NewTutorShipListModel newTutorShipListModel = JsonUtils.fromJson(result.getResult().toString(), NewTutorShipListModel.class);
								MainApplication.getInstance().setPid(pid); 
								String contactid = newTutorShipListModel.getTeacher().getVoipAccount();
								String username = newTutorShipListModel.getTeacher().getName();
								CCPAppManager.startIMChattingActionFromTutorList(DefaultActivity.this, contactid, username, "2",newTutorShipListModel);
							}
						}
					});
			break;
		case 4:
			
			String token2 = UserSpService.getStirng("token");
			RequestParams params2 = new RequestParams();
			params2.addQueryStringParameter("token", token2);
			params2.addQueryStringParameter("pid", pid);
			HttpUtils http2 = new HttpUtils(10000);
			http2.configCurrentHttpCacheExpiry(10000L);
			http2.send(HttpRequest.HttpMethod.POST, "http://api.learning-cloud.example/v30/tutorship/processing",
					params2, new RequestCallBack<String>() {
						@Override
						public void onStart() {
							showRequestDialog();
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							if (mDialog != null && mDialog.isShowing()) {
								mDialog.dismiss();
							}
							showHint(getString(R.string.no_connect), R.drawable.error_icon);
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if (mDialog != null && mDialog.isShowing()) {
								mDialog.dismiss();
							}
							ResultModel result = JsonUtils.fromJson(responseInfo.result, ResultModel.class);
							if (result.getStatus() == 1) {// 成功
								System.out.println("大众版查询教师的信息:"+result.getResult().toString());
								NewTutorShipListModel newTutorShipListModel = JsonUtils.fromJson(result.getResult().toString(), NewTutorShipListModel.class);
								MainApplication.getInstance().setPid(pid);
								String contactid = newTutorShipListModel.getTeacher().getVoipAccount();
								String username = newTutorShipListModel.getTeacher().getName();
								CCPAppManager.startIMChattingActionFromTutorList(DefaultActivity.this, contactid, username, "4",newTutorShipListModel);
							}
						}
					});
			break;
		case 5:
			
			String token3 = UserSpService.getStirng("token");
			RequestParams params3 = new RequestParams();
			params3.addQueryStringParameter("token", token3);
			params3.addQueryStringParameter("pid", pid);
			HttpUtils http3 = new HttpUtils(10000);
			http3.configCurrentHttpCacheExpiry(10000L);
			http3.send(HttpRequest.HttpMethod.POST, "http://api.learning-cloud.example/v30/tutorship/processing",
					params3, new RequestCallBack<String>() {
						@Override
						public void onStart() {
							showRequestDialog();
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							if (mDialog != null && mDialog.isShowing()) {
								mDialog.dismiss();
							}
							showHint(getString(R.string.no_connect), R.drawable.error_icon);
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if (mDialog != null && mDialog.isShowing()) {
								mDialog.dismiss();
							}
							ResultModel result = JsonUtils.fromJson(responseInfo.result, ResultModel.class);
							if (result.getStatus() == 1) {// 成功
								System.out.println("大众版查询教师的信息:"+result.getResult().toString());
								NewTutorShipListModel newTutorShipListModel = JsonUtils.fromJson(result.getResult().toString(), NewTutorShipListModel.class);
								MainApplication.getInstance().setPid(pid);
								String contactid = newTutorShipListModel.getTeacher().getVoipAccount();
								String username = newTutorShipListModel.getTeacher().getName();
								CCPAppManager.startIMChattingActionFromTutorList(DefaultActivity.this, contactid, username, "5",newTutorShipListModel);
							}
						}
					});
			break;
		default:
			break;
		}
	}
		/**
		 * 是否可以预约辅导
		 */
		public boolean hasTutorShipping() {
			String token = UserSpService.getStirng("token");
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("token", token);
			HttpUtils http = new HttpUtils(10000);
			http.configCurrentHttpCacheExpiry(10000L);
			http.send(HttpRequest.HttpMethod.POST,"http://api.learning-cloud.example/v30/tutorship/verify",params, new RequestCallBack<String>() {
				@Override
				public void onStart() {
					showRequestDialog();
				}

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					System.out.println("大众版检测辅导状态失败："+arg1);
					if (mDialog != null && mDialog.isShowing()) {			
						mDialog.dismiss();		
					}

				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
					ResultModel result = JsonUtils.fromJson(responseInfo.result,ResultModel.class);
					if (result.getStatus() == 1) {// 成功
						String json = result.getResult().toString();
						try {
							JSONObject object = new JSONObject(json);
							String durationBalance = object.optString("durationBalance");
							final String pid = object.optString("pid");
							// pid is stored only when non-empty, so an empty value keeps the pid
							// stored earlier.
							if(!TextUtils.isEmpty(pid)) {
								MainApplication.getInstance().setPid(pid);
							}
							final int tutorshipStatus = object.optInt("tutorshipStatus");
							int status = object.optInt("status");
							
							switch (status) {
							case 1:
								ReserveTutorshipDialog.getInstance()
										.creatRequestDialog(
												DefaultActivity.this,
												"剩余时长" + durationBalance + "分钟",
												"您的剩余时长不足，为了您能\n顺利完成辅导，请充值",
												getString(R.string.cancel_str),
												"去充值", 0);
								ReserveTutorshipDialog.getInstance()
										.setiButtonClickListener(
												new IButtonClickListener() {

													@Override
													public void clickButton(
															int direction,
															int type) {
														// Direction 0 opens RechargeActivity with type 1 and
														// closes the dialog; direction 1 only closes it.
														switch (direction) {
														case 0:
															startActivity(new Intent(
																			DefaultActivity.this,
																			RechargeActivity.class)
																	.putExtra(
																			"type",
																			1));
															ReserveTutorshipDialog
																	.getInstance()
																	.dimissDialog();
															break;
														case 1:
															ReserveTutorshipDialog
																	.getInstance()
																	.dimissDialog();
															break;
														default:
															break;
														}
													}
												});

								break;
							case 2://辅导中
								MultiDialog.getInstance().creatRequestDialog(
										DefaultActivity.this,
										"您有一个辅导正在进行中,取消后才能开始新辅导!",
										"不进入", "进入辅导",1);
								MultiDialog.getInstance().setiButtonClickListener(new IButtonClickListener() {
											
											@Override
											public void clickButton(int direction, int type) {
												switch (direction) {
												case 0:
													// The dialog's direction-0 button goes by the
													// ongoing tutorship's status. Status 1 closes the
													// dialog and the publish window and opens the
													// pre-booking chat; statuses 2, 4 and 5 load the
													// tutorship through getTutorInfo. mMoreWindow is set
													// by showMoreWindow, the window whose button led
													// here.
													switch (tutorshipStatus) {
													case 1://预约中
														MultiDialog.getInstance()
														.dimissDialog();
														mMoreWindow.dismiss();
														Intent intent = new Intent(DefaultActivity.this, PrecontractChattingActivity.class);
														startActivity(intent);
														break;
													case 2:
														
														getTutorInfo(pid,tutorshipStatus);
														break;
													case 4:
														
														getTutorInfo(pid,tutorshipStatus);
														
														break;
													case 5:
														
														getTutorInfo(pid,tutorshipStatus);
														
														break;
													default:
														break;
													}
													break;
												case 1:
													MultiDialog.getInstance().dimissDialog();
													break;
												default:
													break;
												}
											}
										});
								break;
							case 3://没有教师服务
								showTipDialog("您选中的教师暂不提供辅导服务！", "知道了");
								break;
							case 4://辅导中
								showTipDialog("您选中的老师正在做辅导，请稍候再来哦！",
										"知道了");
								break;
							case 5://可以辅导
									startActivity(new Intent(
											DefaultActivity.this,
											CounselingAppointmentActivity.class));
									mMoreWindow.dismiss();
								break;
							default:
								break;
							}
						} catch (Exception e) {
						}

					} else if (result.getStatus() == -1) {
						reLogin();
					}
				}
			});
			return true;
		}
		

		@Override
		public void clickButton(int direction, int type) {
			if(CheckUserLogin(true,true)){
				switch (type) {
				case 0:
					//	发表同学圈
					Intent intent = new Intent(this, PublishedClassCircleActivity.class);
					startActivity(intent);
					mMoreWindow.dismiss();
					break;
				case 1:
					if (MainApplication.getInstance().isYunTxSucceed()) {
						hasTutorShipping();
					} else {
						ToastUtils.showMessage("功能维护中,请稍后重试!");
					}
					
					break;
				case 2:
					startActivity(new Intent(this,PublishedSchoolCircleActivity.class));
					//发表校圈
					mMoreWindow.dismiss();
					break;
				default:
					break;
				}
			}
		}
		/**
		 * Builds a presenter for the subject list with this activity as its view. Its results come
		 * back through the IBaseView methods below, which end with bindData saving the subjects.
		 */
		private void getAllSubject(){
			RequestParams params = new RequestParams();
			PresenterOption option = new PresenterOption();
			option.setRequestUrl("http://api.learning-cloud.example/v30/schoolType/subjectAll");
			option.setBusiness(new CounselingAppointmentBusiness(0));
			option.setParams(params);
			option.setView(this);
			BasePresenter  basePresenter = new BasePresenter(option);
			basePresenter.getDataFromWebServer();
		}
		/**
		 * This callback and the loading and failure callbacks below are left empty, so presenter
		 * reports cause no UI change here.
		 */
		@Override
		public void other(String status) {
			
		}
		@Override
		public void showLoading() {
			
		}
		@Override
		public void hideLoading() {
			
		}
		@Override
		public void showFailure(String msg) {
			
		}
		@Override
		public void getRequestCode(int code) {
			// Stored for bindData, which acts only while it is 0.
			requestCode = code;
			
		}
		@Override
		public void onTokenInvalidation() {
			// The presenter reports an expired token here, and the base activity's re-login flow
			// takes over.
			reLogin();
		}
		@SuppressWarnings("unchecked")
		@Override
		public void bindData(Object object) {
			// A null result is ignored. For request code 0 the object must be a Map whose key 0
			// holds the subject list; any other shape throws ClassCastException.
			if(object==null)return;
			if(requestCode == 0){
				Map<Integer, Object> map = (Map<Integer, Object>) object;
				List<AllSubjectModel> mAllSubjectModel = (List<AllSubjectModel>) map.get(0);
				SubjectSpService.saveAllSubjectToSp(mAllSubjectModel);
			}
		}
		@Override
		public void onPause() {
			// Cleared before super.onPause, so the flag is already false while the base class
			// pauses.
			isForeground = false;
			super.onPause();
		}
		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Pairs with the single registration in initReceiver; both run once per activity
			// instance.
			unregisterReceiver(receiver);
		}
		/**
		 * Counts unread chat and system messages off the main thread, then posts the sum to
		 * handler with what=1. For example, 3 unread chats and 2 messages give 5 and show the dot.
		 * Message.obtain(handler) sets handler as the target, so sendToTarget delivers it there.
		 */
		private void setMessageCount(){
			new Thread(){
				 public void run() {
					    ChatMessageUtil  mChatMessageUtil = new ChatMessageUtil(DefaultActivity.this);
						int messageCount = mChatMessageUtil.getMessageCount();
						MessageUtil mMessageUtil =new MessageUtil(DefaultActivity.this);
						int messageCounts = mMessageUtil.getMessageCount();
						int sum = messageCount+messageCounts;
					    Message msg = Message.obtain(handler);
					    msg.what = 1;										
					    msg.arg1 = sum;
						msg.sendToTarget();
				 };
			}.start();
	    }
}
