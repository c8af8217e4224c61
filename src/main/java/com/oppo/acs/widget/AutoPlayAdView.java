/*
 * Adds calls to start and stop automatic playback to the base ad view contract.
 */
package com.oppo.acs.widget;

public interface AutoPlayAdView extends AdView {

    /**
     * 开始播放
     */
    void startAutoPlay();

    /**
     * 停止播放
     */
    void stopAutoPlay();

}
