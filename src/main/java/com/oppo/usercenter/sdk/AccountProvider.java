/*
 * Reads the signed-in account from the user center's content provider. Every public method goes
 * through queryAccount, which keeps only the first matching row and turns any failure into a null
 * record. hasAccount and getAccountToken accept a record only when both fields are non-empty,
 * while replyWithAccount posts a UserEntity message to the caller's handler.
 */
package com.oppo.usercenter.sdk;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.nearme.aidl.UserEntity;

class AccountProvider {
    public static final Uri accountUri = Uri.parse("content://com.oppo.usercenter.provider.open/DBAccountEntity");
    private static final String[] projection = {"accountName", "authToken"};

    private static final class AccountRecord {
        String accountName;
        String authToken;

        private AccountRecord() {
        }

        /**
         * Returns null for a null or empty cursor; when several rows match, only the first is
         * read.
         */
        public static AccountRecord fromCursor(Cursor cursor) {
            AccountRecord accountRecord = null;
            if (cursor != null && cursor.getCount() >= 1) {
                cursor.moveToFirst();
                accountRecord = new AccountRecord();
                accountRecord.accountName = cursor.getString(cursor.getColumnIndex(AccountProvider.projection[0]));
                accountRecord.authToken = cursor.getString(cursor.getColumnIndex(AccountProvider.projection[1]));
            }
            return accountRecord;
        }
    }

    public static boolean hasAccount(Context context) {
        return isValidRecord(queryAccount(context));
    }

    public static String getAccountToken(Context context) {
        AccountRecord account = queryAccount(context);
        return isValidRecord(account) ? account.authToken : "";
    }

    /**
     * A record counts only if it exists and both name and token are non-empty; a null record, an
     * empty string or a null field all give false.
     */
    private static boolean isValidRecord(AccountRecord accountRecord) {
        return (accountRecord == null || TextUtils.isEmpty(accountRecord.accountName) || TextUtils.isEmpty(accountRecord.authToken)) ? false : true;
    }

    /**
     * Does nothing when context or handler is null. Unlike hasAccount, this does not check the
     * fields: any non-null record is sent with code 30001001 and "success", and a null record gets
     * code 30001002, "fail" and empty strings.
     */
    public static void replyWithAccount(Context context, Handler handler) {
        if (context != null && handler != null) {
            AccountRecord account = queryAccount(context);
            if (account != null) {
                Message message = new Message();
                message.obj = new UserEntity(30001001, "success", account.accountName, account.authToken);
                handler.sendMessage(message);
                return;
            }
            Message message = new Message();
            message.obj = new UserEntity(30001002, "fail", "", "");
            handler.sendMessage(message);
        }
    }

    private static AccountRecord queryAccount(Context context) {
        Cursor cursor = null;
        try {
            // Any exception from the query or from reading the row yields null instead of
            // propagating, and the finally block closes the cursor on both paths.
            cursor = context.getContentResolver().query(accountUri, projection, buildSelection(), null, null);
            return AccountRecord.fromCursor(cursor);
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    // closing failures are ignored
                }
            }
        }
    }

    private static String buildSelection() {
        // Produces "(accountName is not null) AND (authToken is not null)", so the provider
        // returns only rows with both columns set.
        return String.format("%s AND %s", String.format("(%s is not null)", projection[0]), String.format("(%s is not null)", projection[1]));
    }
}
