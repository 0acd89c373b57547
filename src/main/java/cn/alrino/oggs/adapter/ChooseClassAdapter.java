/*
 * Lists the classes the user can choose, one grade name per row. The constructor passes null as
 * the list, and setData supplies the real one later.
 */
package cn.alrino.oggs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import cn.alrino.oggs.R;
import cn.alrino.oggs.base.MyBaseAdapter;
import cn.alrino.oggs.bean.ChooseClassModel;
import cn.alrino.oggs.holder.ViewHolder;

/**
 * 选择班级列表
 */
public class ChooseClassAdapter extends MyBaseAdapter<ChooseClassModel> {

	public ChooseClassAdapter(Context context) {
		super(context, null);
	}

	/**
	 * Only replaces the list reference without notifying, so the caller refreshes the list
	 * afterwards; getView reads this list directly, so it must be set before rows are drawn.
	 */
	public void setData(List<ChooseClassModel> data) {
		this.data = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with no parent, so layout attributes on the row's root are not applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_text, null);
		}
		TextView tv_name = ViewHolder.get(convertView, R.id.tv_name);
		tv_name.setText(data.get(position).getGradename());
		return convertView;
	}
}
