/*
 * Shows a small badge TextView, either declared in a layout or pinned to a corner of another view.
 * The target constructor builds a rounded background and starts hidden. The first show() replaces
 * the target in its parent with a new FrameLayout that holds the target at full size and the badge
 * on top, placed by badgePosition and badgeMargin. Position and margin are read only at that first
 * attach, so set them before calling show().
 */
package cn.alrino.oggs.control;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.alrino.oggs.R;

/**
 * 角标：可直接写在布局里，或用BadgeView(context, target)贴在目标控件的一角，
 * show()时把目标控件包进一个FrameLayout并把角标放在上面
 */
public class BadgeView extends TextView {
    private View target;
    /**
     * Values other than 1, 3, 4 and 5 fall to the default top-right gravity in attach().
     */
    private int badgePosition = 2;// 1左上 2右上 3左下 4右下 5居中
    /**
     * Already converted from dp, and applied equally to all four sides in attach().
     */
    private int badgeMargin;// px

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(getResources().getColor(R.color.badge_bg));
        bg.setCornerRadius(dp(8));
        setBackgroundDrawable(bg);
        setTextColor(0xFFFFFFFF);
        setGravity(Gravity.CENTER);
        setMinWidth(dp(8));
        setMinHeight(dp(8));
        setPadding(dp(4), 0, dp(4), 0);
        // Starts GONE, so nothing shows until show() or toggle() is called.
        setVisibility(View.GONE);
    }

    private int dp(int dp) {
        // Truncates toward zero: 8 dp at density 1.5 gives 12 px, and -3 dp at 1.5 gives -4 px.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    /**
     * 离目标控件边缘的距离，单位dp，可为负（伸出边缘）
     */
    public void setBadgeMargin(int margin) {
        badgeMargin = dp(margin);
    }

    public void setBadgePosition(int position) {
        badgePosition = position;
    }

    public void show() {
        // Wraps only once, because after attach the badge has a parent and later calls only change
        // visibility; a badge declared in a layout has no target and is never moved.
        if (target != null && getParent() == null) {
            attach();
        }
        setVisibility(View.VISIBLE);
    }

    public void toggle() {
        if (getVisibility() == View.VISIBLE) {
            setVisibility(View.GONE);
        } else {
            show();
        }
    }

    private void attach() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (badgePosition) {
            case 1:
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                break;
            case 3:
                lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                break;
            case 4:
                lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                break;
            case 5:
                lp.gravity = Gravity.CENTER;
                break;
            default:
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                break;
        }
        lp.setMargins(badgeMargin, badgeMargin, badgeMargin, badgeMargin);
        // The target must already be in a ViewGroup; the container takes the target's index and
        // layout params so that its siblings keep their places.
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        // The target has to leave its parent before it can be added to the container, since a view
        // can have only one parent.
        parent.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        parent.addView(container, index, targetParams);
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this, lp);
    }
}
