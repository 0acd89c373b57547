/*
 * Lets a student post a tutoring question, optionally with a cropped photo, to all teachers or to
 * one chosen teacher, and then routes them into a chat. Pressing the release button validates the
 * subject/grade text and the question, uploads any photo, and then publishes. The upload and
 * publish results return through bindData, which branches on requestCode (the value last passed to
 * getRequestCode), matching the numbers given to CounselingAppointmentBusiness. The target
 * teacher, photo path and uploaded picture id sit in fields that are shared by the pickers,
 * onActivityResult and the publish step.
 */
package cn.alrino.oggs.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.application.MainApplication;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.AllSubjectModel;
import cn.alrino.oggs.bean.FocusTeacherModel;
import cn.alrino.oggs.bean.MyTeacherModel;
import cn.alrino.oggs.bean.NewTutorShipListModel;
import cn.alrino.oggs.bean.ReserveTutorshipModel;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.business.CounselingAppointmentBusiness;
import cn.alrino.oggs.constant.Config;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.dialog.AndLearnAndSubjectsPopupWindow;
import cn.alrino.oggs.dialog.BottomMultiDialog;
import cn.alrino.oggs.dialog.MultiDialog;
import cn.alrino.oggs.im.common.CCPAppManager;
import cn.alrino.oggs.im.common.ui.chatting.PrecontractChattingActivity;
import cn.alrino.oggs.interfaces.IButtonClickListener;
import cn.alrino.oggs.kernel.option.PresenterOption;
import cn.alrino.oggs.kernel.presenter.BasePresenter;
import cn.alrino.oggs.kernel.views.IBaseView;
import cn.alrino.oggs.sp.SubjectSpService;
import cn.alrino.oggs.sp.UserSpService;
import cn.alrino.oggs.util.GetImg;
import cn.alrino.oggs.util.JsonUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 预约辅导
 */
public class CounselingAppointmentActivity extends BaseActivity implements View.OnClickListener,IBaseView{

	@ViewInject(R.id.top_control)
	private TopControl topcontrol;

	@ViewInject(R.id.tv_who_question)
	private TextView tv_who_question;
	
	//学科学段
	@ViewInject(R.id.tv_and_learn_and_subjects)
	private TextView tv_and_learn_and_subjects;
	
	@ViewInject(R.id.ll_who_question)
	private RelativeLayout ll_who_question;
	
	@ViewInject(R.id.ed_content)
	private EditText ed_content;
	
	@ViewInject(R.id.iv_photo)
	private ImageView iv_photo;
	
	@ViewInject(R.id.iv_delete)
	private ImageView iv_delete;
	
	@ViewInject(R.id.tv_server)
	private TextView tv_server;

	/**
	 * Read once from UserSpService during initActivityData and sent as a query parameter with
	 * every request this screen builds.
	 */
	private String token;
	
	//0:提问所有老师 1:指定老师
	private int type;
	private AndLearnAndSubjectsPopupWindow subjectPop;
	private InputMethodManager manager;
	//科目
	private String subject;
	//学段
	private String grades;
	private GetImg getImg;
	private File mSaveCameraFile;
	/**
	 * The teacher picked from MyTeacherActivity; teacherModel below holds one picked from
	 * FocusTeacherActivity.
	 */
	private MyTeacherModel mMyTeacherModel;
	/**
	 * Scratch list shared by the subject popup and the who-to-ask dialog; each caller clears and
	 * refills it before use.
	 */
	private List<Object> data = new ArrayList<Object>();
	//正在申请的接口
	private int requestCode = 0;
	private List<AllSubjectModel> mAllSubjectModel;
	/**
	 * Sent to the server as rangeType: "1" when asking all teachers, "2" when a specific teacherId
	 * is set.
	 */
	private String rangeType ="1";
	private String title;
	/**
	 * Local file of the cropped photo. It is null or empty when there is no photo, so release
	 * publishes without a picture.
	 */
	private String path;
	/**
	 * Id returned by the photo upload. Null means the current photo has not been uploaded yet.
	 */
	private String pid;
	/**
	 * Chooses the post-publish route: 1 means all teachers (precontract chat), 2 means my teacher
	 * and 3 means a followed teacher (both look up the tutorship and open the IM chat).
	 */
	private int choseType = 1;
	private String teacherId;
	private FocusTeacherModel teacherModel;
	private NewTutorShipListModel newTutorShipListModel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_counseling_appointment);
		// Must run after setContentView and before initActivityData, because injection fills the
		// view fields that initialization uses.
		ViewUtils.inject(this);
		initActivityData();
		/**
		 * 设置发送消息和图片的全局标记
		 */
		MainApplication.getInstance().setSend(false);
		// Resets the application-wide message and picture send flags each time this screen is
		// created.
		MainApplication.getInstance().setPicSend(false);
		
	}
	
	/**
	 * 初始化数据
	 */
	private void initActivityData() {
		mPageName = getString(R.string.reserve_tutorship);
		topcontrol.setTitleText(getString(R.string.reserve_tutorship));
		topcontrol.setTxtRightClick(this);
		topcontrol.setTxtRightStr(getString(R.string.release));
		topcontrol.setTxtRightColor(Color.parseColor("#2DCB6A"));
		topcontrol.setTxtRightVisibility(View.VISIBLE);
		manager = (InputMethodManager) ed_content.getContext().getSystemService(INPUT_METHOD_SERVICE);
		getImg = new GetImg(this);
		UserSpService.init(this);
		token = UserSpService.getStirng("token");
		SubjectSpService.init(this);
		
		//判断SP里是否存在学段学科数据
		if(SubjectSpService.hasAllSubject()){
			mAllSubjectModel = SubjectSpService.getAllSubjectFromSp();
		}else{
			getAllSubject();
		}
		
		// Intent extra "type": 0 lets the user pick the target, and 1 fixes it to the teacher
		// given in the "data" extra.
		type = getIntent().getIntExtra("type", 0);
		if(type == 0){
			tv_who_question.setText(R.string.all_teacher);
			ll_who_question.setOnClickListener(this);
		}else if(type == 1){
			// With type 1 the "data" extra must hold a ReserveTutorshipModel. The target row gets
			// no click listener, so the teacher cannot be changed.
			ReserveTutorshipModel mTutorshipModel = (ReserveTutorshipModel) getIntent().getSerializableExtra("data");
			tv_who_question.setText(mTutorshipModel.getName());
			rangeType ="2";
			choseType = 2;
			teacherId= mTutorshipModel.getUserId();
			
			
		}
	}
	
	@OnClick(R.id.tv_and_learn_and_subjects)
	private void andLearnAndSubjects(View v){
		// The subject list is null until the cache or the network fetch fills it, so the popup
		// only opens once the data has arrived.
		if(mAllSubjectModel == null){
			showHint(getString(R.string.loading_data), R.drawable.error_icon);
		}else{
			hideKeyboard();
			//弹框选择学科学段
			backgroundAlpha(0.5f);
			data.clear();
			data.addAll(mAllSubjectModel);
			if(subjectPop == null){
				// The popup is built once and reused. Its confirm button reports to this
				// activity's onClick as btn_confrim.
				subjectPop = new AndLearnAndSubjectsPopupWindow(this, data);
			}
			subjectPop.setOnDismissListener(new menuDismissListener());
			subjectPop.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			subjectPop.setConfrimClickListener(this);
		}
	}
	
	/**
	 * 辅导服务协议
	 */
	@OnClick(R.id.tv_server)
	private void tutorshipService(View v){
		// Opens the tutoring service agreement page in WebViewActivity through the "url" extra.
		startActivity(new Intent(this,WebViewActivity.class).putExtra("url", "http://share.tutoring-app.example:8888/services/Tutorship_Service_F.html"));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_who_question:
				whoQuestion();
				break;
			case R.id.txt_right:
				// The release button: it checks that a subject/grade was chosen and that a
				// question was typed before sending anything.
				String and_learn_and_subjects=tv_and_learn_and_subjects.getText().toString().toString();
				if(TextUtils.isEmpty(and_learn_and_subjects)){
					showHint("请选择科目学段", R.drawable.error_icon);
					return;
				}
				title= ed_content.getText().toString().trim();
				if(TextUtils.isEmpty(title)){
					showHint("请输入要提问的问题", R.drawable.error_icon);
					return;
				}
				// With a photo but no pid, the photo is uploaded first and bindData publishes with
				// the returned pid. If pid is already set, for example after an earlier upload, it
				// publishes directly and skips re-uploading.
				if(!TextUtils.isEmpty(path)){
					
					if(TextUtils.isEmpty(pid)){
						MainApplication.getInstance().setTutorShipContent(title);
						uploadPic(path);
					}else{
						MainApplication.getInstance().setTutorShipContent(title);
						publicCounselingAppointment(pid);
					}
				}else{
					MainApplication.getInstance().setTutorShipContent(title);
					publicCounselingAppointment("");
				}
				break;
			// Confirm in the subject popup: copies the shown text plus the separate subject and
			// grades values that the publish request sends.
			case R.id.btn_confrim:
				tv_and_learn_and_subjects.setText(subjectPop.getTextStr());
				subject = subjectPop.getSubject();
				grades = subjectPop.getGrades();
				subjectPop.dismiss();
				break;
			default:
				break;
		}
	}
	
	/**
	 * 选择提给谁
	 */
	private void whoQuestion() {
		hideKeyboard();
		backgroundAlpha(0.5f);
		data.clear();
		data.add(getString(R.string.all_teacher));
		data.add(getString(R.string.my_teacher));
		data.add(getString(R.string.focus_teacher));
		final BottomMultiDialog dialog = new BottomMultiDialog(this, data);
		dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Position 0 resets to all teachers and clears teacherId at once. Positions 1 and
				// 2 open pickers with request code 100, and onActivityResult tells them apart by
				// result code.
				switch (arg2) {
				case 0:
					tv_who_question.setText(R.string.all_teacher);
					rangeType="1";
					choseType = 1;
					teacherId ="";
					break;
				case 1:
					startActivityForResult(new Intent(
							CounselingAppointmentActivity.this,
							MyTeacherActivity.class).putExtra("type", 1), 100);
					break;
				case 2:
					startActivityForResult(new Intent(
							CounselingAppointmentActivity.this,
							FocusTeacherActivity.class), 100);
					break;
				default:
					break;
				}
				dialog.dismiss();
			}
		});
		dialog.setOnDismissListener(new menuDismissListener());
		dialog.showAtLocation(ll_who_question, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 100 comes back from the my-teacher picker (choseType 2) and 200 from the
		// followed-teacher picker (choseType 3). Both set rangeType "2" and the chosen teacherId.
		if (requestCode == 100 && resultCode == 100) {
			if (data.getExtras() != null) {
				mMyTeacherModel = (MyTeacherModel) data.getSerializableExtra("data");
				tv_who_question.setText(mMyTeacherModel.getName());
				rangeType ="2";
				choseType = 2;
				teacherId=mMyTeacherModel.getUserId();
			}
		} else if (requestCode == 100 && resultCode == 200) {
			if (data.getExtras() != null) {
				if (data != null) {
					teacherModel = (FocusTeacherModel) data.getSerializableExtra("data");
					tv_who_question.setText(teacherModel.getName());
					rangeType="2";
					choseType = 3;
					teacherId=teacherModel.getUserId();
				}
			}
		}else if (requestCode == 1 && Activity.RESULT_OK == resultCode) {
			long timeMillis = System.currentTimeMillis();
			String cameraPath = getImg.file_save.getAbsolutePath();
			mSaveCameraFile = new File(Config.IMAGE_DIR, "cut_camera_img" + timeMillis + ".png");
			getImg.gotoCutImage(cameraPath, 0, null, mSaveCameraFile.getAbsolutePath(), 1, 1, 400, 400, null, 0);
		} else if (requestCode == 2 && Activity.RESULT_OK == resultCode) {
			if (data != null) {
				path = data.getStringExtra("path");
				pid = null;
				ImageLoader.getInstance().displayImage("file:///" + path, iv_photo);
				iv_delete.setVisibility(View.VISIBLE);
				// A copy goes to Config.TEMP_DIR/temp2.jpg. The application keeps that copy's path
				// when the copy succeeds, and the original path otherwise.
				int copyResult = CopySdcardFile(path, Config.TEMP_DIR+"/temp2.jpg");
				MainApplication.getInstance().setTutorShipPicPath(copyResult == 0 ? Config.TEMP_DIR+"/temp2.jpg" : path);
			}
		}
	}
	
	
	/**
	 * Copies a file in 1024-byte chunks. It returns 0 on success and -1 if any exception occurs
	 * during opening, reading or writing.
	 */
	public int CopySdcardFile(String fromFile, String toFile) {
		InputStream fosfrom = null;
		OutputStream fosto = null;
		try {
			fosfrom = new FileInputStream(fromFile);
			fosto = new FileOutputStream(toFile);
			byte bt[] = new byte[1024];
			int c;
			while ((c = fosfrom.read(bt)) > 0) {
				fosto.write(bt, 0, c);
			}
			fosfrom.close();
			fosto.close();
			return 0;
		} catch (Exception e) {
			return -1;
		} finally {
			try {
				if (fosfrom != null) fosfrom.close();
			} catch (Exception e) {
			}
			try {
				if (fosto != null) fosto.close();
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Hides the soft keyboard before a popup or dialog opens over the form.
	 */
	public void hideKeyboard(){
		if (manager.isActive()) {
			manager.hideSoftInputFromWindow(ed_content.getApplicationWindowToken(), 0);
		}
	}
	
	@OnClick(R.id.iv_capture)
	private void takePhoto(View v){
		getImg.goToCamera();
	}
	
	/**
	 * 删除图片
	 */
	@OnClick(R.id.iv_delete)
	private void deletePhoto(View v){
		iv_delete.setVisibility(View.GONE);
		clearPhoto();
		path="";
		pid=null;
		ImageLoader.getInstance().displayImage("drawable://" + R.drawable.upload_photo_icon, iv_photo);
	}
	
	private void clearPhoto() {
		if (mSaveCameraFile != null && mSaveCameraFile.exists()) {
			mSaveCameraFile.delete();
		}
	}
	
	/**
	 * 发布辅导
	 */
	private void publicCounselingAppointment(String pid) {
		RequestParams params = new  RequestParams();
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("subject", subject);
		params.addQueryStringParameter("grades", grades);
		params.addQueryStringParameter("rangeType", rangeType);
		params.addQueryStringParameter("teacherId", teacherId);
		params.addQueryStringParameter("title",title);
		if(!TextUtils.isEmpty(pid)) params.addQueryStringParameter("pic",pid);
		PresenterOption option = new PresenterOption();
		option.setRequestUrl("http://api.tutoring-app.example/v30/tutorship/student/publish");
		option.setBusiness(new CounselingAppointmentBusiness(4));
		option.setParams(params);
		option.setView(this);
		BasePresenter basePresenter = new BasePresenter(option);
		basePresenter.getDataFromWebServer();

	}
	
	
	/**
	 * 上传图片
	 */
	private void uploadPic(String path) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("type", "7");
		File file = new File(path);
		params.addBodyParameter("file", file);
		PresenterOption option = new PresenterOption();
		option.setRequestUrl("http://api.tutoring-app.example/v30/upload");
		option.setBusiness(new CounselingAppointmentBusiness(3));
		option.setParams(params);
		option.setView(this);
		BasePresenter basePresenter = new BasePresenter(option);
		basePresenter.getDataFromWebServer(0,50000);

	}
	/**
	 * 查询辅导信息并进入聊天
	 */
	private void getTutorInfo(String pid) {

		String token = UserSpService.getStirng("token");
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("pid", pid);

		// Sets a 10000 ms connection timeout and a 10000 ms cache expiry for this request.
		HttpUtils http = new HttpUtils(10000);
		http.configCurrentHttpCacheExpiry(10000);

		http.send(HttpRequest.HttpMethod.POST, "http://api.tutoring-app.example/v30/tutorship/processing",
				params, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						showRequestDialog();
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						
						if(mDialog != null && mDialog.isShowing()){
							mDialog.dismiss();
						}
						
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						
						if(mDialog != null && mDialog.isShowing()){
							mDialog.dismiss();
						}
						ResultModel result = JsonUtils.fromJson(
								responseInfo.result, ResultModel.class);

						// On any other status the request dialog is closed and the user stays on
						// this screen.
						if (result.getStatus() == 1) {
							
							System.out.println("大众版查询教师的信息:"+result.getResult().toString());
							newTutorShipListModel = JsonUtils.fromJson(
									result.getResult().toString(),
									NewTutorShipListModel.class);
							MainApplication.getInstance().setPid(newTutorShipListModel.getPid());
								CCPAppManager.startIMChattingActionFromTutorList(CounselingAppointmentActivity.this,
										newTutorShipListModel.getTeacher().getVoipAccount(),
										UserSpService.getStirng("nickname"),"2",newTutorShipListModel);
								
									CounselingAppointmentActivity.this.finish();
						}
					}
				});

	}
	
	/**
	 * 获取所有科目
	 */
	private void getAllSubject() {
		RequestParams params = new  RequestParams();
		PresenterOption option = new PresenterOption();
		option.setRequestUrl("http://api.tutoring-app.example/v30/schoolType/subjectAll");
		option.setBusiness(new CounselingAppointmentBusiness(0));
		option.setParams(params);
		option.setView(this);
		BasePresenter basePresenter = new BasePresenter(option);
		basePresenter.getDataFromWebServer();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void bindData(Object object) {
		if (object != null) {
			Map<Integer, Object> map = (Map<Integer, Object>) object;
			if (requestCode == 0) {
				mAllSubjectModel = (List<AllSubjectModel>) map.get(0);
				//保存所有学段科目数据到sp
				if (!SubjectSpService.hasAllSubject()) {
					SubjectSpService.saveAllSubjectToSp(mAllSubjectModel);
				}
			}else if(requestCode == 3){
				//上传图片
				pid = (String) map.get(0);
				publicCounselingAppointment(pid);
			}else if(requestCode == 4){
				//发布辅导
				ResultModel message = (ResultModel) map.get(0);
				clearPhoto();
				InputMethodManager	manager  = (InputMethodManager) ed_content.getContext()
				.getSystemService(INPUT_METHOD_SERVICE);
				if (manager.isActive()) {
					manager.hideSoftInputFromWindow(
							ed_content.getApplicationWindowToken(), 0);
					}
				try {
					JSONObject item = new JSONObject(message.getResult().toString());
					MainApplication.getInstance().setPid(item.optString("pid"));
					// The status field of the publish result picks the outcome. "1" shows the
					// low-balance dialog, "2" produces no further action, and "5" counts as
					// success, routed by choseType. Any other value shows the server message as an
					// error.
					if(item.getString("status").equals("1")){
						//余额不足
						MultiDialog.getInstance().creatRequestDialog(this, "您的辅导余额不足", "取消", "去充值", 1);
						MultiDialog.getInstance().setiButtonClickListener(new IButtonClickListener() {
							
							@Override
							public void clickButton(int button_type, int type) {
								// Button 0 opens RechargeActivity with type 1, and button 1 closes
								// the dialog.
								switch (button_type) {
								case 0:
									startActivity(new Intent(CounselingAppointmentActivity.this,RechargeActivity.class).putExtra("type", 1));
									break;

								case 1:
									MultiDialog.getInstance().dimissDialog();
									break;
								default:
									break;
								}
								
							}
						});
					}else if(!item.getString("status").equals("2")){
						if(item.getString("status").equals("5")){
							// choseType 1 goes straight to PrecontractChattingActivity and
							// finishes. Choices 2 and 3 call getTutorInfo, which finishes only if
							// that lookup succeeds.
							switch(choseType){
							case 1:
								MainApplication.getInstance().setPid(item.optString("pid"));
								showHint(message.getMessage(), R.drawable.complete_icon);
								Intent intent = new Intent(this, PrecontractChattingActivity.class);
			                    startActivity(intent);
			                    finish();
								break;
							case 2:
								   MainApplication.getInstance().setPid(item.optString("pid"));
								   showHint(message.getMessage(), R.drawable.complete_icon);
								   getTutorInfo(item.optString("pid"));
								   break;
							case 3:
								   MainApplication.getInstance().setPid(item.optString("pid"));
								   showHint(message.getMessage(), R.drawable.complete_icon);
								   getTutorInfo(item.optString("pid"));
								   break;
							}
						}else{
							showHint(message.getMessage(), R.drawable.error_icon);
						}
					}
				} catch (Exception e) {
					// Any exception here, such as a result that is not JSON or has no status, is
					// reported as a failed publish.
					showHint("发布失败", R.drawable.error_icon);
				}
				
			}
				

	
		}
	}

	@Override
	public void showFailure(String msg) {
		// Shows the presenter's error text and closes any request dialog that is still open.
		showHint(msg, R.drawable.error_icon);
		if(mDialog != null && mDialog.isShowing()){
			mDialog.dismiss();
		}
	}

	@Override
	public void other(String status) {
		
	}
	
	@Override
	public void getRequestCode(int code) {
		// Stores the code that bindData will branch on for the next result.
		requestCode = code;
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
	}
	
	@Override
	public void onTokenInvalidation() {
		// Sends the user back to login when the server rejects the token.
		reLogin();
	}
}
