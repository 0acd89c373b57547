/*
 * Lets the user join a class, either by choosing a region, then a school, then a grade, or by
 * scanning or typing a class code. Each picker returns through onActivityResult, which reads the
 * choice from the MainApplication singleton, clears the levels below it and sets classId. A code
 * goes instead to queryClassByCode, which fills the same fields from the server.
 * updateSubmitButtons runs after every change and swaps the enabled and disabled join buttons. The
 * enabled button posts the join request, and on success it stores the returned default class,
 * broadcasts the change and restarts MainSchoolActivity.
 */
package cn.alrino.oggs.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.alrino.oggs.util.JsonUtils;
import cn.alrino.oggs.R;
import cn.alrino.oggs.application.MainApplication;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.broadcast.BroadcastHelper;
import cn.alrino.oggs.constant.ApiConstants;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.app.ActivityStack;
import cn.alrino.oggs.popup.ChoicePopup;
import cn.alrino.oggs.storage.PreferenceHelper;
import cn.alrino.oggs.sign.ParamUtils;
import cn.alrino.oggs.sign.SignUtil;
import cn.alrino.oggs.util.ActivityHelper;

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
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class NewAddClassFirstActivity extends BaseActivity {
    /**
     * Request codes that onActivityResult switches on. Each picker or the scanner is started with
     * its own code.
     */
    private final static int REQUEST_SCAN = 1;
    public final static int REQUEST_SCHOOL_REGION = 2;
    public final static int REQUEST_EXTRA_SCHOOL = 3;
    public final static int REQUEST_GRADE = 4;
    @ViewInject(R.id.top_control)
    private TopControl topControl;
    @ViewInject(R.id.tv_prefecture_name)
    private TextView regionText;
    @ViewInject(R.id.tv_school_name)
    private TextView schoolText;
    @ViewInject(R.id.tv_class_name)
    private TextView gradeClassText;
    @ViewInject(R.id.tv_iName)
    private TextView nameLabel;
    @ViewInject(R.id.et_name)
    private EditText nameEdit;
    @ViewInject(R.id.rl_class_identity)
    private RelativeLayout identityLayout;
    @ViewInject(R.id.tv_identity)
    private TextView identityText;
    @ViewInject(R.id.code_join)
    private TextView codeJoinText;
    @ViewInject(R.id.manual_select)
    private TextView manualSelectText;
    @ViewInject(R.id.btn_addclass)
    private Button addClassButton;
    @ViewInject(R.id.btn_addclass_off)
    private Button addClassDisabledButton;
    @ViewInject(R.id.et_class_code)
    private EditText classCodeEdit;
    @ViewInject(R.id.ll_class_code)
    private LinearLayout classCodeLayout;
    private String regionId = "";
    private String schoolId = "";
    /**
     * hasRegion gates the school picker and hasSchoolId gates the grade picker, which keeps the
     * region, school, grade order.
     */
    private boolean hasRegion = false;
    private boolean hasSchoolId = false;
    /**
     * The class to join. It is set by the grade picker or a code lookup, and reset to empty
     * whenever a higher level changes. While it is null or empty, the join button stays disabled.
     */
    private String classId;

    private void setupSubmitButton() {
	// Sets the initial button state. classId is still null here, so the disabled button shows.
	updateSubmitButtons();
	addClassButton.setOnClickListener(new OnClickListener() {

	    @Override
	    public void onClick(View v) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("classId", classId);
		params.addQueryStringParameter("token",
			PreferenceHelper.getString("token"));
		// An empty name ends the click with no request and no message.
		if (nameEdit.getText() != null
			&& !nameEdit.getText().toString().equals("")) {
		    // For type "1" accounts, the name card joins the name and the identity label, and the
		    // identity tag is sent. For example, name 小明 with 妈妈 chosen sends nameCard 小明的妈妈 and
		    // identity "2". Other accounts send the bare name with identity "4". A missing
		    // identity tag ends the click silently.
		    if (PreferenceHelper.getString("type").equals("1")) {
			if (identityText.getTag() == null) {
			    return;
			}
			params.addQueryStringParameter("nameCard", nameEdit
				.getText ().toString()
				+ "的" + identityText.getText().toString());
		    } else {
			params.addQueryStringParameter("nameCard", nameEdit
				.getText().toString());
		    }
		    if (PreferenceHelper.getString("type").equals("1")) {
			if (identityText.getTag() == null) {
			    return;
			}
			params.addQueryStringParameter("identity", identityText
				.getTag().toString());
		    } else {
			params.addQueryStringParameter("identity", "4");
		    }
		    HttpUtils httpUtils = new HttpUtils(
			    ApiConstants.HTTP_TIMEOUT);
		    httpUtils.configCurrentHttpCacheExpiry(ApiConstants.HTTP_CACHE_EXPIRY);
		    httpUtils.send(HttpRequest.HttpMethod.POST,
			    ApiConstants.URL_JOIN_CLASS, params,
			    new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException error,
					String msg) {
				    // The loading dialog was opened in this callback's onStart, so it is closed
				    // before the message shows.
				    loadingDialog.dismiss();
				    showMessage(
					    getString(R.string.no_connect),
					    R.drawable.error_icon);
				}

				@Override
				public void onStart() {
				    showLoadingDialog();
				}

				@Override
				public void onSuccess(
					ResponseInfo<String> responseInfo) {
				    loadingDialog.dismiss();
				    try {
					ResultModel model = (ResultModel) JsonUtils
						.fromJson(responseInfo.result,
							ResultModel.class);
					// Status 1 means the join succeeded. Status 0 and any unknown status show the
					// server message, -1 sends the user to login, and -2 shows the maintenance
					// screen.
					if (model.getStatus() == 1) {
					    showMessage(model
						    .getMessage().toString(),
						    R.drawable.complete_icon);
					    // The null check uses the parsed model. The value itself is read as a
					    // string from a new JSONObject of the raw body and stored as defaultClass.
					    if (!model.getResult()
						    .isJsonNull()) {
						JSONObject json = new JSONObject(
							responseInfo.result);
						PreferenceHelper
							.putString("defaultClass",
								json.getString("result"));
						BroadcastHelper
							.sendClassChangedBroadcast(NewAddClassFirstActivity.this);
						// Any running MainSchoolActivity is finished before a new one starts, so
						// the main screen is rebuilt with the new class. This screen then closes.
						ActivityStack.getInstance().finishActivity(
							MainSchoolActivity.class);
						Intent intent = new Intent(
							NewAddClassFirstActivity.this,
							MainSchoolActivity.class);
						startActivity(intent);
						finish();
					    }
					} else if (model.getStatus() == 0) {
					    showMessage(model
						    .getMessage ().toString(),
						    R.drawable.error_icon);
					} else if (model.getStatus() == -1) {
					    toLogin();
					} else if (model.getStatus() == -2) {
					    ActivityHelper.showMaintenance(NewAddClassFirstActivity.this);
					} else {
					    showMessage(model
						    .getMessage ().toString(),
						    R.drawable.error_icon);
					}
				    } catch (Exception e) {
					// Parse and JSON errors are logged and reported with an error message.
					e.printStackTrace();
					showMessage(getString(R.string.no_connect),
						R.drawable.error_icon);
				    }

				}

			    });

		}
	    }
	});

    }

    private void queryClassByCode(String code) {

	String token = PreferenceHelper.getString("token");
	RequestParams params = new RequestParams();
	params.addQueryStringParameter("token", token);
	params.addQueryStringParameter("code", code);
	HashMap<String, String> signMap = new HashMap<String, String>();

	signMap.put("token", token);
	signMap.put("code", code);
	// The sign header is computed from a map holding the same token and code that are sent as
	// query parameters. The map is joined by ParamUtils and signed with the API key and secret.
	String sign = SignUtil.sign(ParamUtils.joinParams(signMap),
		ApiConstants.SIGN_KEY, ApiConstants.SIGN_SECRET);
	params.addHeader("sign", sign);
	HttpUtils httpUtils = new HttpUtils(
		ApiConstants.HTTP_TIMEOUT_SIGNED);
	httpUtils.configCurrentHttpCacheExpiry(ApiConstants.HTTP_TIMEOUT);
	httpUtils.send(HttpRequest.HttpMethod.POST, ApiConstants.URL_CLASS_BY_CODE,
		params, new RequestCallBack<String>() {

		    @Override
		    public void onFailure(HttpException error, String msg) {
			loadingDialog.dismiss();
			showMessage(getString(R.string.no_connect),
				R.drawable.error_icon);
		    }

		    @Override
		    public void onStart() {
			showLoadingDialog();
		    }

		    @Override
		    public void onSuccess(ResponseInfo<String> responseInfo) {
			loadingDialog.dismiss();
			ResultModel model = (ResultModel) JsonUtils.fromJson(
				responseInfo.result, ResultModel.class);
			// On status 1, the result object supplies the region, school, grade and class names
			// plus schoolClassId. These fill the three text fields and classId, and the name field
			// becomes editable.
			if (model.getStatus() == 1) {
			    try {
				JSONObject json = new JSONObject(model
					.getResult().toString());
				regionText.setText(json
					.getString("schoolRegion"));
				schoolText.setText(json.getString("schoolName"));
				gradeClassText.setText(json.getString("gradeName")
					+ json.getString("className"));
				classId = json.getString("schoolClassId");
				nameEdit.setFocusableInTouchMode(true);
				updateSubmitButtons();
				ActivityStack.getInstance().finishActivity(
					MainSchoolActivity.class);
			    } catch (JSONException e) {
				e.printStackTrace();
				classId = "";
				updateSubmitButtons();
				showMessage(getString(R.string.no_connect),
					R.drawable.error_icon);
			    }

			} else if (model.getStatus() == -1) {
			    toLogin();
			} else if (model.getStatus() == -2) {
			    ActivityHelper.showMaintenance(NewAddClassFirstActivity.this);
			} else {
			    // Status 0 and any other status show the server's message.
			    showMessage(model.getMessage(), R.drawable.error_icon);
			}
		    }
		});

    }

    /**
     * 判断是否可以提交
     * */
    private void updateSubmitButtons() {
	// The enabled button shows only when classId is non-empty, a name is entered and, for type "1"
	// accounts, an identity tag is set. Otherwise the disabled twin shows.
	if (classId != null && !classId.equals("")
		&& !nameEdit.getText().toString().equals("")
		&& nameEdit.getText() != null && (identityText.getTag() != null
			|| !PreferenceHelper.getString("type").equals("1"))) {
	    addClassButton.setVisibility(View.VISIBLE);
	    addClassDisabledButton.setVisibility(View.GONE);
	} else {
	    addClassDisabledButton.setVisibility(View.VISIBLE);
	    addClassButton.setVisibility(View.GONE);
	}
    }

    /**
     * The region picker is always available. Its choice is read in onActivityResult whatever the
     * resultCode.
     */
    @OnClick(value = { R.id.tv_prefecture_name })
    private void onSelectSchool(View v) {
	Intent intent = new Intent();
	intent.setClass(NewAddClassFirstActivity.this,
		ChooseSchoolActivity.class);
	startActivityForResult(intent, REQUEST_SCHOOL_REGION);
    }

    @OnClick(value = { R.id.tv_school_name })
    private void onSelectExtraSchool(View v) {
	// Ignored until a region has been chosen.
	if (hasRegion) {
	    Intent intent = new Intent();
	    intent.setClass(NewAddClassFirstActivity.this,
		    ChooesSchoolExtraActivity.class);
	    intent.putExtra("regionId", regionId);
	    startActivityForResult(intent,
		    REQUEST_EXTRA_SCHOOL);
	}
    }

    @OnClick(value = { R.id.tv_class_name })
    private void onSelectGrade(View v) {
	// Ignored until a school has been chosen.
	if (hasSchoolId) {
	    Intent intent = new Intent();
	    intent.setClass(NewAddClassFirstActivity.this,
		    ChooseGradeActivity.class);
	    startActivityForResult(intent, REQUEST_GRADE);
	}
    }

    @OnClick(value = { R.id.tv_identity })
    private void onSelectIdentity(View v) {
	// Dims the window to half alpha before the identity popup shows, and DismissListener is
	// attached to the popup's dismissal.
	setBackgroundAlpha(0.5f);
	List<Object> lstObj = new ArrayList<Object>();
	lstObj.add("爸爸");
	lstObj.add("妈妈");
	lstObj.add("家长");
	final ChoicePopup popup = new ChoicePopup(this, lstObj);
	popup.setOnItemClickListener(new OnItemClickListener() {

	    @Override
	    public void onItemClick(AdapterView<?> parent, View view,
		    int position, long id) {
		popup.dismiss();
		// The position maps to the tag sent as identity: 爸爸 gives 1, 妈妈 gives 2 and 家长 gives 3.
		// Any other position leaves the previous choice in place.
		switch (position) {
		case 0:
		    identityText.setText("爸爸");
		    identityText.setTag("1");
		    break;
		case 1:
		    identityText.setText("妈妈");
		    identityText.setTag("2");
		    break;
		case 2:
		    identityText.setText("家长");
		    identityText.setTag("3");
		    break;
		default:
		    break;
		}
		updateSubmitButtons();
		popup.dismiss();
	    }
	});
	popup.setOnDismissListener(new DismissListener());
	popup.showAtLocation(identityText, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    @OnClick(value = { R.id.code_join })
    private void onScanCode(View v) {
	Intent intent = new Intent();
	intent.setClass(NewAddClassFirstActivity.this, MipcaActivity.class);
	// The scanner's text comes back under the "result" extra and is handled in the REQUEST_SCAN
	// branch.
	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	startActivityForResult(intent, REQUEST_SCAN);
    }

    @OnClick(value = { R.id.manual_select })
    private void onShowCodeInput(View v) {
	// Shows the code box, focuses it and opens the soft keyboard on it.
	classCodeLayout.setVisibility(View.VISIBLE);
	classCodeEdit.setFocusable(true);
	classCodeEdit.setFocusableInTouchMode(true);
	classCodeEdit.requestFocus();
	InputMethodManager m = (InputMethodManager) classCodeEdit.getContext()
		.getSystemService(Context.INPUT_METHOD_SERVICE);
	m.showSoftInput(classCodeEdit, 0);
    }

    @OnClick(value = { R.id.et_name })
    private void onNameClick(View v) {
	InputMethodManager m = (InputMethodManager) nameEdit.getContext()
		.getSystemService(Context.INPUT_METHOD_SERVICE);
	// The buttons are rechecked only while the input method is active.
	if (m.isActive()) {
	    updateSubmitButtons();
	}
    }

    @OnClick(value = { R.id.btn_input_done })
    private void onSubmitCode(View v) {
	classCodeLayout.setVisibility(View.GONE);
	// A typed code is sent exactly as entered, while a scanned code is upper-cased first. The box
	// is cleared after the query is sent.
	queryClassByCode(classCodeEdit.getText().toString());
	classCodeEdit.setText("");
	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	imm.hideSoftInputFromWindow(classCodeEdit.getWindowToken(), 0);
    }

    @OnClick(value = { R.id.btn_input_cancel })
    private void onCancelCode(View v) {
	classCodeEdit.setText("");
	InputMethodManager m = (InputMethodManager) classCodeEdit.getContext()
		.getSystemService(Context.INPUT_METHOD_SERVICE);
	// The box is hidden only while the input method is active. Otherwise the text is cleared but
	// the box stays visible.
	if (m.isActive()) {
	    m.hideSoftInputFromWindow(classCodeEdit.getWindowToken(), 0);
	    classCodeLayout.setVisibility(View.GONE);
	}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	String schoolName;
	switch (requestCode) {
	case REQUEST_SCAN:
	    if (resultCode == RESULT_OK) {
		Bundle bundle = data.getExtras();
		// Scanned text is upper-cased before the lookup, so abc123 becomes ABC123.
		queryClassByCode(bundle.getString("result").toUpperCase());
	    }
	    break;
	case REQUEST_SCHOOL_REGION:
	    // The region chooser leaves its choice in MainApplication, and this branch reads it
	    // whatever the resultCode is. A null regionId keeps the school picker locked. Choosing a
	    // region also clears the school, the grade and classId.
	    schoolName = MainApplication.getInstance().getRegionName();
	    regionId = MainApplication.getInstance().getRegionId();
	    if (regionId != null) {
		hasRegion = true;
	    } else {
		hasRegion = false;
	    }
	    regionText.setText(schoolName);
	    schoolText.setText("");
	    hasSchoolId = false;
	    schoolId = "";
	    gradeClassText.setText("");
	    classId = "";
	    updateSubmitButtons();
	    break;

	case REQUEST_EXTRA_SCHOOL:
	    // A selection with a non-null schoolId unlocks the grade picker. The grade text and
	    // classId are cleared because they belonged to the previous school.
	    if (MainApplication.getInstance().getSelectedClass() != null) {
		schoolName = MainApplication.getInstance().getSelectedClass().getSchoolName();
		schoolId = MainApplication.getInstance().getSelectedClass().getSchoolId();
		if (schoolId != null) {
		    hasSchoolId = true;
		}
		schoolText.setText(schoolName);
		gradeClassText.setText("");
		classId = "";
		updateSubmitButtons();
	    }

	    break;
	case REQUEST_GRADE:
	    if (MainApplication.getInstance().getSelectedClass() != null) {
		// Only a selection with a classId sets classId. The shown text is the grade name followed
		// by the class name, and the name field becomes editable.
		if (MainApplication.getInstance().getSelectedClass().getClassId() != null) {
		    String gradeClass = MainApplication.getInstance().getSelectedClass()
			    .getGradeName()
			    + MainApplication.getInstance().getSelectedClass().getClassName();
		    classId = MainApplication.getInstance().getSelectedClass().getClassId();
		    gradeClassText.setText(gradeClass);
		    nameEdit.setFocusableInTouchMode(true);
		    updateSubmitButtons();
		}

	    }

	    break;
	default:
	    break;
	}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.new_add_class_activity);
	ViewUtils.inject(this);
	topControl.setTitleText(getString(R.string.add_new_class_first_title));
	pageTitle = getString(R.string.add_new_class_first_title);
	// Type "1" accounts see the identity row and the label 孩子姓名. Other accounts see the label 姓名
	// and no identity row.
	if (PreferenceHelper.getString("type").equals("1")) {
	    identityLayout.setVisibility(View.VISIBLE);
	    nameLabel.setText("孩子姓名");
	} else {
	    identityLayout.setVisibility(View.GONE);
	    nameLabel.setText("姓名");
	}
	setupSubmitButton();
	// The name field starts unfocusable. It becomes editable once a class is found by code or
	// picked by grade.
	nameEdit.setFocusable(false);
	// All three watcher hooks recheck the buttons, so each edit of the name re-evaluates which
	// button shows.
	nameEdit.addTextChangedListener(new TextWatcher() {

	    @Override
	    public void onTextChanged(CharSequence s, int start, int before,
		    int count) {
		updateSubmitButtons();
	    }

	    @Override
	    public void beforeTextChanged(CharSequence s, int start, int count,
		    int after) {
		updateSubmitButtons();
	    }

	    @Override
	    public void afterTextChanged(Editable editable) {
		updateSubmitButtons();
	    }
	});

    }
}
