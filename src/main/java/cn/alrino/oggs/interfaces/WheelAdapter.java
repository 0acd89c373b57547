/*
 * Supplies a wheel picker with its item count and the text of each item.
 */
package cn.alrino.oggs.interfaces;

/**
 * WheelView的数据：条目数和每一项显示的文字
 */
public interface WheelAdapter {

	public int getItemsCount();

	public String getItem(int index);
}
