/*
 * Lists activity push messages stored under module "3" through NoticeAdapter, reloading them on
 * each resume, and exposes a static flag that other code can read to know this screen is visible.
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
 * 活动通知：收到的活动推送（module 3），最新的在前
 */
public class ActivityNoticeActivity extends BaseActivity {
    /** onResume 到 onPause 之间为 true，推送据此直接刷新本界面 */
    public static boolean isForeground = false;
    @ViewInject(R.id.top_control)
    private TopControl topcontrol;
    @ViewInject(R.id.lv_notice)
    private ListView lvNotice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        // Injection must come after setContentView so the annotated fields are found in the
        // inflated layout; the top bar calls below would otherwise hit null fields.
        ViewUtils.inject(this);
        mPageName = getString(R.string.activity_notice);
        topcontrol.setTitleText(getString(R.string.activity_notice));
        topcontrol.setIvBackVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
        // Querying here instead of in onCreate means messages stored while the screen was in the
        // background show up when the user returns.
        lvNotice.setAdapter(new NoticeAdapter(this, new MessageUtil(this).queryModule("3")));
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
    }
}
