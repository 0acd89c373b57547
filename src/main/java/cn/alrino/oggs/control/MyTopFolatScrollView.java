/*
 * A ScrollView that reports its scroll offset to one listener: on each touch event, and after a
 * finger lift by polling a Handler until the fling slows down. A poll that finds a large change
 * records the offset, reports it and polls again 5 ms later, while a small or zero change ends the
 * chain after reporting.
 */
package cn.alrino.oggs.control;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyTopFolatScrollView extends ScrollView {
	private OnScrollListener scrollListener;

	public MyTopFolatScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyTopFolatScrollView(Context context) {
		super(context, null);
	}

	public MyTopFolatScrollView(Context context, AttributeSet attrs,
								int defStyleAttr) {
		super(context, attrs, defStyleAttr);

	}

	private int lastScrollY;

	/**
	 * Example: with lastScrollY at 100, a poll that reads 150 records it, reports it and polls
	 * again; a next read of 155 differs by 5 (<= 10), so it is reported and polling stops.
	 */
	private Handler scrollHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int scrollY = getScrollY();
			if (lastScrollY != scrollY) {
				if (Math.abs(scrollY - lastScrollY) <= 10) {
					if (scrollListener != null) {
						scrollListener.onScroll(scrollY);
					}
				} else {
					lastScrollY = scrollY;
					scrollHandler.sendMessageDelayed(
							scrollHandler.obtainMessage(), 5);
					if (scrollListener != null) {
						scrollListener.onScroll(scrollY);
					}
				}
			} else {
				if (scrollListener != null) {
					scrollListener.onScroll(scrollY);
				}
			}
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (scrollListener != null) {
			// Sets the baseline that the first poll after a lift is compared with.
			lastScrollY = getScrollY();
			scrollListener.onScroll(lastScrollY);
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_UP:
				// The first poll runs 20 ms after the lift so the fling has started moving.
				scrollHandler
						.sendMessageDelayed(scrollHandler.obtainMessage(),
								20);
				break;
		}
		return super.onTouchEvent(ev);
	}

	public void setOnScrollListener(OnScrollListener s) {
		scrollListener = s;
	}

	public interface OnScrollListener {
		void onScroll(int scrollY);
	}

}
