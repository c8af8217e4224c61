package com.oppo.acs.listener;

/**
 * 定义Gif播放状态的监听接口。
 */
public interface IGifActionListener {

    /**
     * 播放开始状态监听接口。
     */
    public void onStartPlay();

    /**
     * 播放结束状态监听接口。
     */
    public void onEndPlay();
}
