/*
 * One list row that slides its content left to show a menu laid out just past its right edge.
 * onSwipe takes the row's touch events and turns horizontal drag distance into offset, the
 * revealed menu width. setOffset applies that offset as a negative translation to both children.
 * On release the row animates fully open or fully closed from the current offset, and only one
 * animator runs at a time. closeMenu resets the row at once when it is reused.
 */
package cn.alrino.oggs.control.swipemenulistview;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

/**
 * 一行：内容视图，右边藏着菜单。左拖时两者一起左移露出菜单，松手时露出过半则打开，否则关闭
 */
public class SwipeMenuLayout extends FrameLayout {
    final View contentView;
    final SwipeMenuView menuView;
    private final Interpolator closeInterpolator;
    private final Interpolator openInterpolator;
    private boolean open;
    /**
     * Kept between 0 and the menu's width.
     */
    private int offset;// 菜单露出的宽度，px
    /**
     * The offset and finger x at touch-down, so each move is measured from where the drag began.
     */
    private int downOffset;
    private float downX;
    private ValueAnimator animator;

    public SwipeMenuLayout(View contentView, SwipeMenuView menuView,
                           Interpolator closeInterpolator, Interpolator openInterpolator) {
        super(contentView.getContext());
        this.contentView = contentView;
        this.menuView = menuView;
        this.closeInterpolator = closeInterpolator;
        this.openInterpolator = openInterpolator;
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(menuView);
    }

    public boolean isOpen() {
        return open;
    }

    public void onSwipe(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (animator != null) {
                    // A running animation is stopped, so the finger takes over from the offset
                    // where it was left.
                    animator.cancel();
                }
                downX = event.getX();
                downOffset = offset;
                break;
            case MotionEvent.ACTION_MOVE:
                // dx is positive when the finger moves left; the sum is clamped to 0..menu width.
                int dx = (int) (downX - event.getX());
                setOffset(Math.max(0, Math.min(menuView.getWidth(), downOffset + dx)));
                break;
            case MotionEvent.ACTION_UP:
                // Example with a 200 px menu: an offset of 150 gives 300 > 200, so the menu opens;
                // 90 gives 180, so it closes.
                if (offset * 2 > menuView.getWidth()) {
                    smoothOpenMenu();
                } else {
                    smoothCloseMenu();
                }
                break;
        }
    }

    public void smoothOpenMenu() {
        // open is set before the animation runs, so isOpen reports the target state while it
        // moves.
        open = true;
        animateTo(menuView.getWidth(), openInterpolator);
    }

    public void smoothCloseMenu() {
        open = false;
        animateTo(0, closeInterpolator);
    }

    /**
     * 复用这一行时立即关闭菜单
     */
    void closeMenu() {
        if (animator != null) {
            animator.cancel();
        }
        open = false;
        setOffset(0);
    }

    private void animateTo(int target, Interpolator interpolator) {
        if (animator != null) {
            // The previous animator is cancelled, so two animations never set the offset against
            // each other.
            animator.cancel();
        }
        // The animation takes 200 ms from the current offset, so an open or close that starts
        // mid-drag continues smoothly.
        animator = ValueAnimator.ofInt(offset, target).setDuration(200);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setOffset(int offset) {
        this.offset = offset;
        contentView.setTranslationX(-offset);
        // Both children move by the same amount, so the menu stays attached to the content's right
        // edge.
        menuView.setTranslationX(-offset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(contentView, widthMeasureSpec, heightMeasureSpec);
        int height = contentView.getMeasuredHeight();
        // The menu takes its natural width (UNSPECIFIED) and exactly the content's height, so its
        // items fill the row's height.
        menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(resolveSize(contentView.getMeasuredWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = getMeasuredWidth();
        contentView.layout(0, 0, width, contentView.getMeasuredHeight());
        // The menu is placed from x = width, outside the row's own bounds; it shows only as the
        // translation pulls it in.
        menuView.layout(width, 0, width + menuView.getMeasuredWidth(), menuView.getMeasuredHeight());
    }
}
