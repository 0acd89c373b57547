/*
 * Activity that only runs the base class setup and sets no layout or behaviour of its own.
 */
package cn.alrino.oggs.activity;

import android.os.Bundle;

import cn.alrino.oggs.base.BaseActivity;

public class GGSCurrencyPayAcitivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
