/*
 * Slides the last child horizontally to reveal the views beneath it as a left menu, tracks the
 * shift in offset, and reports it to a DragListener. onInterceptTouchEvent() claims two cases:
 * horizontal drags that open a closed menu or close an open one, and any press on the shifted main
 * view while the menu is open. onTouchEvent() then moves the view, and on release it snaps to
 * open() or close(). Status is Drag during a move, and Open or Close after settling.
 */
package cn.alrino.oggs.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 左侧菜单：第一个子 View 是菜单，第二个是主界面。主界面向右拖出菜单，
 * 拖过一半松手即打开，否则关上；打开时点主界面关上
 */
public class LeftMenuDragLayout extends FrameLayout {

	public enum Status {
		Drag, Open, Close
	}

	public interface DragListener {
		void onOpen();

		void onClose();

		/** percent：0 关上，1 打开 */
		void onDrag(float percent);
	}

	private DragListener dragListener;
	private Status status = Status.Close;
	private final int touchSlop;
	private float downX, downY;
	private int offset, startOffset;
	private boolean dragging;

	public LeftMenuDragLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setDragListener(DragListener dragListener) {
		this.dragListener = dragListener;
	}

	public Status getStatus() {
		return status;
	}

	public boolean isShowMenu() {
		return status == Status.Open;
	}

	public void open() {
		moveTo(range());
		settle(Status.Open);
	}

	public void close() {
		moveTo(0);
		settle(Status.Close);
	}

	/** 菜单宽度：屏宽的 0.76 */
	private int range() {
		// For example, a width of 1000 px gives 760 px; this is 0 before layout.
		return (int) (getWidth() * 0.76f);
	}

	private View mainView() {
		// The main view is the last child, so it is drawn on top of the menu.
		return getChildAt(getChildCount() - 1);
	}

	private void moveTo(int x) {
		// Clamps to 0..range(). For example, with a range of 760, a move to 900 stops at 760 and
		// the percent reported is 1.
		offset = Math.max(0, Math.min(x, range()));
		mainView().setTranslationX(offset);
		if (dragListener != null) {
			dragListener.onDrag(range() == 0 ? 0 : (float) offset / range());
		}
	}

	private void settle(Status to) {
		status = to;
		if (dragListener != null) {
			if (to == Status.Open) dragListener.onOpen();
			else dragListener.onClose();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			startOffset = offset;
			dragging = false;
			// 打开时按在主界面上：由本 View 处理(拖动或点击关上)
			return isShowMenu() && downX >= offset;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			// A drag counts only if it goes past the touch slop, is more horizontal than vertical,
			// and runs rightward while closed or leftward while open.
			if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)
					&& (dx > 0 ? !isShowMenu() : isShowMenu())) {
				dragging = true;
			}
			return dragging;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			startOffset = offset;
			return true;
		case MotionEvent.ACTION_MOVE:
			// A tap on the open main view stays below the slop, so release closes the menu instead
			// of dragging it.
			if (Math.abs(ev.getX() - downX) > touchSlop) dragging = true;
			if (dragging) {
				status = Status.Drag;
				moveTo(startOffset + (int) (ev.getX() - downX));
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Any release without a drag closes the menu. A drag settles open only past half the
			// range, for example past 380 px of 760.
			if (dragging && offset > range() / 2) open();
			else close();
			dragging = false;
			return true;
		default:
			return true;
		}
	}
}
