/*
 * Inflates activity_lession_order and runs xUtils view injection on itself, with no handlers or
 * data loading. The topControl field has no @ViewInject annotation and is never assigned here.
 */
package cn.alrino.oggs.activity;

import android.os.Bundle;

import cn.alrino.oggs.R;
import cn.alrino.oggs.base.BaseActivity;
import cn.alrino.oggs.control.TopControl;

import com.lidroid.xutils.ViewUtils;

public class LessionOrderActivity extends BaseActivity {

    //===========================================================
    // Fields
    //===========================================================

    private TopControl topControl;

    //===========================================================
    // Methods for/from SuperClass/Interfaces
    //===========================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lession_order);
        // Injection follows setContentView because xUtils looks up annotated views in the inflated
        // content.
        ViewUtils.inject(this);
    }
}
