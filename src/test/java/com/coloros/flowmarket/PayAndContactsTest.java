/*
 * Covers the bridge methods that leave the page: picking a contact, paying through two pay SDKs,
 * and signing in through the user center. Contacts, registered under the contacts authority,
 * answers every query with one row, so any picked URI resolves to the name and number it holds.
 * Each test agrees to the terms first. After each test, the pay SDKs' paid flags are reset so one
 * test's payment does not carry into the next. Answers the page gets are read from the last
 * RainbowBridge.onComplete URL, through JsBridgeTest.data or lastCallback.
 */
package com.coloros.flowmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.webkit.WebView;

import com.coloros.flowmarket.util.AccountHelper;
import com.coloros.flowmarket.util.AppPrefs;
import com.oppo.usercenter.sdk.UserCenterApi;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import standin.DeviceApps;
import standin.UserCenterLoginActivity;

@RunWith(RobolectricTestRunner.class)
public class PayAndContactsTest {
    /**
     * This is the URI handed back as the picked contact; Contacts ignores the URI, so the id in it
     * does not matter.
     */
    private static final Uri ANN = Uri.parse("content://com.android.contacts/data/phones/1");

    /** The phone's contacts: one, Ann. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The row carries the number in data1 and the name in display_name; MatrixCursor
            // returns both columns whatever projection is asked for.
            MatrixCursor cursor = new MatrixCursor(new String[]{"data1", "display_name"});
            cursor.addRow(new Object[]{"10086", "Ann"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        AppPrefs.setCtaAgreed();
        // Registering under com.android.contacts makes content resolver queries on contact URIs
        // reach Contacts.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
    }

    @After
    public void unpay() {
        // Both pay SDKs' paid flags go back to false so that every test starts unpaid.
        com.alipay.sdk.app.PayTask.setPaid(false);
        com.nearme.platform.opensdk.pay.PayTask.setPaid(false);
    }

    /**
     * Expects the next started activity to be an ACTION_PICK and answers it with RESULT_OK and
     * ANN, then runs the looper so the result handler and any page callback complete.
     */
    private static void pickAnn(Activity activity) {
        Intent pick = AppDriver.nextIntent();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(ANN));
        AppDriver.idle();
    }

    @Test
    public void thePagePicksAContactAfterThePermissionIsGranted() throws Exception {
        MainActivity main = WebPageTest.shop();
        WebPageTest.prompt(main, "rainbow://RechargeNativeMethod:7/pickContact?{}");
        // Without the permission, pickContact asks for it with request code 100 before any picker
        // is opened.
        assertEquals(100, shadowOf(main).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Granting the permission and then calling onRequestPermissionsResult by hand plays the
        // user's approval, and the pick intent is started only after it.
        main.onRequestPermissionsResult(100, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_GRANTED});
        pickAnn(main);
        JSONObject contact = JsBridgeTest.data(lastCallback(main));
        assertEquals("Ann", contact.getString("name"));
        assertEquals("10086", contact.getString("tel"));
    }

    @Test
    public void pickContactActivityHandsThePickedContactOnAndCloses() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        final JSONObject[] picked = new JSONObject[1];
        // pick starts PickContactActivity, and the callback receives the contact JSON once the
        // picker gets its result.
        PickContactActivity.pick(WebPageTest.shop(), new PickContactActivity.ContactCallback() {
            @Override
            public void onContactPicked(JSONObject contactInfo) {
                picked[0] = contactInfo;
            }
        });
        PickContactActivity picker = AppDriver.startNext();
        pickAnn(picker);
        assertEquals("{\"name\":\"Ann\",\"tel\":\"10086\"}", picked[0].toString());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void alipayH5PayReturnsToTheShopOnlyWhenPaid() {
        MainActivity main = WebPageTest.shop();
        WebView webView = WebPageTest.webView(main);
        String pay = "https://mclient.alipay.com/h5pay.htm?order=o-1&sign=s1"
                + "&return_url=https%3A%2F%2Fwebapp.example%2Fdone.html";
        shadowOf(webView).getWebViewClient().onPageStarted(webView, pay, null);
        // While unpaid, the h5 pay URL is taken over and the shop index loads, not the return URL.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, pay));
        AppDriver.idle();
        assertEquals("https://webapp.example/index.html", shadowOf(webView).getLastLoadedUrl());

        com.alipay.sdk.app.PayTask.setPaid(true);
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, pay));
        AppDriver.idle();
        assertEquals("https://webapp.example/done.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void nativePayAnswersThePageWithThePayAppsResult() throws Exception {
        MainActivity main = WebPageTest.shop();
        String order = "{\"pay_params\":{\"amount\":\"10\",\"product_name\":\"1 GB\",\"partner_order\":\"o-2\","
                + "\"notify_url\":\"https://webapp.example/notify\"}}";
        JSONObject result = JsBridgeTest.data(JsBridgeTest.call(main, "RechargeNativeMethod", "nativePay", order));
        // Unpaid, the native pay still answers with status 0, carrying the pay SDK's CANCELLED
        // code in errCode and the partner order in msg.
        assertEquals(com.nearme.platform.opensdk.pay.PayTask.CANCELLED, result.getInt("errCode"));
        assertEquals("o-2", result.getString("msg"));

        com.nearme.platform.opensdk.pay.PayTask.setPaid(true);
        result = JsBridgeTest.data(JsBridgeTest.call(main, "RechargeNativeMethod", "nativePay", order));
        assertEquals(com.nearme.platform.opensdk.pay.PayTask.PAID, result.getInt("errCode"));

        // The amount may come as a JSON number too.
        result = JsBridgeTest.data(JsBridgeTest.call(main, "RechargeNativeMethod", "nativePay", order.replace("\"10\"", "10")));
        assertEquals(com.nearme.platform.opensdk.pay.PayTask.PAID, result.getInt("errCode"));
    }

    /**
     * Parses like JsBridgeTest.call but without its checks or its about:blank reset, for answers
     * that arrive later, after an activity result.
     */
    private static JSONObject lastCallback(WebActivity page) throws Exception {
        String js = shadowOf(WebPageTest.webView(page)).getLastLoadedUrl();
        String prefix = "javascript:RainbowBridge.onComplete(";
        return new JSONObject(new org.json.JSONArray("[" + js.substring(prefix.length(), js.length() - 2) + "]").getString(1));
    }

    @Test
    public void signingInFromThePageAnswersItsTokenAndReloadsItOnReturn() throws Exception {
        DeviceApps.install(RuntimeEnvironment.getApplication());
        // A process starts without the user center's version or a login state seen.
        ReflectionHelpers.setStaticField(UserCenterApi.class, "cachedSdkVersion", -1);
        ReflectionHelpers.setStaticField(WebActivity.class, "lastNetState", null);
        ActivityController<MainActivity> controller = WebPageTest.shopController();
        MainActivity main = controller.get();
        WebPageTest.prompt(main, "rainbow://JSCommondMethod:7/reqToken?{}");
        // reqToken starts the user center's login activity, and signIn on that activity plays the
        // user signing in.
        Intent login = AppDriver.nextIntent();
        Robolectric.buildActivity(UserCenterLoginActivity.class, login).setup().get().signIn("ann");
        AppDriver.idle();
        String token = JsBridgeTest.data(lastCallback(main)).getString("token");
        // The token the page receives is the same token AccountHelper now holds.
        assertEquals(token, AccountHelper.getToken());

        // After sign-in, a pause and a resume reload the shop index even though another page was
        // loaded last.
        main.webViewWrapper.loadUrl("https://webapp.example/plans.html");
        controller.pause().resume();
        AppDriver.idle();
        assertEquals("https://webapp.example/index.html", shadowOf(WebPageTest.webView(main)).getLastLoadedUrl());
    }

    @Test
    public void signingInOnAUserCenterOlderThan300AnswersThePageItsToken() throws Exception {
        // Version 250 is below 300, so the login goes through the open-interface action that is
        // checked below.
        DeviceApps.install(RuntimeEnvironment.getApplication(), 250);
        ReflectionHelpers.setStaticField(UserCenterApi.class, "cachedSdkVersion", -1);
        MainActivity main = WebPageTest.shop();
        WebPageTest.prompt(main, "rainbow://JSCommondMethod:7/reqToken?{}");
        Intent login = AppDriver.nextIntent();
        assertEquals("oppo.usecenter.intent.action.open.interface", login.getAction());
        Robolectric.buildActivity(UserCenterLoginActivity.class, login).setup().get().signIn("bob");
        AppDriver.idle();
        String token = JsBridgeTest.data(lastCallback(main)).getString("token");
        assertFalse(token.isEmpty());
        assertTrue(AccountHelper.isLoggedIn());
        assertEquals(token, AccountHelper.getToken());
    }
}
