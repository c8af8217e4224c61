package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * Stand-in for the user center's open account provider (another app on the device, authority
 * com.oppo.usercenter.provider.open, table DBAccountEntity): it holds the account signed in on
 * its login screen, none at first.
 */
public class UserCenterProvider extends ContentProvider {
    private static String accountName;
    private static String authToken;

    static synchronized void signIn(String name, String token) {
        accountName = name;
        authToken = token;
    }

    /**
     * A newly installed user center holds no account.
     */
    public static synchronized void signOut() {
        signIn(null, null);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] {"accountName", "authToken"});
        if ("/DBAccountEntity".equals(uri.getPath()) && accountName != null && authToken != null) {
            cursor.addRow(new Object[] {accountName, authToken});
        }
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
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
