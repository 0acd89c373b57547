/*
 * Callback that fills one row's swipe menu before its view is built.
 */
package cn.alrino.oggs.control.swipemenulistview;

/**
 * 为每一行创建侧滑菜单：向menu.getMenuItems()加入菜单项视图
 */
public interface MenuCreator {

    void create(SwipeMenu menu);
}
