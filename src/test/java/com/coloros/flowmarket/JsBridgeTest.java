package com.coloros.flowmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;

import com.coloros.flowmarket.util.AppPrefs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.DeviceApps;

@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    /** The page's bridge call rainbow://object:id/method?args; returns what the page's RainbowBridge.onComplete got. */
    static JSONObject call(WebActivity page, String object, String method, String args) throws JSONException {
        // The id 7 in the message is what the page would match the answer against, and call checks
        // that it comes back unchanged as the first callback argument.
        WebPageTest.prompt(page, "rainbow://" + object + ":7/" + method + "?" + args);
        String js = org.robolectric.Shadows.shadowOf(WebPageTest.webView(page)).getLastLoadedUrl();
        String prefix = "javascript:RainbowBridge.onComplete(";
        // The answer must have the exact shape javascript:RainbowBridge.onComplete(...); and if it
        // does not, the assertion fails with the loaded URL as its message.
        assertTrue(js, js.startsWith(prefix) && js.endsWith(");"));
        // Dropping the prefix and the trailing two characters ");" leaves the argument list, for
        // example "7", {...}; wrapping it in brackets lets JSONArray parse the id and the result
        // as one array, and the second element is then reparsed as a JSONObject.
        JSONArray idAndResult = new JSONArray("[" + js.substring(prefix.length(), js.length() - 2) + "]");
        assertEquals("7", idAndResult.getString(0));
        JSONObject result = new JSONObject(idAndResult.getString(1));
        // Resetting to about:blank means a bridge method that answers nothing leaves about:blank
        // as the last URL, so the next call fails its prefix check instead of reading this answer
        // again.
        page.webViewWrapper.loadUrl("about:blank");
        return result;
    }

    static JSONObject data(JSONObject result) throws JSONException {
        // A non-zero status code fails the test with the whole result as the message; the return
        // value may be null when the answer has no data object, since optJSONObject is used.
        assertEquals(result.toString(), 0, result.getJSONObject("status").getInt("code"));
        return result.optJSONObject("data");
    }

    @Test
    public void promptsReachEachNativeMethodAndAnswerThroughRainbowBridge() throws Exception {
        AppPrefs.setCtaAgreed();
        MainActivity main = WebPageTest.shop();
        // An unknown method is answered through the prompt's own return string, not through a
        // RainbowBridge callback.
        assertEquals("not found method(nothing) with valid parameters",
                WebPageTest.prompt(main, "rainbow://JSCommondMethod:7/nothing?{}"));

        assertEquals(Build.MODEL, data(call(main, "JSCommondMethod", "getClientContext", "{}")).getString("model"));
        // With no one signed in, the token comes back as an empty string rather than missing.
        assertEquals("", data(call(main, "JSCommondMethod", "getToken", "{}")).getString("token"));
        assertFalse(data(call(main, "JSCommondMethod", "isNoNetwork", "{}")).getBoolean("isNoNetwork"));
        assertFalse(data(call(main, "JSCommondMethod", "isRedTeaSoftSimSupport", "{}")).getBoolean("isRedTeaSoftSimSupport"));
        assertFalse(data(call(main, "RechargeNativeMethod", "hasWXClient", "{}")).getBoolean("hasWXClient"));

        // openBrowser must start a view intent carrying the given URL, which is read off the next
        // started activity.
        data(call(main, "JSCommondMethod", "openBrowser", "{\"url\":\"https://example.org/\"}"));
        assertEquals("https://example.org/", AppDriver.nextIntent().getDataString());
        data(call(main, "JSCommondMethod", "refresh", "{}"));

        // A missing required field is answered with a non-zero status and a message naming the
        // field.
        JSONObject failed = call(main, "RechargeNativeMethod", "dial", "{}");
        assertEquals("param's field is null: tel", failed.getJSONObject("status").getString("msg"));
        // Here getContactName answers with status code 1 rather than 0.
        assertEquals(1, call(main, "RechargeNativeMethod", "getContactName", "{\"tel\":\"10086\"}")
                .getJSONObject("status").getInt("code"));

        data(call(main, "RechargeNativeMethod", "showProgress", "{\"show\":true}"));
        assertTrue(AppDriver.texts(AppDriver.dialog().getWindow().getDecorView()).contains("Loading…"));
        data(call(main, "RechargeNativeMethod", "showProgress", "{\"show\":false}"));

        data(call(main, "RechargeNativeMethod", "showDialog",
                "{\"message\":{\"title\":\"Plan\",\"content\":\"1 GB for 30 days\",\"button\":\"Got it\"}}"));
        List<String> texts = AppDriver.texts(AppDriver.dialog().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("1 GB for 30 days") && texts.contains("Got it"));
        AppDriver.tap(AppDriver.dialog().getWindow().getDecorView(), "Got it");

        // setClientTitle and showToast are sent through prompt directly, so their effects are
        // checked on the action bar and on the latest toast rather than through a callback.
        WebPageTest.prompt(main, "rainbow://JSCommondMethod:7/setClientTitle?{\"title\":\"Top-up\"}");
        assertEquals("Top-up", main.getSupportActionBar().getTitle().toString());
        WebPageTest.prompt(main, "rainbow://JSCommondMethod:7/showToast?{\"message\":\"Topped up\"}");
        assertEquals("Topped up", ShadowToast.getTextOfLatestToast());

        // The @ParamStr placeholder in the positive callback is replaced by the quoted dialogId,
        // so tapping Yes loads javascript:onDelete('o-1').
        WebPageTest.prompt(main, "rainbow://JSCommondMethod:7/showClientDialog?{\"title\":\"Delete\","
                + "\"message\":\"Delete this order?\",\"PositiveButtonText\":\"Yes\",\"NegativeButtonText\":\"No\","
                + "\"PositiveButtonJSCallback\":\"javascript:onDelete(@ParamStr)\",\"dialogId\":\"o-1\"}");
        AppDriver.tap(AppDriver.dialog().getWindow().getDecorView(), "Yes");
        assertEquals("javascript:onDelete('o-1')", shadowOf(WebPageTest.webView(main)).getLastLoadedUrl());
    }

    @Test
    public void theHeadersNameTheAppsVersion() throws Exception {
        AppPrefs.setCtaAgreed();
        // The Ext-App header is the package name and the version name joined by a slash.
        assertEquals("com.coloros.flowmarket/1.0",
                data(call(WebPageTest.shop(), "JSCommondMethod", "getHeaderJson", "{}")).getString("Ext-App"));
    }

    @Test
    public void anEventThePageRecordsReachesTheStatisticsService() throws Exception {
        AppPrefs.setCtaAgreed();
        // DeviceApps.install puts the statistics service on the device, and the recorded event is
        // read back as tag/event followed by its map.
        DeviceApps.install(RuntimeEnvironment.getApplication());
        MainActivity main = WebPageTest.shop();
        data(call(main, "JSCommondMethod", "statisticsDCS", "{\"logTag\":\"shop\",\"eventId\":\"open\",\"logMap\":{\"page\":\"home\"}}"));
        assertEquals("[shop/open {\"page\":\"home\"}]", DeviceApps.statistics(main).toString());
    }
}
