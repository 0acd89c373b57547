/*
 * Lists the circle posts the user has saved. onCreate binds an adapter to the data list and
 * requests the favorites with the stored token. The success callback parses the result array into
 * MyFavoriteModel items, refills that list, notifies the adapter and shows or hides the empty
 * text. The nested FavoriteAdapter renders each item's nickname, content and post time.
 */
package cn.alrino.oggs.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.base.MyBaseAdapter;
import cn.alrino.oggs.bean.MyFavoriteModel;
import cn.alrino.oggs.bean.ResultModel;
import cn.alrino.oggs.constant.Config;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.http.callback.ScreenRequestCallBack;
import cn.alrino.oggs.holder.ViewHolder;
import cn.alrino.oggs.sp.UserSpService;
import cn.alrino.oggs.util.JsonUtils;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏：收藏的圈子帖子
 */
public class FavoriteActivity extends BaseActivity {
    @ViewInject(R.id.top_control)
    private TopControl topcontrol;
    @ViewInject(R.id.lv_favorite)
    private ListView lvFavorite;
    @ViewInject(R.id.tv_empty)
    private TextView tvEmpty;
    /**
     * Given to the adapter in onCreate and refilled in place on each load.
     */
    private List<MyFavoriteModel> data = new ArrayList<>();
    private FavoriteAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        ViewUtils.inject(this);
        mPageName = getString(R.string.my_favorite);
        topcontrol.setTitleText(getString(R.string.my_favorite));
        topcontrol.setIvBackVisibility(View.VISIBLE);
        adapter = new FavoriteAdapter(this, data);
        lvFavorite.setAdapter(adapter);
        getFavoriteList();
    }

    private void getFavoriteList() {
        UserSpService.init(this);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", UserSpService.getStirng("token"));
        HttpUtils http = new HttpUtils(10 * 1000);
        http.send(HttpRequest.HttpMethod.POST, Config.GET_FAVORITE, params, new ScreenRequestCallBack(this) {
            @Override
            protected void onOk(ResultModel result) {
                // The result element is turned back into a JSON string and parsed with a
                // TypeToken, so Gson returns a typed List<MyFavoriteModel>.
                List<MyFavoriteModel> list = JsonUtils.fromJson(result.getResult().toString(),
                        new TypeToken<List<MyFavoriteModel>>() {
                        }.getType());
                data.clear();
                data.addAll(list);
                adapter.notifyDataSetChanged();
                // The empty text shows only when the parsed list has no items.
                tvEmpty.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Static, so it holds no reference to the activity beyond the context it is given; it uses the
     * context and data fields supplied by MyBaseAdapter.
     */
    private static class FavoriteAdapter extends MyBaseAdapter<MyFavoriteModel> {

        FavoriteAdapter(Context context, List<MyFavoriteModel> data) {
            super(context, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as it is; item_favorite is inflated only when convertView
            // is null.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_favorite, null);
            }
            // All three fields are set on every call, so a recycled row never keeps the text of
            // its previous position.
            MyFavoriteModel info = data.get(position);
            ((TextView) ViewHolder.get(convertView, R.id.tv_name)).setText(info.getNickname());
            ((TextView) ViewHolder.get(convertView, R.id.tv_content)).setText(info.getContent());
            ((TextView) ViewHolder.get(convertView, R.id.tv_time)).setText(info.getPostTime());
            return convertView;
        }
    }
}
