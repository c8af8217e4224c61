/*
 * Holds one account answer from the user center and turns it to and from JSON text with org.json.
 * toJson writes all four fields under their own names, and fromJson reads them back into a new
 * entity, so the two make a round trip for any entity whose fields are set.
 */
package com.nearme.aidl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user center's answer about the account. Result codes: 30001001 success, 30001002 fail,
 * 30003043 no user center.
 */
public class UserEntity {
    private int resultCode;
    private String resultMsg;
    private String accountName;
    private String authToken;

    public UserEntity(int resultCode, String resultMsg, String accountName, String authToken) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
        this.accountName = accountName;
        this.authToken = authToken;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAuthToken() {
        return authToken;
    }

    /**
     * A null message, name or token is not written, because org.json's put with a null value
     * removes the key; fromJson then gives that field back as "" rather than null.
     */
    public static String toJson(UserEntity entity) {
        try {
            JSONObject json = new JSONObject();
            json.put("resultCode", entity.resultCode);
            json.put("resultMsg", entity.resultMsg);
            json.put("accountName", entity.accountName);
            json.put("authToken", entity.authToken);
            return json.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Null for text that is not an entity's JSON.
     */
    public static UserEntity fromJson(String text) {
        try {
            JSONObject json = new JSONObject(text);
            // resultCode must be present and numeric, or the catch below returns null; the three
            // text fields fall back to "" when absent.
            return new UserEntity(json.getInt("resultCode"), json.optString("resultMsg"),
                    json.optString("accountName"), json.optString("authToken"));
        } catch (Exception e) {
            return null;
        }
    }
}
