package com.oppo.acs.listener;

import com.oppo.acs.entity.AdEntity;

import java.util.Map;

/**
 * 广告数据的过滤器。
 */
public interface IAdEntityFilter {

    /**
     * 对广告数据做过滤。
     * @param entityMap 广告位和广告单元的集合
     * @return 过滤结果
     */
    public boolean filter(Map<String, AdEntity> entityMap);
}
