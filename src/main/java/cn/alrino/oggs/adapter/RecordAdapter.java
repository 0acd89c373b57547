package cn.alrino.oggs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.base.MyBaseAdapter;
import cn.alrino.oggs.bean.GetRecordModel;
import cn.alrino.oggs.holder.ViewHolder;
import cn.alrino.oggs.util.DateUtil;

import java.util.List;

/**
 * 果币记录：名称、时间、果币变动(支出为负)
 */
public class RecordAdapter extends MyBaseAdapter<Object> {
	private LayoutInflater mInflater;

	public RecordAdapter(Context context, List<Object> data) {
		super(context, data);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_balance_detail, null);
		}
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_time = ViewHolder.get(convertView, R.id.tv_time);
		TextView tv_amount = ViewHolder.get(convertView, R.id.tv_amount);
		GetRecordModel.Record record = (GetRecordModel.Record) getItem(position);
		tv_name.setText(record.getName());
		tv_time.setText(DateUtil.toTime(record.getTime(), "yyyy-MM-dd HH:mm"));
		long amount = Math.round(record.getAmount());
		tv_amount.setText((amount > 0 ? "+" : "") + amount + "果币");
		tv_amount.setTextColor(context.getResources().getColor(
				amount < 0 ? R.color.wallet_spend : R.color.wallet_income));
		return convertView;
	}
}
