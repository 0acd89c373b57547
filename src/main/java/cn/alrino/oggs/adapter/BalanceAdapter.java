/*
 * Balance-detail adapter that reuses CounselingBalanceAdapter's rows unchanged.
 */
package cn.alrino.oggs.adapter;

import android.content.Context;

import java.util.List;

/**
 * 钱包界面的辅导时长明细，行同 CounselingBalanceAdapter
 */
public class BalanceAdapter extends CounselingBalanceAdapter {

	public BalanceAdapter(Context context, List<Object> data) {
		super(context, data);
	}
}
