/*
 * Holds one floating-menu entry's index, title, resource id, availability, red-point flag and
 * optional action data, plus shared index values for the menu entries.
 */
package com.lanrato.h5gamessdk.floatview;

public class FloatMenuItem {
    public static final int FLOAT_MENU_INDEX_USERINFO = 0;
    public static final int FLOAT_MENU_INDEX_GIFT = 1;
    public static final int FLOAT_MENU_INDEX_NOTICE = 2;
    public static final int FLOAT_MENU_INDEX_SERVICE = 3;
    /**
     * Unlike the four final constants above, these indices are non-final statics that start at -1,
     * so they can be reassigned at runtime.
     */
    public static int FLOAT_MENU_INDEX_ACTIVE = -1;
    public static int FLOAT_MENU_INDEX_BBS = -1;
    public static int FLOAT_MENU_INDEX_FULI = -1;
    public static int FLOAT_MENU_INDEX_WX = -1;
    public static int FLOAT_MENU_INDEX_SHARE = -1;

    private int index;
    private String menuTitle;
    private int menuResId;
    private boolean isAvailable;
    /**
     * No constructor sets this, so it stays null until setActionData is called.
     */
    private String actionData;

    /**
     * Defaults to false; the four-argument constructor also passes false explicitly.
     */
    private boolean isShowRedPoint = false;

    /**
     * Delegates to the five-argument constructor with the red-point flag off.
     */
    public FloatMenuItem(int index, String menuTitle, int menuResId, boolean isAvailable) {
        this(index, menuTitle, menuResId, isAvailable, false);
    }

    public FloatMenuItem(int index, String menuTitle, int menuResId, boolean isAvailable, boolean isShowRedPoint) {
        this.index = index;
        this.menuResId = menuResId;
        this.menuTitle = menuTitle;
        this.isAvailable = isAvailable;
        this.isShowRedPoint = isShowRedPoint;
    }

    public int getIndex() {
        return index;
    }

    /**
     * No range check is made, so any int, including -1, is accepted.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public String getMenuTitle() {
        return menuTitle;
    }

    public void setMenuTitle(String menuTitle) {
        this.menuTitle = menuTitle;
    }

    public int getMenuResId() {
        return menuResId;
    }

    public void setMenuResId(int menuResId) {
        this.menuResId = menuResId;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public void setAvailable(boolean available) {
        isAvailable = available;
    }

    public String getActionData() {
        return actionData;
    }

    public void setActionData(String actionData) {
        this.actionData = actionData;
    }

    public boolean isShowRedPoint() {
        return isShowRedPoint;
    }

    public void setShowRedPoint(boolean showRedPoint) {
        isShowRedPoint = showRedPoint;
    }
}
