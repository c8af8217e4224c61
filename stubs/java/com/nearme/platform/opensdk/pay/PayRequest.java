package com.nearme.platform.opensdk.pay;

/**
 * Stand-in for the pay app's order (see PayTask).
 */
public class PayRequest {
    public float mAmount;
    public String mAppVersion;
    public String mProductName;
    public String mPartnerOrder;
    public String mNotifyUrl;
    public String mChannelId;
    public String mProductDesc;
    public String mSource;
    public String mAttach;
    public int mCount;
    public int mType;
    public String mCurrencyName;
    public float mExchangeRatio;
    public float mChargeLimit;
    public String mAppCode;
    public String mPartnerId;
    public boolean mIsSinglePay;
    public String mPackageName;
    public String mToken;
    public int mEnv;
}
