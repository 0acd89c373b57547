package cn.alrino.oggs.interfaces;

import cn.alrino.oggs.control.WheelView;

/**
 * Notified only at the start and end of a WheelView scroll; item changes go through
 * OnWheelChangedListener.
 */
public interface OnWheelScrollListener {
	
	/**
	 * Callback method to be invoked when scrolling started.
	 * @param wheel the wheel view whose state has changed.
	 */
	public void onScrollingStarted(WheelView wheel);
	
	/**
	 * Callback method to be invoked when scrolling ended.
	 * @param wheel the wheel view whose state has changed.
	 */
	public void onScrollingFinished(WheelView wheel);
	
}
