package com.oppo.acs.widget;

/**
 * Marker interface for feed ad widgets; it adds nothing to the base contract.
 */
public interface FeedAdView extends AdView {

}
