/*
 * Lists changes to counseling time, each with a name, a time and a signed number of minutes,
 * through the shared single-layout LayoutAdapter. The static, package-visible bindRow fills
 * item_balance_detail and takes the unit as an argument.
 */
package cn.alrino.oggs.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.bean.CounselingBalanceModel;
import cn.alrino.oggs.holder.ViewHolder;
import cn.alrino.oggs.util.DateUtil;

import java.util.List;

/**
 * 辅导时长明细：名称、时间、时长变动(分钟，消费为负)
 */
public class CounselingBalanceAdapter extends LayoutAdapter<Object> {

	public CounselingBalanceAdapter(Context context, List<Object> data) {
		super(context, data, R.layout.item_balance_detail);
	}

	@Override
	protected void bind(View convertView, Object item) {
		CounselingBalanceModel.CounselingBalanceInfo info = (CounselingBalanceModel.CounselingBalanceInfo) item;
		// Math.round turns fractional consumption into whole minutes, e.g. -29.6 becomes -30 and
		// 2.5 becomes 3.
		bindRow(convertView, info.getDetailName(), info.getDetailTime(), Math.round(info.getConsumption()), "分钟");
	}

	/**
	 * 明细行(item_balance_detail)：名称、时间、带符号的变动量，收入绿色、支出红色
	 */
	static void bindRow(View row, String name, long time, long amount, String unit) {
		((TextView) ViewHolder.get(row, R.id.tv_name)).setText(name);
		((TextView) ViewHolder.get(row, R.id.tv_time)).setText(DateUtil.toTime(time, "yyyy-MM-dd HH:mm"));
		TextView tv_amount = ViewHolder.get(row, R.id.tv_amount);
		// Only positive amounts get a plus sign, since negatives already carry their minus: 15
		// shows "+15分钟", -30 shows "-30分钟" and 0 shows "0分钟".
		tv_amount.setText((amount > 0 ? "+" : "") + amount + unit);
		// Zero takes the income colour; only negative amounts use the spend colour.
		tv_amount.setTextColor(row.getResources().getColor(
				amount < 0 ? R.color.wallet_spend : R.color.wallet_income));
	}
}
