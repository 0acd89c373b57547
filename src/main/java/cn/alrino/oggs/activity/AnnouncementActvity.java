/*
 * Shows messages of type "1" in the shared notice layout, read once through MessageUtil.queryAll
 * and handed to NoticeAdapter.
 */
package cn.alrino.oggs.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.adapter.NoticeAdapter;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.control.TopControl;
import cn.alrino.oggs.util.MessageUtil;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 果果树公告：收到的公告推送（消息类型 1），最新的在前
 */
public class AnnouncementActvity extends BaseActivity {
    @ViewInject(R.id.top_control)
    private TopControl topcontrol;
    @ViewInject(R.id.lv_notice)
    private ListView lvNotice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        ViewUtils.inject(this);
        mPageName = getString(R.string.announcement);
        topcontrol.setTitleText(getString(R.string.announcement));
        topcontrol.setIvBackVisibility(View.VISIBLE);
        // The list is built only in onCreate, so messages stored while this screen stays open
        // appear only after it is reopened.
        lvNotice.setAdapter(new NoticeAdapter(this, new MessageUtil(this).queryAll("1")));
    }
}
