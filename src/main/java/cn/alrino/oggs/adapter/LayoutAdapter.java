/*
 * getView inflates the fixed layout only when no recycled view is given, hands the view to the
 * subclass's bind with the item at that position, and then marks it selected if that position is
 * the chosen one.
 */
package cn.alrino.oggs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.alrino.oggs.base.MyBaseAdapter;

import java.util.List;

/**
 * 每行(格)用同一布局的适配器，子类只填内容；可单选：选中的一格 setSelected(true)，由背景 selector 高亮
 */
public abstract class LayoutAdapter<T> extends MyBaseAdapter<T> {
	private LayoutInflater mInflater;
	private int layoutId;
	/**
	 * -1 means no cell is selected. setSelectedPosition stores the value without refreshing, so
	 * the caller calls notifyDataSetChanged afterwards.
	 */
	private int selectedPosition = -1;

	public LayoutAdapter(Context context, List<T> data, int layoutId) {
		super(context, data);
		mInflater = LayoutInflater.from(context);
		this.layoutId = layoutId;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	protected abstract void bind(View convertView, T item);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(layoutId, null);
		}
		bind(convertView, data.get(position));
		convertView.setSelected(position == selectedPosition);
		return convertView;
	}
}
