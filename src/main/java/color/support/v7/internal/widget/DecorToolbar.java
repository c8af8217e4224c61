package color.support.v7.internal.widget;

import color.support.v7.internal.view.menu.MenuBuilder;

/**
 * The bar view inside the action bar container, as the action bar drives it.
 */
public interface DecorToolbar {

    CharSequence getTitle();

    void setTitle(CharSequence title);

    void setDisplayHomeAsUpEnabled(boolean showHomeAsUp);

    /** True when the menu shows in the split bar at the bottom instead of this bar. */
    boolean isSplit();

    /** Shows the tab strip inside this bar; null takes it out. */
    void setEmbeddedTabView(ScrollingTabContainerView tabView);

    /**
     * Hands over the options menu; the bar decides whether its items show here or in the split
     * bar.
     */
    void setMenu(MenuBuilder menu);
}
