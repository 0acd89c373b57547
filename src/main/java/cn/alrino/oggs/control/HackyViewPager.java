/*
 * ViewPager for image browsing that catches IllegalArgumentException thrown during touch
 * interception.
 */
package cn.alrino.oggs.control;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

/**
 * 图片浏览的ViewPager：缩放手势引起的越界异常不再抛出
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Reports the event as not intercepted, so the child keeps handling the gesture.
			return false;
		}
	}
}
