/*
 * Plain ViewPager subclass for the message tabs, with a listener interface that only extends
 * ViewPager.OnPageChangeListener.
 */
package cn.alrino.oggs.control;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 消息页的选项卡ViewPager
 */
public class LazyViewPager extends ViewPager {

	public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
	}

	public LazyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
