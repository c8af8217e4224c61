/*
 * Three unrelated checks of support utilities. A status-bar tap broadcast must reach
 * ColorStatusBarResponseActivity's callback only while the activity is resumed. CollapseAnimation,
 * driven by timestamps given by hand, must shrink a view's height and then make the view GONE.
 * FileSizeFormatter must move to the next unit when rounding reaches it.
 */
package com.calvofen.support.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;

import com.calvofen.support.widget.CollapseAnimation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SupportUtilsTest {

    /**
     * Counts onStatusBarClicked calls in a package-visible field that the test reads directly.
     */
    public static class TopTapActivity extends ColorStatusBarResponseActivity {
        int taps;

        @Override
        public void onStatusBarClicked() {
            taps++;
        }
    }

    @Test
    public void statusBarTapReachesResumedActivityOnly() {
        ActivityController<TopTapActivity> controller = Robolectric.buildActivity(TopTapActivity.class).setup();
        TopTapActivity activity = controller.get();
        // Idling the main looper delivers the broadcast, and the resumed activity must count
        // exactly one tap.
        activity.sendBroadcast(new Intent("com.calvofen.clicktop"));
        ShadowLooper.idleMainLooper();
        assertEquals(1, activity.taps);

        // After pause the same broadcast must leave the count at 1, so taps reach only a resumed
        // activity.
        controller.pause();
        activity.sendBroadcast(new Intent("com.calvofen.clicktop"));
        ShadowLooper.idleMainLooper();
        assertEquals(1, activity.taps);
    }

    @Test
    public void collapseShrinksViewToGone() {
        View row = new View(RuntimeEnvironment.getApplication());
        // Fixed 100 by 80 layout params plus an exact measure give the animation a starting height
        // of 80 px.
        row.setLayoutParams(new ViewGroup.LayoutParams(100, 80));
        row.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        // A one-element array lets the anonymous subclass record the callback, since a captured
        // local variable cannot be reassigned.
        final boolean[] finished = new boolean[1];
        CollapseAnimation collapse = new CollapseAnimation(row) {
            @Override
            public void onCollapseFinished() {
                finished[0] = true;
            }
        };
        // With the start time set to 0, the time 100 must fall partway through, leaving a height
        // between 0 and 80, and by time 200 the animation must have ended.
        collapse.setStartTime(0);
        collapse.getTransformation(100, new Transformation());
        int midHeight = row.getLayoutParams().height;
        assertTrue(midHeight > 0 && midHeight < 80);

        collapse.getTransformation(200, new Transformation());
        assertEquals(View.GONE, row.getVisibility());
        assertTrue(finished[0]);
    }

    @Test
    public void fileSizesMoveToTheNextUnitWhenRounded() {
        FileSizeFormatter formatter = new FileSizeFormatter(RuntimeEnvironment.getApplication());
        // 1048064 bytes is 512 bytes short of 1 MB, or 1023.5 KB, which rounds up to 1024 KB and
        // is therefore shown as "1.0 MB". 104805172 bytes is about 99.95 MB, which rounds up to
        // "100 MB".
        assertEquals("500 B", formatter.formatSize(500));
        assertEquals("1.0 MB", formatter.formatSize(1048064));
        assertEquals("100 MB", formatter.formatSize(104805172));
    }
}
