/*
 * Bound to the looper of the thread that creates it, since it uses the default Handler
 * constructor. MSG_PLAY_START only notifies the action listener, while MSG_PLAY_END tears down the
 * mediaPlayer field it shares with VideoPlayerView.
 */
package com.oppo.acs.widget;

import android.os.Handler;
import android.os.Message;

import com.oppo.acs.util.Logger;

/**
 * Runs the delayed start and end messages for VideoPlayerView.
 */
final class VideoPlayerHandler extends Handler {
    final VideoPlayerView videoPlayer;

    VideoPlayerHandler(VideoPlayerView videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case VideoPlayerView.MSG_PLAY_START:
                if (this.videoPlayer.actionListener != null) {
                    this.videoPlayer.actionListener.onPlayStart();
                }
                break;
            case VideoPlayerView.MSG_PLAY_END:
                if (this.videoPlayer.mediaPlayer != null) {
                    // stop() throws IllegalStateException when the player was never started or
                    // prepared. That is logged, and reset and release still run.
                    try {
                        this.videoPlayer.mediaPlayer.stop();
                    } catch (IllegalStateException e) {
                        Logger.warn(VideoPlayerView.TAG, "", e);
                    } catch (Exception e) {
                        Logger.debug(VideoPlayerView.TAG, "", e);
                    }
                    this.videoPlayer.mediaPlayer.reset();
                    this.videoPlayer.mediaPlayer.release();
                    // Nulls the field so VideoPlayerView's null checks treat the player as gone; a
                    // later MSG_PLAY_END then does nothing.
                    this.videoPlayer.mediaPlayer = null;
                }
                break;
            default:
                break;
        }
    }
}
