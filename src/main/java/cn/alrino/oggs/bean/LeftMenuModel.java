/*
 * Describes one entry in a left-side menu: a display name, an int resource id, an int tip flag,
 * and an optional BadgeView that can be attached once.
 */
package cn.alrino.oggs.bean;

import cn.alrino.oggs.control.BadgeView;

/**
 * 左滑菜单项
 */
public class LeftMenuModel {
    /**
     * These three fields have package-private access, so classes in the same package can read and
     * write them without the accessors.
     */
    String menu_Name;
    int menu_Resources;
    int show_Tips;
    private BadgeView badge = null;


    public BadgeView getBadge() {
        return badge;
    }

    public void setBadge(BadgeView badge) {
        // Write-once guard: only the first non-null badge is kept. After badge A is set,
        // setBadge(B) and setBadge(null) both leave A in place, and there is no way to clear or
        // replace it.
        if (this.badge == null) {
            this.badge = badge;
        }
    }

    public String getMenu_Name() {
        return menu_Name;
    }

    public void setMenu_Name(String menu_Name) {
        this.menu_Name = menu_Name;
    }

    public int getMenu_Resources() {
        return menu_Resources;
    }

    public void setMenu_Resources(int menu_Resources) {
        this.menu_Resources = menu_Resources;
    }

    public int getShow_Tips() {
        return show_Tips;
    }

    public void setShow_Tips(int show_Tips) {
        this.show_Tips = show_Tips;
    }
}
