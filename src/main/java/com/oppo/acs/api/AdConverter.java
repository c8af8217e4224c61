package com.oppo.acs.api;

import com.oppo.acs.entity.DLInfoEntity;
import com.oppo.acs.entity.DLResultEntity;

/**
 * 转换接口类
 */
public interface AdConverter {
    /**
     * 转换
     *
     * @param dlInfoEntity   下载信息
     * @return 转换结果
     */
    DLResultEntity convertEntity(DLInfoEntity dlInfoEntity);
}
