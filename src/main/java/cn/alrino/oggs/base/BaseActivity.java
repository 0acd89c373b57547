package cn.alrino.oggs.base;

import android.support.v4.app.FragmentActivity;

import cn.alrino.oggs.util.ActivityHelper;

/**
 * 所有界面的基类
 */
public class BaseActivity extends FragmentActivity {

    /**
     * 登录失效(status -1)
     */
    protected void handleTokenInvalid() {
        ActivityHelper.toLogin(this);
    }
}
