package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the instant platform's router provider (another app on the device, authority
 * com.nearme.instant.provider). A route (insert) is read with the secret the platform issued to
 * its origin; a readable oaps://instant/... route opens the instant app's screen and is answered
 * 1 "success", an unreadable one -5. The answer comes as a change on the request's uri and a row
 * of code (INTEGER) and msg.
 */
public class InstantPlatformProvider extends ContentProvider {
    static final Map<String, String> ISSUED_SECRETS = Collections.singletonMap("com.coloros.flowmarket", "c81d3f5a7e2b9046");

    private final Map<Uri, Integer> answers = new ConcurrentHashMap<Uri, Integer>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String origin = uri.getQueryParameter("origin");
        String route = OapsHostProvider.decrypt(ISSUED_SECRETS.get(origin), uri.getLastPathSegment());
        int code = -5;
        if (route != null && route.startsWith("oaps://instant/")) {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(route))
                    .setClassName("com.nearme.instant.platform", HostScreen.class.getName())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            code = 1;
        }
        answers.put(uri, code);
        getContext().getContentResolver().notifyChange(uri, null);
        return uri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Integer code = answers.remove(uri);
        MatrixCursor cursor = new MatrixCursor(new String[] {"code", "msg"});
        if (code == null) {
            cursor.addRow(new Object[] {-1, "no such request"});
        } else {
            cursor.addRow(new Object[] {code, code == 1 ? "success" : "unknown origin or route"});
        }
        return cursor;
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
