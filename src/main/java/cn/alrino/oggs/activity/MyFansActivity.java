/*
 * Lists the user's fans and lets each one be followed back or unfollowed. A single request method
 * does both jobs. With no username it fetches the list, stores the fan count and rebuilds the
 * data. With a username it calls the follow or unfollow endpoint and, on success, fetches the list
 * again so the row shows the new state. The adapter reports taps through OnAttentionClick.
 */
package cn.alrino.oggs.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.adapter.MyAttentionAdapter;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.AttentionModel;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.constant.Config;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.http.callback.ScreenRequestCallBack;
import cn.alrino.oggs.interfaces.IAttentionClickListener;
import cn.alrino.oggs.sp.UserSpService;
import cn.alrino.oggs.util.JsonUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的粉丝：未关注的粉丝可以“+关注”，互相关注的可以取消关注
 */
public class MyFansActivity extends BaseActivity implements IAttentionClickListener {
    @ViewInject(R.id.top_control)
    private TopControl topControl;
    @ViewInject(R.id.lv_fans)
    private ListView lv_fans;
    @ViewInject(R.id.ll_null)
    private LinearLayout ll_null;
    private List<Object> data = new ArrayList<>();
    private MyAttentionAdapter adapter;
    /**
     * Read once in onCreate and reused for every request on this screen.
     */
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_fans);
        ViewUtils.inject(this);
        mPageName = getString(R.string.my_fans);
        topControl.setTitleText(getString(R.string.my_fans));
        topControl.setIvBackVisibility(View.VISIBLE);
        UserSpService.init(this);
        token = UserSpService.getStirng("token");
        adapter = new MyAttentionAdapter(this, data, true);
        adapter.setmClickListener(this);
        lv_fans.setAdapter(adapter);
        request(Config.GetFans, null);
    }

    @Override
    public void OnAttentionClick(int position) {
        AttentionModel model = (AttentionModel) data.get(position);
        // eachOther 1 means the two already follow each other, so the tap unfollows; any other
        // value follows back.
        request(model.getEachOther() == 1 ? Config.CANCEL_ATTENTION : Config.ADD_ATTENTION, model.getUsername());
    }

    /**
     * username 为空时获取粉丝列表，否则关注/取消关注后重新获取列表
     */
    private void request(final String url, final String username) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", token);
        // The username is added only for follow and unfollow calls; the list call sends the token
        // alone.
        if (username != null) {
            params.addQueryStringParameter("username", username);
        }
        HttpUtils http = new HttpUtils(10 * 1000);
        http.send(HttpRequest.HttpMethod.POST, url, params, new ScreenRequestCallBack(this) {
            @Override
            protected void onOk(ResultModel result) {
                if (username != null) {
                    // Follow and unfollow replies are not parsed; the list is reloaded instead.
                    request(Config.GetFans, null);
                    return;
                }
                JsonObject obj = result.getResult().getAsJsonObject();
                // The fan count from the reply is stored under "follower".
                UserSpService.putStirng("follower", obj.get("count").getAsString());
                data.clear();
                // gradeConcern 为年级对象数组，只取名称
                for (JsonElement item : obj.getAsJsonArray("data")) {
                    JsonObject fan = item.getAsJsonObject();
                    // Taking the array out first keeps Gson from reading grade objects into the
                    // model; a fan without it ends up with an empty name list.
                    JsonArray grades = (JsonArray) fan.remove("gradeConcern");
                    AttentionModel model = JsonUtils.fromJson(fan.toString(), AttentionModel.class);
                    List<String> names = new ArrayList<>();
                    if (grades != null) {
                        for (JsonElement grade : grades) {
                            names.add(grade.getAsJsonObject().get("name").getAsString());
                        }
                    }
                    model.setGradeConcern(names);
                    data.add(model);
                }
                adapter.notifyDataSetChanged();
                // The empty view and the list swap visibility, so exactly one of them shows.
                ll_null.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
                lv_fans.setVisibility(data.isEmpty() ? View.GONE : View.VISIBLE);
            }
        });
    }
}
