package com.oppo.acs.listener;

import com.oppo.acs.entity.AdEntity;

import java.util.LinkedHashMap;

/**
 * 定义网络广告单元加载接口。
 */
public interface IAdDataListener {

    /**
     * 网络广告单元对的后续处理接口。
     * @param adId 广告位id
     * @param adData 网络广告单元对象
     */
    public void onLoadAdData(String adId, AdEntity adData);

    /**
     * 网络广告单元对的后续处理接口。可以处理批量数据。
     * @param adData 网络广告单元对象Map,key是广告位ID,value是网络广告单元对象
     */
    public void onLoadAdData(LinkedHashMap<String, AdEntity> adData);
}
