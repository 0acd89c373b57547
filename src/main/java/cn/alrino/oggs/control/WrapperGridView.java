/*
 * Grid of images that, when expanded or hasScrollBar is set, measures at the full height of all
 * its rows instead of scrolling inside a limited height.
 */
package cn.alrino.oggs.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 图片九宫格：放在可滚动的父布局里（hasScrollBar）或要求展开（expanded）时按全部格子的高度测量
 */
public class WrapperGridView extends GridView {
    public boolean expanded;
    public boolean hasScrollBar;

    public WrapperGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColumns(int columns) {
        setNumColumns(columns);
    }

    public void updateColumns(int columns) {
        setColumns(columns);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expanded || hasScrollBar) {
            // MAX_VALUE >> 2 is the largest size a MeasureSpec can hold. AT_MOST with it lets
            // GridView report the full height of all its rows.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
