package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the oaps provider of two other apps on the device: the market (authority oaps_mk)
 * and the game center (oaps_gc). A request (insert) is read with the key the host issued to the
 * calling package; a page the host knows opens on its screen and is answered 1, any other page
 * -9 (unknown, so the SDK falls back to the market's launch intent), an unreadable request -4.
 * The answer comes as a change on the request's uri and a row of code and content. A "/support"
 * query answers 1 for a known page, else -8.
 */
public class OapsHostProvider extends ContentProvider {
    /**
     * Keys this host issued, by package.
     */
    static final Map<String, String> ISSUED_KEYS = Collections.singletonMap("com.coloros.flowmarket", "5e1f0c2a9b7d4e36");
    static final List<String> MARKET_PAGES = Arrays.asList("/dt", "/search", "/home", "/web");
    static final List<String> GAME_CENTER_PAGES = Arrays.asList("/home", "/dt", "/vip", "/order/dt", "/topic", "/cardstyle", "/web", "/forum/posts/dt");

    private final Map<Uri, Integer> answers = new ConcurrentHashMap<Uri, Integer>();
    private String host;
    private String packageName;

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        super.attachInfo(context, info);
        host = info.authority.substring(info.authority.indexOf('_') + 1);
        packageName = info.packageName;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    private List<String> pages() {
        return "gc".equals(host) ? GAME_CENTER_PAGES : MARKET_PAGES;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Map<String, String> request = readRequest(ISSUED_KEYS.get(uri.getQueryParameter("enterId")), uri.getLastPathSegment());
        int code = -4;
        if (request != null) {
            code = -9;
            String path = request.remove("path");
            if (pages().contains(path)) {
                Uri.Builder page = new Uri.Builder().scheme("oaps").authority(host).path(path);
                for (Map.Entry<String, String> e : request.entrySet()) {
                    if (!"secret".equals(e.getKey())) {
                        page.appendQueryParameter(e.getKey(), e.getValue());
                    }
                }
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, page.build())
                        .setClassName(packageName, HostScreen.class.getName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                code = 1;
            }
        }
        answers.put(uri, code);
        getContext().getContentResolver().notifyChange(uri, null);
        return uri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Integer code = answers.remove(uri);
        if (code == null) {
            code = "/support".equals(uri.getQueryParameter("path")) && pages().contains(uri.getQueryParameter("tp")) ? 1 : -8;
        }
        MatrixCursor cursor = new MatrixCursor(new String[] {"code", "content"});
        cursor.addRow(new Object[] {code, code == 1 ? "success" : "fail"});
        return cursor;
    }

    /**
     * The "k=v&..." pairs of an encrypted request, or null when it cannot be read.
     */
    static Map<String, String> readRequest(String key, String hex) {
        String text = decrypt(key, hex);
        if (text == null) {
            return null;
        }
        Map<String, String> request = new HashMap<String, String>();
        try {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                request.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "utf-8"));
            }
        } catch (Exception e) {
            return null;
        }
        return request;
    }

    /**
     * AES with the issued key over upper-case hex, as the SDKs send it; null when it fails.
     */
    static String decrypt(String key, String hex) {
        try {
            byte[] data = new byte[hex.length() / 2];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"));
            return new String(cipher.doFinal(data));
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
