/*
 * Opens the wallet screen in its coin-record mode by setting the from extra to 1.
 */
package cn.alrino.oggs.activity;

import android.os.Bundle;

import cn.alrino.oggs.constant.ApiConstants;

/**
 * 果币记录：钱包界面的果币记录模式(from 1)
 */
public class GetRecordActivity extends NewMyWalletActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the inherited setup reads it.
		getIntent().putExtra(ApiConstants.FROM_EXTRA, 1);
		super.onCreate(savedInstanceState);
	}
}
