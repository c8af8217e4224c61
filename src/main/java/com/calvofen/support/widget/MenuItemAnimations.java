package com.calvofen.support.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import color.support.v7.internal.view.menu.MenuBuilder;
import color.support.v7.internal.view.menu.MenuItemImpl;

import java.util.List;

/**
 * The action items of a menu update and the fade that swaps them into a split menu.
 */
public class MenuItemAnimations {

    private final List<MenuItemImpl> items;

    private MenuItemAnimations(List<MenuItemImpl> items) {
        this.items = items;
    }

    public static MenuItemAnimations fromMenuBuilder(MenuBuilder menu) {
        // Holds the list as getActionItems returns it; nothing here copies it.
        return new MenuItemAnimations(menu.getActionItems());
    }

    public List<MenuItemImpl> getItems() {
        return items;
    }

    /** Fades the view out, puts the items in, and fades it back in. */
    public Animator createAnimator(final SplitMenuView view) {
        Animator out = ObjectAnimator.ofFloat(view, View.ALPHA, 0f);
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The swap happens while the view is fully transparent, so the old row is never
                // seen being replaced.
                view.setItems(items);
            }
        });
        AnimatorSet set = new AnimatorSet();
        // The fade-in starts only after the fade-out ends; each ofFloat with one value animates
        // from the current alpha.
        set.playSequentially(out, ObjectAnimator.ofFloat(view, View.ALPHA, 1f));
        return set;
    }
}
