/*
 * Checks sign-in through the user center app that DeviceApps installs. Requesting a token opens
 * the user center's interface screen, and signing in there gives AccountHelper a token. With the
 * cached SDK version set to 310, the same token is read back through UserCenterApi.getAuthToken.
 * Without the user center package the callback gets an empty string. setUp installs the apps and
 * resets cachedSdkVersion to -1 before every test.
 */
package com.oppo.usercenter.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.coloros.flowmarket.App;
import com.coloros.flowmarket.util.AccountHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import standin.DeviceApps;
import standin.UserCenterLoginActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class AccountTest {
    private Application app;
    /**
     * A one-element array, because the token callback lambda cannot assign a local variable.
     */
    private final String[] token = new String[1];

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DeviceApps.install(app);
        // The user-center version is read once a process; each test is a new process.
        ReflectionHelpers.setStaticField(UserCenterApi.class, "cachedSdkVersion", -1);
    }

    @Test
    public void signingInAtTheUserCenterGivesTheAppItsToken() {
        assertFalse(AccountHelper.isLoggedIn());
        // With the user center installed, the request starts the login screen instead of answering
        // at once.
        AccountHelper.requestToken(t -> token[0] = t);
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals("oppo.usecenter.intent.action.open.interface", login.getAction());

        // Builds the login screen from the started intent and signs in; idling the main looper
        // then delivers the answer to the callback.
        Robolectric.buildActivity(UserCenterLoginActivity.class, login).setup().get().signIn("alice");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AccountHelper.isLoggedIn());
        assertFalse(token[0].isEmpty());
        assertEquals(token[0], AccountHelper.getToken());

        // A user center of 300..319 reads the account the answer left in the app's store.
        ReflectionHelpers.setStaticField(UserCenterApi.class, "cachedSdkVersion", 310);
        // Still signed in after the version switch, since the token is read from the app's store.
        assertTrue(AccountHelper.isLoggedIn());
        assertEquals(token[0], UserCenterApi.getAuthToken(app, "3012"));
    }

    @Test
    public void withoutUserCenterTheRequestFails() {
        // Removing the package makes the request fail; the callback then gets "" rather than null.
        shadowOf(app.getPackageManager()).deletePackage(DeviceApps.USER_CENTER);
        assertFalse(AccountHelper.isLoggedIn());
        AccountHelper.requestToken(t -> token[0] = t);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", token[0]);
    }
}
