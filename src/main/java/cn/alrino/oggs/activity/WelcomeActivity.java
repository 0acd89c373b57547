/*
 * Opens NewMainActivity and finishes at once, so Back from the main screen does not return here.
 */
package cn.alrino.oggs.activity;

import android.content.Intent;
import android.os.Bundle;

import cn.alrino.oggs.R;
import cn.alrino.oggs.base.BaseActivity;

/**
 * 启动页之后进入主界面的过渡页：打开主界面后关闭自己
 */
public class WelcomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        startActivity(new Intent(this, NewMainActivity.class));
        // Finishing after startActivity removes this screen from the back stack.
        finish();
    }
}
