/*
 * Shows a static introduction screen for the campus forum, with a back button in the title bar.
 */
package cn.alrino.oggs.activity;

import android.os.Bundle;
import android.view.View;

import cn.alrino.oggs.R;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.control.TopControl;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class IntroductionActivity extends BaseActivity {

    @ViewInject(R.id.top_control)
    private TopControl topcontrol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction);
        ViewUtils.inject(this);

        // The same text serves as page name and visible title.
        mPageName = "校内贴吧简介";
        topcontrol.setTitleText("校内贴吧简介");
        topcontrol.setIvBackVisibility(View.VISIBLE);
    }
}
