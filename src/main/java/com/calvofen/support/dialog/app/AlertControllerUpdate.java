/*
 * Holds RecycleListView, a ListView whose recycleOnMeasure() returns the recycleEnabled flag. All
 * four constructors pass their arguments unchanged to ListView.
 */
package com.calvofen.support.dialog.app;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class AlertControllerUpdate {

    public static class RecycleListView extends ListView {
        /**
         * Starts true and has no access modifier, so only code in this package can switch it.
         */
        boolean recycleEnabled = true;

        public RecycleListView(Context context) {
            super(context);
        }

        public RecycleListView(Context context,
                                    AttributeSet attrs) {
            super(context, attrs);
        }

        public RecycleListView(Context context,
                               AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        public RecycleListView(Context context,
                               AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        protected boolean recycleOnMeasure() {
            return this.recycleEnabled;
        }
    }
}
