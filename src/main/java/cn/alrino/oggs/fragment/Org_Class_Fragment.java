/*
 * Lists subjects handed in by the host OrgActivity through setSubjects and opens a lesson page
 * when one is tapped. onAttach keeps the host, which must be an OrgActivity; onCreateView adds an
 * empty-state header if there are no subjects, binds the adapter and then sets OrgActivity.pager's
 * height to the summed height of all rows. Of the network callbacks, only failure, finish, token
 * expiry and forced logout act, closing the loading dialog or sending the user to login.
 */
package cn.alrino.oggs.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.activity.GGSLoginActivity;
import cn.alrino.oggs.activity.MainLessonActivity;
import cn.alrino.oggs.activity.OrgActivity;
import cn.alrino.oggs.adapter.SubjectAdapter;
import cn.alrino.oggs.base.BaseFragment;
import cn.alrino.oggs.bean.MoreSubjectModel;
import cn.alrino.oggs.dialog.DialogViews;
import cn.alrino.oggs.net.callback.ResultCallback;
import cn.alrino.oggs.storage.PreferenceHelper;
import cn.alrino.oggs.util.ActivityHelper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

public class Org_Class_Fragment extends BaseFragment implements ResultCallback, PullToRefreshBase.OnRefreshListener2<ListView> {
    private Context context;
    private SubjectAdapter adapter;
    private OrgActivity activity;
    private ListView listView;
    private List<MoreSubjectModel> subjects;

    /**
     * The click handler checks the item count so a tap on the empty-state header, when no subjects
     * exist, reads no item.
     */
    private void setupList(LayoutInflater inflater) {
        adapter = new SubjectAdapter(context);
        listView.setAdapter(adapter);
        adapter.setData(subjects);
        listView.setFocusable(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (adapter.getCount() > 0) {
                    Intent intent = new Intent(context, MainLessonActivity.class);
                    // The lesson page receives the subject's pid as coursesId.
                    intent.putExtra("coursesId", ((MoreSubjectModel) adapter.getItem(position)).getPid());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void setRequestType(int type) {

    }

    /**
     * The header is added before setupList sets the adapter, which older ListView versions
     * require.
     */
    public void addEmptyHeader(ListView listView, int res) {
        View view = LayoutInflater.from(context).inflate(R.layout.no_record_view, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_record_icon);
        imageView.setImageResource(res);
        listView.addHeaderView(view);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onSuccess(Object result) {

    }

    @Override
    public void onFailure(String error) {
        showToast(error, R.drawable.error_icon);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Null or empty data is ignored and the previous list kept; onCreateView reads subjects, so it
     * should be called before the view is made.
     */
    public void setSubjects(List<MoreSubjectModel> data) {
        if (data != null && data.size() > 0) {
            subjects = data;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onMessage(String cause) {

    }

    @Override
    public void onFinish() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onTokenExpired() {
        PreferenceHelper.clear();
        // Preferences are cleared before the dialog appears; its confirm button opens login and
        // finishes the host activity.
        showMessageDialog(getString(R.string.token_info__message), activity.getString(R.string.OK));
        DialogViews.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, GGSLoginActivity.class));
                activity.finish();
                messageDialog.dismiss();
            }
        });
        loadingDialog.dismiss();
    }

    @Override
    public void onForceLogout() {
        ActivityHelper.logout(context);
    }

    /**
     * Measures every row with no size limit and sums the heights into the pager's layout height:
     * three rows of 120 px give 360 px. Divider heights are not added.
     */
    public void resizeListViewHeight() {
        // With a header present, getAdapter returns ListView's wrapping adapter, so the
        // empty-state header's height is counted too.
        ListAdapter adapter = listView.getAdapter();
        if (adapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                View adapterItem = adapter.getView(i, null, listView);
                adapterItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                totalHeight += adapterItem.getMeasuredHeight(); // 统计所有子项的总高度
            }

            ViewGroup.LayoutParams params = OrgActivity.pager.getLayoutParams();
            params.height = totalHeight;
            OrgActivity.pager.setLayoutParams(params);
            OrgActivity.pager.requestLayout();
        }

    }



    /**
     * Works only after onCreateView has created the adapter.
     */
    public void notifyAdapter() {
        adapter.notifyDataSetChanged();
    }

    public void refreshEmpty() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored twice, as a plain Context and as OrgActivity; the cast throws if the host is any
        // other activity.
        context = activity;
        this.activity = (OrgActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.org_listview, null);
        listView = (ListView) view.findViewById(R.id.lv_list);
        if (subjects == null || subjects.size() == 0) {
            addEmptyHeader(listView, R.drawable.no_record);
        }
        setupList(inflater);
        // Runs after the adapter is set, so the height covers the rows just bound.
        resizeListViewHeight();
        return view;
    }

}
