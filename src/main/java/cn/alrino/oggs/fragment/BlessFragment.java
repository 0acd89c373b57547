/*
 * Shows the teacher blessings for the item whose pid arrives in the host activity's intent.
 * onCreateView reads the token and pid, binds an adapter over blessList and sends the request;
 * onSuccess replaces that list's contents and refreshes the adapter. The list is fetched again
 * whenever the fragment becomes visible after its view exists.
 */
package cn.alrino.oggs.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.adapter.BlessAdapter;
import cn.alrino.oggs.parser.ResultParser;
import cn.alrino.oggs.base.BaseFragment;
import cn.alrino.oggs.bean.BlessListModel;
import cn.alrino.oggs.bean.BlessListRootModel;
import cn.alrino.oggs.constant.ApiConstants;
import cn.alrino.oggs.net.callback.ResultCallback;
import cn.alrino.oggs.net.task.RequestExecutor;
import cn.alrino.oggs.net.request.HttpRequest2;
import cn.alrino.oggs.storage.PreferenceHelper;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class BlessFragment extends BaseFragment implements ResultCallback<BlessListRootModel> {
    @ViewInject(R.id.lv_bless_list)
    private ListView blessListView;

    private BlessListRootModel rootModel;
    /**
     * The adapter holds this same list object, so it is only cleared and refilled, never
     * reassigned.
     */
    private List<BlessListModel> blessList = new ArrayList<>();
    private BlessAdapter adapter;
    private String token = "";
    private String pid = "";

    /**
     * Must run before requestBlessList, since token and pid go out as query parameters; it also
     * sets the inherited page title.
     */
    private void loadArguments() {
        title = "老师祝福";

        token = PreferenceHelper.getString("token");
        pid = getActivity().getIntent().getStringExtra(ApiConstants.KEY_PID);
    }

    private void requestBlessList() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", token);
        params.addQueryStringParameter("pid", pid);

        // 发起请求
        HttpRequest2 request = new HttpRequest2();
        request.setUrl(ApiConstants.BLESS_LIST_URL);
        request.setParser(new ResultParser());
        request.setParams(params);
        request.setCallback(this);

        RequestExecutor executor = new RequestExecutor(request);
        executor.execute();
    }

    @Override
    public void onSuccess(BlessListRootModel result) {
        // Replaces rather than appends, so the repeated fetches from setUserVisibleHint do not
        // duplicate rows.
        rootModel = result;
        blessList.clear();
        blessList.addAll(rootModel.getData());
        adapter.notifyDataSetChanged();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loadArguments();
        View v = inflater.inflate(R.layout.fragment_bless, null);
        // Fills the ViewInject field blessListView from the inflated layout; it is null before
        // this call.
        ViewUtils.inject(this, v);
        // The adapter exists before the request goes out, so onSuccess can always notify it.
        adapter = new BlessAdapter(getActivity(), blessList);
        blessListView.setAdapter(adapter);
        requestBlessList();
        return v;
    }

    @Override
    public void onForceLogout() {

    }

    @Override
    public void onTokenExpired() {
        handleTokenExpired();
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onMessage(String cause) {

    }

    /**
     * A failed request leaves the current list as it was and shows nothing.
     */
    @Override
    public void onFailure(String error) {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void setRequestType(int type) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fetches again every time the fragment becomes visible once its view exists, on top of
        // the request made in onCreateView.
        if (isVisibleToUser && getView() != null) {
            requestBlessList();
        }
    }
}
