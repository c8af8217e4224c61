package color.support.v7.internal.view.menu;

import android.content.Context;

/**
 * A view of a menu {@link MenuBuilder} that the menu keeps up to date.
 */
public interface MenuPresenter {

    /** The menu hands itself over when the presenter is added. */
    void initForMenu(Context context, MenuBuilder menu);

    /** The items changed; cleared tells a structural change. */
    void updateMenuView(boolean cleared);

    /** Marks which visible items show as action buttons. */
    boolean flagActionItems();

    /**
     * The boolean result tells the menu whether this presenter acted on the item's action view.
     */
    boolean expandItemActionView(MenuBuilder menu, MenuItemImpl item);

    boolean collapseItemActionView(MenuBuilder menu, MenuItemImpl item);

    boolean onSubMenuSelected(SubMenuBuilder subMenu);

    void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing);
}
