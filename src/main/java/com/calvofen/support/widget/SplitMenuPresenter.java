/*
 * ColorMenuPresenter that keeps the ColorMenuBuilder from initForMenu, marks action buttons among
 * its visible items, and sends the menu to a ColorSplitMenuView. That view receives it through
 * MenuItemAnimations.fromColorMenuBuilder in updateMenuView. Without a menu, flagActionItems
 * returns false and updateMenuView does nothing. Expand, collapse and submenu requests are always
 * declined.
 */
package com.calvofen.support.widget;

import android.content.Context;

import java.util.List;

import com.calvofen.support.menu.ColorMenuBuilder;
import com.calvofen.support.menu.ColorMenuItem;
import com.calvofen.support.menu.ColorMenuPresenter;

public class SplitMenuPresenter implements ColorMenuPresenter {

    private ColorSplitMenuView menuView = null;
    private ColorMenuBuilder menu = null;

    public SplitMenuPresenter(ColorSplitMenuView splitView) {
        menuView = splitView;
    }

    @Override
    public void updateMenuView(boolean isStart) {
        if (null != menuView && null != menu) {
            // Needs both the view from the constructor and a menu from initForMenu.
            menuView.updateMenuItems(MenuItemAnimations.fromColorMenuBuilder(menu), isStart);
        }
    }

    @Override
    public boolean flagActionItems() {
        if (null != menu) {
            List<ColorMenuItem> list = menu.getVisibleItems();
            int size = list.size();
            // Counts only items that do not require an action button.
            int index = 0;
            for (int i = 0; i < size; i++) {
                ColorMenuItem item = list.get(i);
                // Example with seven such items: the counted items with index 0 to 4 pass true,
                // and the last two get false because index reaches 6 and 7.
                if (!item.requiresActionButton()) {
                    // only the first five such items are shown as action buttons
                    item.setIsActionButton(0 >= index++ || 5 >= index);
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean expandItemActionView(ColorMenuBuilder menu, ColorMenuItem item) {
        return false;
    }

    @Override
    public boolean collapseItemActionView(ColorMenuBuilder menu, ColorMenuItem item) {
        return false;
    }

    public void initForMenu(Context context, ColorMenuBuilder menu) {
        this.menu = menu;
    }

    @Override
    public boolean onSubMenuSelected(color.support.v7.internal.view.menu.SubMenuBuilder subMenu) {
        return false;
    }

    @Override
    public void onCloseMenu(ColorMenuBuilder menu, boolean allMenusAreClosing) {
    }

}
