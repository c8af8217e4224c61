/*
 * Replaces the window-decor action bar with one that slides the bar container, the content frame
 * and an optional translucent decor background up and down together, optionally carrying the split
 * menu bar and recolouring the status bar. showBar and hideBar each build one AnimatorSet from the
 * container translation, the context bar's animations and any queued group animators, then hand
 * completion to paired listeners: a per-animator one that sets final visibility and layout, and a
 * set-level one that notifies the context bar and registered listeners. Before animating, the
 * overlay parent is made taller by one bar height and restored when the animation finishes. Views
 * and sizes are found in initFromWindow and initViews, and show and hide rely on them being
 * present. hideBar records the status bar and search-area colours that a later animated showBar
 * reuses to blend back.
 */
package color.support.v7.internal.windowdecor;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import color.support.v4.view.ViewCompatHelper;
import com.coloros.flowmarket.R;
import color.support.v7.internal.widget.ActionBarContainer;
import color.support.v7.internal.widget.ActionBarOverlayLayout;
import color.support.v7.internal.widget.ColorActionBarOverlayLayout;
import color.support.v7.internal.widget.ColorActionBarView;
import color.support.v7.internal.widget.ColorScrollingTabContainerView;
import color.support.v7.internal.widget.DecorToolbar;
import color.support.v7.internal.widget.OppoActionBarContextView;
import color.support.v7.internal.widget.ScrollingTabContainerView;
import color.support.v7.widget.Toolbar;

import com.calvofen.support.animator.AnimatorLogUtil;
import com.calvofen.support.animator.AnimatorProvider;
import com.calvofen.support.app.actionbar.callback.ActionBarCallbacks;
import com.calvofen.support.animation.MotionInterpolators;
import com.calvofen.support.util.LogUtil2;
import com.calvofen.support.util.ThemeUtil;
import com.calvofen.support.widget.SplitMenuView;
import com.calvofen.support.widget.StatusBarHelper;

import java.util.ArrayList;
import java.util.List;

public class WindowDecorActionBar extends ActionBarBase implements ActionBarCallbacks {

    /**
     * One interpolator instance is shared by every show and hide AnimatorSet of every instance.
     */
    private static final Interpolator interpolator = MotionInterpolators.createInterpolator();

    private Context context;
    /**
     * Captured from the content frame in initFromWindow.
     */
    private Drawable savedForeground = null;
    private FrameLayout contentFrame;
    /**
     * Set to the content frame only when the window lacks the action-bar-overlay feature; while
     * null the content stays still and only the bar moves.
     */
    private View translationTarget;
    /**
     * Parent of the bar container whose height is stretched during animations; null in overlay
     * windows.
     */
    private View overlayParent = null;
    /**
     * Copy of the overlay parent's layout params taken at startup, so resizeScreenLayout(false)
     * can restore its height.
     */
    private ViewGroup.LayoutParams overlayLayoutParams = null;
    private ActionBarContainer containerView;
    /**
     * Split menu bar container; may be null, and every use checks for that.
     */
    private ActionBarContainer splitContainer;
    private DecorToolbar decorToolbar;
    private OppoActionBarContextView contextView;
    private StatusBarHelper statusBarHelper = null;
    private ColorActionBarView actionBarView;
    private ColorActionBarOverlayLayout overlayLayout;
    private boolean windowNoTitle;
    private boolean actionBarOverlay;
    private boolean useCompatStyle = false;
    private boolean overlayMode;
    private boolean translateContent = true;
    private boolean embeddedTabs;
    private boolean animateSplit = false;
    /**
     * Theme flag: when true the split bar slides out and back in together with the top bar.
     */
    private boolean splitHideWithActionBar = false;
    private boolean animationsDisabled = false;
    /**
     * setAnimationsDisabled only takes effect when this is also true.
     */
    private boolean noAnimationAllowed = false;
    private int toolbarMode; // 0 = non-split, 1 = split

    private int navigationMode = NAVIGATION_MODE_STANDARD;
    private int animOffset = 55;
    /**
     * Measured height of the overlay parent, refreshed on every global layout pass.
     */
    private int contentHeightCache = 0;
    private int actionBarHeight = 0;
    /**
     * Status bar height in pixels; hideBar adds it to the distance the bar travels.
     */
    private int statusBarHeight = 0;

    private int actionBarId = -1;
    private int splitActionBarId = -1;
    private int actionBarContainerId = -1;
    private int contextBarId = -1;
    private int decorContentId = -1;
    private int stackedTabBarHeight = 0;
    private int splitMenuOffset = 0;

    private Activity activity = null;
    private ViewGroup searchContainer = null;
    /**
     * Set when the status bar background is a ColorDrawable; together with contentTransition it
     * enables the colour blend, and both are cleared once the blend has been applied.
     */
    private boolean statusBarTransition = false;
    private boolean contentTransition = false;
    /**
     * Colour read from the status bar background during hideBar; it is the blend's start colour.
     */
    private int statusBarColor;
    /**
     * Colour read from the search area's parent background during hideBar; it is the blend's end
     * colour.
     */
    private int contentBarColor;

    /**
     * External listeners for show animations, called in the order they were added.
     */
    private List<Animator.AnimatorListener> showListeners = new ArrayList<Animator.AnimatorListener>();
    private List<Animator.AnimatorListener> hideListeners = new ArrayList<Animator.AnimatorListener>();
    private AnimatorGroup defaultGroup = new AnimatorGroup("with");
    /**
     * Every group here is drained by addGroupAnimations into the next show or hide animation.
     */
    private List<AnimatorGroup> animatorGroups = new ArrayList<AnimatorGroup>();

    /**
     * Set-level listener for hide animations: forwards each event to the context bar with false,
     * then to every hide listener.
     */
    private final AnimatorListener hideListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationCancel(Animator animation) {
            contextView.onAnimationCancel(animation, false);
            dispatchAnimationCancel(animation, false);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            LogUtil2.d(false, "ActionBarTab:OppoWindowDecorActionBar", "doHide : onAnimationEnd");
            // Clears the stored animator so a later cancelCurrentAnimator does not end an
            // animation that already finished.
            setCurrentAnimator(null);
            finishHide();
            contextView.onAnimationEnd(animation, false);
            dispatchAnimationEnd(animation, false);

            // A zero-duration animator puts the container back at translation 0 after the hide, so
            // the next show starts from an untranslated position.
            if (containerView != null) {
                ObjectAnimator oa = ObjectAnimator.ofFloat(containerView,
                        View.TRANSLATION_Y, 0f);
                oa.setDuration(0);
                oa.start();
            }

            // A null animation means the direct, non-animated path, where no colour blend ran, so
            // the status bar keeps its colour.
            if (null != animation && null != searchContainer && null != statusBarBackground &&
                    statusBarColor != contentBarColor && contentTransition && statusBarTransition) {
                // Sets the window's final status bar colour to the content colour the blend ended
                // on, then clears both flags so the next run has to detect them again.
                applyStatusBarColor(contentBarColor);
                contentTransition = false;
                statusBarTransition = false;
            }
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            contextView.onAnimationRepeat(animation, false);
            dispatchAnimationRepeat(animation, false);
        }

        @Override
        public void onAnimationStart(Animator animation) {
            contextView.onAnimationStart(animation, false);
            dispatchAnimationStart(animation, false);
        }
    };

    /**
     * Set-level listener for show animations, mirroring hideListener with true; it does not call
     * finishHide.
     */
    private final AnimatorListener showListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationCancel(Animator animation) {
            contextView.onAnimationCancel(animation, true);
            dispatchAnimationCancel(animation, true);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            LogUtil2.d(false, "ActionBarTab:OppoWindowDecorActionBar", "doShow : onAnimationEnd");
            setCurrentAnimator(null);
            contextView.onAnimationEnd(animation, true);
            dispatchAnimationEnd(animation, true);

            if (null != searchContainer && null != statusBarBackground && null != animation &&
                    statusBarColor != contentBarColor && contentTransition && statusBarTransition) {
                // Restores the status bar to the colour recorded by the previous hideBar once the
                // reverse blend has finished.
                applyStatusBarColor(statusBarColor);
                contentTransition = false;
                statusBarTransition = false;
            }
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            contextView.onAnimationRepeat(animation, true);
            dispatchAnimationRepeat(animation, true);
        }

        @Override
        public void onAnimationStart(Animator animation) {
            contextView.onAnimationStart(animation, true);
            dispatchAnimationStart(animation, true);
        }
    };

    /**
     * Runs when the bar's own translation ends: it re-lays out the container and shrinks the
     * overlay parent back to its saved height.
     */
    private final AnimatorListener showEndListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            containerView.requestLayout();
            resizeScreenLayout(false);
        }
    };

    /**
     * Runs when the hide translation ends and applies the final state; the cancelled flag lets a
     * cancelled hide leave everything visible.
     */
    private final AnimatorListener hideEndListener = new AnimatorListenerAdapter() {
        private boolean cancelled = false;

        // Content, container and decor background are put back to translation 0 before being
        // hidden, so a later show starts from a known position. The flag is reset at the end so
        // the next hide starts as not cancelled. Called directly with null on the non-animated
        // path, where cancelled is false, so the views become GONE.
        @Override
        public void onAnimationEnd(Animator animation) {
            // A cancelled hide leaves the bar visible.
            int visibility = cancelled ? View.VISIBLE : View.GONE;

            if (translateContent && null != translationTarget) {
                translationTarget.setTranslationY(0.0f);
                containerView.setTranslationY(0.0f);
                View translucentDecorBg = getTranslucentDecorBackground();
                if (null != translucentDecorBg) {
                    translucentDecorBg.setTranslationY(0.0f);
                }
            }

            if (splitContainer != null) {
                // The split bar only follows the top bar in split mode when the theme asks for it,
                // matching the condition used in showBar.
                if (toolbarMode == 1 && splitHideWithActionBar) {
                    splitContainer.setVisibility(visibility);
                }
            }

            containerView.setVisibility(visibility);
            containerView.setTransitioning(false);
            View translucentDecorBg = getTranslucentDecorBackground();
            if (null != translucentDecorBg) {
                translucentDecorBg.setVisibility(visibility);
            }

            if (null != overlayLayout) {
                ViewCompatHelper.refreshLayout(overlayLayout);
            }

            // Puts the overlay parent back to the height it had before ensureResized stretched it.
            resizeScreenLayout(false);

            resetCancelled();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            cancelled = true;
        }

        private void resetCancelled() {
            cancelled = false;
        }
    };

    /**
     * RGB parts of the blend's start (status bar) and end (content) colours, filled in by hideBar
     * and reused by a later showBar.
     */
    private int startRed, startGreen;
    private int startBlue, endRed, endGreen, endBlue;

    /**
     * Update listener for the target-less hide animator: it chains to a wrapped listener, then
     * copies the animated value onto the views. The content frame is clamped at minus the
     * container height, but the bar and decor background always take the raw value; with a 150 px
     * container and value -200 the content sits at -150 while the bar moves to -200.
     */
    private class ContentTranslationListener implements ValueAnimator.AnimatorUpdateListener {
        private final ValueAnimator.AnimatorUpdateListener listener;

        public ContentTranslationListener(
                AnimatorUpdateListener listener) {
            this.listener = listener;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (null != listener) {
                listener.onAnimationUpdate(animation);
            }

            View translucentDecorBg = getTranslucentDecorBackground();

            // The value comes from ObjectAnimator.ofFloat(0, endingY) in hideBar, so it runs from
            // 0 down to a negative offset.
            float value = (Float) animation.getAnimatedValue();
            if (translateContent && null != translationTarget) {
                int minValue = -containerView.getHeight();
                if (value >= minValue) {
                    translationTarget.setTranslationY(value);
                    if (translucentDecorBg != null) {
                        translucentDecorBg.setTranslationY(value);
                    }
                } else {
                    translationTarget.setTranslationY(minValue);
                    if (translucentDecorBg != null) {
                        translucentDecorBg.setTranslationY(minValue);
                    }
                }
            }

            containerView.setTranslationY(value);
            if (translucentDecorBg != null) {
                translucentDecorBg.setTranslationY(value);
            }
        }
    }

    /**
     * Blends each RGB channel in a straight line by the animated fraction: hide runs it 0 to 1
     * (status colour to content colour), show runs it 1 to 0. With start red 255, end red 0 and
     * fraction 0.5 the red part is (int) 127.5 = 127. Alpha is always full, since Color.rgb sets
     * it.
     */
    final ValueAnimator.AnimatorUpdateListener colorUpdateListener = new ValueAnimator
            .AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float mix = (float) animation.getAnimatedValue();

            int nowRed = (int) (startRed + (endRed - startRed) * mix);
            int nowGreen = (int) (startGreen + (endGreen - startGreen) * mix);
            int nowBlue = (int) (startBlue + (endBlue - startBlue) * mix);
            int nextColor = Color.rgb(nowRed, nowGreen, nowBlue);
            statusBarBackground.setBackgroundColor(nextColor);
            // When the blend reaches the content colour, the window's status bar colour is set as
            // well as the background view.
            if (nextColor == contentBarColor) {
                applyStatusBarColor(contentBarColor);
            }
        }
    };

    private View statusBarBackground;

    /**
     * Only the activity constructor registers the default animator group, so for dialogs
     * addGroupAnimations finds no groups.
     */
    private WindowDecorActionBar(Activity activity, boolean overlay) {
        super(activity, overlay);
        this.activity = activity;

        animatorGroups.add(defaultGroup);

        initFromWindow(activity.getWindow());
    }

    private WindowDecorActionBar(Dialog dialog) {
        super(dialog);

        initFromWindow(dialog.getWindow());
    }

    /**
     * Uses this subclass only for activities whose theme ThemeUtil.isColorTheme accepts; other
     * activities get the plain base bar.
     */
    public static ActionBarBase createForActivity(Activity activity, boolean overlay) {
        if (ThemeUtil.isColorTheme(activity)) {
            return new WindowDecorActionBar(activity, overlay);
        } else {
            return new ActionBarBase(activity, overlay);
        }
    }

    /**
     * Same theme test as createForActivity, using the dialog's context.
     */
    public static ActionBarBase createForDialog(Dialog dialog) {
        if (ThemeUtil.isColorTheme(dialog.getContext())) {
            return new WindowDecorActionBar(dialog);
        } else {
            return new ActionBarBase(dialog);
        }
    }

    @Override
    public void setNavigationMode(int mode) {
        // A local copy is kept because showBar and hideBar animate only in the standard navigation
        // mode.
        navigationMode = mode;
        super.setNavigationMode(mode);
    }

    @Override
    public void setOverlayMode(boolean isOverlay) {
        overlayMode = isOverlay;
        super.setOverlayMode(isOverlay);
    }

    @Override
    public void setTranslateContent(boolean translate) {
        translateContent = translate;
        super.setTranslateContent(translate);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        // Only makes sure a tab container exists; the base implementation is not called.
        ensureTabContainer();
    }

    @Override
    void setHasEmbeddedTabs(boolean add) {
        if (null != tabContainer) {
            // Embedded tabs share the action bar's height; stacked tabs use their own dimension.
            tabContainer.setContentHeight(add ? actionBarHeight : stackedTabBarHeight);
        }
        embeddedTabs = add;
        super.setHasEmbeddedTabs(add);
    }

    @Override
    void ensureTabContainer() {
        // Make sure we have a tab container.
        if (tabContainer == null) {
            ScrollingTabContainerView tabView = ColorScrollingTabContainerView.create(context);
            tabView.setContentHeight(embeddedTabs ? actionBarHeight : stackedTabBarHeight);
            if (embeddedTabs) {
                tabView.setVisibility(View.VISIBLE);
                decorToolbar.setEmbeddedTabView(tabView);
            } else {
                if (getNavigationMode() == NAVIGATION_MODE_TABS) {
                    tabView.setVisibility(View.VISIBLE);
                    if (overlayLayout != null) {
                        ViewCompatHelper.refreshLayout(overlayLayout);
                    }
                } else {
                    tabView.setVisibility(View.GONE);
                }
                containerView.setTabContainer(tabView);
            }
            tabContainer = tabView;
        }
    }

    @Override
    public void showBar(boolean animate) {
        cancelCurrentAnimator();
        restoreForeground();

        View translucentDecorBg = getTranslucentDecorBackground();

        if (null != translucentDecorBg) {
            translucentDecorBg.setVisibility(View.VISIBLE);
        }
        containerView.setVisibility(View.VISIBLE);
        if (navigationMode == NAVIGATION_MODE_STANDARD && (overlayMode || animate)) {
            // Stretches the overlay parent by one bar height unless a transition is already
            // running, so content is not cut off while it slides.
            ensureResized();
            if (null != translucentDecorBg) {
                translucentDecorBg.setTranslationY(0.0f);
            }
            // Translation is reset before getLocationInWindow so the measured position does not
            // include an offset left over from a hide.
            containerView.setTranslationY(0.0f);
            // Start offset is the bar height plus its top in the window when animating; a 144 px
            // bar whose top is at y = 72 starts at -216.
            float startingY = -getActionBarHeight();
            if (animate) {
                int titleBarAndStatusBarHeight[] = new int[]{0, 0};
                containerView.getLocationInWindow(titleBarAndStatusBarHeight);
                startingY -= titleBarAndStatusBarHeight[1];
            }
            LogUtil2.d(false, "ActionBarTab:OppoWindowDecorActionBar",
                    "doShow : startingY=" + startingY);
            containerView.setTranslationY(startingY);

            if (null != translucentDecorBg) {
                translucentDecorBg.setTranslationY(startingY);
            }

            AnimatorSet animSet = new AnimatorSet();
            ObjectAnimator decorBgAnim = null;
            if (null != translucentDecorBg) {
                decorBgAnim = ObjectAnimator.ofFloat(translucentDecorBg,
                        View.TRANSLATION_Y, 0f);
            }
            AnimatorSet.Builder animSetBuilder;
            ValueAnimator barAnim = ObjectAnimator.ofFloat(containerView,
                    View.TRANSLATION_Y, 0.0f);
            barAnim.addUpdateListener(updateListener);
            barAnim.addListener(showEndListener);
            // Detection for the colour blend repeats here, but the colours and RGB parts reused
            // below come from the last hideBar.
            if (null != statusBarBackground &&
                    statusBarBackground.getBackground() instanceof ColorDrawable) {
                statusBarTransition = true;
            }
            if (searchContainer != null && ((ViewGroup) searchContainer.getParent())
                    .getBackground() instanceof ColorDrawable) {
                contentTransition = true;
            }
            // All five conditions must hold for the status bar to blend back from the content
            // colour; otherwise only the translations run.
            if (null != searchContainer && null != statusBarBackground &&
                    statusBarColor != contentBarColor && contentTransition && statusBarTransition) {
                ValueAnimator animator = ValueAnimator.ofFloat(1, 0);
                animator.addUpdateListener(colorUpdateListener);

                if (null != decorBgAnim) {
                    animSetBuilder = animSet.play(barAnim).with(animator).with(decorBgAnim);
                } else {
                    animSetBuilder = animSet.play(barAnim).with(animator);
                }
            } else if (null != decorBgAnim) {
                animSetBuilder = animSet.play(barAnim).with(decorBgAnim);
            } else {
                animSetBuilder = animSet.play(barAnim);
            }
            // Content starts at the same offset as the bar so both slide down together.
            if (translateContent && null != translationTarget) {
                translationTarget.setTranslationY(startingY);
                animSetBuilder.with(ObjectAnimator.ofFloat(translationTarget,
                        View.TRANSLATION_Y, 0.0f));
            }

            if (splitContainer != null) {
                if (toolbarMode == 1 && splitHideWithActionBar) {
                    // The split bar starts one own-height below its rest position and slides up to
                    // 0.
                    splitContainer.setTranslationY(splitContainer.getHeight());
                    splitContainer.setVisibility(View.VISIBLE);
                    animSetBuilder.with(ObjectAnimator.ofFloat(splitContainer,
                            View.TRANSLATION_Y, 0.0f));
                }
            }

            // Context bar animations and queued group animators join the same set, so every part
            // shares one duration and interpolator.
            contextView.addAnimations(animSetBuilder, animateSplit);
            addGroupAnimations(animSetBuilder, null, animateSplit);

            animSet.setInterpolator(interpolator);

            if (animationsDisabled) {
                animSet.setDuration(0);
            } else {
                // Duration comes from an integer resource unless animations are disabled.
                animSet.setDuration(context.getResources().getInteger(
                        R.integer.oppo_optionmenubar_duration));
            }

            animSet.addListener(showListener);
            // Stored so the next show or hide can end this one through cancelCurrentAnimator.
            setCurrentAnimator(animSet);
            animSet.start();
        } else {
            LogUtil2.d(false, "ActionBarTab:OppoWindowDecorActionBar", "doShow : no translation");
            if (null != translucentDecorBg) {
                translucentDecorBg.setAlpha(1.0f);
                translucentDecorBg.setTranslationY(0.0f);
            }
            containerView.setAlpha(1.0f);
            containerView.setTranslationY(0.0f);
            if (translateContent && null != translationTarget) {
                translationTarget.setTranslationY(0.0f);
            }

            if (splitContainer != null) {
                if (toolbarMode == 1 && splitHideWithActionBar) {
                    splitContainer.setAlpha(1.0f);
                    splitContainer.setTranslationY(0.0f);
                    splitContainer.setVisibility(View.VISIBLE);
                }
            }

            // Order matches the animated path: per-animator work first, then the set-level
            // listener; the null animation skips the status bar recolour.
            showEndListener.onAnimationEnd(null);
            showListener.onAnimationEnd(null);
        }

        // The overlay layout is refreshed on both paths so it lays out against the bar's new
        // visibility.
        if (null != overlayLayout) {
            ViewCompatHelper.refreshLayout(overlayLayout);
        }

    }

    @Override
    public void hideBar(boolean animate) {
        cancelCurrentAnimator();
        clearForeground();
        if (navigationMode == NAVIGATION_MODE_STANDARD && (overlayMode || animate)) {
            ensureResized();
            View translucentDecorBg = getTranslucentDecorBackground();
            if (translucentDecorBg != null) {
                // Bar and decor background are made fully opaque so the slide starts from full
                // opacity.
                translucentDecorBg.setAlpha(1.0f);
            }
            containerView.setAlpha(1.0f);
            containerView.setTransitioning(true);
            // Travel distance is the bar height plus the status bar height, plus the bar's window
            // top when animating; with 144, 72 and 72 px the bar ends at -288.
            float endingY = -(containerView.getHeight() + statusBarHeight);

            View decorView = containerView.getRootView();
            // Looked up from the root view on each hide and kept in a field for the colour
            // listeners and the next showBar.
            statusBarBackground = decorView.findViewById(android.R.id.statusBarBackground);

            if (null != statusBarBackground) {
                if (statusBarBackground.getBackground() instanceof ColorDrawable) {
                    statusBarTransition = true;
                    statusBarColor = ((ColorDrawable) statusBarBackground.getBackground()).getColor();
                }
                // The RGB start parts are refreshed whenever the view exists, even if its
                // background is not a ColorDrawable; statusBarColor then keeps its previous value.
                startRed = Color.red(statusBarColor);
                startGreen = Color.green(statusBarColor);
                startBlue = Color.blue(statusBarColor);
            }

            searchContainer = (ViewGroup) decorView.findViewById(R.id.oppo_search);
            if (searchContainer != null) {
                ViewGroup parent = (ViewGroup) searchContainer.getParent();
                // The search area's parent background supplies the end colour, but only when it is
                // a ColorDrawable.
                if (parent.getBackground() instanceof ColorDrawable) {
                    contentTransition = true;
                    contentBarColor = ((ColorDrawable) parent.getBackground()).getColor();
                }
                endRed = Color.red(contentBarColor);
                endGreen = Color.green(contentBarColor);
                endBlue = Color.blue(contentBarColor);
            }

            if (animate) {
                int titleBarAndStatusBarHeight[] = new int[]{0, 0};
                containerView.getLocationInWindow(titleBarAndStatusBarHeight);
                endingY -= titleBarAndStatusBarHeight[1];
            }

            LogUtil2.d(false, "ActionBarTab:OppoWindowDecorActionBar", "doHide : endingY=" + endingY);

            AnimatorSet animSet = new AnimatorSet();

            // Has no target property; ContentTranslationListener applies the value to the bar,
            // content and decor background on each frame.
            ValueAnimator barAnim = ObjectAnimator.ofFloat(0.0f, endingY);
            barAnim.addUpdateListener(new ContentTranslationListener(updateListener));
            barAnim.addListener(hideEndListener);

            AnimatorSet.Builder animSetBuilder;

            if (null != statusBarBackground && null != searchContainer &&
                    statusBarColor != contentBarColor && contentTransition && statusBarTransition) {
                ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
                animator.addUpdateListener(colorUpdateListener);
                animSetBuilder = animSet.play(barAnim).with(animator);
            } else {
                animSetBuilder = animSet.play(barAnim);
            }
            if (null != splitContainer) {
                // The split bar only slides out when it is showing and the theme ties it to the
                // top bar; it moves down by its own height.
                if (splitContainer.getVisibility() == View.VISIBLE &&
                        splitHideWithActionBar) {
                    splitContainer.setAlpha(1.0f);
                    animSetBuilder.with(ObjectAnimator.ofFloat(splitContainer,
                            View.TRANSLATION_Y, splitContainer.getHeight()));
                }
            }
            contextView.addAnimations(animSetBuilder, animateSplit);
            addGroupAnimations(animSetBuilder, null, animateSplit);

            animSet.setInterpolator(interpolator);

            if (animationsDisabled) {
                animSet.setDuration(0);
            } else {
                animSet.setDuration(context.getResources().getInteger(
                        R.integer.oppo_optionmenubar_duration));
            }
            animSet.addListener(hideListener);
            setCurrentAnimator(animSet);
            animSet.start();
        } else {
            LogUtil2.d(false, "ActionBarTab:OppoWindowDecorActionBar", "doHide : no translation");
            // Called directly with null so views become GONE and finishHide and the hide listeners
            // still run without any animation.
            hideEndListener.onAnimationEnd(null);
            hideListener.onAnimationEnd(null);
        }
    }

    @Override
    public void onSplitMenuSlide(int item, float delta) {
        if (this.splitContainer != null) {
            View splitMenuView = this.splitContainer.findViewById(R.id.color_split_menu_view);
            if (splitMenuView instanceof SplitMenuView)
                ((SplitMenuView) splitMenuView).onSplitMenuSlide(item, delta);
        }
    }

    @Override
    public void setSplitMenuPosition(int offset) {
        if (this.splitContainer != null) {
            View splitMenuView = this.splitContainer.findViewById(R.id.color_split_menu_view);
            if (splitMenuView instanceof SplitMenuView) {
                // The offset is only recorded when the split menu view was found and updated.
                this.splitMenuOffset = offset;
                ((SplitMenuView) splitMenuView).setSplitMenuPosition(offset);
            }
        }
    }

    @Override
    public void resetSplitMenu() {
        if (this.splitContainer != null) {
            View splitMenuView = this.splitContainer.findViewById(R.id.color_split_menu_view);
            if (splitMenuView instanceof SplitMenuView)
                ((SplitMenuView) splitMenuView).resetSplitMenu();
        }
    }

    @Override
    public void setMenuUpdateMode(int mode) {
        if (this.splitContainer != null) {
            View splitMenuView = this.splitContainer.findViewById(R.id.color_split_menu_view);
            if (splitMenuView instanceof SplitMenuView)
                ((SplitMenuView) splitMenuView).setMenuUpdateMode(mode);
        }
    }

    @Override
    public void setAnimationsDisabled(boolean disable) {
        // Disabling is honoured only when noAnimationAllowed is also true; otherwise animations
        // stay on.
        animationsDisabled = disable && noAnimationAllowed;
    }

    @Override
    public void setSplitAnimated(boolean animated) {
        animateSplit = animated;
    }

    @Override
    void refreshVisibility(boolean animate) {
        super.refreshVisibility(animate);
        if (!isTransitioning() && animateSplit) {
            if (visible) {
                wasVisible = false;
                hideBar(animate);
            } else {
                wasVisible = true;
                showBar(animate);
            }
        }
    }

    @Override
    void initViews(View decor) {
        context = decor.getContext();

        useCompatStyle = ThemeUtil.isColorTheme(context);

        actionBarId = R.id.action_bar;
        splitActionBarId = R.id.support_split_action_bar;
        actionBarContainerId = R.id.action_bar_container;
        contextBarId = R.id.action_context_bar;
        decorContentId = R.id.decor_content_parent;

        overlayLayout = (ColorActionBarOverlayLayout)
                decor.findViewById(decorContentId);

        decorToolbar = getDecorToolbar(decor.findViewById(actionBarId));
        actionBarView = (ColorActionBarView) decor.findViewById(actionBarId);
        contextView = (OppoActionBarContextView)
                decor.findViewById(contextBarId);
        containerView = (ActionBarContainer)
                decor.findViewById(actionBarContainerId);
        splitContainer = (ActionBarContainer)
                decor.findViewById(splitActionBarId);

        if (decorToolbar == null || contextView == null || containerView == null) {
            throw new IllegalStateException(getClass().getSimpleName() + " can only be used " +
                    "with a compatible window decor layout");
        }

        // Mode 1 makes show and hide move the split bar as well as the top bar.
        toolbarMode = decorToolbar.isSplit() ? 1 : 0;
        boolean hasEmbeddedTabs = embeddedTabs;
        super.initViews(decor);

        if (useCompatStyle) {
            setHasEmbeddedTabs(hasEmbeddedTabs);
        }
    }

    private void initFromWindow(Window window) {
        // Reads the theme's split-hide flag, then the window's content frame and features. The
        // content only follows the bar when the window lacks the overlay feature. Also reads the
        // status bar and stacked-tab heights.
        TypedArray colorTa = context.obtainStyledAttributes(R.styleable.OppoTheme);
        splitHideWithActionBar = colorTa.getBoolean(
                R.styleable.OppoTheme_colorIsSplitHideWithActionBar, false);
        colorTa.recycle();

        contentFrame = (FrameLayout) window.getDecorView()
                .findViewById(android.R.id.content);
        windowNoTitle = window.hasFeature(Window.FEATURE_NO_TITLE);
        actionBarOverlay = window.hasFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        if (!actionBarOverlay) {
            translationTarget = contentFrame;
        }
        statusBarHeight = getStatusBarHeight(context);

        savedForeground = contentFrame.getForeground();

        if (windowNoTitle) {
            clearForeground();
        }

        // Must run after context and containerView are set, because it reads the theme and the
        // container's parent.
        readActionBarSize();

        stackedTabBarHeight = context.getResources()
                .getDimensionPixelSize(R.dimen.color_actionbar_stacked_tab_bar_height);
    }

    private void readActionBarSize() {
        // Height falls back to 0 when the theme lacks the attribute.
        TypedArray ta = context.obtainStyledAttributes(R.styleable.Theme);
        actionBarHeight = ta.getDimensionPixelSize(R.styleable.Theme_supportActionBarSize, 0);
        ta.recycle();
        ViewParent container = containerView.getParent();
        // Only a non-overlay window stretches its overlay parent. Its original height is copied so
        // it can be restored, and a global layout listener keeps its latest measured height in
        // contentHeightCache.
        if (container instanceof ActionBarOverlayLayout) {
            if (!actionBarOverlay) {
                overlayParent = (View) container;
                overlayLayoutParams = new ViewGroup.LayoutParams(overlayParent.getLayoutParams());
                ViewTreeObserver vto = overlayParent.getViewTreeObserver();
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        contentHeightCache = overlayParent.getMeasuredHeight();
                    }
                });
            } else {
                overlayParent = null;
            }
        }
    }

    private void clearForeground() {
        LogUtil2.d(false, "ActionBarTab:OppoWindowDecorActionBar", "clearForeground");
    }

    private void restoreForeground() {
        LogUtil2.d(false, "ActionBarTab:OppoWindowDecorActionBar", "restoreForeground");
    }

    /**
     * Uses the measured container height and falls back to the themed size before the first
     * layout, when the height is still 0.
     */
    private int getActionBarHeight() {
        int height = containerView.getHeight();
        return height == 0 ? actionBarHeight : height;
    }

    /**
     * With expand, the overlay parent's height becomes its cached measured height plus one bar
     * height, so 1800 + 144 = 1944 px; without it, the height copied at startup is put back. Does
     * nothing in overlay windows, where overlayParent is null.
     */
    private void resizeScreenLayout(boolean expand) {

        if (null != overlayParent) {
            ViewGroup.LayoutParams lp = overlayParent.getLayoutParams();
            if (expand) {
                lp.height = contentHeightCache + getActionBarHeight();
            } else if (null != overlayLayoutParams) {
                lp.height = overlayLayoutParams.height;
            }
            LogUtil2.d(false, "ActionBarTab:OppoWindowDecorActionBar",
                    "resizeScreenLayout : " + lp.height);
            overlayParent.setLayoutParams(lp);
        }
    }

    private void ensureResized() {
        if (!isTransitioning()) {
            resizeScreenLayout(true);
        }
    }

    private void setCurrentAnimator(Animator anim) {
        currentAnimator = anim;
    }

    private void cancelCurrentAnimator() {
        // end() rather than cancel() jumps the animation to its final values and runs its end
        // listeners, so hideEndListener's cancelled flag stays false and a hide interrupted here
        // ends with the bar GONE.
        if (currentAnimator != null)
            currentAnimator.end();
    }

    /**
     * Accepts a view that is itself a DecorToolbar or a Toolbar, which supplies its wrapper; any
     * other view, or null, throws with the class name or "null".
     */
    private DecorToolbar getDecorToolbar(View view) {
        final DecorToolbar result;
        if (view instanceof DecorToolbar) {
            result = (DecorToolbar) view;
        } else if (view instanceof Toolbar) {
            result = ((Toolbar) view).getWrapper();
        } else {
            final String originalClassName =
                    view != null && view.getClass() != null
                            ? view.getClass().getSimpleName() : "null";
            throw new IllegalStateException("Can't make a decor toolbar out of " +
                    originalClassName);
        }
        return result;
    }

    @Override
    public void setBackText(CharSequence text) {
        if (null != actionBarView) {
            actionBarView.setBackTitle(text);
        }
    }

    @Override
    public void setMainMode(boolean isMainMode) {
        if (null != this.actionBarView) {
            this.actionBarView.setMainActionBar(isMainMode);
        }
    }

    /**
     * Only activities have a window to recolour here; for dialogs activity is null and the call
     * does nothing.
     */
    private void applyStatusBarColor(int color) {
        if (null != activity) {
            Window window = activity.getWindow();
            if (null != window) {
                window.setStatusBarColor(color);
            }
        }
    }

    /**
     * Starts from the app's own dimension and replaces it with the platform's status_bar_height
     * when getIdentifier finds one (a non-zero id).
     */
    private int getStatusBarHeight(Context context) {
        int statusHeight = context.getResources()
                .getDimensionPixelSize(R.dimen.android_status_bar_height);
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            statusHeight = context.getResources().getDimensionPixelSize(id);
        }

        return statusHeight;
    }

    /**
     * Looked up again on every call rather than cached; returns null when there is no overlay
     * layout or no such child.
     */
    private View getTranslucentDecorBackground() {
        if (null == overlayLayout) {
            return null;
        }

        return overlayLayout.findViewById(R.id.color_translucent_decor_background);
    }

    @Override
    public void addOnShowListener(Animator.AnimatorListener listener) {
        showListeners.add(listener);
    }

    @Override
    public void addOnHideListener(Animator.AnimatorListener listener) {
        hideListeners.add(listener);
    }

    /**
     * Moves every queued animator and provider of every group into the builder and removes it, so
     * each plays in exactly one show or hide. Items are taken from the end of each list, but since
     * they are all added with with(), the order has no effect on timing. Providers are prepared
     * before their animator is created.
     */
    public void addGroupAnimations(AnimatorSet.Builder builderWith,
                                   AnimatorSet animatorSet, boolean animating) {
        for (AnimatorGroup group : animatorGroups) {
            List<Animator> animators = group.getAnimators();
            while (!animators.isEmpty()) {
                Animator a = animators.remove(animators.size() - 1);
                // Make the animated target view visible.
                makeTargetVisible(a);
                builderWith.with(a);
                AnimatorLogUtil.logAnimator(false, "ActionBarTab:OppoWindowDecorActionBar", a,
                        "play " + group.getName());
            }
            List<AnimatorProvider> listeners = group.getListeners();
            while (!listeners.isEmpty()) {
                AnimatorProvider a = listeners.remove(listeners.size() - 1);
                a.prepare();
                Animator realAnimator = a.createAnimator();
                builderWith.with(realAnimator);
                AnimatorLogUtil.logAnimator(false, "ActionBarTab:OppoWindowDecorActionBar",
                        realAnimator, "play " + group.getName());
            }
        }
    }

    /**
     * Only ObjectAnimators with a View target are affected; other animators are left as they are.
     */
    private void makeTargetVisible(Animator a) {
        if (a instanceof ObjectAnimator) {
            Object target = ((ObjectAnimator) a).getTarget();
            if (target instanceof View) {
                ((View) target).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The flag selects the show or hide list; every listener in it gets the event in the order it
     * was added. The other dispatch methods follow the same rule.
     */
    public void dispatchAnimationStart(Animator animation, boolean showBar) {
        List<AnimatorListener> listeners = showBar ? showListeners : hideListeners;
        if (null != listeners) {
            for (AnimatorListener listener : listeners) {
                listener.onAnimationStart(animation);
            }
        }
    }

    public void dispatchAnimationEnd(Animator animation, boolean showBar) {
        List<AnimatorListener> listeners = showBar ? showListeners : hideListeners;
        if (null != listeners) {
            for (AnimatorListener listener : listeners) {
                listener.onAnimationEnd(animation);
            }
        }
    }

    public void dispatchAnimationCancel(Animator animation, boolean showBar) {
        List<AnimatorListener> listeners = showBar ? showListeners : hideListeners;
        if (null != listeners) {
            for (AnimatorListener listener : listeners) {
                listener.onAnimationCancel(animation);
            }
        }
    }

    public void dispatchAnimationRepeat(Animator animation, boolean showBar) {
        List<AnimatorListener> listeners = showBar ? showListeners : hideListeners;
        if (null != listeners) {
            for (AnimatorListener listener : listeners) {
                listener.onAnimationRepeat(animation);
            }
        }
    }

    /**
     * Named bucket of animators and animator providers waiting to join the next show or hide. The
     * getters return the live lists, so callers append to them directly and addGroupAnimations
     * empties them.
     */
    private class AnimatorGroup {
        private final String name;
        private List<Animator> animators = new ArrayList<Animator>();
        private List<AnimatorProvider> listeners = new ArrayList<AnimatorProvider>();

        public AnimatorGroup(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public List<Animator> getAnimators() {
            return animators;
        }

        public List<AnimatorProvider> getListeners() {
            return listeners;
        }
    }
}
