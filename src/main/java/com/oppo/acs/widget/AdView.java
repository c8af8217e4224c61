/*
 * Declares the single method every ad widget exposes: building and returning its view.
 */
package com.oppo.acs.widget;

import android.view.View;

public interface AdView {

    View buildBaseParams();
}
