/*
 * Holds a menu entry's title, icon and click callback, whose interface takes an int action id;
 * only the icon has a setter, and the constructor is protected.
 */
package com.calvofen.support.widget;

import android.graphics.drawable.Drawable;

public class MenuItemInfo {
    private String title;
    private Drawable icon;
    private OnItemClickListener callback;
    public interface OnItemClickListener {
        public void onItemClick(int actionId);
    }
    protected MenuItemInfo() {
        // Empty constructor
    }
    public String getTitle() {
        return title;
    }
    public Drawable getIcon() {
        return icon;
    }
    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
    public OnItemClickListener getCallback() {
        return callback;
    }
}
