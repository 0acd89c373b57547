/*
 * Displays a fixed, in-memory list of three comment and reply entries in a pull-to-refresh list,
 * under a top bar with a title and back button. onCreate calls initData, then initView, then
 * initTopcontrol. The list has to exist before initView hands it to the adapter.
 */
package cn.alrino.oggs.activity;

import android.os.Bundle;
import android.view.View;

import cn.alrino.oggs.R;
import cn.alrino.oggs.adapter.HomeSchoolCommentAdapter;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.bean.DynamicAndHomeSchoolModel;
import cn.alrino.oggs.control.TopControl;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class HomeSchoolActivity extends BaseActivity {
    @ViewInject(R.id.top_control)
    private TopControl topControl;

    private List<Object> data;

    @ViewInject(R.id.lv_information)
    private PullToRefreshListView lv_information;

    private HomeSchoolCommentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
        initTopcontrol();
    }

    /**
     * Builds the adapter's backing list from three hand-filled model objects: two comments and one
     * reply. Nothing is fetched, so the page shows the same entries every time it opens.
     */
    private void initData() {
        data = new ArrayList<Object>();

        DynamicAndHomeSchoolModel item = new DynamicAndHomeSchoolModel();
        item.setName("李明");
        item.setAction("评论");
        item.setCommentContent("我是李明,这是我发布的评论,测试一下布局有没有问题.点这条消息可以直接跳到动态详情的评论区,测试结尾换行");
        item.setDate("1990年12月6日 下午7:45");

        DynamicAndHomeSchoolModel item1 = new DynamicAndHomeSchoolModel();
        item1.setName("陈静");
        item1.setAction("回复");
        item1.setCommentContent("你太自恋了吧");
        item1.setReply("我是一个大帅比!");
        item1.setDate("2190年11月6日 下午23:45");

        DynamicAndHomeSchoolModel item3 = new DynamicAndHomeSchoolModel();
        item3.setName("李明");
        item3.setAction("评论");
        item3.setCommentContent("我是李明,这是我发布的评论,测试一下布局有没有问题.点这条消息可以直接跳到动态详情的评论区,测试结尾换行");
        item3.setDate("1990年12月6日 下午7:45");

        data.add(item);
        data.add(item1);
        data.add(item3);
    }

    /**
     * Sets the layout before ViewUtils.inject, so the annotated fields resolve to views in that
     * layout; lv_information is null until then.
     */
    private void initView() {
        setContentView(R.layout.activity_dynamic);
        ViewUtils.inject(this);

        adapter = new HomeSchoolCommentAdapter(this, data);
        // Both pull directions are enabled, but no refresh listener is registered here, so a pull
        // triggers no reload from this class.
        lv_information.setMode(PullToRefreshBase.Mode.BOTH);
        lv_information.setAdapter(adapter);
    }

    /**
     * Uses the same string resource for the visible title and for mPageName.
     */
    private void initTopcontrol() {
        topControl.setTitleText(getString(R.string.homeschool_toptitle));
        topControl.setIvBackVisibility(View.VISIBLE);
        mPageName = getString(R.string.homeschool_toptitle);
    }
}
