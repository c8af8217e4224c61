/*
 * TextView with an asset-based background that shows pressedBackground while pressed or focused
 * and normalBackground otherwise, using the same StateListDrawable layout as StateImageView. Its
 * constructor is public, so callers pass the two asset names directly.
 */
package com.oppo.acs.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.TextView;

import com.oppo.acs.util.AssetLoader;

public final class StateTextView extends TextView
{
  Context context;
  String normalBackground;
  String pressedBackground;

  public StateTextView(Context context, String normalBackground, String pressedBackground)
  {
    super(context);
    this.context = context;
    this.normalBackground = normalBackground;
    this.pressedBackground = pressedBackground;
    StateListDrawable states = new StateListDrawable();
    Drawable normalDrawable = AssetLoader.loadAssetDrawable(this.context, this.normalBackground);
    Drawable pressedDrawable = AssetLoader.loadAssetDrawable(this.context, this.pressedBackground);
    // Order matters because the first matching entry wins. An enabled, focused view matches
    // ENABLED_FOCUSED_STATE_SET before ENABLED_STATE_SET, so it shows the pressed drawable. The
    // FOCUSED_STATE_SET entry is reached only when the view is focused but disabled.
    states.addState(View.PRESSED_ENABLED_STATE_SET, pressedDrawable);
    states.addState(View.ENABLED_FOCUSED_STATE_SET, pressedDrawable);
    states.addState(View.ENABLED_STATE_SET, normalDrawable);
    states.addState(View.FOCUSED_STATE_SET, pressedDrawable);
    states.addState(View.EMPTY_STATE_SET, normalDrawable);
    setBackgroundDrawable(states);
  }

  private Drawable createStateDrawable()
  {
    // Builds the same drawable as the constructor from the stored fields, loading the assets again
    // and returning a new StateListDrawable on each call.
    StateListDrawable states = new StateListDrawable();
    Drawable normalDrawable = AssetLoader.loadAssetDrawable(this.context, this.normalBackground);
    Drawable pressedDrawable = AssetLoader.loadAssetDrawable(this.context, this.pressedBackground);
    states.addState(View.PRESSED_ENABLED_STATE_SET, pressedDrawable);
    states.addState(View.ENABLED_FOCUSED_STATE_SET, pressedDrawable);
    states.addState(View.ENABLED_STATE_SET, normalDrawable);
    states.addState(View.FOCUSED_STATE_SET, pressedDrawable);
    states.addState(View.EMPTY_STATE_SET, normalDrawable);
    return states;
  }
}
