/*
 * Keeps a submenu tied to the item that opens it and to the menu above it: selections go first to
 * this menu's own dispatch and then up the parent chain, icon calls land on the opening item, and
 * the header title, icon and view are only stored here.
 */
package color.support.v7.internal.view.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

/**
 * The menu under one item of a parent menu. Its items run through the parent's callback.
 */
public class SubMenuBuilder extends MenuBuilder implements SubMenu {

    private final MenuBuilder parent;
    private final MenuItemImpl item;
    private CharSequence headerTitle;
    private Drawable headerIcon;
    private View headerView;

    public SubMenuBuilder(Context context, MenuBuilder parent, MenuItemImpl item) {
        super(context);
        this.parent = parent;
        this.item = item;
    }

    @Override
    boolean dispatchItemSelected(MenuItem menuItem) {
        // The parent is asked only when this menu's own dispatch returns false, and since a parent
        // can itself be a submenu, the call climbs until some level handles it.
        return super.dispatchItemSelected(menuItem) || parent.dispatchItemSelected(menuItem);
    }

    @Override
    public SubMenu setHeaderTitle(int titleRes) {
        return setHeaderTitle(getContext().getString(titleRes));
    }

    @Override
    public SubMenu setHeaderTitle(CharSequence title) {
        headerTitle = title;
        return this;
    }

    @Override
    public SubMenu setHeaderIcon(int iconRes) {
        return setHeaderIcon(getContext().getDrawable(iconRes));
    }

    @Override
    public SubMenu setHeaderIcon(Drawable icon) {
        headerIcon = icon;
        return this;
    }

    @Override
    public SubMenu setHeaderView(View view) {
        headerView = view;
        return this;
    }

    @Override
    public void clearHeader() {
        headerTitle = null;
        headerIcon = null;
        headerView = null;
    }

    @Override
    public SubMenu setIcon(int iconRes) {
        // The icon goes on the item in the parent menu, not on a header.
        item.setIcon(iconRes);
        return this;
    }

    @Override
    public SubMenu setIcon(Drawable icon) {
        item.setIcon(icon);
        return this;
    }

    @Override
    public MenuItem getItem() {
        return item;
    }
}
