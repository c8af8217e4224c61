package com.alipay.sdk.util;

/**
 * Stand-in for the Alipay pay SDK's H5 pay result (see com.alipay.sdk.app.PayTask).
 */
public class H5PayResultModel {
    private final String resultCode;
    private final String returnUrl;

    public H5PayResultModel(String resultCode, String returnUrl) {
        this.resultCode = resultCode;
        this.returnUrl = returnUrl;
    }

    /** the URL the shop's page goes on to */
    public String getReturnUrl() {
        return returnUrl;
    }

    /** the result code: "9000" paid, "6001" left by the user */
    public String getResultCode() {
        return resultCode;
    }
}
