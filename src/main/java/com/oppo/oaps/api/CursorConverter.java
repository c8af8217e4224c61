package com.oppo.oaps.api;

import android.database.Cursor;
import android.database.MatrixCursor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Copies that let a callback read a result and still hand the original on.
 */
public class CursorConverter {

    /**
     * A copy the caller may change; null gives an empty map.
     */
    public static Map<String, Object> prepareParams(Map<String, Object> params) {
        // Shallow copy: the values are shared with params.
        Map<String, Object> copy = new HashMap<String, Object>();
        if (params != null) {
            copy.putAll(params);
        }
        return copy;
    }

    /**
     * A copy of every row, so reading and closing it leaves the original usable; the original is
     * moved back before its first row.
     */
    public static Cursor prepareCursor(Cursor cursor) {
        // A null cursor throws NullPointerException here. All rows are held in memory at once.
        String[] columns = cursor.getColumnNames();
        MatrixCursor copy = new MatrixCursor(columns);
        List<Map<String, Object>> rows = ProviderHelper.cursorToList(cursor);
        for (Map<String, Object> row : rows) {
            MatrixCursor.RowBuilder builder = copy.newRow();
            for (String column : columns) {
                // A column missing from a row map is added as null.
                builder.add(row.get(column));
            }
        }
        // Rewinds the original whatever position reading the rows left it at.
        cursor.moveToPosition(-1);
        return copy;
    }
}
