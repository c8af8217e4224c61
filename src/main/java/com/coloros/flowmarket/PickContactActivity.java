/*
 * Picks a phone contact for a caller and returns it as JSON. pick stores the caller's callback in
 * a static field and starts this activity. onCreate then asks for READ_CONTACTS on Android M and
 * later, if needed, before launching the system phone picker. onActivityResult reads the picked
 * row into an object with name and tel, passes it to the stored callback, clears the callback and
 * finishes. A permission denial finishes without calling back.
 */
package com.coloros.flowmarket;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class PickContactActivity extends Activity {

    /**
     * Shared between pick and onActivityResult. Only one pick can be pending, and a second pick
     * before the first returns replaces the callback.
     */
    private static ContactCallback pendingCallback = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (android.support.v4.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) {
                android.support.v4.app.ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.READ_CONTACTS}, 100);
            } else {
                startPickIntent();
            }
        } else {
            startPickIntent();
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the picker launch, which uses request code 1, is handled here.
        if (1 != requestCode) {
            return;
        }

        if (Activity.RESULT_OK == resultCode) {
            if (pendingCallback != null) {
                Uri contactData = data.getData();
                JSONObject contactInfo = queryContact(this, contactData);
                pendingCallback.onContactPicked(contactInfo);
            }
        }

        // Cleared after any result for the picker, including a cancel, so a later pick never
        // reuses an old callback.
        pendingCallback = null;

        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 100:
                // A denial or an empty result finishes without a callback.
                if (grantResults != null && grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startPickIntent();
                } else {
                    finish();
                }
            default:
        }
    }

    private void startPickIntent() {
        try {
            Uri uri = Uri.parse("content://com.android.contacts/data/phones");
            Intent intentPick = new Intent(Intent.ACTION_PICK, uri);
            // Request code 1 is what onActivityResult filters on.
            startActivityForResult(intentPick, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads only the first row, taking the number from column data1 and the name from
     * display_name. When the query fails or returns no row, both fields stay empty strings, so the
     * callback still gets an object with empty name and tel.
     */
    public static JSONObject queryContact(final Activity activity, final Uri contactData) {
        Cursor cursor = null;
        String name = "";
        String phoneNumber = "";

        try {
            cursor = activity.getContentResolver().query(contactData, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                phoneNumber = cursor.getString(cursor.getColumnIndex("data1"));
                name = cursor.getString(cursor.getColumnIndex("display_name"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        JSONObject retContact = new JSONObject();
        try {
            retContact.putOpt("name", name);
            retContact.putOpt("tel", phoneNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return retContact;
    }

    /**
     * Opens the picker; callback hears the contact picked.
     */
    public static void pick(Activity activity, ContactCallback callback) {
        // The callback must be stored before the activity starts, because the result is delivered
        // only through this static field.
        pendingCallback = callback;
        activity.startActivity(new Intent(activity, PickContactActivity.class));
    }

    public interface ContactCallback {
        void onContactPicked(JSONObject contactInfo);
    }
}
