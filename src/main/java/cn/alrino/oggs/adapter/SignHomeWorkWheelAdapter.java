/*
 * Adapts a list of strings to WheelAdapter and appends one fixed unit when an item is read; item
 * "3" with unit "小时" reads as "3小时".
 */
package cn.alrino.oggs.adapter;

import java.util.List;

import cn.alrino.oggs.interfaces.WheelAdapter;

/**
 * 签字时长滚轮：每项为数字加单位，如 "3小时"
 */
public class SignHomeWorkWheelAdapter implements WheelAdapter {
	private List<String> items;
	private String unit;

	public SignHomeWorkWheelAdapter(List<String> items, String unit) {
		this.items = items;
		this.unit = unit;
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}

	@Override
	public String getItem(int index) {
		return items.get(index) + unit;
	}
}
