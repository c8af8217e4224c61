/*
 * Holds the state of one item in a MenuBuilder and reports its changes back to that menu. Setters
 * that alter what is shown go through changed(), which calls the menu's onItemsChanged(false);
 * visibility and show-as-action changes call onItemsChanged(true) instead, while intent, shortcut
 * and listener setters notify nothing. invoke() tries, in order, the click listener, the menu's
 * dispatch, the intent and the action provider. Expanding and collapsing the action view keeps an
 * expanded flag, lets the expand listener veto either step, and leaves the final say to the menu.
 */
package color.support.v7.internal.view.menu;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

/**
 * One item of a menu {@link MenuBuilder}.
 */
public class MenuItemImpl implements MenuItem {

    /**
     * The owning menu. Most notifying paths check it for null, but the resource-id overloads of
     * setTitle, setIcon and setActionView call its getContext and so need it non-null.
     */
    final MenuBuilder menu;
    private final int groupId;
    private final int id;
    private final int order;
    private CharSequence title;
    private CharSequence titleCondensed;
    private Drawable icon;
    private Intent intent;
    private char numericShortcut;
    private char alphabeticShortcut;
    private boolean checkable;
    private boolean checked;
    /**
     * Read by setChecked on this and every other item of the same group, so it is package-private
     * rather than private.
     */
    boolean exclusive;
    boolean visible = true;
    private boolean enabled = true;
    SubMenuBuilder subMenu;
    private OnMenuItemClickListener clickListener;
    /**
     * Bit flags, tested with masks by requiresActionButton and requestsActionButton.
     */
    private int showAsAction;
    private boolean actionButton;
    /**
     * Cached view; getActionView fills it from the provider on first use, and setActionProvider
     * clears it.
     */
    private View actionView;
    private ActionProvider actionProvider;
    private OnActionExpandListener expandListener;
    private boolean expanded;

    public MenuItemImpl(MenuBuilder menu, int groupId, int id, int order, CharSequence title) {
        this.menu = menu;
        this.groupId = groupId;
        this.id = id;
        this.order = order;
        this.title = title;
    }

    /** Runs the item: its click listener, else the menu's callback, else its intent. */
    public boolean invoke() {
        // A listener that returns true consumes the click, and no later handler runs.
        if (clickListener != null && clickListener.onMenuItemClick(this)) {
            return true;
        }
        if (menu != null && menu.dispatchItemSelected(this)) {
            return true;
        }
        // The intent is tried only when a menu supplies the context; if no activity matches, the
        // result is false and the action provider is not tried.
        if (intent != null && menu != null) {
            try {
                menu.getContext().startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }
        // Last fallback, reached only when no intent was set or there is no menu.
        return actionProvider != null && actionProvider.onPerformDefaultAction();
    }

    /**
     * Returns this so the setters that use it can return it directly for chaining.
     */
    private MenuItem changed() {
        if (menu != null) {
            menu.onItemsChanged(false);
        }
        return this;
    }

    public boolean requiresActionButton() {
        // The mask keeps combined flags working: with IF_ROOM|WITH_TEXT, that is 1|4 = 5, 5 &
        // ALWAYS(2) is 0, so this is false, while requestsActionButton gets 5 & 1 = 1 and is true.
        return (showAsAction & SHOW_AS_ACTION_ALWAYS) == SHOW_AS_ACTION_ALWAYS;
    }

    public boolean requestsActionButton() {
        return (showAsAction & SHOW_AS_ACTION_IF_ROOM) == SHOW_AS_ACTION_IF_ROOM;
    }

    public void setIsActionButton(boolean isActionButton) {
        actionButton = isActionButton;
    }

    public boolean isActionButton() {
        return actionButton;
    }

    @Override
    public int getItemId() {
        return id;
    }

    @Override
    public int getGroupId() {
        return groupId;
    }

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public MenuItem setTitle(CharSequence title) {
        this.title = title;
        return changed();
    }

    @Override
    public MenuItem setTitle(int title) {
        return setTitle(menu.getContext().getString(title));
    }

    @Override
    public CharSequence getTitle() {
        return title;
    }

    @Override
    public MenuItem setTitleCondensed(CharSequence title) {
        titleCondensed = title;
        return changed();
    }

    @Override
    public CharSequence getTitleCondensed() {
        // Falls back to the full title when no condensed title was set.
        return titleCondensed != null ? titleCondensed : title;
    }

    @Override
    public MenuItem setIcon(Drawable icon) {
        this.icon = icon;
        return changed();
    }

    @Override
    public MenuItem setIcon(int iconRes) {
        return setIcon(menu.getContext().getDrawable(iconRes));
    }

    @Override
    public Drawable getIcon() {
        return icon;
    }

    @Override
    public MenuItem setIntent(Intent intent) {
        this.intent = intent;
        return this;
    }

    @Override
    public Intent getIntent() {
        return intent;
    }

    @Override
    public MenuItem setShortcut(char numericChar, char alphaChar) {
        numericShortcut = numericChar;
        alphabeticShortcut = alphaChar;
        return this;
    }

    @Override
    public MenuItem setNumericShortcut(char numericChar) {
        numericShortcut = numericChar;
        return this;
    }

    @Override
    public char getNumericShortcut() {
        return numericShortcut;
    }

    @Override
    public MenuItem setAlphabeticShortcut(char alphaChar) {
        alphabeticShortcut = alphaChar;
        return this;
    }

    @Override
    public char getAlphabeticShortcut() {
        return alphabeticShortcut;
    }

    @Override
    public MenuItem setCheckable(boolean checkable) {
        this.checkable = checkable;
        return changed();
    }

    @Override
    public boolean isCheckable() {
        return checkable;
    }

    @Override
    public MenuItem setChecked(boolean checked) {
        // Checking one item of an exclusive group unchecks the others.
        if (checked && exclusive && menu != null) {
            // Walks every item of the menu, this one included, and casts each to MenuItemImpl.
            // Others are cleared through the field directly, so only the single changed() call at
            // the end notifies the menu. Unchecking an item leaves the others as they are.
            for (int n = 0; n < menu.size(); n++) {
                MenuItemImpl other = (MenuItemImpl) menu.getItem(n);
                if (other.groupId == groupId && other.exclusive) {
                    other.checked = false;
                }
            }
        }
        this.checked = checked;
        return changed();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public MenuItem setVisible(boolean visible) {
        // Uses onItemsChanged(true) rather than changed(), like setShowAsAction.
        this.visible = visible;
        if (menu != null) {
            menu.onItemsChanged(true);
        }
        return this;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public MenuItem setEnabled(boolean enabled) {
        this.enabled = enabled;
        return changed();
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean hasSubMenu() {
        return subMenu != null;
    }

    @Override
    public SubMenu getSubMenu() {
        return subMenu;
    }

    @Override
    public MenuItem setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        clickListener = listener;
        return this;
    }

    @Override
    public ContextMenu.ContextMenuInfo getMenuInfo() {
        // No context-menu info is ever attached, so this always returns null.
        return null;
    }

    @Override
    public void setShowAsAction(int actionEnum) {
        showAsAction = actionEnum;
        if (menu != null) {
            menu.onItemsChanged(true);
        }
    }

    @Override
    public MenuItem setShowAsActionFlags(int actionEnum) {
        setShowAsAction(actionEnum);
        return this;
    }

    @Override
    public MenuItem setActionView(View view) {
        actionView = view;
        return changed();
    }

    @Override
    public MenuItem setActionView(int resId) {
        // Inflated with no parent, so layout params from the resource's root are not applied
        // against a parent.
        return setActionView(LayoutInflater.from(menu.getContext()).inflate(resId, null));
    }

    @Override
    public View getActionView() {
        // Asks the provider only while no view is cached, so the provider creates a view once
        // until setActionProvider clears it.
        if (actionView == null && actionProvider != null) {
            actionView = actionProvider.onCreateActionView(this);
        }
        return actionView;
    }

    @Override
    public MenuItem setActionProvider(ActionProvider actionProvider) {
        this.actionProvider = actionProvider;
        actionView = null;
        return changed();
    }

    @Override
    public ActionProvider getActionProvider() {
        return actionProvider;
    }

    @Override
    public boolean expandActionView() {
        // Fails if already expanded or there is no action view; the listener is asked only once
        // both of those checks pass, and a false answer from it vetoes the expansion.
        if (expanded || getActionView() == null
                || (expandListener != null && !expandListener.onMenuItemActionExpand(this))) {
            return false;
        }
        // Stays collapsed unless the menu accepts the expansion; with no menu the result is false.
        expanded = menu != null && menu.expandItemActionView(this);
        return expanded;
    }

    @Override
    public boolean collapseActionView() {
        if (!expanded
                || (expandListener != null && !expandListener.onMenuItemActionCollapse(this))) {
            return false;
        }
        // Stays expanded when the menu refuses or is null, and returns true only when the menu
        // actually collapsed the view.
        expanded = !(menu != null && menu.collapseItemActionView(this));
        return !expanded;
    }

    @Override
    public boolean isActionViewExpanded() {
        return expanded;
    }

    @Override
    public MenuItem setOnActionExpandListener(OnActionExpandListener listener) {
        expandListener = listener;
        return this;
    }
}
