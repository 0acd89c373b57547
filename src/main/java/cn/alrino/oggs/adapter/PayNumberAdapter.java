package cn.alrino.oggs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.base.MyBaseAdapter;
import cn.alrino.oggs.bean.PayGuoBiModel;
import cn.alrino.oggs.holder.ViewHolder;

import java.util.List;

/**
 * 果币充值档位：果币数与价格，选中的一格高亮
 */
public class PayNumberAdapter extends MyBaseAdapter<PayGuoBiModel> {
	private LayoutInflater mInflater;
	private int selectedPosition = -1;

	public PayNumberAdapter(Context context, List<PayGuoBiModel> data) {
		super(context, data);
		mInflater = LayoutInflater.from(context);
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_pay_number, null);
		}
		TextView tv_guobi = ViewHolder.get(convertView, R.id.tv_guobi);
		TextView tv_money = ViewHolder.get(convertView, R.id.tv_money);
		PayGuoBiModel model = data.get(position);
		tv_guobi.setText(model.getBalance() + "果币");
		tv_money.setText(model.getMoney() + "元");
		convertView.setSelected(position == selectedPosition);
		return convertView;
	}
}
