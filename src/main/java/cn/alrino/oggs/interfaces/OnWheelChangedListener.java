package cn.alrino.oggs.interfaces;

import cn.alrino.oggs.control.WheelView;

/**
 * Registered on a WheelView; receives both the previous and the new current item.
 */
public interface OnWheelChangedListener {

	/**
	 * Callback method to be invoked when current item changed
	 * @param wheel the wheel view whose state has changed
	 * @param oldValue the old value of current item
	 * @param newValue the new value of current item
	 */
	public void onChanged(WheelView wheel, int oldValue, int newValue);
}
