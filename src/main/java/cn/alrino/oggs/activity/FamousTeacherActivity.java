/*
 * Shows a paged list of famous teachers with pull-to-refresh at both ends and opens a teacher's
 * video page when a row is tapped. onCreate injects the views, reads the saved token, wires up the
 * list and asks for page 0. Each pull changes the shared pageIndex and calls requestTeachers,
 * whose HTTP request reports back through this activity's ResultCallback methods. Loaded rows live
 * in the teachers list, which the adapter reads directly, so any change to it must be followed by
 * notifyDataSetChanged. The error paths and the empty-page path step pageIndex back, so the same
 * page is asked for again on the next pull.
 */
package cn.alrino.oggs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.adapter.FamousTeacherAdapter;
import cn.alrino.oggs.parser.ResponseParser;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.FamousTeacherModel;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.constant.ApiConstants;
import cn.alrino.oggs.net.request.HttpRequest2;
import cn.alrino.oggs.net.task.RequestExecutor;
import cn.alrino.oggs.net.callback.ResultCallback;
import cn.alrino.oggs.storage.PreferenceHelper;
import cn.alrino.oggs.util.ActivityHelper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class FamousTeacherActivity extends BaseActivity implements ResultCallback,
        PullToRefreshBase.OnRefreshListener2<ListView>{

    @ViewInject(R.id.top_control)
    private TopControl topControl;
    @ViewInject(R.id.lv_teacher)
    private PullToRefreshListView teacherList;
    @ViewInject(R.id.ll_null)
    private LinearLayout emptyLayout;//无数据空视图

    private int from = 0;
    private FamousTeacherAdapter adapter;
    private String token;
    /**
     * Set by the request layer through setRequestType; onDataLoaded only handles results while
     * this equals 1.
     */
    private int requestType = 0;
    /**
     * Zero-based page number sent to the server: pull-down resets it to 0, pull-up adds one, and
     * the failure and empty-page paths subtract one but never go below 0.
     */
    private int pageIndex = 0;
    /**
     * Backing rows for the list; setupList hands this same instance to the adapter.
     */
    List<FamousTeacherModel> teachers = new ArrayList<>();

    /**
     * Initialize the list
     */
    private void setupList(){
        // The adapter gets the teachers list itself, so new pages appear by changing that list and
        // calling notifyDataSetChanged.
        adapter = new FamousTeacherAdapter(this,teachers);
        teacherList.setAdapter(adapter);

        teacherList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FamousTeacherActivity.this,VideoTeacherActivity.class);
                // The pull-to-refresh list places its header row at position 0, so the clicked
                // position is shifted by one; position 1 maps to teachers element 0.
                intent.putExtra("masterId",((FamousTeacherModel)adapter.getItem(position-1)).getPid());
                startActivity(intent);
            }
        });
    }

    /**
     * Request famous teachers list
     */
    private void requestTeachers(){
        // The query carries the token, the current pageIndex and a fixed page size, so the request
        // asks for whatever page pageIndex holds at call time.
        RequestParams pa = new RequestParams();
        pa.addQueryStringParameter("token", token);
        pa.addQueryStringParameter("pageIndex", "" + pageIndex);
        pa.addQueryStringParameter("size", "" + ApiConstants.PAGE_SIZE);

        HttpRequest2 request = new HttpRequest2();
        request.setUrl(ApiConstants.FAMOUS_TEACHER_LIST_URL);
        request.setParams(pa);
        // The parser is built with argument 1, and the callback is this activity, so the result
        // arrives in onDataLoaded or in one of the failure methods below.
        request.setResponseParser(new ResponseParser(1));
        request.setCallback(this);
        RequestExecutor executor = new RequestExecutor(request);
        executor.execute();
    }

    @Override
    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    @Override
    public void onMessage(String msg) {

    }

    /**
     * Shows the error message, hides the loading dialog if it is up and stops the refresh
     * animation, so the list can be pulled again.
     */
    @Override
    public void onLoadFailed(String msg) {
        showToast(msg, R.drawable.error_icon);
        // A failed pull-up undoes its increment, so the next pull-up asks for the same page again.
        if(pageIndex > 0){
            pageIndex--;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        teacherList.onRefreshComplete();
    }

    @Override
    public void onDataLoaded(Object result) {
        // A null result leaves the rows, the page index and the refresh animation untouched.
        if (result != null) {
            teacherList.onRefreshComplete();
            if(requestType == 1){
                List<FamousTeacherModel> temp= (List<FamousTeacherModel>) result;
                // The empty view replaces the list only when nothing is shown yet and this page is
                // empty; for example, a first load at pageIndex 0 that returns 0 rows shows
                // emptyLayout.
                if(teachers.isEmpty() && temp.size()== 0){
                    emptyLayout.setVisibility(View.VISIBLE);
                    teacherList.setVisibility(View.GONE);
                    if(pageIndex > 0){
                        pageIndex--;
                    }
                }else{
                    emptyLayout.setVisibility(View.GONE);
                    teacherList.setVisibility(View.VISIBLE);
                    // At page 0 the old rows are dropped first, so a pull-down replaces the list
                    // instead of adding to it.
                    if(pageIndex == 0){
                        teachers.clear();
                    }
                    // The index steps back when a later page came back empty.
                    if(temp.size() == 0 && pageIndex > 0){
                        pageIndex--;
                    }
                    // New rows are appended after the rows already shown.
                    teachers.addAll(temp);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Hides the loading dialog and ends the refresh animation: the same cleanup as onLoadFailed,
     * without the toast.
     */
    @Override
    public void onRequestFinished() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        teacherList.onRefreshComplete();
    }

    @Override
    public void onTokenInvalid() {
        ActivityHelper.toLogin(this);
    }

    /**
     * The loading dialog is shown only while no rows are loaded; once rows are present, only the
     * pull indicator shows progress.
     */
    @Override
    public void onEmpty() {
        if(teachers.size()==0){
            showLoadingDialog();
        }
    }

    /**
     * Shows the network error and steps pageIndex back as onLoadFailed does; for example, a failed
     * pull-up to page 3 returns the index to 2.
     */
    @Override
    public void onLoadEnd() {
        showNetworkError();
        if(pageIndex > 0){
            pageIndex--;
        }
        teacherList.onRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // The current time, formatted as an abbreviated date and time, becomes the header's
        // last-updated text.
        String label = DateUtils.formatDateTime(getApplicationContext(),
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);

        // Update the LastUpdatedLabel
        pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Resetting to 0 makes onDataLoaded clear the old rows before it adds the fresh first
        // page.
        pageIndex = 0;
        requestTeachers();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        String label = DateUtils.formatDateTime(getApplicationContext(),
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);

        // Update the LastUpdatedLabel
        pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // The index moves forward before the request is sent; a failure or an empty page moves it
        // back.
        pageIndex ++;
        requestTeachers();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_famous_teacher_list);

        ViewUtils.inject(this);

        title = getString(R.string.title_activity_famous_teacher_list);
        topControl.setTitleText(getString(R.string.title_activity_famous_teacher_list));
        topControl.setIvBackVisibility(View.VISIBLE);

        // Falls back to 0 when the launching intent carries no such extra.
        from = getIntent().getIntExtra(ApiConstants.EXTRA_FROM,0);

        setupList();

        // The helper is initialised before the token is read, and the token must be read before
        // the first requestTeachers call because the request copies it into its query.
        PreferenceHelper.init(this);
        token = PreferenceHelper.getString("token");

        teacherList.setOnRefreshListener(this);
        // Mode BOTH turns on both pull-down refresh and pull-up paging, which reach the two
        // OnRefreshListener2 methods above.
        teacherList.setMode(PullToRefreshBase.Mode.BOTH);
        requestTeachers();
    }
}
