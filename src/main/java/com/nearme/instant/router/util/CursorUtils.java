/*
 * Reads a query cursor into one map of column name to typed value, merging all rows, and closes
 * any open cursor it reads.
 */
package com.nearme.instant.router.util;

import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

public final class CursorUtils {

    public static Map cursorToMap(Cursor cursor) {
        // Null for a null or closed cursor or when reading throws; an empty cursor gives an empty
        // map.
        if (cursor != null && !cursor.isClosed()) {
            try {
                HashMap result = new HashMap();
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        Map map = rowToMap(cursor);
                        // A column present in several rows keeps the value from the last row.
                        result.putAll(map);
                    } while (cursor.moveToNext());
                }

                return result;
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                // The finally block runs after the return inside try, closing the cursor on
                // success and failure alike.
                try {
                    cursor.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }

            }
        }

        return null;
    }

    private static Map rowToMap(Cursor cursor) {
        HashMap row = new HashMap();
        String[] columns = cursor.getColumnNames();
        int count = columns.length;

        for(int i = 0; i < count; ++i) {
            String column = columns[i];
            int index = cursor.getColumnIndex(column);
            // Null columns (FIELD_TYPE_NULL) are left out.
            switch(cursor.getType(index)) {
                case Cursor.FIELD_TYPE_INTEGER:
                    // Integers are stored as Long and floats as Double, which is why callers cast
                    // codes through Long.
                    row.put(column, Long.valueOf(cursor.getLong(index)));
                    break;
                case Cursor.FIELD_TYPE_FLOAT:
                    row.put(column, Double.valueOf(cursor.getDouble(index)));
                    break;
                case Cursor.FIELD_TYPE_STRING:
                    row.put(column, cursor.getString(index));
                    break;
                case Cursor.FIELD_TYPE_BLOB:
                    row.put(column, cursor.getBlob(index));
            }
        }

        return row;
    }
}
