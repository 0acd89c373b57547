// Stands in for Android-PullToRefresh (com.handmark.pulltorefresh.library): a vertical LinearLayout holding the
// refreshable view; a drag past a threshold at the view's top (or bottom) starts a refresh, until onRefreshComplete.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        /**
         * Unlike the library's Mode, this one has no DISABLED value.
         */
        PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        boolean start() { return this == PULL_FROM_START || this == BOTH; }

        boolean end() { return this == PULL_FROM_END || this == BOTH; }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final TextView label;
    private final int slop, threshold;
    /**
     * The mode here is PULL_FROM_START until setMode changes it. The library also reads it from
     * the ptrMode XML attribute, which this stub ignores.
     */
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing, dragging, fromStart;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refreshableView = createRefreshableView(context, attrs);
        refreshableView.setId(NO_ID);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (48 * getResources().getDisplayMetrics().density);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected boolean canScroll(int direction) {
        return refreshableView.canScrollVertically(direction);
    }

    /** Children declared inside the tag in XML go into the refreshable view (a ScrollView's content). */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child == refreshableView || child == label || refreshableView instanceof AdapterView) {
            super.addView(child, index, params);
        } else {
            ((ViewGroup) refreshableView).addView(child, index, params);
        }
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        // The proxy sets the text of the single label shown during a refresh, whereas the
        // library's proxy sets the last-updated sub-label of its header and footer loading
        // layouts.
        return label::setText;
    }

    public final void onRefreshComplete() {
        refreshing = false;
        removeView(label);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        track(e);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        track(e);
        return mode.start() || mode.end();
    }

    private void track(MotionEvent e) {
        float dy = e.getY() - downY;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && !refreshing && (dy > slop && mode.start() && !canScroll(-1)
                        || dy < -slop && mode.end() && !canScroll(1))) {
                    dragging = true;
                    fromStart = dy > 0;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Nothing is shown while dragging, and the label appears only once a refresh
                // starts, whereas the library's header follows the finger and shows pull and
                // release hints.
                if (dragging && (fromStart ? dy : -dy) >= threshold) {
                    startRefresh();
                }
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
    }

    private void startRefresh() {
        refreshing = true;
        addView(label, fromStart ? 0 : -1);
        if (listener == null) {
            return;
        }
        if (fromStart) {
            listener.onPullDownToRefresh(this);
        } else {
            listener.onPullUpToRefresh(this);
        }
    }
}
