/*
 * Lets the user confirm joining a class. The class id comes from the selection object passed under
 * "chooseinfo". The user types a name, or gets one back from ClassBusinessCardActivity. Accounts
 * whose stored type is "1" must also pick a family role from a bottom dialog, which stores that
 * choice as the text and tag of tv_identity. The add button checks these inputs and POSTs them to
 * the join endpoint. On status 1 it saves the returned default class, broadcasts the change,
 * closes the selection screens through AppManager and opens ChangeClassActivity; on status -1 it
 * asks for a new login.
 */
package cn.alrino.oggs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.app.AppManager;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.bean.UserChooseAboutInfo;
import cn.alrino.oggs.broadcast.SendBoradCast;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.dialog.BottomMultiDialog;
import cn.alrino.oggs.sp.UserSpService;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LastAddClassActivity extends BaseActivity {
	@ViewInject(R.id.top_control)
	private TopControl topcontrol;
	@ViewInject(R.id.btn_addclass)
	private Button btn_addclass;
	@ViewInject(R.id.tv_name)
	private TextView tvName;
	@ViewInject(R.id.tv_identity)
	private TextView tv_identity;
	@ViewInject(R.id.rl_identity)
	private RelativeLayout rl_identity;
	/**
	 * Set once in onCreate from the passed selection and sent as the "classId" parameter of every
	 * join request.
	 */
	private String classId;
	private UserChooseAboutInfo tmpChoose;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sure_add_class);
		ViewUtils.inject(this);
		topcontrol.setTitleText("加入班级");
		// The caller must pass a UserChooseAboutInfo under "chooseinfo"; the next line calls
		// getClassId on it with no null check.
		tmpChoose = (UserChooseAboutInfo) getIntent().getSerializableExtra(
				"chooseinfo");
		classId = tmpChoose.getClassId();
		initView();

		// Only type "1" accounts get the child-name hint and the role row that the submit checks
		// rely on.
		if (UserSpService.getStirng("type").equals("1")) {
			tvName.setHint("请输入孩子姓名");
			rl_identity.setVisibility(View.VISIBLE);
		}
	}

	@OnClick(R.id.linear_class_intro)
	private void goClassBusinessCardClick(View v) {
		// The current name goes along so the card screen can start from it; its answer returns
		// through onActivityResult with request code 0.
		Intent intent = new Intent(LastAddClassActivity.this,
				ClassBusinessCardActivity.class);
		intent.putExtra("username", tvName.getText().toString());
		startActivityForResult(intent, 0);
	}
	@OnClick(R.id.rl_select)
	private void select(View view) {
		// Dims the window behind the dialog before it opens.
		backgroundAlpha(0.5f);
       // List order matters: positions 0, 1 and 2 map to tags "1", "2" and "3" below, and the tag
       // is sent as "identity".
       List<Object> data= new ArrayList<Object>();
       data.add("爸爸");
       data.add("妈妈");
       data.add("家长");
       final BottomMultiDialog dialog = new BottomMultiDialog(this, data);
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                switch (position)
                {
                    case 0:
                        tv_identity.setText("爸爸");
                        tv_identity.setTag("1");
                          break;
                    case 1:
                        tv_identity.setText("妈妈");
                        tv_identity.setTag("2");
                           break;
                    case 2: tv_identity.setText("家长");
                        tv_identity.setTag("3");
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new menuDismissListener());
        dialog.showAtLocation(tv_identity, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only result code 1 for request 0 updates the name, and a missing "name" extra leaves the
		// current text.
		if (requestCode == 0 && resultCode == 1) {
			if (intent.getStringExtra("name") != null) {
				String name = intent.getStringExtra("name");
				tvName.setText(name);
			}
		}
	}
	private void initView() {
         btn_addclass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Parameters are collected before validation, and any early return below drops
				// them without sending.
				RequestParams params = new RequestParams();
				params.addQueryStringParameter("classId", classId);
				String token = UserSpService.getStirng("token");
				params.addQueryStringParameter("token", token);
				// Type "1" needs a child name and type "3" needs the user's own name; other types
				// may submit an empty name.
				if (UserSpService.getStirng("type").equals("1")) {
					if (tvName.getText() == null
							|| tvName.getText().toString().equals("")) {
						showHint("请输入孩子姓名", R.drawable.error_icon);
						return;
					}
				}
				if (UserSpService.getStirng("type").equals("3")) {
					if (tvName.getText() == null
							|| tvName.getText().toString().equals("")) {
						showHint("请输入您的姓名", R.drawable.error_icon);
						return;
					}
				}
				// For type "1" the name card joins name and role, so name 小明 with role 妈妈 sends
				// "小明的妈妈". Other types send the bare name.
				if(UserSpService.getStirng("type").equals("1")){
					if(tv_identity.getTag()==null){
						showHint("请选择您的身份",R.drawable.error_icon);
						return;}
				params.addQueryStringParameter("nameCard", tvName.getText().toString()+"的"+tv_identity.getText().toString());}
				else{
					params.addQueryStringParameter("nameCard", tvName.getText().toString());}
				// This check repeats the one above, so for type "1" the tag is already known to be
				// non-null here.
				if(UserSpService.getStirng("type").equals("1")){
					if(tv_identity.getTag()==null){
						showHint("请选择您的身份",R.drawable.error_icon);
						return;}
				params.addQueryStringParameter("identity", tv_identity.getTag().toString());}
				else{
					// Every type other than "1" sends identity "4".
					params.addQueryStringParameter("identity", "4");
				}
				// Uses a 10,000 ms timeout and a 10,000 ms cache expiry for this request.
				HttpUtils http = new HttpUtils(10 * 1000);
				http.configCurrentHttpCacheExpiry(10 * 1000);
				http.send(HttpRequest.HttpMethod.POST, "http://api.example/v30/class/join",
						params, new RequestCallBack<String>() {
							@Override
							public void onStart() {
								showRequestDialog();
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								mDialog.dismiss();
								showHint(
										getString(R.string.no_connect),
										R.drawable.error_icon);
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								mDialog.dismiss();
								try {
									// Bad JSON, a null message or a missing field all fall into
									// the catch below, which shows the no-connection hint.
									ResultModel result = JsonUtils.fromJson(
											responseInfo.result,
											ResultModel.class);
									if (result.getStatus() == 1) {
										showHint(
												result.getMessage().toString(),
												R.drawable.complete_icon);
										// The raw body is parsed a second time to read its
										// "result" field as a string, which becomes the stored
										// default class.
										UserSpService.putStirng("defaultClass",
												new JSONObject(
														responseInfo.result)
														.getString("result"));
										SendBoradCast
												.SendBroadcast_AddClass(LastAddClassActivity.this);
										// Closes each selection screen of the join flow, including
										// any open ChangeClassActivity, before a new
										// ChangeClassActivity is started and this one finishes.
										AppManager.getAppManager()
												.finishActivity(
														ChangeClassActivity.class);
										AppManager.getAppManager()
												.finishActivity(
														ChooseSchoolActivity.class);
										AppManager.getAppManager()
												.finishActivity(
														ChooesLocationActivity.class);
										AppManager.getAppManager()
												.finishActivity(
														ChooesCountyActivity.class);
										AppManager.getAppManager()
												.finishActivity(
														ChooesSchoolExtraActivity.class);
										AppManager.getAppManager()
												.finishActivity(
														ChooseGradeActivity.class);
										AppManager.getAppManager()
												.finishActivity(
														SchoolAddGradeActivity.class);
										startActivity(new Intent(
												LastAddClassActivity.this,
												ChangeClassActivity.class));
										finish();
									} else if (result.getStatus() == 0) {
										showHint(
												result.getMessage().toString(),
												R.drawable.error_icon);
									} else if (result.getStatus() == -1) {
										// On status -1 it calls reLogin and closes the selection
										// screens, but leaves ChangeClassActivity and this
										// activity open.
										reLogin();
										AppManager.getAppManager()
												.finishActivity(
														ChooseSchoolActivity.class);
										AppManager.getAppManager()
												.finishActivity(
														ChooesLocationActivity.class);
										AppManager.getAppManager()
												.finishActivity(
														ChooesCountyActivity.class);
										AppManager.getAppManager()
												.finishActivity(
														ChooesSchoolExtraActivity.class);
										AppManager.getAppManager()
												.finishActivity(
														ChooseGradeActivity.class);
										AppManager.getAppManager()
												.finishActivity(
														SchoolAddGradeActivity.class);
									} else {
										// Any other status is shown as a connection error.
										showHint(
												getString(R.string.no_connect),
												R.drawable.error_icon);
									}
								} catch (Exception e) {
									e.printStackTrace();
									showHint(
											getString(R.string.no_connect),
											R.drawable.error_icon);
								}
							}
						});
			}
		});

	}

}
