/*
 * Collects a school type and a school name and submits them as a request to add a school in the
 * region given by the intent. The type is picked on AddSchoolTypeActivity, started for result with
 * request code 1; its code and name come back through onActivityResult into setSchoolInfo, and
 * submission is refused until that code is set. After a status-1 reply a tip dialog is shown and
 * the screen closes once that dialog is dismissed.
 */
package cn.alrino.oggs.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.app.AppManager;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.control.TopControl;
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

/**
 * 类描述:添加新学校
 *
 */
public class AddNewSchoolActivity extends BaseActivity {

    @ViewInject(R.id.top_control)
    private TopControl topcontrol;
    @ViewInject(R.id.tv_txtstatus)
    private TextView tv_status;
    @ViewInject(R.id.et_name)
    private TextView et_name;

    public static final int SELECT_SCHOOL = 3;

    /**
     * Null until a type is chosen; the submit check treats null and "" alike as no type selected.
     */
    private String schoolTypeCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_school);
        ViewUtils.inject(this);
        topcontrol.setTitleText(getString(R.string.add_new_school));
        topcontrol.setTxtRightVisibility(View.VISIBLE);
        topcontrol.setTxtRightStr(getString(R.string.submit));
        mPageName = getString(R.string.add_new_school);
    }

    @OnClick(R.id.et_layout)
    public void onClick4(View v) {
        Intent intent = new Intent(AddNewSchoolActivity.this,
                AddSchoolTypeActivity.class);
        intent.putExtra("token", UserSpService.getStirng("token"));
        // Request code 1 is the one onActivityResult checks; the token is passed along because the
        // type screen reads it from its extras rather than from storage.
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }


    @OnClick(R.id.txt_add_school_submit)
    private void submint(View v) {
        // Checks run in order: type first, then empty name, then a length of 4–30 chars, so a
        // missing type is reported even when the name is also empty. For example "一中" (2 chars)
        // gets the length hint, and so does any 31-char name.
        if (schoolTypeCode == null || schoolTypeCode.equals("")) {
            showHint("请选择学校类型", R.drawable.error_icon);
            return;
        }
        if (et_name.getText().toString().equals("")) {
            showHint("请输入学校名称", R.drawable.error_icon);
        } else if (et_name.getText().toString().length() < 4
                || et_name.getText().toString().length() > 30) {
            showHint("学校名称必须为4-30个文字", R.drawable.error_icon);
        } else {
            RequestParams params = new RequestParams();
            // All four values go into the query string even though the method is POST; regionId
            // comes straight from the intent that opened this screen.
            params.addQueryStringParameter("type", schoolTypeCode);
            params.addQueryStringParameter("name", et_name.getText().toString());
            params.addQueryStringParameter("token",
                    UserSpService.getStirng("token"));
            params.addQueryStringParameter("regionId",
                    getIntent().getStringExtra("regionId"));

            HttpUtils http = new HttpUtils(10000);
            http.configCurrentHttpCacheExpiry(10000L);
            http.send(HttpRequest.HttpMethod.POST, "http://api.school-app.example/v30/school/applyAdd", params,
                    new RequestCallBack<String>() {

                        @Override
                        public void onStart() {
                            showRequestDialog();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> info) {
                            mDialog.dismiss();
                            ResultModel result = JsonUtils.fromJson(
                                    info.result, ResultModel.class);
                            if (result.getStatus() == 1) {
                                // showTipDialog must run first, because the dismiss listener is
                                // set on the tDialog it leaves behind; closing that tip then
                                // finishes this screen.
                                showTipDialog(
                                        result.getMessage(),
                                        getString(R.string.submit_message));
                                tDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        finish();

                                    }
                                });

                            } else if (result.getStatus() == -1) {
                                // On -1 the login flow is started and this activity is removed
                                // through the AppManager stack before the progress dialog is
                                // closed.
                                reLogin();
                                AppManager.getAppManager().finishActivity(AddNewSchoolActivity.class);
                                mDialog.dismiss();
                            } else {
                                // Unlike the class screen, other statuses show the server's own
                                // message here.
                                showHint(result.getMessage(), R.drawable.error_icon);
                            }

                        }

                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            mDialog.dismiss();
                            showHint(getString(R.string.no_connect),
                                    R.drawable.error_icon);

                        }
                    });
        }
    }

    public void setSchoolInfo(Intent data) {
        if (data != null) {
            String tmpname = data.getStringExtra("schoolTypeName");
            schoolTypeCode = data.getStringExtra("schoolTypeCode");
            tv_status.setText(tmpname);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A resultCode of 0 is RESULT_CANCELED, for example back pressed on the type screen, which
        // keeps any earlier choice; the type screen reports a pick with result code 1.
        if (requestCode == 1 && resultCode != 0) {
            setSchoolInfo(data);
        }
    }

}
