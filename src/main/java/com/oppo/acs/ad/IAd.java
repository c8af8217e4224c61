package com.oppo.acs.ad;

/**
 * ACS SDK广告接口
 */
public interface IAd {

}
