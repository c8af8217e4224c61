package com.oppo.acs.listener;

/**
 * 定义广告退出监听接口。
 */
public interface IAdExitListener {
    
    /**
     * 退出事件回调。
     * @param isExitAd 退出标志
     * @param vendor 广告商列表
     */
    public void onExit(boolean isExitAd, Object... vendor);
}
