package com.oppo.acs.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.TextView;

import com.oppo.acs.util.AssetLoader;

/**
 * TextView with an asset background that is pressed-style when pressed or focused, normal
 * otherwise.
 */
public final class StateTextView extends TextView
{
  Context context;
  String normalBackground;
  String pressedBackground;

  public StateTextView(Context paramContext, String paramString1, String paramString2)
  {
    super(paramContext);
    this.context = paramContext;
    this.normalBackground = paramString1;
    this.pressedBackground = paramString2;
    // Order matters: the first matching state wins, so the ENABLED and EMPTY catch-alls come last.
    StateListDrawable localStateListDrawable = new StateListDrawable();
    Drawable localDrawable1 = AssetLoader.loadAssetDrawable(this.context, this.normalBackground);
    Drawable localDrawable2 = AssetLoader.loadAssetDrawable(this.context, this.pressedBackground);
    localStateListDrawable.addState(View.PRESSED_ENABLED_STATE_SET, localDrawable2);
    localStateListDrawable.addState(View.ENABLED_FOCUSED_STATE_SET, localDrawable2);
    localStateListDrawable.addState(View.ENABLED_STATE_SET, localDrawable1);
    localStateListDrawable.addState(View.FOCUSED_STATE_SET, localDrawable2);
    localStateListDrawable.addState(View.EMPTY_STATE_SET, localDrawable1);
    setBackgroundDrawable(localStateListDrawable);
  }

  /**
   * Builds the same state background as the constructor.
   */
  private Drawable createStateDrawable()
  {
    StateListDrawable localStateListDrawable = new StateListDrawable();
    Drawable localDrawable1 = AssetLoader.loadAssetDrawable(this.context, this.normalBackground);
    Drawable localDrawable2 = AssetLoader.loadAssetDrawable(this.context, this.pressedBackground);
    localStateListDrawable.addState(View.PRESSED_ENABLED_STATE_SET, localDrawable2);
    localStateListDrawable.addState(View.ENABLED_FOCUSED_STATE_SET, localDrawable2);
    localStateListDrawable.addState(View.ENABLED_STATE_SET, localDrawable1);
    localStateListDrawable.addState(View.FOCUSED_STATE_SET, localDrawable2);
    localStateListDrawable.addState(View.EMPTY_STATE_SET, localDrawable1);
    return localStateListDrawable;
  }
}
