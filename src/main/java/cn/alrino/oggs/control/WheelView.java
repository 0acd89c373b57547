/*
 * Draws a vertical picker whose middle row is the selected entry, with a drag moving the selection
 * one row at a time. Touch moves build up a sub-row pixel offset. Each time that offset passes
 * half a row, moveBy shifts currentItem, tells every changing listener, and takes one row off the
 * offset. Release snaps the offset back to zero. onDraw paints the rows around currentItem,
 * shifted by that offset. Size and text size both come from TEXT_SIZE, so the measured and drawn
 * row heights always agree.
 */
package cn.alrino.oggs.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import cn.alrino.oggs.R;
import cn.alrino.oggs.interfaces.OnWheelChangedListener;
import cn.alrino.oggs.interfaces.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动切换当前项，中间一行为当前项。cyclic时首尾相接
 */
public class WheelView extends View {
	/**
	 * Changing this has effect only on the next measure or draw, because itemHeight reads it each
	 * time.
	 */
	public int TEXT_SIZE = 18;// 文字大小，sp
	private WheelAdapter adapter;
	private int currentItem;
	private int visibleItems = 5;
	private boolean cyclic;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float lastY;
	/**
	 * Positive while dragging down, negative while dragging up; after each move it stays within
	 * plus or minus half a row.
	 */
	private float scrollOffset;// 拖动中未满一项的偏移，px

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		currentItem = 0;
		// Layout is requested because the measured width depends on the widest item text.
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		// The height is visibleItems rows, so only a layout pass is needed here.
		requestLayout();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int itemHeight() {
		// A row is twice the text size, converted from sp to px; with TEXT_SIZE 18 and a scaled
		// density of 2, this gives 72 px.
		return (int) (2 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE,
				getResources().getDisplayMetrics()));
	}

	private int count() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		paint.setTextSize(itemHeight() / 2f);
		float width = 0;
		for (int i = 0; i < count(); i++) {
			width = Math.max(width, paint.measureText(adapter.getItem(i)));
		}
		// The width is the widest text plus one row height of padding, and the height is
		// visibleItems rows, each resolved against the parent's spec.
		setMeasuredDimension(resolveSize((int) width + itemHeight(), widthMeasureSpec),
				resolveSize(itemHeight() * visibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = count();
		if (count == 0) {
			return;
		}
		int itemHeight = itemHeight();
		float centerY = getHeight() / 2f;
		paint.setTextSize(itemHeight / 2f);
		// Ascent is negative and descent positive, so subtracting their mean puts the glyphs'
		// vertical centre on each row's centre line.
		float textOffset = (paint.ascent() + paint.descent()) / 2;
		// One extra row is drawn above and below the visible ones, so rows sliding in during a
		// drag are already painted; visibleItems 5 gives half 3, so seven rows run from -3 to 3.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				// This wraps negative indexes too: with count 10, index -3 gives -3 % 10 = -3,
				// then (-3 + 10) % 10 = 7.
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			paint.setColor(getResources().getColor(i == 0 ? R.color.wheel_current_text : R.color.wheel_text));
			canvas.drawText(adapter.getItem(index), getWidth() / 2f,
					centerY + i * itemHeight + scrollOffset - textOffset, paint);
		}
		paint.setColor(getResources().getColor(R.color.wheel_line));
		// The two lines frame the middle row, half a row above and below the centre.
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (count() == 0) {
			// With no items the touch is not consumed, so it passes on to other views.
			return false;
		}
		int itemHeight = itemHeight();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// This keeps a scrolling parent from taking the vertical drag away from the wheel.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			scrollOffset += event.getY() - lastY;
			lastY = event.getY();
			// 向下拖过半项显示上一项，向上拖过半项显示下一项；不循环时到头为止
			while (scrollOffset > itemHeight / 2f) {
				if (!moveBy(-1)) {
					// At the first item of a non-cyclic wheel the offset is held at half a row, so
					// the drag cannot pull the list further.
					scrollOffset = itemHeight / 2f;
					break;
				}
				scrollOffset -= itemHeight;
			}
			while (scrollOffset < -itemHeight / 2f) {
				if (!moveBy(1)) {
					scrollOffset = -itemHeight / 2f;
					break;
				}
				scrollOffset += itemHeight;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The view jumps back to the current row with no animation.
			scrollOffset = 0;
			invalidate();
			break;
		}
		return true;
	}

	private boolean moveBy(int delta) {
		int count = count();
		int item = currentItem + delta;
		if (cyclic) {
			// Delta is only ever plus or minus 1, so adding count once is enough to wrap: with
			// count 10, -1 becomes 9 and 10 becomes 0.
			item = (item + count) % count;
		} else if (item < 0 || item >= count) {
			// At the ends of a non-cyclic list, nothing changes and no listener is called.
			return false;
		}
		int old = currentItem;
		currentItem = item;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, item);
		}
		return true;
	}
}
