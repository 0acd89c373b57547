/*
 * Lays out one row's menu items in a horizontal line and sends each tap, with the item's index, to
 * the adapter's onItemClick.
 */
package cn.alrino.oggs.control.swipemenulistview;

import android.view.View;
import android.widget.LinearLayout;

/**
 * 横向排列一行菜单的各项，点击某项时交给SwipeMenuAdapter.onItemClick
 */
public class SwipeMenuView extends LinearLayout {
    private int position;

    public SwipeMenuView(final SwipeMenu menu, final SwipeMenuAdapter adapter) {
        super(menu.getContext());
        setOrientation(HORIZONTAL);
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            // i is copied to a final local, so each click listener keeps its own index.
            final int index = i;
            View item = menu.getMenuItems().get(i);
            // Items keep their own width and fill the row's height, which SwipeMenuLayout sets to
            // match the content.
            addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.onItemClick(SwipeMenuView.this, menu, index);
                }
            });
        }
    }

    /**
     * 所在行的位置
     */
    public int getPosition() {
        return position;
    }

    /**
     * SwipeMenuAdapter updates this each time the row is bound.
     */
    void setPosition(int position) {
        this.position = position;
    }
}
