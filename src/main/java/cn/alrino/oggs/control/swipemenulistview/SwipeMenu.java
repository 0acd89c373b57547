/*
 * Holds one row's menu item views and the Context used to create them.
 */
package cn.alrino.oggs.control.swipemenulistview;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行的侧滑菜单：从左到右的菜单项视图，点击第index项时回调其下标
 */
public class SwipeMenu {
    private final Context context;
    private final List<View> menuItems = new ArrayList<View>();

    public SwipeMenu(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns the list itself. Creators add views to it, and SwipeMenuView adds them left to right
     * in this order.
     */
    public List<View> getMenuItems() {
        return menuItems;
    }
}
