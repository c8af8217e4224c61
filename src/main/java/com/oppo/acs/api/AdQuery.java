/*
 * Declares lookups of ad entities by position id, one or a batch, each with an overload that takes
 * a preload flag and an IAdEntityFilter.
 */
package com.oppo.acs.api;

import com.oppo.acs.entity.AdEntity;
import com.oppo.acs.listener.IAdEntityFilter;

import java.util.LinkedHashMap;
import java.util.List;

public interface AdQuery {
    LinkedHashMap<String, AdEntity> queryAdEntityMap(List<String> posIdList);

    LinkedHashMap<String, AdEntity> queryAdEntityMap(List<String> posIdList, boolean preload, IAdEntityFilter filter);

    AdEntity queryAdEntity(String posId);

    public AdEntity queryAdEntity(String posId, boolean preload, IAdEntityFilter filter);
}
