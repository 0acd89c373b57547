/*
 * ListView that measures to the height of all its items, ignoring the parent's height limit.
 */
package cn.alrino.oggs.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动的ListView：按全部列表项的高度测量，用于放在ScrollView里
 */
public class NoScrollListView extends ListView {

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 2 fits the 30-bit size field of a MeasureSpec; AT_MOST lets the list take
        // as much height as its items need.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
