/*
 * Fills each gift cell with an icon, a name and a price in 果币. The single-choice highlight comes
 * from LayoutAdapter's setSelectedPosition, which marks the chosen cell as selected.
 */
package cn.alrino.oggs.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alrino.oggs.R;
import cn.alrino.oggs.application.MainApplication;
import cn.alrino.oggs.bean.IargessGiftDataModel;
import cn.alrino.oggs.holder.ViewHolder;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 礼物格子：图标、名称、果币价格，选中的一格高亮
 */
public class GiftGridAdapter extends LayoutAdapter<IargessGiftDataModel> {

	public GiftGridAdapter(Context context, List<IargessGiftDataModel> data) {
		super(context, data, R.layout.item_gift_grid);
	}

	@Override
	protected void bind(View convertView, IargessGiftDataModel gift) {
		ImageLoader.getInstance().displayImage(gift.getIcon(), (ImageView) ViewHolder.get(convertView, R.id.iv_icon),
				MainApplication.getInstance().getImageOptions());
		((TextView) ViewHolder.get(convertView, R.id.tv_name)).setText(gift.getPropsName());
		((TextView) ViewHolder.get(convertView, R.id.tv_price)).setText(gift.getBalance() + "果币");
	}
}
