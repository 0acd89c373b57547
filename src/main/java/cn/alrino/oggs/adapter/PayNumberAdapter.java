/*
 * Fills one recharge-tier row by appending the unit labels 果币 and 元 to the model's balance and
 * money values.
 */
package cn.alrino.oggs.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.bean.PayGuoBiModel;
import cn.alrino.oggs.holder.ViewHolder;

import java.util.List;

/**
 * 果币充值档位：果币数与价格，选中的一格高亮
 */
public class PayNumberAdapter extends LayoutAdapter<PayGuoBiModel> {

	public PayNumberAdapter(Context context, List<PayGuoBiModel> data) {
		super(context, data, R.layout.item_pay_number);
	}

	/**
	 * Both text views are looked up by id through ViewHolder, so item_pay_number must contain
	 * tv_guobi and tv_money.
	 */
	@Override
	protected void bind(View convertView, PayGuoBiModel model) {
		((TextView) ViewHolder.get(convertView, R.id.tv_guobi)).setText(model.getBalance() + "果币");
		((TextView) ViewHolder.get(convertView, R.id.tv_money)).setText(model.getMoney() + "元");
	}
}
