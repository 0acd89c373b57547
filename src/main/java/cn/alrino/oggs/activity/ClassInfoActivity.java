/*
 * Shows the current class's details to the signed-in user and lets them edit their class name
 * card, pick a parent identity, open the member list or leave the class. Fetching the details and
 * editing the card both go through the shared basePresenter, which reports back through the
 * IBaseView callbacks. bindData then branches on the request code last passed to getRequestCode.
 * Every request first reads the token and class id from UserSpService, so a default class must
 * already be stored. Leaving the class is a direct HTTP POST that rewrites the stored default
 * class from the response and broadcasts the exit.
 */
package cn.alrino.oggs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.adapter.ClassMembersAdapter;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.ClassInfoModel;
import cn.alrino.oggs.bean.DefaultClassModel;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.broadcast.SendBoradCast;
import cn.alrino.oggs.business.ClassInfoBusiness;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.dialog.BottomMultiDialog;
import cn.alrino.oggs.dialog.MultiDialog;
import cn.alrino.oggs.interfaces.IButtonClickListener;
import cn.alrino.oggs.kernel.option.PresenterOption;
import cn.alrino.oggs.kernel.presenter.BasePresenter;
import cn.alrino.oggs.kernel.views.IBaseView;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class ClassInfoActivity extends BaseActivity implements
		IButtonClickListener, IBaseView {
	@ViewInject(R.id.top_control)
	private TopControl topControl;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_identity)
	private TextView tv_identity;
	@ViewInject(R.id.tv_schoolname)
	private TextView tv_schoolname;
	@ViewInject(R.id.tv_classname)
	private TextView tv_classname;
	@ViewInject(R.id.tv_members_count)
	private TextView tv_members_count;
	@ViewInject(R.id.gv_members)
	private GridView gv_members;
	/**
	 * Built anew on each details response and then set on gv_members.
	 */
	private ClassMembersAdapter classMembersAdapter;
	@ViewInject(R.id.rl_class_identity)
	private RelativeLayout rl_class_identity;
	/**
	 * Name card text returned by ClassBusinessCardActivity, kept so bindData case 2 can show it
	 * once the edit succeeds.
	 */
	private String name;
	private String token;
	private DefaultClassModel defaultClass;
	private BasePresenter basePresenter = new BasePresenter();
	/**
	 * Last code given through getRequestCode; it selects the bindData branch.
	 */
	private int code;
	/**
	 * Identity code 1 to 3 chosen in the picker, or 0 until one is chosen; bindData case 2 uses it
	 * to relabel tv_identity.
	 */
	private int type = 0;
	/**
	 * Classes the user still belongs to after leaving, flattened from the exit response.
	 */
	private List<DefaultClassModel> data;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_info);
		// Injection must run before initTopcontrol, which uses the injected topControl.
		ViewUtils.inject(this);
		initTopcontrol();
		getClassInformation();
	}

	private void initTopcontrol() {
		topControl.setTitleText(getString(R.string.class_information));
		topControl.setIvBackVisibility(View.VISIBLE);
		mPageName=getString(R.string.class_information);
	}

	// 获取班级信息
	private void getClassInformation() {
		// Token and default class are reread before each request; getClassId throws if no default
		// class is stored.
		UserSpService.init(this);
		token = UserSpService.getStirng("token");
		defaultClass = UserSpService.getDefaultClass();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("classId",
				defaultClass.getClassId());
		PresenterOption option = new PresenterOption();
		option.setRequestUrl("http://api.school.example/v30/class/getdetail");
		option.setParams(params);
		option.setBusiness(new ClassInfoBusiness(1));
		option.setView(this);
		// Setting a new option on the shared presenter replaces the one the previous request used.
		basePresenter.setOption(option);
		basePresenter.getDataFromWebServer();
	}

	// 更新班级名片
	private void updateCLassNameCard(String nameCard, String identity) {
		UserSpService.init(this);
		token = UserSpService.getStirng("token");
		defaultClass = UserSpService.getDefaultClass();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("classId",
				defaultClass.getClassId());
		// Parent accounts (type "1") send the name card with an identity suffix, and other
		// accounts send the bare name.
		if (UserSpService.getStirng("type").equals("1")) {
			// 名片带上所选身份，未知身份时沿用当前显示的身份
			String fullNameCard = nameCard + "的"
					+ tv_identity.getText().toString();
			// For example, nameCard "Tom" with identity "2" gives "Tom的妈妈"; an empty identity
			// keeps the fallback, "Tom的" plus the current label text.
			if (identity.equals("1")) {
				fullNameCard = nameCard + "的爸爸";
			}
			else if (identity.equals("2")) {
				fullNameCard = nameCard + "的妈妈";
			}
			else if (identity.equals("3")) {
				fullNameCard = nameCard + "的家长";
			}
			params.addQueryStringParameter("nameCard", fullNameCard);
		} else {
			params.addQueryStringParameter("nameCard", nameCard);
		}

		// Identity is sent as given: empty for non-parent accounts and when no tag was set.
		params.addQueryStringParameter("identity", identity);
		PresenterOption option = new PresenterOption();
		option.setRequestUrl("http://api.school.example/v30/class/editProfile");
		option.setParams(params);
		option.setBusiness(new ClassInfoBusiness(2));
		option.setView(this);
		basePresenter.setOption(option);
		basePresenter.getDataFromWebServer();
	}

	// 成员列表
	@OnClick(R.id.ll_members)
	private void goClassMemberClick(View v) {
		Intent intent = new Intent(ClassInfoActivity.this,
				ClassInformationActvity.class);
		// from 1 makes the member list open a member's home page instead of returning a result;
		// ClassInfoCode is passed to its adapter as the list type.
		intent.putExtra("from", 1);
		intent.putExtra("ClassInfoCode", 1);
		startActivity(intent);

	}

	// 班级名片
	@OnClick(R.id.ll_classbusinesscard)
	private void goClassBusinessCardClick(View v) {
		Intent intent = new Intent(ClassInfoActivity.this,
				ClassBusinessCardActivity.class);
		// The current card name is passed on; the reply comes back to onActivityResult under
		// request code 0.
		intent.putExtra("username", tv_name.getText().toString());
		startActivityForResult(intent, 0);
	}

	@OnClick(R.id.rl_class_identity)
	private void select(View view) {
		// Dims the window while the bottom picker is open.
		backgroundAlpha(0.5f);
		// Picker rows match identity codes: positions 0, 1 and 2 become "1", "2" and "3".
		List<Object> data = new ArrayList<Object>();
		data.add("爸爸");
		data.add("妈妈");
		data.add("家长");
		final BottomMultiDialog dialog = new BottomMultiDialog(this, data);
		dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dialog.dismiss();
				switch (position) {
				case 0:

					// Tag and type are set before the request, so later card edits reuse the tag
					// and bindData case 2 can relabel after success.
					tv_identity.setTag("1");
					type = 1;
					updateCLassNameCard(tv_name.getText().toString(), "1");
					break;
				case 1:
					tv_identity.setTag("2");
					type = 2;
					updateCLassNameCard(tv_name.getText().toString(), "2");
					break;
				case 2:
					tv_identity.setTag("3");
					type = 3;
					updateCLassNameCard(tv_name.getText().toString(), "3");
					break;
				default:
					break;
				}
				dialog.dismiss();
			}
		});
		dialog.setOnDismissListener(new menuDismissListener());
		dialog.showAtLocation(tv_identity, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Only a reply with request code 0, result code 1 and a non-null name triggers an edit;
		// parent accounts keep the identity from the label tag, or empty if none was set.
		if (UserSpService.getStirng("type").equals("1")) {
			if (requestCode == 0 && resultCode == 1) {
				if (intent.getStringExtra("name") != null) {
					name = intent.getStringExtra("name");
					updateCLassNameCard(name, tv_identity.getTag() != null
							? tv_identity.getTag().toString() : "");
				}
			}
		} else {
			if (requestCode == 0 && resultCode == 1) {
				if (intent.getStringExtra("name") != null) {
					name = intent.getStringExtra("name");
					updateCLassNameCard(name, "");
				}
			}
		}
	}

	// 退出班级
	@OnClick(R.id.exit_class)
	private void exitClassCLick(View v) {

		// This activity is registered as the dialog's listener, so the user's choice comes back
		// through clickButton.
		MultiDialog.getInstance().creatRequestDialog(
				ClassInfoActivity.this,
				getString(R.string.exit_class_hint),
				getString(R.string.cancel_str), getString(R.string.quit),
				0);
		MultiDialog.getInstance().setiButtonClickListener(this);

	}

	@Override
	public void clickButton(int direction, int type) {
		// Direction 0 runs the exit request, 1 only closes the dialog, and other values do
		// nothing.
		switch (direction) {
		case 0:
			MultiDialog.getInstance().dimissDialog();
			showOFF();
			break;
		case 1:
			MultiDialog.getInstance().dimissDialog();

			break;
		default:
			break;
		}
	}

	// 退出班级
	public void showOFF() {

		UserSpService.init(this);
		token = UserSpService.getStirng("token");
		defaultClass = UserSpService.getDefaultClass();
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("classId",
				defaultClass.getClassId());
		// Requests from this client time out after 10000 ms, and cached responses expire after
		// 10000 ms.
		HttpUtils http = new HttpUtils(10000);
		http.configCurrentHttpCacheExpiry(10000L);
		http.send(HttpRequest.HttpMethod.POST, "http://api.school.example/v30/class/exit", params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						// Shows the loading dialog that onSuccess and onFailure dismiss.
						showRequestDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						mDialog.dismiss();
						ResultModel result = (ResultModel) JsonUtils.fromJson(
								responseInfo.result, ResultModel.class);
						// Status 1 is success, -1 means the login expired, and any other status
						// shows the server message.
						if (result.getStatus() == 1) {
							showHint(result.getMessage().toString(),
									R.drawable.complete_icon);
							try {
								// The result is read as an array of schools, each with a classes
								// array; every class becomes one DefaultClassModel carrying its
								// school's fields.
								JSONArray jarray = new JSONArray(result
										.getResult().toString());
								data = new ArrayList<DefaultClassModel>();
								if (jarray.length() != 0) {
									for (int i = 0; i < jarray.length(); i++) {
										JSONObject obj = new JSONObject(jarray
												.get(i).toString());
										JSONArray classes = new JSONArray(obj
												.getString("classes"));
										for (int j = 0; j < classes.length(); j++) {
											DefaultClassModel model = new DefaultClassModel();
											model.setSchoolId(obj
													.getString("schoolId"));
											model.setSchoolPic(obj
													.getString("schoolLogo"));
											model.setSchoolCode(obj
													.getString("schoolCode"));
											model.setSchoolName(obj
													.getString("schoolName"));
											JSONObject classesobj = new JSONObject(
													classes.get(j).toString());
											model.setClassCode(classesobj
													.getString("classCode"));
											model.setClassName(classesobj
													.getString("className"));
											model.setClassId(classesobj
													.getString("classId"));
											model.setGradeCode(classesobj
													.getString("gradeCode"));
											model.setGradeName(classesobj
													.getString("gradeName"));
											model.setSchoolYear(classesobj
													.getString("schoolYear"));
											model.setMemberCount(classesobj
													.getString("memberCount"));
											data.add(model);
											// The first class of each school is written as the
											// default, so with several schools the last school's
											// first class wins: schools A{a1,a2} and B{b1} leave
											// b1 stored.
											if (j == 0) {
												UserSpService
														.putStirng(
																"defaultClass",
																JsonUtils
																		.toJson(model));
											}
										}
									}
									// Other screens are told about the exit before the user is
									// sent to class selection.
									SendBoradCast
											.SendBroadcast_PostAction(
													ClassInfoActivity.this,
													"com.hbcc.oggs.action.USER_EXIT_CLASS");
									Intent intent = new Intent(
											ClassInfoActivity.this,
											ChangeClassActivity.class);
									startActivity(intent);
									finish();
								} else {
									// With no classes left, the stored default is cleared and the
									// screen closes without opening class selection.
									UserSpService.putStirng(
											"defaultClass", null);
									SendBoradCast
											.SendBroadcast_PostAction(
													ClassInfoActivity.this,
													"com.hbcc.oggs.action.USER_EXIT_CLASS");
									finish();
								}
							} catch (Exception e) {
								// Any parse failure, including a missing key, is handled the same
								// way as having no classes left.
								e.printStackTrace();
								UserSpService.putStirng("defaultClass", null);
								SendBoradCast.SendBroadcast_PostAction(
										ClassInfoActivity.this,
										"com.hbcc.oggs.action.USER_EXIT_CLASS");
								finish();
							}
						} else if (result.getStatus() == -1) {
							reLogin();
						} else {
							showHint(result.getMessage(),
									R.drawable.error_icon);
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A network failure leaves the user in the class and only shows a hint.
						mDialog.dismiss();
						showHint(getString(R.string.no_connect),
								R.drawable.error_icon);
					}

				});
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
	public void showFailure(String msg) {
		showHint(msg, R.drawable.error_icon);
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	@Override
	public void getRequestCode(int code) {
		this.code = code;
	}

	@Override
	public void bindData(Object object) {
		// Case 1 handles the class details response; case 2 handles a finished card edit.
		switch (code) {
		case 1:
			ClassInfoModel model = (ClassInfoModel) object;
			classMembersAdapter = new ClassMembersAdapter(this, model.getList());
			// Strips the identity suffix so tv_name holds only the bare name, so "Tom的家长" shows
			// "Tom". The checks run in order, and replace removes every occurrence of the matched
			// suffix.
			if (model.getNameCard().contains("的家长")) {
				String name = model.getNameCard().replace("的家长", "");
				tv_name.setText(name);
			} else if (model.getNameCard().contains("的爸爸")) {
				String name = model.getNameCard().replace("的爸爸", "");
				tv_name.setText(name);

			} else if (model.getNameCard().contains("的妈妈")) {
				String name = model.getNameCard().replace("的妈妈", "");
				tv_name.setText(name);
			} else {
				tv_name.setText(model.getNameCard());
			}
			tv_schoolname.setText(model.getSchoolName());
			tv_classname.setText(model.getClassName());
			// The identity row is shown only to parent accounts; an identity outside 1 to 3 leaves
			// the label and tag unchanged.
			if (UserSpService.getStirng("type").equals("1")) {
				rl_class_identity.setVisibility(View.VISIBLE);
				if (model.getIdentity().equals("1")) {
					tv_identity.setText("爸爸");
					tv_identity.setTag("1");
				} else if (model.getIdentity().equals("2")) {
					tv_identity.setText("妈妈");
					tv_identity.setTag("2");
				} else if (model.getIdentity().equals("3")) {
					tv_identity.setText("家长");
					tv_identity.setTag("3");
				}
			} else {
				rl_class_identity.setVisibility(View.GONE);
			}

			tv_members_count.setText(model.getMemberCount() + "人");
			// Writes the fresh member count back into the stored default class and broadcasts, so
			// other screens can refresh it.
			DefaultClassModel tmp = UserSpService.getDefaultClass();
			tmp.setMemberCount(model.getMemberCount());
			UserSpService.writeDefaultClass(tmp);
			SendBoradCast.SendBroadcast_PostAction(this,
					"com.hbcc.oggs.action.USER_UPDATEHEADER_ITEM");
			gv_members.setAdapter(classMembersAdapter);
			break;
		case 2:
			// Only a non-empty name from the card screen replaces the label, so an identity-only
			// edit leaves the label unchanged.
			if (name != null && !name.equals("")) {
				tv_name.setText(name);
			}
			// type 0 means no identity was picked in this session, so the label stays as it is.
			if (type != 0) {
				switch (type) {
				case 1:
					tv_identity.setText("爸爸");
					tv_identity.setTag("1");
					break;
				case 2:
					tv_identity.setText("妈妈");
					tv_identity.setTag("2");
					break;
				case 3:
					tv_identity.setText("家长");
					tv_identity.setTag("3");
					break;
				default:
					break;
				}
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onTokenInvalidation() {
		reLogin();
	}

	@Override
	public void other(String status) {
		
	}
}
