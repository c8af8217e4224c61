package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the device's statistics service (another app on the device, authority
 * com.oppo.statistics.service.provider, table common): it keeps each event inserted into it
 * (objId, actionId, json, isOld) and answers a query with them all.
 */
public class StatisticsServiceProvider extends ContentProvider {
    private static final String[] COLUMNS = {"objId", "actionId", "json", "isOld"};
    private final List<Object[]> events = new ArrayList<Object[]>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        if (!"/common".equals(uri.getPath())) {
            return null;
        }
        Object[] event = new Object[COLUMNS.length];
        for (int i = 0; i < COLUMNS.length; i++) {
            event[i] = values.get(COLUMNS[i]);
        }
        events.add(event);
        return Uri.withAppendedPath(uri, String.valueOf(events.size()));
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        if ("/common".equals(uri.getPath())) {
            for (Object[] event : events) {
                cursor.addRow(event);
            }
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
