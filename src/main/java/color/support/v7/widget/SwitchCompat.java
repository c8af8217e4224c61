package color.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * The support switch: an on/off toggle whose on and off texts the switch preferences set on every
 * bind. The platform switch draws it.
 */
public class SwitchCompat extends Switch {

    /**
     * Built from layouts only; there is no code-only constructor.
     */
    public SwitchCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
