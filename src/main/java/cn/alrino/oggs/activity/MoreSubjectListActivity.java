/*
 * Shows a paged list of subjects fetched from the server and opens a lesson screen for the subject
 * that is tapped. onCreate builds the adapter over the subjects list and sends the first request.
 * Pull-down resets pageIndex to 0 and pull-up advances it, and both then go through loadSubjects.
 * Results come back through the ResultCallback methods: onResultType records the response type,
 * and onSuccess clears the list, appends to it or reports an empty page. onFinish or onError then
 * stop the refresh animation and dismiss the loading dialog that onStart opens while the list is
 * empty.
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
import cn.alrino.oggs.adapter.SubjectAdapter;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.MoreSubjectModel;
import cn.alrino.oggs.constant.ApiConstants;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.net.callback.ResultCallback;
import cn.alrino.oggs.net.task.RequestExecutor;
import cn.alrino.oggs.net.request.HttpRequest2;
import cn.alrino.oggs.parser.SubjectParser;
import cn.alrino.oggs.storage.PreferenceHelper;
import cn.alrino.oggs.util.ActivityHelper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class MoreSubjectListActivity extends BaseActivity implements ResultCallback, OnRefreshListener2<ListView> {
    @ViewInject(R.id.top_control)
    private TopControl topControl;
    @ViewInject(R.id.lv_subject)
    private PullToRefreshListView subjectListView;
    @ViewInject(R.id.ll_null)
    private LinearLayout emptyLayout;
    private SubjectAdapter adapter;
    private String token;
    private int extraId = 0;
    /**
     * Set by onResultType before results are handled. onSuccess changes the list only when this is
     * 1.
     */
    private int requestType = 0;
    /**
     * Zero-based page sent as the pageIndex query value. Page 0 replaces the list and higher pages
     * are appended to it.
     */
    private int pageIndex = 0;
    /**
     * Passed to the adapter in setupListView and only changed in place here, never reassigned.
     * Each change is followed by notifyDataSetChanged.
     */
    List<MoreSubjectModel> subjects = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_subject_list);
        ViewUtils.inject(this);
        pageTitle = getString(R.string.title_activity_more_subject_list);
        topControl.setTitleText(getString(R.string.title_activity_more_subject_list));
        topControl.setIvBackVisibility(View.VISIBLE);
        extraId = getIntent().getIntExtra(ApiConstants.EXTRA_ID, 0);
        setupListView();
        // The token is read once after PreferenceHelper.init(this), so every page request from
        // this screen sends that same token.
        PreferenceHelper.init(this);
        token = PreferenceHelper.getString("token");
        subjectListView.setOnRefreshListener(this);
        // Mode.BOTH turns on both gestures: pull-down reloads page 0 and pull-up asks for the next
        // page.
        subjectListView.setMode(PullToRefreshBase.Mode.BOTH);
        loadSubjects();

    }

    private void setupListView() {
        adapter = new SubjectAdapter(this, subjects);
        subjectListView.setAdapter(adapter);
        subjectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent i = new Intent(MoreSubjectListActivity.this, MainLessonActivity.class);
                // List positions are taken as one ahead of adapter indices, so tapping the first
                // subject gives position 1 and reads item 0. The subject's pid is passed to the
                // lesson screen as coursesId, and this screen then finishes.
                i.putExtra("coursesId", ((MoreSubjectModel) adapter.getItem(position - 1)).getPid());
                startActivity(i);
                finish();
            }
        });
    }

    private void loadSubjects() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("token", this.token);
        // Page and size go as query strings. For example, pageIndex 2 asks for the third page of
        // PAGE_SIZE items.
        params.addQueryStringParameter("pageIndex", pageIndex + "");
        params.addQueryStringParameter("size", ApiConstants.PAGE_SIZE + "");
        HttpRequest2 request = new HttpRequest2();
        request.setUrl(ApiConstants.URL_MORE_SUBJECTS);
        request.setParser(new SubjectParser(1));
        request.setParams(params);
        request.setCallback(this);
        RequestExecutor executor = new RequestExecutor(request);
        executor.execute();
    }

    @Override
    public void onResultType(int requestType) {
        this.requestType = requestType;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(this.getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        pageIndex = 0;
        loadSubjects();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(Object result) {
        if (result != null) {
            // The refresh animation stops for any non-null result, before the type is checked.
            subjectListView.onRefreshComplete();
            if (requestType == 1) {
                List<MoreSubjectModel> model = (List<MoreSubjectModel>) result;
                // An empty page 0 swaps the list for the empty layout. An empty later page steps
                // pageIndex back, so if page 3 comes back empty, the next pull-up asks for page 3
                // again rather than page 4.
                if (model.size() == 0) {
                    if (pageIndex == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        subjectListView.setVisibility(View.GONE);
                    }
                    if (pageIndex > 0)
                        pageIndex--;
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    subjectListView.setVisibility(View.VISIBLE);
                    // Only a fresh load of page 0 drops the old rows. Later pages are appended
                    // after them.
                    if (pageIndex == 0) {
                        subjects.clear();
                    }
                    subjects.addAll(model);
                    adapter.notifyDataSetChanged();
                }
            }
        }

    }

    @Override
    public void onError(String error) {
        showMessage(error, R.drawable.error_icon);
        // A failed pull-up undoes its increment, so the next pull-up asks for the same page again.
        if (pageIndex > 0)
            pageIndex--;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        subjectListView.onRefreshComplete();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The loading dialog appears only while nothing is listed yet. onFinish and onError
        // dismiss it.
        if (subjects.size() == 0) {
            showLoadingDialog();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(this.getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        pageIndex++;
        loadSubjects();
    }

    @Override
    public void onMessage(String result) {
    }

    @Override
    public void onFinish() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        subjectListView.onRefreshComplete();
    }

    /*
     * 没有登录
     */
    @Override
    public void onNotLogin() {
        // Opens login and also stops the refresh animation, which would otherwise stay in its
        // pulling state.
        toLogin();
        subjectListView.onRefreshComplete();
    }

    /*
     * 服务器维护
     */
    @Override
    public void onServerMaintain() {
        ActivityHelper.showMaintenance(this);
    }

}
