/*
 * Wraps any list adapter so each row can carry a swipe-revealed menu, and sends touch input either
 * to the row under the finger or to normal list scrolling. onTouchEvent runs a small state
 * machine: on down it records the start point and picks the row; on move it chooses scrolling or
 * swiping using dp thresholds; while swiping it feeds each event to the row and cancels the list's
 * own handling. touchView and touchPosition are shared by the touch handling, smoothOpenMenu and
 * the menu-click callback, so the row they track is the one closed before another is opened. Menu
 * contents and clicks are forwarded to callers through setMenuCreator and
 * setOnMenuItemClickListener.
 */
package cn.alrino.oggs.control.swipemenulistview;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SwipeMenuListView extends ListView {

    private static final int STATE_NONE = 0;
    private static final int STATE_SWIPING = 1;
    private static final int STATE_SCROLLING = 2;
    /**
     * Movement thresholds start in dp and become pixels in init; at density 2.0 this 5 dp becomes
     * 10 px and the 3 dp below becomes 6 px.
     */
    private int maxYDistance = 5;
    private int maxXDistance = 3;
    private float downX;
    private float downY;
    /**
     * One of the STATE_ constants; reset to STATE_NONE on every down and changed on move or by
     * tapping an open row.
     */
    private int touchState;
    /**
     * Adapter position of the tracked row; set to -1 when a swipe ends with the row closed.
     */
    private int touchPosition;
    /**
     * Row layout being swiped or left open; null when no menu row is tracked, which sends later
     * non-down events straight to ListView.
     */
    private SwipeMenuLayout touchView;
    private OnSwipeListener onSwipeListener;

    private MenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    /**
     * Only stored and handed out through the getters below.
     */
    private Interpolator closeInterpolator;
    private Interpolator openInterpolator;

    public SwipeMenuListView(Context context) {
        super(context);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Runs once from every constructor; a second run would convert the already-converted pixel
     * values again.
     */
    private void init() {
        maxXDistance = dpToPx(maxXDistance);
        maxYDistance = dpToPx(maxYDistance);
        touchState = STATE_NONE;
    }

    private int dpToPx(int dp) {
        // The float result is truncated by the cast: at density 2.625, 3 dp gives 7.875 and
        // becomes 7 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getContext().getResources().getDisplayMetrics());
    }

    /**
     * Acts only on rows on screen, because getChildAt indexes visible children; any previously
     * tracked open row is closed first.
     */
    public void smoothOpenMenu(int position) {
        if (position >= getFirstVisiblePosition()
                && position <= getLastVisiblePosition()) {
            // Child index is the offset from the first visible row: position 12 with row 10 at the
            // top gives child 2.
            View view = getChildAt(position - getFirstVisiblePosition());
            if (view instanceof SwipeMenuLayout) {
                touchPosition = position;
                if (touchView != null && touchView.isOpen()) {
                    touchView.smoothCloseMenu();
                }
                touchView = (SwipeMenuLayout) view;
                touchView.smoothOpenMenu();
            }
        }
    }

    public Interpolator getCloseInterpolator() {
        return closeInterpolator;
    }

    public Interpolator getOpenInterpolator() {
        return openInterpolator;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no tracked row, only a down can begin a swipe, so everything else gets plain list
        // behaviour.
        if (ev.getAction() != MotionEvent.ACTION_DOWN && touchView == null)
            return super.onTouchEvent(ev);
        int action = MotionEventCompat.getActionMasked(ev);
        action = ev.getAction();
        // The switch compares the unmasked getAction value, so only single-pointer down, move and
        // up hit a case; any other action reaches the final super call.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Saved before touchPosition is overwritten, so a tap on the row that is already
                // open can be recognised.
                int oldPos = touchPosition;
                downX = ev.getX();
                downY = ev.getY();
                touchState = STATE_NONE;

                // pointToPosition gives -1 off any row; getChildAt then gets a negative index and
                // returns null, so touchView ends up null.
                touchPosition = pointToPosition((int) ev.getX(), (int) ev.getY());

                // Touching the open row again goes straight to swiping so it can be dragged shut;
                // returning true keeps the list from acting on this down.
                if (touchPosition == oldPos && touchView != null
                        && touchView.isOpen()) {
                    touchState = STATE_SWIPING;
                    touchView.onSwipe(ev);
                    return true;
                }

                View view = getChildAt(touchPosition - getFirstVisiblePosition());

                // Touching any other spot while a row is open only closes that row; this gesture
                // does not start a swipe on the new row.
                if (touchView != null && touchView.isOpen()) {
                    touchView.smoothCloseMenu();
                    touchView = null;
                    return super.onTouchEvent(ev);
                }

                // Rows that are not SwipeMenuLayout, such as headers, leave touchView null.
                if (view instanceof SwipeMenuLayout) {
                    touchView = (SwipeMenuLayout) view;
                } else {
                    touchView = null;
                }
                if (touchView != null) {
                    touchView.onSwipe(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Both distances are absolute offsets from the down point.
                float dy = Math.abs((ev.getY() - downY));
                float dx = Math.abs((ev.getX() - downX));
                if (touchState == STATE_SWIPING) {
                    if (touchView != null) {
                        touchView.onSwipe(ev);
                    }
                    // Clears the selector's pressed look so the swiped row does not stay
                    // highlighted.
                    getSelector().setState(new int[]{0});
                    // The list gets a cancel instead of the move, dropping its pending click and
                    // long-press, and true consumes the real event.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(ev);
                    return true;
                } else if (touchState == STATE_NONE) {
                    // Vertical is tested first, so a diagonal move past both limits scrolls: with
                    // 10 px and 6 px, dy 12 and dx 20 gives scrolling, which holds until the next
                    // down.
                    if (Math.abs(dy) > maxYDistance) {
                        touchState = STATE_SCROLLING;
                    } else if (dx > maxXDistance) {
                        touchState = STATE_SWIPING;
                        if (onSwipeListener != null) {
                            onSwipeListener.onSwipeStart(touchPosition);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // The row gets the up to settle open or closed; if it closed, tracking is cleared
                // first, so the listener then receives -1.
                if (touchState == STATE_SWIPING) {
                    if (touchView != null) {
                        touchView.onSwipe(ev);
                        if (!touchView.isOpen()) {
                            touchPosition = -1;
                            touchView = null;
                        }
                    }
                    if (onSwipeListener != null) {
                        onSwipeListener.onSwipeEnd(touchPosition);
                    }
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(ev);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The wrapper reads menuCreator and onMenuItemClickListener when each callback fires, so
        // setting them after setAdapter still works.
        super.setAdapter(new SwipeMenuAdapter(getContext(), adapter) {
            @Override
            public void create(SwipeMenu menu) {
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
            }

            @Override
            public void onItemClick(SwipeMenuView view, SwipeMenu menu,
                                    int index) {
                if (onMenuItemClickListener != null) {
                    onMenuItemClickListener.onMenuItemClick(
                            view.getPosition(), menu, index);
                }
                // Closes the row that touch handling tracks once a menu item has been handled.
                if (touchView != null) {
                    touchView.smoothCloseMenu();
                }
            }
        });
    }

    public void setCloseInterpolator(Interpolator interpolator) {
        closeInterpolator = interpolator;
    }

    public void setMenuCreator(MenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(
            OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        this.onSwipeListener = onSwipeListener;
    }

    public void setOpenInterpolator(Interpolator interpolator) {
        openInterpolator = interpolator;
    }

    /**
     * Listener interface for when an item on the list will be swiped.
     */
    public interface OnSwipeListener {
        /**
         * Called when a list item will be swiped.
         *
         * @param position The position on the list that will be swiped.
         */
        void onSwipeStart(int position);

        /**
         * Called when a list item finished swiping.
         *
         * @param position The position on the list that was swiped.
         */
        void onSwipeEnd(int position);
    }

    /**
     * Listener for clicks on menu items.
     */
    public interface OnMenuItemClickListener {

        /**
         * Called when a menu item is clicked
         *
         * @param position The position on the list the menu belongs to.
         * @param menu     The menu for the item on the given position.
         * @param index    The position of the item clicked in the menu.
         */
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }
}
