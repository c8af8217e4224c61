/*
 * Three callbacks reporting when video playback starts, fails or ends.
 */
package com.oppo.acs.listener;

/**
 * 定义视频播放状态的监听接口。
 */
public interface IVideoActionListener {

    public void onPlayStart();

    public void onPlayError();

    public void onPlayEnd();
}
