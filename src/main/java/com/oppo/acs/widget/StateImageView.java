/*
 * ImageView whose background switches between two drawables that AssetLoader loads from assets.
 * The pressed drawable shows for pressed or focused states and the normal one otherwise. Both are
 * loaded in the constructor and placed in a StateListDrawable, which becomes the background.
 */
package com.oppo.acs.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;

import com.oppo.acs.util.AssetLoader;

public final class StateImageView extends ImageView {
	Context context;

	String normalBackground;

	String pressedBackground;

	private StateImageView(Context context, String normalBackground,
			String pressedBackground) {
		super(context);

		this.context = context;
		this.normalBackground = normalBackground;
		this.pressedBackground = pressedBackground;

		StateListDrawable states = new StateListDrawable();
		Drawable normalDrawable = AssetLoader.loadAssetDrawable(this.context,
				this.normalBackground);
		Drawable pressedDrawable = AssetLoader.loadAssetDrawable(this.context,
				this.pressedBackground);

		// StateListDrawable uses the first entry whose states all match, so specific sets come
		// first and EMPTY_STATE_SET, which matches anything, comes last as the fallback. An
		// enabled view that is neither pressed nor focused therefore gets the normal drawable from
		// ENABLED_STATE_SET.
		states.addState(View.PRESSED_ENABLED_STATE_SET, pressedDrawable);
		states.addState(View.ENABLED_FOCUSED_STATE_SET, pressedDrawable);
		states.addState(View.ENABLED_STATE_SET, normalDrawable);
		states.addState(View.FOCUSED_STATE_SET, pressedDrawable);
		states.addState(View.EMPTY_STATE_SET, normalDrawable);
		setBackgroundDrawable(states);
	}

	private Drawable createStateDrawable() {
		StateListDrawable states = new StateListDrawable();
		Drawable normalDrawable = AssetLoader.loadAssetDrawable(context,
				normalBackground);
		Drawable pressedDrawable = AssetLoader.loadAssetDrawable(context,
				pressedBackground);

		states.addState(View.PRESSED_ENABLED_STATE_SET, pressedDrawable);
		states.addState(View.ENABLED_FOCUSED_STATE_SET, pressedDrawable);
		states.addState(View.ENABLED_STATE_SET, normalDrawable);
		states.addState(View.FOCUSED_STATE_SET, pressedDrawable);
		states.addState(View.EMPTY_STATE_SET, normalDrawable);

		return states;
	}
}
