/*
 * MenuPresenter that keeps the MenuBuilder handed to initForMenu, decides which visible items
 * become action buttons, and pushes the menu to a ColorSplitMenuView. updateMenuView converts the
 * menu with MenuItemAnimations.fromMenuBuilder. Until initForMenu has run, flagActionItems returns
 * false and updateMenuView does nothing. Expanding, collapsing and submenu selection are always
 * declined by returning false.
 */
package com.calvofen.support.widget;

import android.content.Context;

import java.util.List;

import color.support.v7.internal.view.menu.MenuBuilder;
import color.support.v7.internal.view.menu.MenuItemImpl;
import color.support.v7.internal.view.menu.MenuPresenter;
import color.support.v7.internal.view.menu.SubMenuBuilder;

public class SplitMenuCallback implements MenuPresenter {

    private ColorSplitMenuView menuView = null;
    private MenuBuilder menu = null;

    public SplitMenuCallback(ColorSplitMenuView menuView) {
        super();
        this.menuView = menuView;
    }

    @Override
    public boolean flagActionItems() {
        if (null != menu) {
            List<MenuItemImpl> list = menu.getVisibleItems();
            int size = list.size();
            // Counts only items that do not require an action button; required ones are left
            // untouched and do not advance it.
            int index = 0;
            // Same count as in SplitMenuPresenter: counted items 0 to 4 are passed true and later
            // ones false; items where requiresActionButton() is true are skipped.
            for (int i = 0; i < size; i++) {
                MenuItemImpl item = list.get(i);
                // The post-increment runs in the first clause, so the second sees the new count:
                // the fourth counted item has index 3, becomes 4, and 5 >= 4 gives true; the sixth
                // goes from 5 to 6 and gets false.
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
    public boolean expandItemActionView(MenuBuilder menu, MenuItemImpl item) {
        return false;
    }

    @Override
    public boolean collapseItemActionView(MenuBuilder menu, MenuItemImpl item) {
        return false;
    }

    @Override
    public void initForMenu(Context context, MenuBuilder menu) {
        this.menu = menu;
    }

    @Override
    public boolean onSubMenuSelected(SubMenuBuilder subMenu) {
        return false;
    }

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
    }

    @Override
    public void updateMenuView(boolean isStart) {
        if (null != menuView && null != menu) {
            // Needs both the view from the constructor and a menu from initForMenu.
            menuView.updateMenuItems(MenuItemAnimations.fromMenuBuilder(menu), isStart);
        }
    }

}
