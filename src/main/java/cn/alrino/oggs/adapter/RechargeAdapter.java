/*
 * Binds each tutoring-time package row by casting the untyped item to RechargeModel and showing
 * its duration and price. The buy button's listener captures that same model, so the message it
 * sends carries the row's own package. That message goes to the handler passed to the constructor
 * and is dispatched on that handler's looper thread.
 */
package cn.alrino.oggs.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.bean.RechargeModel;
import cn.alrino.oggs.holder.ViewHolder;

import java.util.List;

/**
 * 辅导时长充值套餐：时长、价格和购买按钮；按钮经 handler 发消息 0，obj 为套餐
 */
public class RechargeAdapter extends LayoutAdapter<Object> {
	private Handler handler;

	public RechargeAdapter(Context context, List<Object> data, Handler handler) {
		super(context, data, R.layout.item_recharge);
		this.handler = handler;
	}

	@Override
	protected void bind(View convertView, Object item) {
		TextView tv_duration = ViewHolder.get(convertView, R.id.tv_duration);
		TextView tv_money = ViewHolder.get(convertView, R.id.tv_money);
		TextView tv_buy = ViewHolder.get(convertView, R.id.tv_buy);
		// Every item in the list must be a RechargeModel, or this cast throws ClassCastException.
		final RechargeModel info = (RechargeModel) item;
		tv_duration.setText(info.getTutorshipMinute());
		// The price is shown with a full-width yen sign in front, e.g. money 30 shows as ￥30.
		tv_money.setText("￥" + info.getMoney());
		tv_buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handler.obtainMessage(0, info).sendToTarget();
			}
		});
	}
}
