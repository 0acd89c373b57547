package cn.alrino.oggs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.application.MainApplication;
import cn.alrino.oggs.base.MyBaseAdapter;
import cn.alrino.oggs.bean.IargessGiftDataModel;
import cn.alrino.oggs.holder.ViewHolder;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 礼物格子：图标、名称、果币价格，选中的一格高亮
 */
public class GiftGridAdapter extends MyBaseAdapter<IargessGiftDataModel> {
	private LayoutInflater mInflater;
	private int selectedPosition = -1;

	public GiftGridAdapter(Context context, List<IargessGiftDataModel> data) {
		super(context, data);
		mInflater = LayoutInflater.from(context);
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_gift_grid, null);
		}
		ImageView iv_icon = ViewHolder.get(convertView, R.id.iv_icon);
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
		TextView tv_price = ViewHolder.get(convertView, R.id.tv_price);
		IargessGiftDataModel gift = data.get(position);
		ImageLoader.getInstance().displayImage(gift.getIcon(), iv_icon,
				MainApplication.getInstance().getImageOptions());
		tv_name.setText(gift.getPropsName());
		tv_price.setText(gift.getBalance() + "果币");
		convertView.setSelected(position == selectedPosition);
		return convertView;
	}
}
