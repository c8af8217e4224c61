package com.oppo.acs.listener;

/**
 * 定义广告点击动作接口。
 */
public interface IAdActionListener {

    /**
     * Tag used by the default listener for its log lines; being an interface field it is
     * implicitly static and final.
     */
    public String TAG = IAdActionListener.class.getSimpleName();
    /**
     * 默认广告点击动作监听器。
     */
    public IAdActionListener DEFAULT_LISTENER = new LoggingActionListener();

    /**
     * 广告显示回调函数。
     * @param posId 广告位id
     * @param vendor 广告商列表。
     */
    public void onShow(String posId, Object... vendor);

    /**
     * 广告点击回调函数。
     * @param posId 广告位id
     * @param vendor 广告商列表。
     */
    public void onClick(String posId, Object... vendor);

    /**
     * 广告关闭回调函数。
     * @param posId 广告位id
     * @param vendor 广告商列表。
     */
    public void onDismiss(String posId, Object... vendor);

    /**
     * 广告加载失败回调函数。
     * @param posId 广告位id
     */
    public void onLoadFailed(String posId);

}
