/*
 * Lets the user pick at most two grades from a list fetched from the server, and pre-checks those
 * whose codes appear in the comma-separated "selectid" extra. onCreate sets up the title bar, then
 * initData chooses the token, starts the grade request and installs the row click listener. The
 * submit button in the title bar gathers the checked rows. ClickCount is shared by the preset
 * logic, the response handler and the click listener, and counts checked rows. For type "2" the
 * codes are saved to the server before returning; other callers get the JSON list back directly
 * with result code 3.
 */
package cn.alrino.oggs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.adapter.StageAdapter;
import cn.alrino.oggs.app.AppManager;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.GradeModel;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.sp.UserSpService;
import cn.alrino.oggs.util.JsonUtils;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Description:选择年级模块
 */
public class InfoStageActivity extends BaseActivity {
    // 选择年级
    @ViewInject(R.id.stage_listview)
    private ListView stage_listview;
    @ViewInject(R.id.top_control)
    private TopControl topcontrol;
    /**
     * Number of rows currently checked. The click listener caps it at two, so every check or
     * uncheck must adjust it to stay in step with the models' isCheck flags.
     */
    private int ClickCount = 0;
    /**
     * Checked models collected on submit and serialized to JSON as the "gradeConcern" result
     * extra.
     */
    private List<GradeModel> TempData;
    public TextView stageTextView;
    StageAdapter stageAdapter;
    /**
     * Comma-separated grade codes, for example "3,5". Used both to estimate ClickCount and to
     * pre-check rows once the list loads.
     */
    private String defaultValue;
    /**
     * Sent with the grade-list request, so initData must set it before calling getGrade.
     */
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_stage);
        ViewUtils.inject(this);
        // Null when the caller passes no selection; the null checks in initData and onSuccess
        // depend on that.
        defaultValue = getIntent().getStringExtra("selectid");
        topcontrol.setTitleText(getString(R.string.info_stage));
        topcontrol.setIvBackVisibility(View.VISIBLE);
        topcontrol.setTxtRightStr(getString(R.string.info_subimt));
        topcontrol.setTxtRightVisibility(View.VISIBLE);
        mPageName = getString(R.string.info_stage);
        initData();
        initOnClickListener();
    }

    private void initData() {
        stageAdapter = new StageAdapter(this);
        stage_listview.setAdapter(stageAdapter);
        // 用户编辑资料跳的时候需要读token
        if ("2".equals(getIntent().getStringExtra("type"))) {
            token = UserSpService.getStirng("token");
        } else {
            // Other callers must pass the token in the intent extras.
            token = getIntent().getStringExtra("token");
        }
        // The request is asynchronous, so the estimate below runs first and is later replaced by
        // the exact count in onSuccess.
        getGrade();
        // Provisional count from the preset alone: "3" gives 1, and any value containing a comma,
        // such as "3,5", gives 2.
        if (defaultValue != null && !defaultValue.equals("")) {
            if (defaultValue.contains(",")) {
                if (defaultValue.split(",").length > 0) {
                    ClickCount = 2;
                }
            } else {
                ClickCount = 1;
            }
        }
        // Listview的点击事件
        stage_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the flag on the model object itself, which the adapter holds, so the
                // redraw below shows the change.
                GradeModel tempStagemodel = (GradeModel) stageAdapter.getItem(position);
                if (tempStagemodel.isCheck()) {
                    tempStagemodel.setCheck(false);
                    ClickCount = ClickCount - 1;
                } else {
                    // A third check is refused: the row stays unchecked and a hint is shown.
                    if (ClickCount < 2) {
                        tempStagemodel.setCheck(true);
                        ClickCount = ClickCount + 1;
                    } else {
                        showHint(getString(R.string.info_onclick_message), R.drawable.error_icon);
                    }
                }
                // Redraws the rows so the check marks match the models' flags.
                stageAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * 获取年级列表
     */
    private void getGrade() {
        RequestParams params = new RequestParams();
        // The token goes in the query string even though the method is POST.
        params.addQueryStringParameter("token", token);
        // Ten-second timeout, and cached responses expire after ten seconds.
        HttpUtils http = new HttpUtils(10 * 1000);
        http.configCurrentHttpCacheExpiry(10 * 1000);
        http.send(HttpRequest.HttpMethod.POST, "http://api.example/v30/gradeConcern/list", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // 请求开始，同步等待
                showRequestDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                mDialog.dismiss();
                // Status 1 is success, -1 means the session is invalid, and anything else is
                // reported as a connection error.
                ResultModel result = JsonUtils.fromJson(responseInfo.result, ResultModel.class);
                if (result.getStatus() == 1) {
                    // The result field is turned back into a string and parsed again as a list of
                    // GradeModel.
                    List<GradeModel> gradeList = JsonUtils.fromJson(result.getResult().toString(), new TypeToken<List<GradeModel>>() {
                    }.getType());
                    if (gradeList != null) {
                        // 如果存在默认值，则选中
                        ClickCount = 0;
                        for (GradeModel gradeModel : gradeList) {
                            // Exact match per code: with "3,5", the grades whose codes are "3" and
                            // "5" are checked and the count ends at 2.
                            if (defaultValue != null && Arrays.asList(defaultValue.split(",")).contains(gradeModel.getCode())) {
                                gradeModel.setCheck(true);
                                ClickCount = ClickCount + 1;
                            }
                        }
                        // The adapter is given data only when parsing produced a list.
                        stageAdapter.setData(gradeList);
                        stageAdapter.notifyDataSetChanged();
                    }
                } else if (result.getStatus() == -1) {
                    // After an expired session, the profile-completion screen is closed as well,
                    // along with the login redirect.
                    reLogin();
                    AppManager.getAppManager().finishActivity(InfoPerfectActivity.class);
                    mDialog.dismiss();
                } else {
                    mDialog.dismiss();
                    showHint(getString(R.string.no_connect), R.drawable.error_icon);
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
     * 设置点击事件
     */
    private void initOnClickListener() {
        // 设置完成
        topcontrol.setTxtRightClick(new View.OnClickListener() {
            // Read once, when the listener is created; it chooses which submit path runs.
            final String typeActivity = getIntent().getStringExtra("type");
            // Kept on the listener, so each tap resets it first to drop codes from an earlier tap.
            String gradeID = "";

            @Override
            public void onClick(View v) {
                gradeID = "";
                // Rebuilt on each tap so it holds only the currently checked rows, in list order.
                TempData = new ArrayList<GradeModel>();
                for (int i = 0; i < stageAdapter.getListData().size(); i++) {
                    if (((GradeModel) stageAdapter.getListData().get(i)).isCheck()) {
                        TempData.add((GradeModel) stageAdapter.getListData().get(i));
                        // Codes are joined with a trailing comma, for example "3,5,".
                        gradeID += ((GradeModel) stageAdapter.getListData().get(i)).getCode() + ",";

                    }
                }
                if (gradeID.length() > 0) {
                    // Drops the trailing comma, so "3,5," becomes "3,5".
                    gradeID = gradeID.trim().substring(0, gradeID.length() - 1);
                }
                // With nothing checked, a hint is shown and the screen stays open.
                if (Utils.isEmpty(gradeID)) {
                    showHint(getString(R.string.info_stage_message), R.drawable.error_icon);
                } else {
                    // Profile editing: the choice is saved on the server before the screen closes.
                    if ("2".equals(typeActivity)) {

                        RequestParams params = new RequestParams();
                        // Here the token comes from stored preferences and is sent in the request
                        // body.
                        params.addBodyParameter("token", UserSpService.getStirng("token"));
                        params.addBodyParameter("gradeConcern", gradeID);
                        HttpUtils http = new HttpUtils(10 * 1000);
                        http.configCurrentHttpCacheExpiry(10 * 1000);
                        http.send(HttpRequest.HttpMethod.POST, "http://api.example/v30/user/editProfile", params, new RequestCallBack<String>() {
                            @Override
                            public void onStart() {
                                // 请求开始，同步等待
                                showRequestDialog();
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                // On success, the caller gets result code 3 with the checked list
                                // as JSON, and the same JSON is stored locally under
                                // "gradeConcern".
                                ResultModel result = JsonUtils.fromJson(responseInfo.result, ResultModel.class);
                                if (result.getStatus() == 1) {
                                    showHint(result.getMessage().toString(), R.drawable.complete_icon);
                                    Intent intent = new Intent(InfoStageActivity.this, UserBaseInfoActivity.class);
                                    intent.putExtra("gradeConcern", JsonUtils.toJson(TempData));
                                    setResult(3, intent);
                                    UserSpService.putStirng("gradeConcern", JsonUtils.toJson(TempData));
                                    mDialog.dismiss();
                                    finish();
                                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                                } else if (result.getStatus() == -1) {
                                    reLogin();
                                    // An invalid session also closes the profile screen that
                                    // opened this one.
                                    AppManager.getAppManager().finishActivity(UserBaseInfoActivity.class);
                                    mDialog.dismiss();
                                } else {
                                    mDialog.dismiss();
                                    showHint(getString(R.string.no_connect), R.drawable.error_icon);
                                }
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                mDialog.dismiss();
                                showHint(getString(R.string.no_connect), R.drawable.error_icon);
                            }

                        });
                    } else {
                        // Other callers get the selection back directly, with no server request.
                        Intent intent = new Intent(InfoStageActivity.this, InfoPerfectActivity.class);
                        intent.putExtra("gradeConcern", JsonUtils.toJson(TempData));
                        setResult(3, intent);
                        mDialog.dismiss();
                        finish();
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    }
                }
            }
        });
    }

}
