/*
 * A RelativeLayout that swallows every touch: dispatchTouchEvent returns true without calling
 * super, so neither the layout nor its children handle touches, and they do not reach views behind
 * it.
 */
package cn.alrino.oggs.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class NoTouchLinearLayout extends RelativeLayout {

	public NoTouchLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NoTouchLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NoTouchLinearLayout(Context context) {
		super(context);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return true;
	}

}
