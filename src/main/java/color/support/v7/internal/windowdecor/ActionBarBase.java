/*
 * Drives the window's bar views through a DecorToolbar found in the decor, and slides the bar
 * container in and out. show, hide and setShown record the app's wish in hiddenByApp;
 * refreshVisibility compares that with visible and calls showBar or hideBar only on a change, and
 * the end of a hide runs finishHide to drop the container from the layout. Only a non-overlay
 * activity records the content view, so only there can the content slide along. The tab strip is
 * built lazily and placed either in the bar or under it, as a resource decides.
 */
package color.support.v7.internal.windowdecor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import com.coloros.flowmarket.R;
import color.support.v7.app.ActionBar;
import color.support.v7.internal.view.menu.MenuBuilder;
import color.support.v7.internal.widget.ActionBarContainer;
import color.support.v7.internal.widget.DecorToolbar;
import color.support.v7.internal.widget.ScrollingTabContainerView;
import color.support.v7.widget.Toolbar;

/**
 * The action bar of a window whose decor holds the bar layout: title, menu, tabs, and a show and
 * hide that slide the bar (and the content under it) in and out.
 */
public class ActionBarBase extends ActionBar {

    /**
     * These are the navigation modes kept by setNavigationMode; only the tabs value shows the
     * strip.
     */
    public static final int NAVIGATION_MODE_STANDARD = 0;
    public static final int NAVIGATION_MODE_TABS = 2;

    private Context context;
    private ActionBarContainer containerView;
    private DecorToolbar decorToolbar;
    /**
     * This stays null for dialogs and overlay activities, which keeps the content still in every
     * slide.
     */
    private View contentView;
    private int navigationMode = NAVIGATION_MODE_STANDARD;
    private boolean overlayMode;
    private boolean translateContent = true;
    private boolean hasEmbeddedTabs;
    private boolean hiddenByApp;

    ScrollingTabContainerView tabContainer;
    /**
     * Set to the running show or hide set and cleared by its end listener, so non-null means a
     * slide is under way.
     */
    Animator currentAnimator;
    /** Whether the bar shows now, and whether it showed before the last change. */
    boolean visible = true;
    boolean wasVisible = true;

    /** Redraws the bar's parent on each step of a show or hide. */
    final ValueAnimator.AnimatorUpdateListener updateListener =
            new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    ((View) containerView.getParent()).invalidate();
                }
            };

    public ActionBarBase(Activity activity, boolean overlay) {
        View decor = activity.getWindow().getDecorView();
        initViews(decor);
        if (!overlay) {
            contentView = decor.findViewById(android.R.id.content);
        }
    }

    public ActionBarBase(Dialog dialog) {
        initViews(dialog.getWindow().getDecorView());
    }

    /**
     * Becomes true on the first setTitle and stays so, after which window titles are ignored.
     */
    private boolean titleSet;

    void initViews(View decor) {
        context = decor.getContext();
        containerView = (ActionBarContainer) decor.findViewById(R.id.action_bar_container);
        View bar = decor.findViewById(R.id.action_bar);
        // A Toolbar is reached through its wrapper; any other bar view is cast, so it must
        // implement DecorToolbar.
        decorToolbar = bar instanceof Toolbar ? ((Toolbar) bar).getWrapper() : (DecorToolbar) bar;
        // No tab strip exists yet, so this only records whether tabs are embedded.
        setHasEmbeddedTabs(context.getResources().getBoolean(R.bool.abc_action_bar_embed_tabs));
    }

    @Override
    public void setTitle(CharSequence title) {
        titleSet = true;
        decorToolbar.setTitle(title);
    }

    /** The window's title, shown until the screen sets a title of its own on the bar. */
    public void setWindowTitle(CharSequence title) {
        if (!titleSet) {
            decorToolbar.setTitle(title);
        }
    }

    @Override
    public CharSequence getTitle() {
        return decorToolbar.getTitle();
    }

    @Override
    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        decorToolbar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    /** Puts the options menu's items in the bar (or in the split bar). */
    public void setMenu(MenuBuilder menu) {
        decorToolbar.setMenu(menu);
    }

    @Override
    public void hide() {
        setShown(false, true);
    }

    public void show() {
        setShown(true, true);
    }

    public void setShown(boolean shown, boolean animate) {
        hiddenByApp = !shown;
        refreshVisibility(animate);
    }

    public boolean isShowing() {
        return visible;
    }

    void refreshVisibility(boolean animate) {
        // Acts only when the wish and the state disagree: from visible true, hide sets hiddenByApp
        // true, which equals visible, so visible becomes false and hideBar runs; a second hide
        // finds hiddenByApp true and visible false and does nothing.
        if (hiddenByApp == visible) {
            wasVisible = visible;
            visible = !hiddenByApp;
            if (visible) {
                showBar(animate);
            } else {
                hideBar(animate);
            }
        }
    }

    public boolean isTransitioning() {
        return currentAnimator != null;
    }

    public int getNavigationMode() {
        return navigationMode;
    }

    public void setNavigationMode(int mode) {
        navigationMode = mode;
        // Tabs mode builds the strip if needed and shows it; any other mode hides an existing
        // strip but keeps it for later.
        if (mode == NAVIGATION_MODE_TABS) {
            ensureTabContainer();
            tabContainer.setVisibility(View.VISIBLE);
        } else if (tabContainer != null) {
            tabContainer.setVisibility(View.GONE);
        }
    }

    /** In overlay mode the bar floats over the content, which stays in place. */
    public void setOverlayMode(boolean isOverlay) {
        overlayMode = isOverlay;
    }

    public void setTranslateContent(boolean translate) {
        translateContent = translate;
    }

    public void onConfigurationChanged(Configuration config) {
        // The embed resource can differ by configuration, so the strip is moved to match.
        setHasEmbeddedTabs(context.getResources().getBoolean(R.bool.abc_action_bar_embed_tabs));
    }

    /** Embedded tabs sit in the bar itself; the others stack under it. */
    void setHasEmbeddedTabs(boolean hasEmbeddedTabs) {
        this.hasEmbeddedTabs = hasEmbeddedTabs;
        if (tabContainer != null) {
            // Exactly one of the bar and the container is handed the strip, and the other gets
            // null.
            decorToolbar.setEmbeddedTabView(hasEmbeddedTabs ? tabContainer : null);
            containerView.setTabContainer(hasEmbeddedTabs ? null : tabContainer);
        }
    }

    void ensureTabContainer() {
        if (tabContainer == null) {
            tabContainer = new ScrollingTabContainerView(context);
            // The new strip starts visible only in tabs mode and is then placed by the embed
            // setting.
            tabContainer.setVisibility(navigationMode == NAVIGATION_MODE_TABS ? View.VISIBLE
                    : View.GONE);
            setHasEmbeddedTabs(hasEmbeddedTabs);
        }
    }

    public void showBar(boolean animate) {
        if (currentAnimator != null) {
            // Ending a running hide fires its end listener now; visible is already true by then,
            // so finishHide only clears the transitioning flag and leaves the container shown.
            currentAnimator.end();
        }
        containerView.setVisibility(View.VISIBLE);
        if (animate) {
            // The bar starts one bar height above its place, say -96 for a 96 px container, and
            // animates to 0.
            float startingY = -containerView.getHeight();
            containerView.setTranslationY(startingY);
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator barAnim = ObjectAnimator.ofFloat(containerView, View.TRANSLATION_Y, 0f);
            barAnim.addUpdateListener(updateListener);
            AnimatorSet.Builder builder = set.play(barAnim);
            if (translateContent && !overlayMode && contentView != null) {
                // The content starts at the same offset, so both move together.
                contentView.setTranslationY(startingY);
                builder.with(ObjectAnimator.ofFloat(contentView, View.TRANSLATION_Y, 0f));
            }
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    currentAnimator = null;
                }
            });
            currentAnimator = set;
            set.start();
        } else {
            containerView.setTranslationY(0f);
            if (contentView != null) {
                contentView.setTranslationY(0f);
            }
        }
    }

    public void hideBar(boolean animate) {
        // A running show is ended first, so its end listener clears currentAnimator before the new
        // set is stored.
        if (currentAnimator != null) {
            currentAnimator.end();
        }
        if (animate) {
            // This blocks touches and focus in the bar until finishHide.
            containerView.setTransitioning(true);
            // The bar slides up by its full height, and the content goes along only under the same
            // conditions that let it slide in.
            float endingY = -containerView.getHeight();
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator barAnim = ObjectAnimator.ofFloat(containerView, View.TRANSLATION_Y,
                    endingY);
            barAnim.addUpdateListener(updateListener);
            AnimatorSet.Builder builder = set.play(barAnim);
            if (translateContent && !overlayMode && contentView != null) {
                builder.with(ObjectAnimator.ofFloat(contentView, View.TRANSLATION_Y, endingY));
            }
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    currentAnimator = null;
                    // finishHide runs after the slide ends, so the bar stays drawn while it moves.
                    finishHide();
                }
            });
            currentAnimator = set;
            set.start();
        } else {
            finishHide();
        }
    }

    /** Takes the hidden bar out of the layout, unless a show came since. */
    void finishHide() {
        containerView.setTransitioning(false);
        // A show that came in during the slide set visible back to true, and then the bar is left
        // in place.
        if (!visible) {
            // Once the bar is out of the layout, the bar and the content return to a 0 offset.
            containerView.setVisibility(View.GONE);
            containerView.setTranslationY(0f);
            if (contentView != null) {
                contentView.setTranslationY(0f);
            }
        }
    }
}
