/*
 * Lets the user add a class under a school grade: school and grade names come from intent extras
 * for display, while their ids are read from the same intent again at submit time and posted with
 * the typed class name and the saved token. The server's status decides the outcome: 1 shows its
 * message and closes the screen, -1 starts a new login, and anything else shows a connection
 * error.
 */
package cn.alrino.oggs.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.alrino.oggs.R;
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

public class AddClassNewClass extends BaseActivity {
    @ViewInject(R.id.top_control)
    private TopControl topcontrol;
    @ViewInject(R.id.tv_at_school)
    private TextView tv_at_school;
    @ViewInject(R.id.tv_at_grade)
    private TextView tv_at_grade;
    @ViewInject(R.id.et_add_class)
    private EditText et_add_class;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_class_activity);
        ViewUtils.inject(this);
        topcontrol.setTitleText(getString(R.string.add_new_class_title));
        topcontrol.setTxtRightVisibility(View.VISIBLE);
        topcontrol.setTxtRightStr(getString(R.string.add_class_submit));
        // The listener is set on the whole top bar view; each click runs the input checks and, if
        // they pass, sends a new POST.
        topcontrol.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SaveAddClass();
            }
        });
        initData();
    }

    /**
     * Only the display names are read here; schoolId and gradeId are fetched from the same intent
     * inside SaveAddClass.
     */
    private void initData() {
        String tmpSchool = getIntent().getStringExtra("schoolName");
        String tmpGrade = getIntent().getStringExtra("gradeName");
        tv_at_school.setText(tmpSchool);
        tv_at_grade.setText(tmpGrade);
    }

    private void SaveAddClass() {
        String tmpClassname = et_add_class.getText().toString();
        // Length counts Java chars, one per Chinese character: "" gets the enter-a-class hint, "A"
        // and any text over 10 chars get the 2–10 hint, and "三年一班" (4 chars) is sent. The text is
        // not trimmed, so spaces count too.
        if (tmpClassname.length() < 1) {
            showHint("请输入班级", R.drawable.error_icon);
        } else if (tmpClassname.length() < 2 || tmpClassname.length() > 10) {
            showHint("班级名称为2~10个文字", R.drawable.error_icon);

        } else {
            RequestParams params = new RequestParams();
            params.addBodyParameter("token", UserSpService.getStirng("token"));
            params.addBodyParameter("schoolId",
                    getIntent().getStringExtra("schoolId"));
            params.addBodyParameter("gradeCode",
                    getIntent().getStringExtra("gradeId"));
            params.addBodyParameter("className", tmpClassname);
            // The client is built with 10000 ms and responses are cached for 10000 ms; a new
            // HttpUtils is made on every submit, so these settings are applied per request.
            HttpUtils http = new HttpUtils(10000);
            http.configCurrentHttpCacheExpiry(10000L);
            http.send(HttpRequest.HttpMethod.POST, "http://api.school-app.example/v30/class/addClass", params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onStart() {
                            showRequestDialog();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // The progress dialog opened in onStart is dismissed before parsing,
                            // so it closes whatever status comes back.
                            mDialog.dismiss();
                            ResultModel result = JsonUtils.fromJson(
                                    responseInfo.result, ResultModel.class);
                            // Only status 1 shows the server's message and then finishes; any
                            // status besides 1 and -1 shows the generic no_connect text instead of
                            // the server's.
                            if (result.getStatus() == 1) {
                                showHint(result.getMessage().toString(),
                                        R.drawable.complete_icon);
                                finish();
                            } else if (result.getStatus() == -1) {
                                reLogin();
                            } else {
                                showHint(getString(R.string.no_connect),
                                        R.drawable.error_icon);
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            mDialog.dismiss();
                            showHint(getString(R.string.no_connect),
                                    R.drawable.error_icon);
                        }
                    });
        }
    }
}
