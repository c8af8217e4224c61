/*
 * An ordered list of MenuItemImpl entries that implements Menu and drives its presenters. Each
 * structural change (add, remove, clear, group visibility) calls onItemsChanged, which first lets
 * every presenter flag its action items and then lets every presenter update its view.
 * performItemAction invokes an item and then offers any sub-menu to the presenters, and
 * dispatchItemSelected forwards to the Callback. findItem descends into sub-menus, while
 * shortcuts, visibility and the group operations act only on the top-level items.
 */
package color.support.v7.internal.view.menu;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * The options menu of a screen. It keeps its items in order, tells its presenters when they
 * change and runs an item's action.
 */
public class MenuBuilder implements Menu {

    /** Receives the items that are invoked and have no click listener of their own. */
    public interface Callback {
        boolean onMenuItemSelected(MenuBuilder menu, MenuItem item);
    }

    private final Context context;
    /**
     * Sorted by order value, ascending; items with equal order keep their insertion order (see
     * add).
     */
    private final ArrayList<MenuItemImpl> items = new ArrayList<MenuItemImpl>();
    /**
     * Notified in registration order; nothing prevents a presenter from being added, and so
     * notified, twice.
     */
    private final List<MenuPresenter> presenters = new ArrayList<MenuPresenter>();
    /**
     * Null until setCallback; dispatchItemSelected returns false meanwhile.
     */
    private Callback callback;
    /**
     * Picks alphabetic over numeric shortcuts in findItemWithShortcut; false until setQwertyMode
     * is called.
     */
    private boolean qwertyMode;

    public MenuBuilder(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * The presenter is bound before the refresh, so its first flagActionItems and updateMenuView
     * see this menu; all earlier presenters are refreshed too.
     */
    public void addMenuPresenter(MenuPresenter presenter) {
        presenters.add(presenter);
        presenter.initForMenu(context, this);
        onItemsChanged(true);
    }

    public List<MenuItemImpl> getVisibleItems() {
        // A new list on every call, so a caller may change it without touching the menu, and it
        // does not follow later visibility changes.
        List<MenuItemImpl> visible = new ArrayList<MenuItemImpl>();
        for (MenuItemImpl item : items) {
            if (item.isVisible()) {
                visible.add(item);
            }
        }
        return visible;
    }

    /** The visible items that the presenters flagged as action buttons. */
    public List<MenuItemImpl> getActionItems() {
        List<MenuItemImpl> actions = new ArrayList<MenuItemImpl>();
        // isActionButton holds the result of the last flagActionItems pass, so this list is only
        // current after onItemsChanged.
        for (MenuItemImpl item : getVisibleItems()) {
            if (item.isActionButton()) {
                actions.add(item);
            }
        }
        return actions;
    }

    /**
     * Hides, without telling the presenters, each visible item whose action view is of one of the
     * classes, and returns them for {@link #restoreItems}.
     */
    public List<MenuItemImpl> hideItemsOfClasses(List<Class<?>> classes) {
        List<MenuItemImpl> hidden = new ArrayList<MenuItemImpl>();
        for (MenuItemImpl item : getVisibleItems()) {
            for (Class<?> cls : classes) {
                // isInstance is false for a null action view, so items without one are never
                // hidden.
                if (cls.isInstance(item.getActionView())) {
                    // Writing the field directly skips onItemsChanged, so presenters keep their
                    // views until the next refresh.
                    item.visible = false;
                    hidden.add(item);
                    // Stops at the first matching class, so an item enters the list only once.
                    break;
                }
            }
        }
        return hidden;
    }

    public void restoreItems(List<MenuItemImpl> hidden) {
        for (MenuItemImpl item : hidden) {
            // Each listed item is made visible again, also without notifying the presenters.
            item.visible = true;
        }
    }

    /** Flags the action items anew and has every presenter update its view. */
    public void onItemsChanged(boolean structureChanged) {
        // Two passes: every presenter flags its action items before any presenter updates its
        // view.
        for (MenuPresenter presenter : presenters) {
            presenter.flagActionItems();
        }
        for (MenuPresenter presenter : presenters) {
            presenter.updateMenuView(structureChanged);
        }
    }

    boolean dispatchItemSelected(MenuItem item) {
        // false when no callback is set.
        return callback != null && callback.onMenuItemSelected(this, item);
    }

    public boolean performItemAction(MenuItem item) {
        MenuItemImpl impl = (MenuItemImpl) item;
        // The cast lets a null through, so a null from findItem or findItemWithShortcut ends here
        // as false, as does a disabled item.
        if (impl == null || !impl.isEnabled()) {
            return false;
        }
        boolean invoked = impl.invoke();
        // The sub-menu is offered to every presenter even when invoke already returned true; the
        // result is true if invoke or any presenter handled it, e.g. false, false, true gives
        // true.
        if (impl.hasSubMenu()) {
            for (MenuPresenter presenter : presenters) {
                invoked |= presenter.onSubMenuSelected(impl.subMenu);
            }
        }
        return invoked;
    }

    boolean expandItemActionView(MenuItemImpl item) {
        for (MenuPresenter presenter : presenters) {
            // Stops at the first presenter that accepts; later ones are not asked.
            // collapseItemActionView works the same way.
            if (presenter.expandItemActionView(this, item)) {
                return true;
            }
        }
        return false;
    }

    boolean collapseItemActionView(MenuItemImpl item) {
        for (MenuPresenter presenter : presenters) {
            if (presenter.collapseItemActionView(this, item)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public MenuItem add(CharSequence title) {
        // Group, id and order all default to 0.
        return add(0, 0, 0, title);
    }

    @Override
    public MenuItem add(int titleRes) {
        return add(0, 0, 0, context.getString(titleRes));
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, int titleRes) {
        return add(groupId, itemId, order, context.getString(titleRes));
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, CharSequence title) {
        MenuItemImpl item = new MenuItemImpl(this, groupId, itemId, order, title);
        // Walks back past items with a larger order, so the new item goes after those of equal or
        // smaller order; for orders [0, 2, 5], adding order 2 steps from index 3 to 2 and gives
        // [0, 2, new, 5].
        int index = items.size();
        while (index > 0 && items.get(index - 1).getOrder() > order) {
            index--;
        }
        items.add(index, item);
        onItemsChanged(true);
        return item;
    }

    @Override
    public SubMenu addSubMenu(CharSequence title) {
        return addSubMenu(0, 0, 0, title);
    }

    @Override
    public SubMenu addSubMenu(int titleRes) {
        return addSubMenu(0, 0, 0, context.getString(titleRes));
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) {
        return addSubMenu(groupId, itemId, order, context.getString(titleRes));
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
        // The item is added, and presenters are refreshed, before its sub-menu is attached.
        MenuItemImpl item = (MenuItemImpl) add(groupId, itemId, order, title);
        item.subMenu = new SubMenuBuilder(context, this, item);
        return item.subMenu;
    }

    @Override
    public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller,
            Intent[] specifics, Intent intent, int flags, MenuItem[] outSpecificItems) {
        PackageManager pm = context.getPackageManager();
        // Each resolved activity becomes one item; a non-negative specificIndex marks which entry
        // of specifics matched.
        List<ResolveInfo> list = pm.queryIntentActivityOptions(caller, specifics, intent, 0);
        // Without FLAG_APPEND_TO_GROUP, the group's existing items are removed first.
        if ((flags & FLAG_APPEND_TO_GROUP) == 0) {
            removeGroup(groupId);
        }
        for (int n = 0; n < list.size(); n++) {
            ResolveInfo ri = list.get(n);
            // Copies the matching intent and pins it to the resolved activity's component, so the
            // item starts that activity.
            Intent rintent = new Intent(ri.specificIndex < 0 ? intent : specifics[ri.specificIndex]);
            rintent.setComponent(new ComponentName(ri.activityInfo.applicationInfo.packageName,
                    ri.activityInfo.name));
            MenuItem item = add(groupId, itemId, order, ri.loadLabel(pm))
                    .setIcon(ri.loadIcon(pm)).setIntent(rintent);
            // Only slots whose specific intent matched are written; the others stay as the caller
            // left them.
            if (outSpecificItems != null && ri.specificIndex >= 0) {
                outSpecificItems[ri.specificIndex] = item;
            }
        }
        return list.size();
    }

    @Override
    public void removeItem(int id) {
        // findItem also searches sub-menus, but only this list is edited; an id not found here
        // leaves the list unchanged and still refreshes the presenters.
        items.remove(findItem(id));
        onItemsChanged(true);
    }

    @Override
    public void removeGroup(int groupId) {
        // Walks backwards, so removing at n leaves the indexes still to visit unchanged.
        for (int n = items.size() - 1; n >= 0; n--) {
            if (items.get(n).getGroupId() == groupId) {
                items.remove(n);
            }
        }
        onItemsChanged(true);
    }

    @Override
    public void clear() {
        items.clear();
        onItemsChanged(true);
    }

    @Override
    public void setGroupCheckable(int group, boolean checkable, boolean exclusive) {
        // Unlike setGroupVisible, this method and setGroupEnabled do not call onItemsChanged.
        for (MenuItemImpl item : items) {
            if (item.getGroupId() == group) {
                item.exclusive = exclusive;
                item.setCheckable(checkable);
            }
        }
    }

    @Override
    public void setGroupVisible(int group, boolean visible) {
        for (MenuItemImpl item : items) {
            if (item.getGroupId() == group) {
                item.visible = visible;
            }
        }
        onItemsChanged(true);
    }

    @Override
    public void setGroupEnabled(int group, boolean enabled) {
        for (MenuItemImpl item : items) {
            if (item.getGroupId() == group) {
                item.setEnabled(enabled);
            }
        }
    }

    @Override
    public boolean hasVisibleItems() {
        return !getVisibleItems().isEmpty();
    }

    @Override
    public MenuItem findItem(int id) {
        // Depth-first in list order, checking an item's own id before its sub-menu; with duplicate
        // ids, the earliest match wins.
        for (MenuItemImpl item : items) {
            if (item.getItemId() == id) {
                return item;
            }
            if (item.hasSubMenu()) {
                MenuItem found = item.subMenu.findItem(id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public MenuItem getItem(int index) {
        return items.get(index);
    }

    @Override
    public void close() {
        for (MenuPresenter presenter : presenters) {
            presenter.onCloseMenu(this, true);
        }
    }

    @Override
    public boolean performShortcut(int keyCode, KeyEvent event, int flags) {
        return performItemAction(findItemWithShortcut(keyCode, event));
    }

    @Override
    public boolean isShortcutKey(int keyCode, KeyEvent event) {
        return findItemWithShortcut(keyCode, event) != null;
    }

    private MenuItemImpl findItemWithShortcut(int keyCode, KeyEvent event) {
        // The key's character and each enabled item's shortcut are compared in lower case; a key
        // with no character gives 0, which never matches because items with shortcut 0 are
        // skipped.
        char key = Character.toLowerCase((char) event.getUnicodeChar());
        for (MenuItemImpl item : items) {
            char shortcut = qwertyMode ? item.getAlphabeticShortcut() : item.getNumericShortcut();
            if (item.isEnabled() && shortcut != 0 && Character.toLowerCase(shortcut) == key) {
                return item;
            }
        }
        return null;
    }

    @Override
    public boolean performIdentifierAction(int id, int flags) {
        // flags are not read; an unknown id gives false through performItemAction.
        return performItemAction(findItem(id));
    }

    @Override
    public void setQwertyMode(boolean isQwerty) {
        qwertyMode = isQwerty;
    }
}
