/*
 * Loads the sign list for one homework item and shows it. The request sends the stored token and
 * the intent's "pid" extra. A status-1 reply is parsed into a SignEndModel, and the student name
 * is read from "nameClass" with any parent suffix removed. When the intent's "isSign" extra is "1"
 * and the list is non-empty, the summary panel shows the completion percentage, signer count,
 * average duration and a tier title and image picked from the percentage. The records then go to a
 * SignAdapter, or the empty view is shown; status -1 forces a re-login and other statuses show the
 * server message.
 */
package cn.alrino.oggs.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.adapter.SignAdapter;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.bean.SignEndModel;
import cn.alrino.oggs.control.NoScrollListView;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.sp.UserSpService;
import cn.alrino.oggs.util.JsonUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

public class SignListActivity extends BaseActivity {


    /**
     * Name from "nameClass" with the first matching suffix of "的爸爸", "的妈妈", "的家长" (checked in that
     * order) removed; e.g. "小明的妈妈" becomes "小明", and a name with no suffix is kept as is.
     */
    private String bsClassName;

    /**
     * Filled through a SignAdapter only when the response carries at least one record.
     */
    @ViewInject(R.id.lv_item)
    private NoScrollListView lv_item;

    /**
     * Summary panel, made visible only for signed homework with a non-empty record list and hidden
     * otherwise.
     */
    @ViewInject(R.id.ll_end)
    private LinearLayout llEnd;
    //结束logo title
    @ViewInject(R.id.iv_top)
    private ImageView iv_top;
    //结束标题
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    //结束信息
    @ViewInject(R.id.tv_info)
    private TextView tv_info;
    //签字人数
    @ViewInject(R.id.tv_sign_count)
    private TextView tv_sign_count;
    //平均时间
    @ViewInject(R.id.tv_avgtime)
    private TextView tv_avgtime;

    /**
     * Empty-state layout, shown when the record list is null or empty and also on network failure.
     */
    @ViewInject(R.id.ll_null)
    private LinearLayout llNull;
    /**
     * Put in MANUAL_REFRESH_ONLY mode once the request has been started in onCreate.
     */
    @ViewInject(R.id.sl_sign)
    private PullToRefreshScrollView slSign;
    @ViewInject(R.id.top_control)
    private TopControl topControl;
    /**
     * A new adapter is built on each successful response with records.
     */
    private SignAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_list);
        // Must run after setContentView and before topControl is touched, or the @ViewInject
        // fields are still null.
        ViewUtils.inject(SignListActivity.this);
        topControl.setTitleText(getString(R.string.title_activity_sign_list));
        topControl.setIvBackVisibility(View.VISIBLE);
        mPageName=getString(R.string.title_activity_sign_list);
        InitData();
        slSign.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
    }

    private void InitData() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", UserSpService.getStirng("token"));
        params.addQueryStringParameter("pid", getIntent().getStringExtra("pid"));
        // 10-second connection timeout, and a 10 000 ms cache expiry for this request.
        HttpUtils http = new HttpUtils(10000);
        http.configCurrentHttpCacheExpiry(10000);
        http.send(HttpRequest.HttpMethod.POST,
                "http://api.example/v30/homework/signList",
                params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        // The dialog opened here is dismissed at the top of both onSuccess and
                        // onFailure.
                        showRequestDialog();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        mDialog.dismiss();
                        // Status 1 means data, -1 means the session is invalid, and any other
                        // value carries a message to show.
                        ResultModel result = JsonUtils.fromJson(responseInfo.result,ResultModel.class);
                        if (result.getStatus() == 1) {
                            // The same result element is used twice: whole, for the model, and
                            // again to read the raw "nameClass" string.
                            SignEndModel data = JsonUtils.fromJson(result.getResult().toString(), SignEndModel.class);
                            String bestClassName = result.getResult().getAsJsonObject().get("nameClass").getAsString();
                            if (bestClassName.contains("的爸爸")) {
                                bsClassName = bestClassName.replace("的爸爸", "");
                            } else if (bestClassName.contains("的妈妈")) {
                                bsClassName = bestClassName.replace("的妈妈", "");
                            } else if (bestClassName.contains("的家长")) {
                                bsClassName = bestClassName.replace("的家长", "");
                            } else {
                                bsClassName = bestClassName;
                            }
                            // All three checks must hold: model status "1", a non-empty list, and
                            // the caller's "isSign" extra equal to "1".
                            if (data.getStatus().equals("1") && data.getData() != null && data.getData().size() != 0
                                    && getIntent().getStringExtra("isSign").equals("1")) {//做完的
                                llEnd.setVisibility(View.VISIBLE);
                                // The whole "N%" text is colored green; e.g. 85 renders as the
                                // green text "85%" between the two plain text pieces.
                                SpannableStringBuilder builder = new SpannableStringBuilder(data.getCompleteSchedule() + "%");
                                ForegroundColorSpan greenSpan = new ForegroundColorSpan(Color.GREEN);
                                builder.setSpan(greenSpan, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                tv_info.setText(bsClassName+" 的作业完成速度已超过");
                                tv_info.append(builder);
                                tv_info.append("的同学哦！");
                                tv_sign_count.setText("已签字人数"+data.getCount()+"人");
                                tv_avgtime.setText("平均时长"+data.getAvgDuration()+"分钟");
                                // Tiers are 80–100, 60 to below 80, 30 to below 60 and 0 to below
                                // 30; e.g. 72 matches only the second tier. A value outside 0–100
                                // matches none, so the title and image keep their layout defaults.
                                if (data.getCompleteSchedule() <= 100 && data.getCompleteSchedule() >= 80) {
                                    tv_title.setText("超级学霸");
                                    iv_top.setImageResource(R.drawable.super_study);
                                }
                                if (data.getCompleteSchedule() < 80 && data.getCompleteSchedule() >= 60) {
                                    tv_title.setText("学习小霸王");
                                    iv_top.setImageResource(R.drawable.study_cassidy);
                                }
                                if (data.getCompleteSchedule() < 60 && data.getCompleteSchedule() >= 30) {
                                    tv_title.setText("好学宝宝");
                                    iv_top.setImageResource(R.drawable.study_baby);
                                }
                                if (data.getCompleteSchedule() < 30 && data.getCompleteSchedule() >= 0) {
                                    tv_title.setText("奔跑的蜗牛");
                                    iv_top.setImageResource(R.drawable.running_snail);
                                }
                            } else {//没做完的
                                llEnd.setVisibility(View.GONE);
                            }
                            // Decided on its own, apart from the summary branch, so an unsigned
                            // item with records still gets its list.
                            if (data.getData() == null || data.getData().size() == 0) {
                                llNull.setVisibility(View.VISIBLE);
                            } else {
                                adapter = new SignAdapter(SignListActivity.this, data.getData());
                                lv_item.setAdapter(adapter);
                            }
                        }else if(result.getStatus()==-1){
                            reLogin();
                        }else{
                            showHint(result.getMessage(), R.drawable.error_icon);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        mDialog.dismiss();
                        // On failure the empty view is shown together with the no-connection hint.
                        llNull.setVisibility(View.VISIBLE);
                        showHint(getString(R.string.no_connect), R.drawable.error_icon);
                    }
                });
    }
}
