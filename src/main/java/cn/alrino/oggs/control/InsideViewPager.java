/*
 * A ViewPager that takes every touch away from its pages and stops its parent from intercepting
 * touches during a gesture. A release at exactly the press position is reported to the listener as
 * a single tap instead of reaching the pager.
 */
package cn.alrino.oggs.control;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class InsideViewPager extends ViewPager {

	OnSingleTouchListener singleTouchListener;
	PointF downPoint = new PointF();
	PointF currentPoint = new PointF();

	public InsideViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InsideViewPager(Context context) {
		super(context);
	}

	public void notifySingleTouch() {
		if (singleTouchListener != null) {
			singleTouchListener.onSingleTouch();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Always intercepting means child pages never receive touch events.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean res = true;
		currentPoint.x = ev.getX();
		currentPoint.y = ev.getY();

		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downPoint.x = ev.getX();
			downPoint.y = ev.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// Only an exact match of the press and release coordinates counts as a tap; that
			// release skips super, so the pager does not treat it as a swipe.
			if (downPoint.x == currentPoint.x
					&& downPoint.y == currentPoint.y) {
				notifySingleTouch();
			} else {
				res = super.onTouchEvent(ev);
			}
		} else {
			res = super.onTouchEvent(ev);
		}
		return res;
	}

	public void setOnSingleTouchListener(OnSingleTouchListener singleTouchListener2) {
		singleTouchListener = singleTouchListener2;
	}

	public interface OnSingleTouchListener {
		public void onSingleTouch();
	}

}
