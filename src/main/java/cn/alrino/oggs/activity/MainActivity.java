/*
 * A developer launcher screen in which almost every button opens another activity of the app, so
 * each screen can be reached directly. ViewUtils.inject wires each @OnClick method to its button
 * id. A few buttons open popups instead: a bottom text menu, a share panel and a suggestion
 * dialog. The text menu and the share panel share the data list, and each clears it before filling
 * it. The suggestion dialog reports its buttons back through clickButton.
 */
package cn.alrino.oggs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import cn.alrino.oggs.R;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.ImageModel;
import cn.alrino.oggs.bean.ShareModel;
import cn.alrino.oggs.dialog.BottomMultiDialog;
import cn.alrino.oggs.dialog.SharePopupWindow;
import cn.alrino.oggs.dialog.SuggestDialog;
import cn.alrino.oggs.interfaces.IButtonClickListener;
import cn.alrino.oggs.util.ShareUtil;
import cn.alrino.oggs.util.Utils;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements IButtonClickListener so that the suggestion dialog can call clickButton on this
 * activity when one of its buttons is pressed.
 */
public class MainActivity extends BaseActivity implements IButtonClickListener {
	/**
	 * Assigned only inside ShareClick, and fetched again from the service factory on every click
	 * of that button.
	 */
	private UMSocialService mController;
	@ViewInject(R.id.btn_goto_main)
	private Button btnGotoDefaultMain;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Must follow setContentView, because injection looks up the views of the inflated layout.
		// Without it no @OnClick handler in this class would be attached and no button would
		// respond.
		ViewUtils.inject(this);
		// A failure to set up the external directory is only logged, so the screen still opens and
		// its buttons keep working.
		try {
			Utils.initExternalDir(true);
		} catch (Exception e) {
			Log.e("MainActivity", "initExternalDir failed", e);
		}
	}
	//登录界面
	@OnClick(R.id.btn_login)
	private void loginClick(View v){
		Intent intent = new Intent(MainActivity.this,LoginActivity.class);
        startActivity(intent);
	}
	@OnClick(R.id.btn_testview)
	private void testview(View v){
		Intent intent = new Intent(MainActivity.this,CoachCommentinfoActivity.class);
		startActivity(intent);
		
	}
	@OnClick(R.id.btn_goto_test)
	private void testClick(View v) {
		Intent intent = new Intent(MainActivity.this, TestActivity.class);
		startActivity(intent);
	}
	//完善信息界面
	@OnClick(R.id.btn_goto_infoperfect)
	private void infoClick(View v){
		Intent intent = new Intent(MainActivity.this, InfoPerfectActivity.class);
		startActivity(intent);
	}
	
	@OnClick(R.id.btn_goto_defaultt_main)
	private void defaultMainClick(View v){
		Intent intent = new Intent(MainActivity.this, DefaultActivity.class);
		startActivity(intent);
	}

	//启动界面
	@OnClick(R.id.btn_goto_startpage)
	private void StartClick(View v){
		Intent intent = new Intent(MainActivity.this,SplashScreen.class);
		startActivity(intent);
	}
	//修改手机号界面
	@OnClick(R.id.btn_goto_changetel)
	private void ChangeClick(View v){
		Intent intent = new Intent(MainActivity.this,ChangeTelphoneActivity.class);
		startActivity(intent);
	}
	//我的粉丝界面
	@OnClick(R.id.btn_goto_myfans)
	private void MyfansClick(View v){
		Intent intent = new Intent(MainActivity.this,MyFansActivity.class);
		startActivity(intent);
	}
	//分享界面
	@OnClick(R.id.btn_goto_sharefunction)
	private void ShareClick(View v){
		// Each click sets up the share service from scratch. It adds a Weibo SSO handler, sets a
		// fixed sample text and a remote sample image, and then lets the SDK open its own share
		// panel. The false argument is passed straight to openShare.
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		mController.setShareContent("友盟社会化组件（SDK）让移动应用快速整合社交分享功能，http://www.umeng.com/social");
		mController.setShareMedia(new UMImage(MainActivity.this,"http://www.umeng.com/images/pic/banner_module_social.png"));
		mController.openShare(MainActivity.this, false);
	
	}
	
	//我的关注界面
	@OnClick(R.id.btn_goto_myattention)
	private void MyAttentionClick(View v){
		Intent intent = new Intent(MainActivity.this,MyAttentionActivity.class);
		startActivity(intent);
	}
	
	public void onResume() {
		super.onResume();
	}

	public void onPause() {
		super.onPause();
	}

	//我的排行榜界面
	@OnClick(R.id.btn_goto_myrank)
	private void MyRankClick(View v){
		Intent intent = new Intent(MainActivity.this,MyRankActivity.class);
		startActivity(intent);
	}
	
	//我的基础信息界面
	@OnClick(R.id.btn_goto_baseUserinfo)
	private void UserBaseClick(View v){
		Intent intent = new Intent(MainActivity.this,UserBaseInfoActivity.class);
		startActivity(intent);
	}
	
	@OnClick(R.id.btn_goto_dynamicInfo)
	private void DynamicClick(View v){
		Intent intent = new Intent(MainActivity.this,DynamicMessageActivity.class);
		startActivity(intent);
	}
	
	//选择学校界面
	@OnClick(R.id.btn_goto_choosschool)
	private void ChooseSchoolClick(View v){
		Intent intent = new Intent(MainActivity.this,ChooseSchoolActivity.class);
		startActivity(intent);
	}
	//选择地区界面
	@OnClick(R.id.btn_goto_locationchoose)
	private void ChooseLocaltionClick(View v){
		Intent intent = new Intent(MainActivity.this,ChooesLocationActivity.class);
		startActivity(intent);
		
	}
	//选择市县界面
	@OnClick(R.id.btn_goto_choosecounty)
	private void ChooseCountyClick(View v){
		Intent intent = new Intent(MainActivity.this,ChooesCountyActivity.class);
		startActivity(intent);
	}
	//选择学校界面
	@OnClick(R.id.btn_goto_choosschooloo)
	private void ChooseSchoolExtraClick(View v){
		Intent intent = new Intent(MainActivity.this,ChooesSchoolExtraActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Shared by buttonDialog and shareDynamic. The first fills it with plain strings and the
	 * second with ShareModel items, which is why each handler clears it first. Otherwise the
	 * second popup would receive items of the wrong type.
	 */
	private List<Object> data=new ArrayList<>();
	
	private ArrayList<ImageModel> info;

	
	
	/***按钮点击事件**/
	@OnClick(R.id.btn_dialog)
	private void buttonDialog(View v){
		// Dims the window to half opacity before the menu appears. The same menuDismissListener is
		// attached to this menu and to the share popup, which both dim the window in the same way.
		backgroundAlpha(0.5f);

		data.clear();
		data.add("回复");
		data.add("复制");
		data.add("删除");
		data.add("举报");
		final BottomMultiDialog dialog=new BottomMultiDialog(this,data);
		dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A position maps to the order in which the four labels were added above. For
				// example, tapping the third row gives position 2 and toasts the third label.
				// Reordering the items means reordering these cases too.
				switch(position){
				case 0:Toast.makeText(MainActivity.this, "回复", Toast.LENGTH_SHORT).show();break;
				case 1:Toast.makeText(MainActivity.this, "复制", Toast.LENGTH_SHORT).show();break;
				case 2: Toast.makeText(MainActivity.this, "删除", Toast.LENGTH_SHORT).show();break;
				case 3:Toast.makeText(MainActivity.this, "举报", Toast.LENGTH_SHORT).show();break;
				default:break;
				}
				// Runs after every tap, including a position outside 0 to 3, so the menu always
				// closes once an item is chosen.
				dialog.dismiss();
			}
		});
		dialog.setOnDismissListener(new menuDismissListener());
		dialog.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	

	
	
	/**分享**/
	@OnClick(R.id.btn_dynamic)
	private void shareDynamic(View v){
		backgroundAlpha(0.5f);
		data.clear();
		data.add(new ShareModel(getResources().getDrawable(R.drawable.share_sms),getString(R.string.share_sms)));
		data.add(new ShareModel(getResources().getDrawable(R.drawable.share_wchat),getString(R.string.share_wchat)));
		data.add(new ShareModel(getResources().getDrawable(R.drawable.share_qq),getString(R.string.share_qq)));
		data.add(new ShareModel(getResources().getDrawable(R.drawable.share_wx_circle),getString(R.string.share_circle_friend)));
		data.add(new ShareModel(getResources().getDrawable(R.drawable.share_qzone),getString(R.string.share_qzone)));
		data.add(new ShareModel(getResources().getDrawable(R.drawable.share_weibo),getString(R.string.share_weibo)));
		final SharePopupWindow pop=new SharePopupWindow(this,data);
		// The share helper comes from the popup itself, so a share started from a row uses
		// whatever the popup set up. It is final so the anonymous listener below can capture it.
		final ShareUtil mShareUtil=pop.getmShareUtil();
		pop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// removePlatform runs before every share. The switch then maps the six ShareModel
				// rows in insertion order: 0 SMS, 1 WeChat, 2 QQ, 3 WeChat moments, 4 Qzone, 5
				// Weibo.
				mShareUtil.removePlatform();
				switch(position){
				case 0:mShareUtil.performShare(SHARE_MEDIA.SMS);break;
				case 1:mShareUtil.performShare(SHARE_MEDIA.WEIXIN);break;
				case 2:mShareUtil.performShare(SHARE_MEDIA.QQ);break;
				case 3:mShareUtil.performShare(SHARE_MEDIA.WEIXIN_CIRCLE);break;
				case 4: mShareUtil.performShare(SHARE_MEDIA.QZONE);break;
				case 5:mShareUtil.performShare(SHARE_MEDIA.SINA);break;
				default:break;
				}
				// The popup is closed after any tap, whether or not a platform matched.
				pop.dismiss();
			}
		});
		pop.setOnDismissListener(new menuDismissListener());
		pop.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	
	@OnClick(R.id.btn_choosegrade)
	private void gradeClick(View v){
		Intent intent = new Intent(MainActivity.this,ChooseGradeActivity.class);
		startActivity(intent);
	}
	

	@OnClick(R.id.btn_findteacher)
	private void dynamicinfoClick(View v){
		Intent intent = new Intent(MainActivity.this,FindTeacherActivity.class);
		startActivity(intent);
	}
	
	@OnClick(R.id.btn_photoBrowse)
	private void photoClick(View v){
		Intent intent = new Intent(MainActivity.this,PhotoBrowseActivity.class);
		startActivity(intent);
	}
	
	@OnClick(R.id.btn_homework)
	private void homeworkClick(View v){
		Intent intent = new Intent(MainActivity.this,HomeWorkActivity.class);
		startActivity(intent);
	}
	@OnClick(R.id.btn_comment)
	private void commentClick(View v){
		Intent intent = new Intent(MainActivity.this,CommentActivity.class);
		startActivity(intent);
	}
	@OnClick(R.id.btn_classInfo)
	private void classInformationClick(View v){
		Intent intent = new Intent(MainActivity.this,ClassInformationActvity.class);
		startActivity(intent);
	}
	@OnClick(R.id.btn_selectPic)
	private void selectPicClick(View v){
		Intent intent = new Intent(MainActivity.this,SelectPicActvity.class);
		// This is the only screen here started for a result, with request code 100.
		startActivityForResult(intent, 100);
	}
	@OnClick(R.id.btn_publishedClass)
	private void publishedClassClick(View v){
		Intent intent = new Intent(MainActivity.this,PublishedClassCircleActivity.class);
		startActivity(intent);
	}
	@OnClick(R.id.btn_publishedSchool)
	private void publishedSchoolClick(View v){
		Intent intent = new Intent(MainActivity.this,PublishedSchoolCircleActivity.class);
		startActivity(intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	@OnClick(R.id.btn_goto_classinfo)
	private void classInfoClick(View v){
		Intent intent = new Intent(MainActivity.this,ClassInfoActivity.class);
		startActivity(intent);
	}
	
	@OnClick(R.id.btn_Reservetutorship)
	private void reserveTutorshipClick(View v){
		Intent intent = new Intent(MainActivity.this,ReserveTutorshipActivity.class);
		startActivity(intent);
	}
	@OnClick(R.id.btn_teacherhome)
	private void teacherHomeClick(View v){
		Intent intent = new Intent(MainActivity.this,TeacherHomeActivity.class);
		startActivity(intent);
	}

	
	
	
	@OnClick(R.id.btn_counselingAppointment)
	private void andLearnAndSubjectsClick(View v){
		Intent intent = new Intent(MainActivity.this,CounselingAppointmentActivity.class);
		startActivity(intent);
	}
	
	@OnClick(R.id.btn_counselingBalance)
	private void counselingBalanceClick(View v){
		Intent intent = new Intent(MainActivity.this,CounselingBalanceActivity.class);
		startActivity(intent);
	}
	
	
	
	
	
	
	
	
	
	@OnClick(R.id.btn_suggest)
	private void suggestClick(View v){
		
		// Both calls go to the same singleton from getInstance. The dialog is created first and
		// then given this activity as its listener, so its button presses arrive at clickButton
		// below.
		SuggestDialog.getInstance().creatRequestDialog(this);
		SuggestDialog.getInstance().setiButtonClickListener(this);
		
	}

	/**
	 * Per the inline comments, direction 0 is publish and 1 is cancel. For example, (0, 2) shows
	 * the hint "position=2" with the complete icon and closes the dialog. (0, -1) does nothing, so
	 * the dialog stays open until a real type is chosen. (1, anything) closes the dialog, and any
	 * other direction is ignored.
	 */
	@Override
	public void clickButton(int direction, int type) {
		switch(direction){
		case 0://发布
			if(type != -1){
				showHint("position="+type, R.drawable.complete_icon);
				SuggestDialog.getInstance().dimissDialog();
			}
			break;
		case 1:	//取消
			SuggestDialog.getInstance().dimissDialog();
			break;
		}
	}
	
	@OnClick(R.id.btn_coachcommentpost)
	private void coachcommentClick(View v){
		
		Intent intent = new Intent(MainActivity.this,CoachCommentPostActivity.class);
		startActivity(intent);
	}
	//教练评论加载界面
	@OnClick(R.id.btn_coachcommentinfo)
	private void coachcommentinfoClick(View v){
		Intent intent = new Intent(MainActivity.this,CoachCommentinfoActivity.class);
		startActivity(intent);
	}
	@OnClick(R.id.btn_coachnocommentinfo)
	private void coachnocommentinfoClick(View v){
		Intent intent = new Intent(MainActivity.this,CoachNoCommentActivity.class);
		startActivity(intent);
		
	}
	@OnClick(R.id.btn_myfavorite)
	private void myfavoriteClick(View v){
		Intent intent = new Intent(MainActivity.this,FavoriteActivity.class);
		startActivity(intent);

	}

	

}
