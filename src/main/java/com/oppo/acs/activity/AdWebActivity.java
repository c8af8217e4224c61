/*
 * Shows one web page in a full-screen activity that has a title bar with a back button, a thin
 * progress strip, and an error panel with a refresh button that can cover the page. onCreate
 * builds the whole view tree in code and configures the WebView. It then reads a URL, an opaque
 * string and a wrapped event map from the launching intent; a blank URL or a missing intent
 * finishes the activity at once. loadUrl records the URL, starts loading and sends two statistics
 * reports through STManager. Listener and client objects are built with this activity, and the
 * package-visible show, hide, load and close methods switch its state; closeActivity destroys the
 * WebView before finishing.
 */
package com.oppo.acs.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.oppo.acs.st.STManager;
import com.oppo.acs.st.report.ErrorReportBuilder;
import com.oppo.acs.util.AdUtils;
import com.oppo.acs.util.AssetLoader;
import com.oppo.acs.util.Logger;
import com.oppo.acs.widget.StateTextView;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Extras are read at the end of onCreate, so the launching intent must carry EXTRA_LOAD_URL.
 * EXTRA_TRANSPARENT and EXTRA_EVENT_MAP are optional and only forwarded to the statistics call in
 * loadUrl.
 */
public class AdWebActivity extends Activity {
	static final String TAG = AdWebActivity.class.getSimpleName();
	/**
	 * Key for the page URL extra; an absent or empty value makes onCreate close the activity.
	 */
	public static final String EXTRA_LOAD_URL = "H5_LOAD_URL";
	/**
	 * Key for a string extra passed unchanged as an argument to STManager.onEvent on each load.
	 */
	public static final String EXTRA_TRANSPARENT = "TRANSPARENT";
	/**
	 * Key for an EventMapHolder extra; the map it carries goes to STManager.onEvent together with
	 * the transparent string.
	 */
	public static final String EXTRA_EVENT_MAP = "EVENT_MAP";
	
	/**
	 * Wraps a raw Map so it can travel in an intent as a Serializable extra; serializing succeeds
	 * only if the map and every key and value in it are serializable. The outer class reads it
	 * through the private getter, which Java permits inside the same top-level class.
	 */
	public static final class EventMapHolder implements Serializable {
		public Map eventMap;
		private Map getEventMap() {
			return eventMap;
		}
		private void setEventMap(Map eventMap) {
			this.eventMap = eventMap;
		}
	}

	/**
	 * View ids for RelativeLayout rules: BELOW rules find siblings by id, so each id is set on its
	 * view before layout and differs from the other ids within the same parent.
	 */
	private final int TITLE_BAR_ID = 1;
	private final int ERROR_IMAGE_ID = 2;
	private final int ERROR_TEXT_ID = 3;

	/**
	 * Asset file names loaded through AssetLoader for the title bar background and the close icon.
	 */
	private final String titleBarBackground = "oppo_activity_title_bar.9.png";
	private final String closeIcon = "oppo_acs_web_view_close_bn.png";
	private final String loadingImage = "oppo_acs_web_view_loading_img.png";

	/**
	 * Asset names for the error panel image and for the normal and pressed images passed to
	 * StateTextView.
	 */
	private final String errorImage = "oppo_acs_web_view_null_tag_img.png";
	private final String refreshNormalImage = "oppo_acs_web_view_null_refresh_normal.png";
	private final String refreshPressImage = "oppo_acs_web_view_null_refresh_press.png";

	/**
	 * Text sizes in scaled pixels, applied with TypedValue.COMPLEX_UNIT_SP.
	 */
	private final float errorTextSize = 14f;
	private final float refreshTextSize = 12f;

	/**
	 * Colors parsed with Color.parseColor, which accepts #RRGGBB or #AARRGGBB and throws
	 * IllegalArgumentException otherwise; statusBarColor has an alpha of F5, that is 245 of 255.
	 */
	private final String backTextColor = "#2ac795";
	private final String errorTextColor = "#ababab";
	private final String refreshTextColor = "#36ae9e";
	private final String progressColor = "#33cc9c";
	private final String progressBackgroundColor="#cfcfcf";
	private final String statusBarColor = "#F5EEEEEE";
	
	/**
	 * Sizes and margins in dp, each converted to pixels through AdUtils.dpToPx where used;
	 * backTextSize is the exception and is applied as sp.
	 */
	private final float backTextSize = 15f;
	private final float refreshTopMargin = 37.67f;
	private final float titleBarHeight = 43.33f;
	private final float closeIconHeight = 24f;
	private final float closeIconWidth = 26f;
	private final float errorImageWidth = 39.33f;
	private final float errorImageHeight = 40f;
	private final float refreshButtonWidth = 52.67f;
	private final float refreshButtonHeight = 23.33f;
	private final float progressHeight = 1.33f;
	private final float drawablePadding = 2f;
	private final float errorTextTopMargin = 15f;
	/**
	 * Fixed labels for the error message, the refresh button and the back button.
	 */
	private final String ERROR_TEXT = "网络繁忙，请刷新";
	private final String REFRESH_TEXT = "刷新";
	private final String BACK_TEXT = "返回";

	/**
	 * Filled in by onCreate. The static helpers and closeActivity dereference webContainer and
	 * errorLayout directly, so they must run only after onCreate has built them.
	 */
	private RelativeLayout rootLayout = null;
	boolean finished = false;
	RelativeLayout webContainer = null;
	private TextView backButton = null;
	/**
	 * Set to null by closeActivity after destroy, which is why onKeyDown and closeActivity check
	 * it before use.
	 */
	WebView webView = null;
	RelativeLayout errorLayout = null;
	private StateTextView refreshButton = null;
	ProgressBar progressBar = null;
	/**
	 * URL most recently passed to loadUrl.
	 */
	String currentUrl = null;
	/**
	 * Both come from the intent and are forwarded unchanged to STManager.onEvent each time loadUrl
	 * runs; either may be null.
	 */
	private String transparent = null;
	private Map eventMap = null;
	public static final int RETRY_DELAY_MS = 1000;


	/**
	 * Does the same intent handling as the end of onCreate: it reads the URL and statistics
	 * extras, then loads the URL, or closes when the intent is null or AdUtils.isEmpty reports the
	 * URL empty. It expects webView to exist already, since loadUrl uses it without a check.
	 */
	private void handleIntent(Intent intent) {
		if (intent != null) {
			String loadUrl = intent.getStringExtra(EXTRA_LOAD_URL);
			transparent = intent
					.getStringExtra(AdWebActivity.EXTRA_TRANSPARENT);
			EventMapHolder emh = (EventMapHolder) intent
					.getSerializableExtra(AdWebActivity.EXTRA_EVENT_MAP);
			// A missing extra gives a null holder, so eventMap becomes null instead of throwing.
			eventMap = emh == null ? null : emh.getEventMap();
			Logger.debug(TAG, "transparent:" + transparent);
			Logger.debug(TAG, "eventMap:" + eventMap);
			if (!AdUtils.isEmpty(loadUrl)) {
				loadUrl(loadUrl);
			} else {
				closeActivity();
			}

		} else {
			closeActivity();
		}
	}
	
	/**
	 * Builds the same tree as onCreate: a root RelativeLayout set as content view, then the title
	 * bar, web container, error panel and progress strip in that order. Later siblings draw above
	 * earlier ones, so the order decides what covers what.
	 */
	private void initViews() {
		rootLayout = new RelativeLayout(this);
		rootLayout.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Together with the fullscreen layout flag set in the status bar setup, this pads the root
		// so the title bar starts below the status bar and not under it.
		rootLayout.setFitsSystemWindows(true);
		setContentView(rootLayout);

		LinearLayout titleBar = new LinearLayout(this);
		titleBar.setId(TITLE_BAR_ID);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, AdUtils.dpToPx(this, titleBarHeight));
		titleBar.setLayoutParams(layoutParams);
		titleBar.setBackgroundDrawable(AssetLoader.loadAssetDrawable(this,
				titleBarBackground));

		backButton = new TextView(this);
		Drawable closeDrawable = AssetLoader.loadAssetDrawable(this, closeIcon);
		// setCompoundDrawables uses the drawable's own bounds, so they are set first; without them
		// the icon would draw at zero size.
		closeDrawable.setBounds(0, 0, AdUtils.dpToPx(this, closeIconWidth),
				AdUtils.dpToPx(this, closeIconHeight));
		backButton.setCompoundDrawables(closeDrawable, null, null, null);
		backButton.setGravity(Gravity.CENTER);
		backButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, backTextSize);
		backButton.setTextColor(Color.parseColor(backTextColor));
		backButton.setCompoundDrawablePadding(AdUtils.dpToPx(this,
				drawablePadding));
		backButton.setText(BACK_TEXT);

		layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, AdUtils.dpToPx(this, titleBarHeight));
		titleBar.addView(backButton, layoutParams);
		rootLayout.addView(titleBar);
		
		webContainer = new RelativeLayout(this);
		RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Places the web area under the title bar. This needs the title bar's id set and the title
		// bar added to the same parent.
		contentLayoutParams.addRule(RelativeLayout.BELOW, TITLE_BAR_ID);
		rootLayout.addView(webContainer, contentLayoutParams);
		
		webView = new WebView(this);
		webView.setOnKeyListener(new BackKeyListener(this));
		webContainer.addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		errorLayout = new RelativeLayout(this);
		// The error panel starts hidden and fills the same area as the web container, on top of
		// it; the show methods switch between the two.
		errorLayout.setVisibility(View.GONE);
		errorLayout.setGravity(Gravity.CENTER);
		contentLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		contentLayoutParams.addRule(RelativeLayout.BELOW, TITLE_BAR_ID);
		rootLayout.addView(errorLayout, contentLayoutParams);
		
		ImageView errorImageView = new ImageView(this);
		errorImageView.setId(ERROR_IMAGE_ID);
		errorImageView.setImageDrawable(AssetLoader.loadAssetDrawable(this,
				errorImage));
		android.widget.RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(
				AdUtils.dpToPx(this, errorImageWidth),
				AdUtils.dpToPx(this, errorImageHeight));
		imageLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		errorLayout.addView(errorImageView, imageLayoutParams);

		TextView errorTextView = new TextView(this);
		errorTextView.setId(ERROR_TEXT_ID);
		errorTextView.setText(ERROR_TEXT);
		errorTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, errorTextSize);
		errorTextView.setTextColor(Color.parseColor(errorTextColor));
		android.widget.RelativeLayout.LayoutParams errorTextLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		errorTextLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		errorTextLayoutParams.addRule(RelativeLayout.BELOW, ERROR_IMAGE_ID);
		errorTextLayoutParams.topMargin = AdUtils.dpToPx(this, errorTextTopMargin);
		errorLayout.addView(errorTextView, errorTextLayoutParams);

		refreshButton = new StateTextView(this, refreshNormalImage,
				refreshPressImage);
		refreshButton.setGravity(Gravity.CENTER);
		refreshButton.setText(REFRESH_TEXT);
		refreshButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, refreshTextSize);
		refreshButton.setTextColor(Color.parseColor(refreshTextColor));
		RelativeLayout.LayoutParams refreshButtonLayoutParams = new RelativeLayout.LayoutParams(
				AdUtils.dpToPx(this, refreshButtonWidth),
				AdUtils.dpToPx(this, refreshButtonHeight));
		refreshButtonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		refreshButtonLayoutParams.addRule(RelativeLayout.BELOW, ERROR_TEXT_ID);
		refreshButtonLayoutParams.topMargin = AdUtils.dpToPx(this,
				refreshTopMargin);
		refreshButton.setOnClickListener(new AdClickListener(this));
		errorLayout.addView(refreshButton, refreshButtonLayoutParams);
		
		progressBar = new ProgressBar(this);
		// ProgressBar ignores setIndeterminate(false) while its indeterminate-only flag is set, so
		// that field is cleared by reflection before the call.
		ReflectionUtil.setField(progressBar, "mOnlyIndeterminate", new Boolean(false));
		progressBar.setIndeterminate(false);
		// The bar reveals this solid color from the left in proportion to progress: at progress 50
		// of a max of 100 the level is 5000 of 10000, so the left half shows.
		ClipDrawable progressDrawable = new ClipDrawable(
				new ColorDrawable(Color.parseColor(progressColor)),
				Gravity.LEFT, ClipDrawable.HORIZONTAL);
		progressBar.setProgressDrawable(progressDrawable);
		progressBar.setBackgroundColor(Color.parseColor(progressBackgroundColor));
		RelativeLayout.LayoutParams progressLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				AdUtils.dpToPx(this, progressHeight));
		// Added last, so the 1.33 dp strip draws over the top edge of the web content just below
		// the title bar.
		progressLayoutParams.addRule(RelativeLayout.BELOW, TITLE_BAR_ID);
		rootLayout.addView(progressBar, progressLayoutParams);
	}

	/**
	 * Records the URL, starts loading it, sends a statistics event and an error-report entry, then
	 * shows the progress strip. webView must be non-null here; after closeActivity it is null.
	 */
	final void loadUrl(String loadUrl) {
		currentUrl = loadUrl;
		webView.loadUrl(currentUrl);
		// Runs once per call, so each load or reload sends both reports again.
		STManager.getInstance().onEvent(getApplicationContext(), transparent,
				eventMap);
		// The report carries the fixed code "605", the URL, empty strings and zero for both long
		// fields.
		STManager.getInstance().reportError(getApplicationContext(),
				ErrorReportBuilder.build(getApplicationContext(),
						"605", loadUrl, "", 0L,
						0L, ""));
		// onCreate builds progressBar before it calls this method, so the check only matters when
		// loading starts before the views exist.
		if(progressBar!=null){
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Does the same status bar setup as the start of onCreate: when AdUtils.isColorOs6OrAbove()
	 * returns true, it asks the window to draw its own status bar background in statusBarColor.
	 */
	private void applyStatusBarStyle() {
		if (AdUtils.isColorOs6OrAbove()) {
			Window window = getWindow();
			// The translucent flag must be cleared and the draws-system-bar-backgrounds flag set,
			// or a status bar color has no effect.
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			try {
				Method method;
				// Looked up by reflection on the window's runtime class. getDeclaredMethod only
				// finds methods declared on that class itself, so a missing method ends in the
				// generic catch, and neither the color nor the UI flags are applied.
				method = window.getClass().getDeclaredMethod(
						"setStatusBarColor", int.class);
				method.invoke(window, Color.parseColor(statusBarColor));
				// Lays content out behind the status bar; the root's fitsSystemWindows padding
				// keeps the title bar visible below it. The light navigation bar flag asks for
				// dark navigation bar icons.
				getWindow().getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | 
						View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
			} catch (IllegalArgumentException ie) {
				// Reached when parseColor rejects the color string or when invoke rejects its
				// arguments.
				Log.e(TAG, "Invalid hexString argument, use f.i. '#999999'");
			} catch (Exception e) {
				// Any other failure, such as a missing method or an access error, is only logged.
				Log.w(TAG,
						"Method window.setStatusBarColor not found for SDK level "
								+ Build.VERSION.SDK_INT);
			}
		}
	}

	/**
	 * Builds the title bar: a LinearLayout with the asset background that holds one back button
	 * showing the close icon to the left of BACK_TEXT. It must run after rootLayout exists and
	 * before layout of any view whose BELOW rule names TITLE_BAR_ID.
	 */
	private void initTitleBar() {
		LinearLayout titleBar = new LinearLayout(this);
		titleBar.setId(TITLE_BAR_ID);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, AdUtils.dpToPx(this, titleBarHeight));
		titleBar.setLayoutParams(layoutParams);
		titleBar.setBackgroundDrawable(AssetLoader.loadAssetDrawable(this,
				titleBarBackground));
		
		backButton = new TextView(this);
		Drawable closeDrawable = AssetLoader.loadAssetDrawable(this, closeIcon);
		closeDrawable.setBounds(0, 0, AdUtils.dpToPx(this, closeIconWidth),
				AdUtils.dpToPx(this, closeIconHeight));
		backButton.setCompoundDrawables(closeDrawable, null, null, null);
		backButton.setGravity(Gravity.CENTER);
		backButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, backTextSize);
		backButton.setTextColor(Color.parseColor(backTextColor));
		backButton.setCompoundDrawablePadding(AdUtils.dpToPx(this,
				drawablePadding));
		backButton.setText(BACK_TEXT);

		// The button is as wide as its content but takes the full title bar height, so
		// Gravity.CENTER centers the icon and text vertically.
		layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, AdUtils.dpToPx(this, titleBarHeight));
		titleBar.addView(backButton, layoutParams);
		rootLayout.addView(titleBar);
	}

	/**
	 * Builds the progress strip the same way onCreate does. It must run after rootLayout exists,
	 * and adding it after the web container keeps it drawn on top.
	 */
	private void initProgressBar() {
		progressBar = new ProgressBar(this);
		ReflectionUtil.setField(progressBar, "mOnlyIndeterminate", new Boolean(false));
		progressBar.setIndeterminate(false);
		ClipDrawable progressDrawable = new ClipDrawable(
				new ColorDrawable(Color.parseColor(progressColor)),
				Gravity.LEFT, ClipDrawable.HORIZONTAL);
		progressBar.setProgressDrawable(progressDrawable);
		progressBar.setBackgroundColor(Color.parseColor(progressBackgroundColor));
		RelativeLayout.LayoutParams progressLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				AdUtils.dpToPx(this, progressHeight));
		progressLayoutParams.addRule(RelativeLayout.BELOW, TITLE_BAR_ID);
		rootLayout.addView(progressBar, progressLayoutParams);
	}

	/**
	 * Creates the web container below the title bar and puts a new WebView in it, with a
	 * BackKeyListener bound to this activity.
	 */
	private void initWebView() {
		webContainer = new RelativeLayout(this);
		RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		contentLayoutParams.addRule(RelativeLayout.BELOW, TITLE_BAR_ID);
		rootLayout.addView(webContainer, contentLayoutParams);
		
		webView = new WebView(this);
		webView.setOnKeyListener(new BackKeyListener(this));
		webContainer.addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Static form of onProgressComplete: hides the strip if it has been created.
	 */
	static void hideProgressBar(AdWebActivity activity) {
		if (activity.progressBar != null) {
			activity.progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the hidden error panel: an image, ERROR_TEXT 15 dp below it and a refresh button
	 * 37.67 dp below the text, each centered horizontally. The text and the button position
	 * themselves by the ids of the views above them, so those ids are set before the views are
	 * added.
	 */
	private void initErrorView() {
		errorLayout = new RelativeLayout(this);
		errorLayout.setVisibility(View.GONE);
		errorLayout.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		contentLayoutParams.addRule(RelativeLayout.BELOW, TITLE_BAR_ID);
		rootLayout.addView(errorLayout, contentLayoutParams);
		
		ImageView errorImageView = new ImageView(this);
		errorImageView.setId(ERROR_IMAGE_ID);
		errorImageView.setImageDrawable(AssetLoader.loadAssetDrawable(this,
				errorImage));
		android.widget.RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(
				AdUtils.dpToPx(this, errorImageWidth),
				AdUtils.dpToPx(this, errorImageHeight));
		imageLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		errorLayout.addView(errorImageView, imageLayoutParams);

		TextView errorTextView = new TextView(this);
		errorTextView.setId(ERROR_TEXT_ID);
		errorTextView.setText(ERROR_TEXT);
		errorTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, errorTextSize);
		errorTextView.setTextColor(Color.parseColor(errorTextColor));
		android.widget.RelativeLayout.LayoutParams errorTextLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		errorTextLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		errorTextLayoutParams.addRule(RelativeLayout.BELOW, ERROR_IMAGE_ID);
		errorTextLayoutParams.topMargin = AdUtils.dpToPx(this, errorTextTopMargin);
		errorLayout.addView(errorTextView, errorTextLayoutParams);

		refreshButton = new StateTextView(this, refreshNormalImage,
				refreshPressImage);
		refreshButton.setGravity(Gravity.CENTER);
		refreshButton.setText(REFRESH_TEXT);
		refreshButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, refreshTextSize);
		refreshButton.setTextColor(Color.parseColor(refreshTextColor));
		RelativeLayout.LayoutParams refreshButtonLayoutParams = new RelativeLayout.LayoutParams(
				AdUtils.dpToPx(this, refreshButtonWidth),
				AdUtils.dpToPx(this, refreshButtonHeight));
		refreshButtonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		refreshButtonLayoutParams.addRule(RelativeLayout.BELOW, ERROR_TEXT_ID);
		refreshButtonLayoutParams.topMargin = AdUtils.dpToPx(this,
				refreshTopMargin);
		// Refresh clicks go to an AdClickListener built with this activity.
		refreshButton.setOnClickListener(new AdClickListener(this));
		errorLayout.addView(refreshButton, refreshButtonLayoutParams);
	}

	/**
	 * Wires the back button, applies the WebView settings and both clients, then requests focus.
	 * backButton and webView must already exist.
	 */
	private void configureWebView() {
		backButton.setOnClickListener(new CloseClickListener(this));
		
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		settings.setRenderPriority(RenderPriority.HIGH);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		// getDir with mode 0, which is MODE_PRIVATE, creates the directory if needed; the platform
		// prefixes the name with app_, giving app_database here and app_cache for the application
		// cache below.
		String dir = getApplicationContext().getDir("database",
				0).getPath();
		settings.setDatabasePath(dir);
		String appCacheDir = getApplicationContext().getDir("cache", 0)
				.getPath();
		settings.setAppCacheEnabled(true);
		settings.setAppCachePath(appCacheDir);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// 8 * 1024 * 1024 is 8,388,608 bytes, an 8 MiB cap on the application cache.
		settings.setAppCacheMaxSize(8 * 1024 * 1024);
		settings.setAllowFileAccess(true);
		// These two setters exist only from API 16, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			settings.setAllowFileAccessFromFileURLs(false);
			settings.setAllowUniversalAccessFromFileURLs(false);
		}
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setUseWideViewPort(true);
		// Third-party cookie control and the mixed content mode exist only from API 21.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			android.webkit.CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
			settings.setMixedContentMode(
					WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		
		webView.setWebChromeClient(new AdWebChromeClient(this));
		webView.setWebViewClient(new AdWebViewClient(this));
		// An OnKeyListener is only called for key events sent to its view, which needs focus, so
		// the WebView takes focus here for its BackKeyListener and for page inputs.
		webView.requestFocusFromTouch();
		webView.requestFocus();
	}

	/**
	 * Static counterpart of onLoadFinished: shows the page area and hides the error panel. Both
	 * views must exist.
	 */
	static void showWebContainer(AdWebActivity activity) {
		activity.webContainer.setVisibility(View.VISIBLE);
		activity.errorLayout.setVisibility(View.GONE);
	}

	/**
	 * Shows the page area and hides the error panel; the progress strip is left as it is.
	 */
	final void onLoadFinished() {
		webContainer.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
	}

	/**
	 * Static counterpart of showErrorLayout.
	 */
	static void showErrorContainer(AdWebActivity activity) {
		activity.webContainer.setVisibility(View.GONE);
		activity.errorLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the page area and shows the error panel; while it is visible, the back key closes the
	 * activity instead of going back in the WebView history.
	 */
	final void showErrorLayout() {
		webContainer.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Applies the same settings as configureWebView, without the click listener, clients or focus
	 * requests.
	 */
	private void configureWebSettings() {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		settings.setRenderPriority(RenderPriority.HIGH);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		String dir = getApplicationContext().getDir("database",
				0).getPath();
		settings.setDatabasePath(dir);
		String appCacheDir = getApplicationContext().getDir("cache", 0)
				.getPath();
		settings.setAppCacheEnabled(true);
		settings.setAppCachePath(appCacheDir);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setAppCacheMaxSize(8 * 1024 * 1024);
		settings.setAllowFileAccess(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			settings.setAllowFileAccessFromFileURLs(false);
			settings.setAllowUniversalAccessFromFileURLs(false);
		}
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setUseWideViewPort(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			android.webkit.CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
			settings.setMixedContentMode(
					WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
	}

	/**
	 * Installs a new AdWebChromeClient bound to this activity, replacing any earlier one.
	 */
	private void setChromeClient() {
		webView.setWebChromeClient(new AdWebChromeClient(this));
	}

	/**
	 * Installs a new AdWebViewClient bound to this activity, replacing any earlier one.
	 */
	private void setWebViewClient() {
		webView.setWebViewClient(new AdWebViewClient(this));
	}

	/**
	 * Clears the WebView's history, cache and display, takes it out of its container and destroys
	 * it, then finishes. Because webView is set to null, a second call skips the teardown and only
	 * calls finish again.
	 */
	final void closeActivity() {
		if (webView != null) {
			webView.clearHistory();
			// true also removes the cache files on disk, not only the cache in memory.
			webView.clearCache(true);
			webView.clearView();
			webView.destroyDrawingCache();
			// The platform expects a WebView to be detached from the view tree before destroy is
			// called.
			webContainer.removeAllViews();
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
		finish();
	}

	/**
	 * Shows the strip if it exists; loadUrl does the same inline.
	 */
	@SuppressLint("NewApi")
	private void showProgress() {
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hides the strip if it exists.
	 */
	final void onProgressComplete() {
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Passes a URL to another app with an ACTION_VIEW intent in a new task. Returns true only when
	 * startActivity returns without throwing, and false when building the intent fails, nothing
	 * resolves it, or the start throws. For example, a URL whose scheme no installed app handles
	 * makes resolveActivity return null, so the result is false.
	 */
	public final boolean startExternalActivity(String url) {
		Intent intent = null;
		try {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		} catch (Exception e) {
			Logger.warn(AdWebActivity.TAG, "Bad URI " + url + ": "
					+ e.getMessage());
			return false;
		}
		// BROWSABLE limits matches to activities that accept being opened from links, and the null
		// component keeps the intent implicit so the system picks the handler.
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		intent.setComponent(null);
		// NEW_TASK starts the target in a task of its own.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Checking resolution first means startActivity is not called for a URL that no app
		// handles, which would otherwise throw ActivityNotFoundException.
		if (intent.resolveActivity(getPackageManager()) == null) {
			Logger.info(TAG, "cannot find activity!");
		} else {
			try {
				Logger.info(TAG, "intent: " + intent);
				startActivity(intent);
				Logger.info(TAG, "startActivityIfNeeded success for url: "
						+ url);
				return true;
			} catch (Exception e) {
				Logger.info(TAG,
						"startActivityIfNeeded exception for url: " + e);
			}
		}
		return false;
	}

	/**
	 * Sets up the window, builds the views, configures the WebView and only then acts on the
	 * intent. The intent is handled last so that loadUrl finds webView and progressBar already
	 * created, and a missing URL closes the activity right after setup.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, as the platform requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Same status bar setup as applyStatusBarStyle.
		if (AdUtils.isColorOs6OrAbove()) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			try {
				Method method;
				method = window.getClass().getDeclaredMethod(
						"setStatusBarColor", int.class);
				method.invoke(window, Color.parseColor(statusBarColor));
				getWindow().getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | 
						View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
			} catch (IllegalArgumentException ie) {
				Log.e(TAG, "Invalid hexString argument, use f.i. '#999999'");
			} catch (Exception e) {
				Log.w(TAG,
						"Method window.setStatusBarColor not found for SDK level "
								+ Build.VERSION.SDK_INT);
			}
		}
		
		Logger.debug(TAG, "onCreate");
		// The intent is fetched here but read only after every view exists.
		Intent in = getIntent();
		
		rootLayout = new RelativeLayout(this);
		rootLayout.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		rootLayout.setFitsSystemWindows(true);
		setContentView(rootLayout);

		LinearLayout titleBar = new LinearLayout(this);
		titleBar.setId(TITLE_BAR_ID);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, AdUtils.dpToPx(this, titleBarHeight));
		titleBar.setLayoutParams(layoutParams);
		titleBar.setBackgroundDrawable(AssetLoader.loadAssetDrawable(this,
				titleBarBackground));

		backButton = new TextView(this);
		Drawable closeDrawable = AssetLoader.loadAssetDrawable(this, closeIcon);
		closeDrawable.setBounds(0, 0, AdUtils.dpToPx(this, closeIconWidth),
				AdUtils.dpToPx(this, closeIconHeight));
		backButton.setCompoundDrawables(closeDrawable, null, null, null);
		backButton.setGravity(Gravity.CENTER);
		backButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, backTextSize);
		backButton.setTextColor(Color.parseColor(backTextColor));
		backButton.setCompoundDrawablePadding(AdUtils.dpToPx(this,
				drawablePadding));
		backButton.setText(BACK_TEXT);

		layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, AdUtils.dpToPx(this, titleBarHeight));
		titleBar.addView(backButton, layoutParams);
		rootLayout.addView(titleBar);
		
		webContainer = new RelativeLayout(this);
		RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		contentLayoutParams.addRule(RelativeLayout.BELOW, TITLE_BAR_ID);
		rootLayout.addView(webContainer, contentLayoutParams);
		
		webView = new WebView(this);
		webView.setOnKeyListener(new BackKeyListener(this));
		webContainer.addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		errorLayout = new RelativeLayout(this);
		errorLayout.setVisibility(View.GONE);
		errorLayout.setGravity(Gravity.CENTER);
		contentLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		contentLayoutParams.addRule(RelativeLayout.BELOW, TITLE_BAR_ID);
		rootLayout.addView(errorLayout, contentLayoutParams);
		
		ImageView errorImageView = new ImageView(this);
		errorImageView.setId(ERROR_IMAGE_ID);
		errorImageView.setImageDrawable(AssetLoader.loadAssetDrawable(this,
				errorImage));
		android.widget.RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(
				AdUtils.dpToPx(this, errorImageWidth),
				AdUtils.dpToPx(this, errorImageHeight));
		imageLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		errorLayout.addView(errorImageView, imageLayoutParams);

		TextView errorTextView = new TextView(this);
		errorTextView.setId(ERROR_TEXT_ID);
		errorTextView.setText(ERROR_TEXT);
		errorTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, errorTextSize);
		errorTextView.setTextColor(Color.parseColor(errorTextColor));
		android.widget.RelativeLayout.LayoutParams errorTextLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		errorTextLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		errorTextLayoutParams.addRule(RelativeLayout.BELOW, ERROR_IMAGE_ID);
		errorTextLayoutParams.topMargin = AdUtils.dpToPx(this, errorTextTopMargin);
		errorLayout.addView(errorTextView, errorTextLayoutParams);

		refreshButton = new StateTextView(this, refreshNormalImage,
				refreshPressImage);
		refreshButton.setGravity(Gravity.CENTER);
		refreshButton.setText(REFRESH_TEXT);
		refreshButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, refreshTextSize);
		refreshButton.setTextColor(Color.parseColor(refreshTextColor));
		RelativeLayout.LayoutParams refreshButtonLayoutParams = new RelativeLayout.LayoutParams(
				AdUtils.dpToPx(this, refreshButtonWidth),
				AdUtils.dpToPx(this, refreshButtonHeight));
		refreshButtonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		refreshButtonLayoutParams.addRule(RelativeLayout.BELOW, ERROR_TEXT_ID);
		refreshButtonLayoutParams.topMargin = AdUtils.dpToPx(this,
				refreshTopMargin);
		refreshButton.setOnClickListener(new AdClickListener(this));
		errorLayout.addView(refreshButton, refreshButtonLayoutParams);
		
		progressBar = new ProgressBar(this);
		ReflectionUtil.setField(progressBar, "mOnlyIndeterminate", new Boolean(false));
		progressBar.setIndeterminate(false);
		ClipDrawable progressDrawable = new ClipDrawable(
				new ColorDrawable(Color.parseColor(progressColor)),
				Gravity.LEFT, ClipDrawable.HORIZONTAL);
		progressBar.setProgressDrawable(progressDrawable);
		progressBar.setBackgroundColor(Color.parseColor(progressBackgroundColor));
		RelativeLayout.LayoutParams progressLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				AdUtils.dpToPx(this, progressHeight));
		progressLayoutParams.addRule(RelativeLayout.BELOW, TITLE_BAR_ID);
		rootLayout.addView(progressBar, progressLayoutParams);
		
		// The on-screen back button is served by a CloseClickListener bound to this activity,
		// while the hardware back key goes through onKeyDown.
		backButton.setOnClickListener(new CloseClickListener(this));
		
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		settings.setRenderPriority(RenderPriority.HIGH);
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);
		String dir = getApplicationContext().getDir("database",
				0).getPath();
		settings.setDatabasePath(dir);
		String appCacheDir = getApplicationContext().getDir("cache", 0)
				.getPath();
		settings.setAppCacheEnabled(true);
		settings.setAppCachePath(appCacheDir);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setAppCacheMaxSize(8 * 1024 * 1024);
		settings.setAllowFileAccess(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			settings.setAllowFileAccessFromFileURLs(false);
			settings.setAllowUniversalAccessFromFileURLs(false);
		}
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setUseWideViewPort(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			android.webkit.CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
			settings.setMixedContentMode(
					WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		
		webView.setWebChromeClient(new AdWebChromeClient(this));
		webView.setWebViewClient(new AdWebViewClient(this));
		webView.requestFocusFromTouch();
		webView.requestFocus();
		
		// The extras are read only now, after webView and progressBar exist, because loadUrl uses
		// both.
		if (in != null) {
			String loadUrl = in.getStringExtra(EXTRA_LOAD_URL);
			transparent = in
					.getStringExtra(AdWebActivity.EXTRA_TRANSPARENT);
			EventMapHolder emh = (EventMapHolder) in
					.getSerializableExtra(AdWebActivity.EXTRA_EVENT_MAP);
			eventMap = emh == null ? null : emh.getEventMap();
			Logger.debug(TAG, "transparent:" + transparent);
			Logger.debug(TAG, "eventMap:" + eventMap);
			if (!AdUtils.isEmpty(loadUrl)) {
				loadUrl(loadUrl);
			} else {
				closeActivity();
			}

		} else {
			closeActivity();
		}
	}

	/**
	 * Only a back key event whose action is ACTION_UP is handled here; any other event goes to the
	 * superclass, and its result is returned. For that event: if the error panel is showing, the
	 * activity closes; otherwise the WebView steps back if it has history; otherwise the activity
	 * closes.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		Logger.debug(TAG, "onKeyDown:keyCode=" + keyCode);
		if ((event.getAction() == KeyEvent.ACTION_UP)
				&& (keyCode == KeyEvent.KEYCODE_BACK)) {
			// The error panel is checked first, so back leaves the error state at once instead of
			// moving through the WebView history underneath.
			if (errorLayout.getVisibility() == View.VISIBLE) {
				closeActivity();
			} else if ((webView != null) && webView.canGoBack()) {
				webView.goBack();
			} else {
				closeActivity();
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
}
