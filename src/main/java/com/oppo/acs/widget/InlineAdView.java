package com.oppo.acs.widget;

/**
 * Marker interface for inline ad widgets; it adds nothing to the base contract.
 */
public interface InlineAdView extends AdView {

}
