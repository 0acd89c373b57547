/*
 * Shows the list of school types fetched from the server and returns the tapped one to its caller.
 * The list request runs once from onCreate with the token taken from the intent; a successful
 * reply fills SchoolTypeAdapter, and a tap reads code and name from the adapter's list at the
 * tapped position, then finishes with result code 1.
 */
package cn.alrino.oggs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.adapter.SchoolTypeAdapter;
import cn.alrino.oggs.app.AppManager;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.bean.SchoolTypeModel;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.util.JsonUtils;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 选择学校类型
 *
 */
public class AddSchoolTypeActivity extends BaseActivity {

    @ViewInject(R.id.top_control)
    private TopControl topcontrol;
    @ViewInject(R.id.stage_listview)
    private ListView stage_listview;

    SchoolTypeAdapter schoolTypeAdapter;

    /**
     * Comes from the "token" extra, so the caller must pass it; it is not read from UserSpService
     * here.
     */
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_school_type);
        ViewUtils.inject(this);
        topcontrol.setTitleText(getString(R.string.choose_school_type));
        topcontrol.setIvBackVisibility(View.VISIBLE);
        topcontrol.setTxtRightStr(getString(R.string.info_subimt));
        topcontrol.setTxtRightVisibility(View.VISIBLE);
        mPageName = getString(R.string.choose_school_type);
        initData();
    }

    private void initData() {
        schoolTypeAdapter = new SchoolTypeAdapter(this);
        stage_listview.setAdapter(schoolTypeAdapter);
        token = getIntent().getStringExtra("token");
        // Started before the item listener is set; the list stays empty until the reply arrives,
        // so no row can be tapped before then.
        getSchoolType();

        stage_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent();
                // The code is what the add-school request later sends as its type, while the name
                // is only displayed by the caller.
                intent.putExtra(
                        "schoolTypeCode",
                        schoolTypeAdapter.getListData().get(position).getCode());
                intent.putExtra(
                        "schoolTypeName",
                        schoolTypeAdapter.getListData().get(position).getName());
                // Result code 1 is non-zero, which is what the caller's onActivityResult requires
                // before reading these extras.
                setResult(1, intent);
                finish();
            }
        });
    }

    private void getSchoolType() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", token);
        HttpUtils http = new HttpUtils(10000);
        http.configCurrentHttpCacheExpiry(10000L);
        http.send(HttpRequest.HttpMethod.POST, "http://api.school-app.example/v30/schoolType/list", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        showRequestDialog();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        mDialog.dismiss();
                        ResultModel result = JsonUtils.fromJson(
                                responseInfo.result, ResultModel.class);
                        // On status 1, result.getResult() is turned back into a string and parsed
                        // a second time into a List of SchoolTypeModel through a Gson TypeToken,
                        // which keeps the generic element type that a plain class literal would
                        // lose.
                        if (result.getStatus() == 1) {
                            List<SchoolTypeModel> schoolTypeList = JsonUtils
                                    .fromJson(
                                            result.getResult().toString(),
                                            new TypeToken<List<SchoolTypeModel>>() {
                                            }.getType());
                            // setData gives the adapter the new list, and notifyDataSetChanged
                            // makes the ListView redraw its rows from it.
                            schoolTypeAdapter.setData(schoolTypeList);
                            schoolTypeAdapter.notifyDataSetChanged();
                        } else if (result.getStatus() == -1) {
                            // On -1 the login flow is started and this activity is removed through
                            // AppManager; the progress dialog was already dismissed at the top of
                            // onSuccess.
                            reLogin();
                            AppManager.getAppManager().finishActivity(
                                    AddSchoolTypeActivity.class);
                            mDialog.dismiss();
                        } else {
                            showHint(result.getMessage(),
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
