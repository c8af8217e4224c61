package color.support.v7.internal.view.menu;

import android.content.Context;

/**
 * A view of a menu {@link f} that the menu keeps up to date.
 */
public interface MenuPresenter {

    /** The menu hands itself over when the presenter is added. */
    void initForMenu(Context context, f menu);

    /** The items changed; cleared tells a structural change. */
    void updateMenuView(boolean cleared);

    /** Marks which visible items show as action buttons. */
    boolean flagActionItems();

    boolean expandItemActionView(f menu, h item);

    boolean collapseItemActionView(f menu, h item);

    boolean onSubMenuSelected(p subMenu);

    void onCloseMenu(f menu, boolean allMenusAreClosing);
}
