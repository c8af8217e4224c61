package color.support.v7.app;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the support dialogs. The theme id goes to Dialog, which wraps the context in it.
 */
public class AppCompatDialog extends Dialog {

    public AppCompatDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Must be called before setContentView, like requestWindowFeature.
     */
    public boolean supportRequestWindowFeature(int featureId) {
        return requestWindowFeature(featureId);
    }
}
