package color.support.v4.view;

import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * Lays a view out again for the insets of the window, after the bar around it changed.
 */
public class ViewCompatHelper {

    /**
     * The call only asks for the insets to be dispatched to the view again. The view lays out anew
     * when they arrive.
     */
    public static void refreshLayout(View view) {
        ViewCompat.requestApplyInsets(view);
    }
}
