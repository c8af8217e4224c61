/*
 * Finds a contact's display name for a phone number through the contacts provider's phone lookup.
 */
package com.coloros.flowmarket.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Looks up the phone's contacts.
 */
public class ContactUtil {

    /**
     * The display name of the contact with this number, or "" when there is none.
     */
    public static String queryNameByPhone(Context context, String phone) {
        // Uri.encode escapes characters such as '+' and spaces, so the number stays a single path
        // segment of the filter URI.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone));
        String name = "";
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (Exception e) {
            // Any failure, a missing contacts permission included, is logged, and the empty name
            // is returned.
            LogUtil2.error("ContactUtil", "query contact: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return name;
    }
}
