/*
 * A shared singleton for dp/px conversion and for screen and view sizes. The conversions and
 * screen sizes read the context's display metrics, and view sizes come from measuring the view.
 */
package cn.alrino.oggs.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * 屏幕尺寸与 dp/px 换算
 */
public class ScreenUtil {
    private static final ScreenUtil instance = new ScreenUtil();

    public static ScreenUtil getInstance() {
        return instance;
    }

    /**
     * Returns the same instance as getInstance.
     */
    public static ScreenUtil getInstants() {
        return instance;
    }

    public int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 3dp at density 1.5 is
        // 4.5 + 0.5 = 5.0, giving 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public int dpToPx(Context context, float dp) {
        // Same result as dip2px.
        return dip2px(context, dp);
    }

    public int px2dip(Context context, float px) {
        // Rounds the same way, e.g. 100px at density 3 is 33.33 + 0.5, giving 33.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** isWidth 为 true 取屏幕宽，否则取高（px） */
    public int getScreenWidthOrHeight(Context context, boolean isWidth) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return isWidth ? dm.widthPixels : dm.heightPixels;
    }

    /** inPx 为 true 返回 px，否则返回 dp */
    public int getScreenWidth(Context context, boolean inPx) {
        int width = getScreenWidthOrHeight(context, true);
        return inPx ? width : px2dip(context, width);
    }

    /** 控件未布局时先测量，再取宽或高 */
    public int getWidgetWidthOrHeight(View view, boolean isWidth) {
        // An UNSPECIFIED spec with size 0 lets the view report its natural size, so this works
        // before layout but ignores any limit its parent would set.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return isWidth ? view.getMeasuredWidth() : view.getMeasuredHeight();
    }
}
