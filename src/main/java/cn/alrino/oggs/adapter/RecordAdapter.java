/*
 * Renders coin records through CounselingBalanceAdapter.bindRow, passing each record's name, time,
 * amount and the unit 果币, so both balance lists share one row format.
 */
package cn.alrino.oggs.adapter;

import android.content.Context;
import android.view.View;

import cn.alrino.oggs.R;
import cn.alrino.oggs.bean.GetRecordModel;

import java.util.List;

/**
 * 果币记录：名称、时间、果币变动(支出为负)
 */
public class RecordAdapter extends LayoutAdapter<Object> {

	public RecordAdapter(Context context, List<Object> data) {
		super(context, data, R.layout.item_balance_detail);
	}

	@Override
	protected void bind(View convertView, Object item) {
		// Every item must be a GetRecordModel.Record, or the cast fails.
		GetRecordModel.Record record = (GetRecordModel.Record) item;
		CounselingBalanceAdapter.bindRow(convertView, record.getName(), record.getTime(),
				record.getAmount(), "果币");
	}
}
