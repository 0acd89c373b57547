package cn.alrino.oggs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.base.MyBaseAdapter;
import cn.alrino.oggs.bean.CounselingBalanceModel;
import cn.alrino.oggs.holder.ViewHolder;
import cn.alrino.oggs.util.DateUtil;

import java.util.List;

/**
 * 辅导时长明细：名称、时间、时长变动(分钟，消费为负)
 */
public class CounselingBalanceAdapter extends MyBaseAdapter<Object> {
	private LayoutInflater mInflater;

	public CounselingBalanceAdapter(Context context, List<Object> data) {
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
		CounselingBalanceModel.CounselingBalanceInfo info = (CounselingBalanceModel.CounselingBalanceInfo) getItem(position);
		tv_name.setText(info.getDetailName());
		tv_time.setText(DateUtil.toTime(info.getDetailTime(), "yyyy-MM-dd HH:mm"));
		int minutes = (int) info.getConsumption();
		tv_amount.setText((minutes > 0 ? "+" : "") + minutes + "分钟");
		tv_amount.setTextColor(context.getResources().getColor(
				minutes < 0 ? R.color.wallet_spend : R.color.wallet_income));
		return convertView;
	}
}
