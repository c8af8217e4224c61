/*
 * Command-line entry that runs the single Robolectric test Run.start through JUnitCore, prints the
 * trace of each failure and exits with 0 on success and 1 otherwise. The tap texts go from main to
 * the test through the start.taps system property, joined by newlines. Run.start starts the local
 * ad server with a splash ad, installs DeviceApps and launches MainActivity from the launcher
 * intent. For each tap it then answers a permission request or taps a text on the current screen,
 * and calls follow to create each activity of this app that was started. The opened list is the
 * shared state: front takes its newest activity that is not finishing, and screen prefers a
 * showing dialog to it.
 */
package com.coloros.flowmarket;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;

import com.oppo.acs.standin.AdServerStandIn;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.DeviceApps;

/**
 * The start command (see README): runs the app under Robolectric from its launcher activity,
 * taps the texts given as arguments in turn ("Allow" and "Deny" answer a permission request), then
 * prints the foreground activity, the page it loaded and the texts on its screen and writes the
 * screen to target/start.png.
 */
public class AppStart {
    public static void main(String[] args) {
        // Robolectric loads the app's classes anew, so the taps go there as a setting.
        System.setProperty("start.taps", String.join("\n", args));
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // Run is executed like any test class, so its failures come back in Result instead of
        // being thrown.
        Result result = new JUnitCore().run(Run.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        /**
         * Every activity created, in start order; finished ones stay in the list and front skips
         * them.
         */
        private final List<Activity> opened = new ArrayList<Activity>();

        /** The last activity opened that is still open. */
        private Activity front() {
            // Walks back from the newest; null means every activity has finished, which start
            // reports as the app having closed.
            for (int i = opened.size() - 1; i >= 0; i--) {
                if (!opened.get(i).isFinishing()) {
                    return opened.get(i);
                }
            }
            return null;
        }

        /** Follows the activities the app started; the last one still open is in front. */
        private void follow() throws Exception {
            Intent intent;
            // Drains the queue of started intents: intents for this app's own components are
            // created and resumed, a permission request is only printed, since an Allow or Deny
            // tap answers it, and any other intent is printed.
            while ((intent = AppDriver.nextIntent()) != null) {
                if (intent.getComponent() != null && intent.getComponent().getPackageName()
                        .equals(RuntimeEnvironment.getApplication().getPackageName())) {
                    Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                            .asSubclass(Activity.class);
                    opened.add(Robolectric.buildActivity(type, intent).setup().get());
                } else if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                    System.out.println("asks for permissions (tap Allow or Deny): " + Arrays.toString(
                            intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));
                } else {
                    System.out.println("started: " + intent);
                }
            }
            // Then one second of clock passes, so work the app posted with a delay falls due
            // before the next tap.
            AppDriver.idleFor(1000);
        }

        /** Answers the front activity's permission request as the system's dialog would. */
        private void answerPermissions(boolean allow) {
            // Takes the last request the front activity recorded, so a prior request from it is
            // needed.
            ShadowActivity.PermissionsRequest request = shadowOf(front()).getLastRequestedPermission();
            int[] results = new int[request.requestedPermissions.length];
            // One result per requested permission, all granted or all denied; on Allow the
            // application is also granted them so later permission checks pass.
            Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            if (allow) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            }
            front().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }

        private View screen() {
            Dialog dialog = AppDriver.dialog();
            // A showing dialog takes the taps before the activity beneath it.
            return dialog != null ? dialog.getWindow().getDecorView() : front().getWindow().getDecorView();
        }

        @Test
        public void start() throws Exception {
            AdServerStandIn adServer = AppDriver.startAdServer(true);
            DeviceApps.install(RuntimeEnvironment.getApplication());
            Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            opened.add(Robolectric.buildActivity(MainActivity.class, launcher).setup().get());
            follow();
            // With no arguments the property is empty and split gives one empty string, which is
            // skipped.
            for (String text : System.getProperty("start.taps", "").split("\n")) {
                if (text.isEmpty()) {
                    continue;
                }
                // Allow and Deny are reserved, so a screen text with either word cannot be tapped.
                if (text.equals("Allow") || text.equals("Deny")) {
                    answerPermissions(text.equals("Allow"));
                } else {
                    AppDriver.tap(screen(), text);
                }
                follow();
            }
            Activity front = front();
            if (front == null) {
                System.out.println("foreground: none (the app closed)");
                return;
            }
            System.out.println("foreground: " + front.getClass().getName());
            if (front instanceof WebActivity) {
                // For a web page, prints the URL last loaded into its WebView as the shadow
                // recorded it.
                System.out.println("page: " + shadowOf((WebView) ((WebActivity) front).webViewWrapper.getView())
                        .getLastLoadedUrl());
            }
            // Texts of the activity come first, then those of a showing dialog.
            List<String> texts = AppDriver.texts(front.getWindow().getDecorView());
            if (AppDriver.dialog() != null) {
                texts.addAll(AppDriver.texts(AppDriver.dialog().getWindow().getDecorView()));
            }
            System.out.println("texts: " + texts);

            View decor = front.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            decor.draw(canvas);
            if (AppDriver.dialog() != null) {
                View dialog = AppDriver.dialog().getWindow().getDecorView();
                // Centres the dialog on the activity's picture; for a 1080 px wide screen and a
                // 900 px wide dialog the shift is (1080 - 900) / 2 = 90 px.
                canvas.translate((decor.getWidth() - dialog.getWidth()) / 2f, (decor.getHeight() - dialog.getHeight()) / 2f);
                dialog.draw(canvas);
            }
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: target/start.png");
            // Stopping clears the acs.server property and resets the ad SDK's singletons.
            AppDriver.stopAdServer(adServer);
        }
    }
}
