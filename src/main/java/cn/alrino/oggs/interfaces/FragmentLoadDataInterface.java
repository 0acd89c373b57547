/*
 * Callback through which a fragment receives fetched data to display.
 */
package cn.alrino.oggs.interfaces;

public interface FragmentLoadDataInterface {
	/**
	 * 从网络获取数据后调用此方法处理数据并更新界面
	 */
	void bindData(Object value);
}
