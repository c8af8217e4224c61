package com.nearme.platform.opensdk.pay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the pay app's answer (see PayTask): {"code": ..., "order": ...}.
 */
public class PayResponse {
    public int mErrorCode;
    public String mOder;

    /**
     * The answer in response, or null when it is no answer.
     */
    public static PayResponse parse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            PayResponse payResponse = new PayResponse();
            payResponse.mErrorCode = json.getInt("code");
            payResponse.mOder = json.optString("order");
            return payResponse;
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }
}
