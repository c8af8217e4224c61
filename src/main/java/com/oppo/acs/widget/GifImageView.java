/*
 * Plays a GIF file once inside an ImageView using android.graphics.Movie. setSource decodes the
 * file and requests layout; onMeasure then scales the movie to the available width, and onLayout
 * centers it. After startPlaying, each onDraw picks the frame from the time elapsed since the
 * first drawn frame and invalidates again until the movie's duration has passed. It then clears
 * the playback state and calls onEndPlay. reset drops the decoded movie and its timing.
 */
package com.oppo.acs.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.oppo.acs.listener.IGifActionListener;
import com.oppo.acs.util.AdUtils;
import com.oppo.acs.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class GifImageView extends ImageView {
	private static final String TAG = GifImageView.class.getSimpleName();
	private IGifActionListener listener = null;
	private Movie movie = null;
	private volatile boolean playing = false;
	private int contentWidth = 0;
	private int contentHeight = 0;
	private float offsetX = 0;
	private float offsetY = 0;
	private float scale = 0;
	private String filePath = null;
	private int frameDuration = 1000;

	public GifImageView(Context context) {
		super(context);
	}

	public GifImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GifImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		requestLayout();
	}

	private void setFrameDuration(int frameDuration) {
		this.frameDuration = frameDuration;
	}

	/**
	 * Picks the frame from wall-clock time since the first call. With a 2000 ms movie, 750 ms
	 * elapsed draws time 750 and returns false, while 2100 ms returns true and draws the last
	 * computed time again. A reported duration of 0 is replaced by frameDuration.
	 */
	private boolean drawFrame(Canvas canvas) {
		boolean end = true;

		if (movie != null) {
			long now = System.currentTimeMillis();
			if (0 == startTime) {
				startTime = now;
			}
			int duration = movie.duration();
			if (duration == 0) {
				duration = frameDuration;
			}

			if (now - startTime < duration) {
				end = false;
				currentTime = (int) ((now - startTime) % duration);
			}

			movie.setTime(currentTime);
			canvas.scale(scale, scale);
			movie.draw(canvas, offsetX / scale, offsetY / scale);
		}
		return end;
	}

	/**
	 * Reads the whole file, decodes it as a Movie and requests layout so onMeasure can size the
	 * view to it. An empty path returns early and keeps any previous movie; read or decode errors
	 * are only logged.
	 */
	private void loadMovie() {
		if (AdUtils.isEmpty(filePath)) {
			return;
		}

		File file = new File(filePath);
		FileInputStream fis;
		try {
			fis = new FileInputStream(file);
			byte[] bs = AdUtils.readAllBytes(fis);
			movie = Movie.decodeByteArray(bs, 0, bs.length);
			requestLayout();
		} catch (FileNotFoundException e) {
			Logger.warn(TAG, "", e);
		} catch (Exception ex) {
			Logger.warn(TAG, "", ex);
		}
	}

	private boolean checkPlaying() {
		return playing;
	}

	public final void startPlaying() {
		playing = true;

		if (listener != null) {
			listener.onStartPlay();
		}

		invalidate();
	}

	public final void setActionListener(IGifActionListener l) {
		this.listener = l;
	}

	public final void setSource(String source) {
		this.filePath = source;
		loadMovie();
	}

	/**
	 * Once the movie is gone, onDraw falls back to ImageView drawing until setSource loads a file
	 * again.
	 */
	public final void reset() {
		if (playing) {
			playing = false;
		}
		startTime = 0;
		currentTime = 0;
		if (movie != null) {
			movie = null;
		}
	}

	public final boolean isMovieReady() {
		return (movie != null && movie.width() != 0 && movie.height() != 0);
	}

	private long startTime = 0;
	private int currentTime = 0;

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie == null) {
			super.onDraw(canvas);
		} else {
			if (playing) {
				boolean end = true;

				if (movie != null) {
					long now = System.currentTimeMillis();
					if (0 == startTime) {
						startTime = now;
					}
					int duration = movie.duration();
					if (duration == 0) {
						duration = frameDuration;
					}

					if (now - startTime < duration) {
						end = false;
						currentTime = (int) ((now - startTime) % duration);
					}

					movie.setTime(currentTime);
					// Scaling the canvas and dividing the offsets by scale keeps the offsets in
					// view pixels.
					canvas.scale(scale, scale);
					movie.draw(canvas, offsetX / scale, offsetY / scale);
				}

				// Setting startTime back to 0 marks playback as not started, so a later
				// startPlaying replays from the first frame.
				if (end) {
					playing = false;
					startTime = 0;
					currentTime = 0;
					if (listener != null) {
						listener.onEndPlay();
					}
				} else {
					invalidate();
				}
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Centers the scaled content: a view 400 px tall holding 300 px of content gets offsetY
		// 50.
		offsetX = (this.getWidth() - contentWidth) / 2f;
		offsetY = (this.getHeight() - contentHeight) / 2f;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (movie != null) {
			final int movieWidth = movie.width();
			final int movieHeight = movie.height();
			final int maximumWidth = View.MeasureSpec.getSize(widthMeasureSpec);
			// scale is the available width divided by the movie width. A 200×100 movie given 600
			// px gets scale 3 and measures 600×300, whatever the height spec says.
			if (movieWidth != 0 && movieHeight != 0) {
				// scale the movie to fill the available width
				scale = 1f / ((float) movieWidth / (float) maximumWidth);
				contentWidth = maximumWidth;
				contentHeight = (int) (movieHeight * scale);
				setMeasuredDimension(contentWidth, contentHeight);
			}
		} else {
			setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
		}
	}
}
