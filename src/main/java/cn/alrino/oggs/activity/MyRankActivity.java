/*
 * Shows the user's level and experience, plus a list of every level with the experience it needs.
 * One request with the stored token fetches an object holding "level", "exp" and a "list" array.
 * The success callback formats the header line and one row per level from string resources, then
 * sets a new adapter.
 */
package cn.alrino.oggs.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.constant.Config;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.http.callback.ScreenRequestCallBack;
import cn.alrino.oggs.sp.UserSpService;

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
 * 我的等级：当前等级、经验值和各等级所需经验
 */
public class MyRankActivity extends BaseActivity {
    @ViewInject(R.id.top_control)
    private TopControl topcontrol;
    @ViewInject(R.id.tv_my_rank)
    private TextView tvMyRank;
    @ViewInject(R.id.lv_rank)
    private ListView lvRank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_rank);
        ViewUtils.inject(this);
        mPageName = getString(R.string.my_rank);
        topcontrol.setTitleText(getString(R.string.my_rank));
        topcontrol.setIvBackVisibility(View.VISIBLE);
        getRank();
    }

    private void getRank() {
        UserSpService.init(this);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", UserSpService.getStirng("token"));
        HttpUtils http = new HttpUtils(10 * 1000);
        http.send(HttpRequest.HttpMethod.POST, Config.GetRank, params, new ScreenRequestCallBack(this) {
            @Override
            protected void onOk(ResultModel result) {
                JsonObject obj = result.getResult().getAsJsonObject();
                // The level is read as a string and exp as an int to fill the my_rank_value
                // format.
                tvMyRank.setText(getString(R.string.my_rank_value, obj.get("level").getAsString(),
                        obj.get("exp").getAsInt()));
                List<String> levels = new ArrayList<>();
                // Rows keep the order the server sends.
                for (JsonElement item : obj.getAsJsonArray("list")) {
                    JsonObject level = item.getAsJsonObject();
                    // Each row formats the level's name and its required exp through rank_item.
                    levels.add(getString(R.string.rank_item, level.get("name").getAsString(),
                            level.get("exp").getAsInt()));
                }
                // A new adapter is built on each load, showing tv_rank inside item_rank rows.
                lvRank.setAdapter(new ArrayAdapter<>(MyRankActivity.this, R.layout.item_rank, R.id.tv_rank, levels));
            }
        });
    }
}
