package com.coloros.flowmarket;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oppo.acs.ACSManager;
import com.oppo.acs.api.AdManager2;
import com.oppo.acs.api.AdShowTracker;
import com.oppo.acs.api.FileDownloader;
import com.oppo.acs.dao.AdDatabaseHelper;
import com.oppo.acs.st.STManager;
import com.oppo.acs.st.report.ErrorReporter;
import com.oppo.acs.standin.AdServerStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.Callable;

/**
 * Drives the app under Robolectric as a user would: starts the activities it starts, lets its
 * threads and timers run, reads and taps the screen.
 */
final class AppDriver {

    private AppDriver() {
    }

    /**
     * Starts the ad server stand-in, with a splash ad or none, and points the ad SDK at it; the
     * ad SDK's singletons start afresh for this run's application.
     */
    static AdServerStandIn startAdServer(boolean withSplashAd) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The reset comes before the server starts, so no singleton from an earlier run keeps the
        // old application or server address.
        resetAdSdk();
        File dir = Files.createTempDirectory("adserver").toFile();
        // A blue 9x16 PNG.
        Files.write(new File(dir, "splash.png").toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAkAAAAQCAIAAABLKsIUAAAAE0lEQVR4nGOQ63iKCzGMyg16OQAHLt4xNL1wwgAAAABJRU5ErkJggg=="));
        // Ads run from an hour before now (3600000 ms) to a day after (86400000 ms), so the ad is
        // current during the run.
        long now = System.currentTimeMillis();
        String ad = "{\"adId\": 7, \"planId\": 3, \"posIds\": [\"10982\", \"2953\"], \"typeCode\": \"24\","
                + " \"picture\": \"splash.png\", \"showTime\": 3000, \"timeSecs\": [{\"beginTime\": " + (now - 3600000)
                + ", \"endTime\": " + (now + 86400000) + "}], \"adExpirationTime\": " + (now + 86400000)
                + ", \"planExpirationTime\": " + (now + 86400000) + "}";
        File data = new File(dir, "ads.json");
        // Without a splash ad, the server serves the list {"ads": []}.
        Files.write(data.toPath(), ("{\"ads\": [" + (withSplashAd ? ad : "") + "]}").getBytes(StandardCharsets.UTF_8));
        AdServerStandIn server = AdServerStandIn.start(data, 0);
        System.setProperty("acs.server", server.url());
        return server;
    }

    /** Stops the ad server; the next run's ad SDK starts afresh. */
    static void stopAdServer(AdServerStandIn server) throws Exception {
        // The property is cleared before the stop, so nothing started afterwards reads an address
        // that no longer answers.
        System.clearProperty("acs.server");
        server.stop();
        resetAdSdk();
    }

    private static void resetAdSdk() throws Exception {
        for (Class<?> type : new Class<?>[]{ACSManager.class, AdManager2.class, FileDownloader.class,
                ErrorReporter.class, AdDatabaseHelper.class, AdShowTracker.class}) {
            // Each class must keep a static field named instance, or getDeclaredField throws
            // NoSuchFieldException.
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        Field timer = STManager.class.getDeclaredField("reportTimer");
        timer.setAccessible(true);
        // The report timer is cancelled so its thread stops firing into the next run.
        if (timer.get(STManager.getInstance()) != null) {
            ((Timer) timer.get(STManager.getInstance())).cancel();
            timer.set(STManager.getInstance(), null);
        }
    }

    /** Runs the app's worker thread and the main thread until both have nothing left to do. */
    static void idle() {
        // Work on one looper can post to another, so both are idled in a few alternating rounds;
        // four is a fixed count.
        for (int i = 0; i < 4; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (looper != Looper.getMainLooper()) {
                    shadowOf(looper).idle();
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Waits, up to millis, for what the app's other threads (the ad SDK's) bring about, the main
     * thread running meanwhile with the clock stopped.
     */
    static boolean waitFor(long millis, Callable<Boolean> condition) throws Exception {
        // Polls every 50 ms of real time, because the SDK's threads run on the wall clock. The
        // condition is read once more at the end, so a millis of 0 still checks it once.
        for (long waited = 0; waited < millis && !condition.call(); waited += 50) {
            idle();
            Thread.sleep(50);
        }
        return condition.call();
    }

    /** Lets millis pass on the clock, running what falls due. */
    static void idleFor(long millis) {
        // Idling before runs what is due now; idling after runs what the advanced time released
        // onto other loopers.
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        idle();
    }

    /** The next intent the app started, or null. */
    static Intent nextIntent() {
        // Each call consumes the intent it returns.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Creates, starts and resumes the activity the app started next. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T startNext() throws ClassNotFoundException {
        Intent intent = nextIntent();
        // The intent must name a component, or this throws.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The latest dialog, when it shows. */
    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A latest dialog that has been dismissed counts as none.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts shown under view. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Hidden or gone subtrees are skipped whole. Texts are collected depth-first in child
        // order, and empty texts are left out.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Taps the shown view with this text under root. */
    static void tap(View root, String text) {
        // Gives the first visible view, depth-first, whose whole text equals text.
        View view = find(root, text);
        if (view == null) {
            // The error lists the visible texts, to show what could have been tapped.
            throw new AssertionError("no \"" + text + "\" in " + texts(root));
        }
        view.performClick();
        idle();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Touches view down and up, as a finger does. */
    static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        // Both events land at (1, 1) in the view's own coordinates, at the same instant.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }
}
