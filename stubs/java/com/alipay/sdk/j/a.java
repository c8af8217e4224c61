package com.alipay.sdk.j;

/**
 * Stand-in for the Alipay pay SDK's H5 pay result (see com.alipay.sdk.app.PayTask).
 */
public class a {
    private final String resultCode;
    private final String returnUrl;

    public a(String resultCode, String returnUrl) {
        this.resultCode = resultCode;
        this.returnUrl = returnUrl;
    }

    /** the URL the shop's page goes on to */
    public String a() {
        return returnUrl;
    }

    /** the result code: "9000" paid, "6001" left by the user */
    public String b() {
        return resultCode;
    }
}
