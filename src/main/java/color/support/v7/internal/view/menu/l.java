package color.support.v7.internal.view.menu;

import android.content.Context;

/**
 * MenuPresenter under its obfuscated name: a view of a menu {@link f} that the menu keeps up to
 * date.
 */
public interface l {

    /** initForMenu: the menu hands itself over when the presenter is added. */
    void a(Context context, f menu);

    /** updateMenuView: the items changed; cleared tells a structural change. */
    void b(boolean cleared);

    /** flagActionItems: marks which visible items show as action buttons. */
    boolean b();

    /** expandItemActionView */
    boolean a(f menu, h item);

    /** collapseItemActionView */
    boolean b(f menu, h item);

    /** onSubMenuSelected */
    boolean a(p subMenu);

    /** onCloseMenu */
    void a(f menu, boolean allMenusAreClosing);
}
