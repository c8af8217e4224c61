/*
 * Plays a video from a given path into a TextureView and reports start, end and error to an
 * IVideoActionListener. The host adds getView() to its layout, sets the listener and calls
 * startPlay; the player prepares asynchronously and onPrepared starts playback. The play-start
 * notice is posted with a 300 ms delay, from onInfo's rendering-start event on API 17 and above or
 * from onPrepared below it. stopPlayDelayed posts the end message, after which VideoPlayerHandler
 * releases mediaPlayer and sets the field to null.
 */
package com.oppo.acs.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;

import com.oppo.acs.listener.IVideoActionListener;
import com.oppo.acs.util.AdUtils;
import com.oppo.acs.util.Logger;

import java.io.IOException;

public class VideoPlayerView implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener,
        TextureView.SurfaceTextureListener {
    static final String TAG = VideoPlayerView.class.getSimpleName();

    /**
     * Message codes read by VideoPlayerHandler; the hasMessages checks keep at most one of each
     * pending.
     */
    static final int MSG_PLAY_START = 0;

    static final int MSG_PLAY_END = 1;

    private static final long PLAY_START_DELAY_MS = 300L;

    private static final long PLAY_END_DELAY_MS = 300L;

    /**
     * Package-visible so VideoPlayerHandler can call onPlayStart on it. While it is null, events
     * are only logged.
     */
    IVideoActionListener actionListener;

    private Context context;

    private boolean surfaceReady;

    private int deviceWidth;

    /**
     * Shared with VideoPlayerHandler, which releases it and sets it to null on MSG_PLAY_END.
     */
    MediaPlayer mediaPlayer;

    private TextureView textureView;

    private final Handler handler;

    /**
     * The handler is created here, so the constructing thread must have a Looper. The constructor
     * then reads the display width and builds a player with all listeners, the music stream and no
     * looping. Last comes a TextureView whose surface callbacks come back to this object.
     */
    public VideoPlayerView(Context context) {
        this.surfaceReady = false;
        this.deviceWidth = 0;

        this.handler = new VideoPlayerHandler(this);

        this.context = context;

        Logger.debug(TAG, "init video widget.");
        this.surfaceReady = false;

        WindowManager windowManager = (WindowManager) this.context.getApplicationContext()
                .getSystemService("window");
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        this.deviceWidth = metrics.widthPixels;
        Logger.debug(TAG, "mDeviceWidth=" + this.deviceWidth);

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setLooping(false);

        textureView = new TextureView(this.context);
        textureView.setSurfaceTextureListener(this);
    }

    /**
     * Repeats the constructor's setup: it clears surfaceReady and replaces mediaPlayer and
     * textureView with fresh instances.
     */
    private void initPlayer() {
        Logger.debug(TAG, "init video widget.");
        this.surfaceReady = false;

        WindowManager windowManager = (WindowManager) this.context.getApplicationContext()
                .getSystemService("window");
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        this.deviceWidth = metrics.widthPixels;
        Logger.debug(TAG, "mDeviceWidth=" + this.deviceWidth);

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setLooping(false);

        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
    }

    private int getVideoDuration() {
        Logger.debug(TAG, "getVideoDuration");
        return this.mediaPlayer != null ? this.mediaPlayer.getDuration() : 0;
    }

    /**
     * onSurfaceTextureAvailable, which gives the player its surface, fires only after the host has
     * attached this view.
     */
    public final View getView() {
        return this.textureView;
    }

    public final void setVideoActionListener(IVideoActionListener listener) {
        Logger.debug(TAG, "setIVideoActionListener");
        this.actionListener = listener;
    }

    /**
     * Returns true once prepareAsync is queued, not when playback begins; a null or empty path
     * returns false. A repeat call fails because the player already has a data source, and a call
     * after release fails on the null field. Both failures are caught, and the method returns
     * false.
     */
    public final boolean startPlay(String videoFilePath) {
        boolean started = false;
        if (!AdUtils.isEmpty(videoFilePath))
            try {
                mediaPlayer.setDataSource(videoFilePath);
                mediaPlayer.prepareAsync();
                started = true;
            } catch (IOException e) {
                Logger.warn(TAG, "", e);
            } catch (IllegalArgumentException e) {
                Logger.warn(TAG, "", e);
            } catch (SecurityException e) {
                Logger.warn(TAG, "", e);
            } catch (IllegalStateException e) {
                Logger.warn(TAG, "", e);
            } catch (Exception e) {
                Logger.debug(TAG, "", e);
            }
        else
            Logger.debug(TAG, "path is null.");

        return started;
    }

    /**
     * A burst of calls leads to one teardown, 300 ms after the first call, because nothing is
     * added while an end message is pending.
     */
    public final void stopPlayDelayed() {
        Logger.debug(TAG, "endPlay");
        if (!this.handler.hasMessages(MSG_PLAY_END))
            this.handler.sendEmptyMessageDelayed(MSG_PLAY_END, PLAY_END_DELAY_MS);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        Logger.debug(TAG, "onBufferingUpdate:percent=" + percent);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Logger.debug(TAG, "onCompletion");
        if (this.actionListener != null)
            this.actionListener.onPlayEnd();
    }

    /**
     * Returning true marks the error handled. With no listener it returns false, and MediaPlayer
     * then calls onCompletion, which also finds no listener.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.debug(TAG, "onError:what=" + what + ",extra=" + extra);
        boolean check = false;
        if (this.actionListener != null) {
            check = true;
            this.actionListener.onPlayError();
        }
        return check;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        Logger.debug(TAG, "onInfo:what=" + what + ",extra=" + extra);
        boolean check = false;
        // MEDIA_INFO_VIDEO_RENDERING_START exists only from API 17 on, so there the start notice
        // waits for the first rendered frame. Repeat events are dropped while a start message is
        // pending.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) &&
                (MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what)) {
            Logger.debug(TAG, "onInfo Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1");
            if (!handler.hasMessages(MSG_PLAY_START)) {
                handler.sendEmptyMessageDelayed(MSG_PLAY_START, PLAY_START_DELAY_MS);
            }
            check = true;
        }

        return check;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Logger.debug(TAG, "onPrepared");
        int width = mp.getVideoWidth();
        int height = mp.getVideoHeight();

        mediaPlayer.start();

        // Below API 17 there is no rendering-start event, so the start notice is posted from here,
        // 300 ms after start().
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Logger.debug(TAG, "onPrepared Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1");
            if (!handler.hasMessages(MSG_PLAY_START)) {
                handler.sendEmptyMessageDelayed(MSG_PLAY_START, PLAY_START_DELAY_MS);
            }
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        Logger.debug(TAG, "onSeekComplete");
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Logger.debug(TAG, "surfaceCreated");
        mediaPlayer.setSurface(new Surface(surface));
        mediaPlayer.setScreenOnWhilePlaying(true);

        // The first call only records readiness, because onPrepared does the starting. A later
        // call means the texture came back after onSurfaceTextureDestroyed paused the player, so
        // playback resumes.
        if (!surfaceReady) {
            surfaceReady = true;
        } else {
            try {
                mediaPlayer.start();
            } catch (IllegalArgumentException e) {
                Logger.warn(TAG, "", e);
            } catch (Exception e) {
                Logger.debug(TAG, "", e);
            }
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Logger.debug(TAG, "surfaceDestroyed!!!");
        if (mediaPlayer != null) {
            try {
                // Pauses rather than releases, so a returning surface can resume from the same
                // position.
                mediaPlayer.pause();
            } catch (IllegalArgumentException e) {
                Logger.warn(TAG, "", e);
            } catch (Exception e) {
                Logger.debug(TAG, "", e);
            }
        }
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        Logger.debug(TAG, "onVideoSizeChanged:width=" + width + ",height=" + height);
    }
}
