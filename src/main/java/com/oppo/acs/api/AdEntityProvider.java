/*
 * Picks, for one ad position or a list of positions, the first stored ad record that passes every
 * display check and turns it into an AdEntity. Each query reads candidates from AdDataStore and
 * runs them in store order through isValidAdInfo, which chains the version, time-window, filter,
 * target and cached-picture checks. The first record that passes goes to buildAdEntity. The
 * single-position queries return null when nothing passes, and the map queries return one entry
 * per requested position, null where nothing passes. The one-argument variants read through the
 * order-type store queries and check with no filter and preload false.
 */
package com.oppo.acs.api;

import android.content.Context;

import com.oppo.acs.dao.AdDataStore;
import com.oppo.acs.entity.AdEntity;
import com.oppo.acs.entity.AdInfoEntity;
import com.oppo.acs.entity.TimeSecEntity;
import com.oppo.acs.listener.IAdEntityFilter;
import com.oppo.acs.util.AdUtils;
import com.oppo.acs.util.Logger;
import com.oppo.acs.util.TimeWindowUtils;

import java.util.LinkedHashMap;
import java.util.List;

public class AdEntityProvider implements AdQuery {
    private static final String TAG = AdEntityProvider.class.getSimpleName();
    /**
     * Passed to every AdDataStore query and to the target URL check.
     */
    private Context context;

    public AdEntityProvider(Context context) {
        this.context = context;
    }

    /**
     * Adds a null entry for each id in posIdList that has no key yet, in list order, and returns
     * the same map it was given; a null or empty list leaves the map unchanged. Example: list [A,
     * B, C] with result {B: x} becomes {B: x, A: null, C: null}.
     */
    private static LinkedHashMap fillMissingKeys(List posIdList, LinkedHashMap result) {
        if (posIdList != null && posIdList.size() > 0) {
            for (String posId : (List<String>) posIdList) {
                if (!result.containsKey(posId)) {
                    result.put(posId, null);
                }
            }
        }
        return result;
    }

    /**
     * Passes when the fixed version 143 is at least the record's minimum version, with both sides
     * read through parseSdkVersion, so a null or non-numeric minimum counts as 0 and passes.
     * Example: minimum "100" passes, "150" fails, "abc" passes. A null record fails.
     */
    private static boolean isValidSdkVersion(AdInfoEntity adInfoEntity) {
        boolean valid = false;
        if (adInfoEntity != null) {
            Logger.debug(TAG, "BuildInfoUtil.SDK_VERSION=" + parseSdkVersion("143") + ",adInfoEntity.getMinSdkVer()=" + parseSdkVersion(adInfoEntity.getMinSdkVer()));
            if (parseSdkVersion("143") >= parseSdkVersion(adInfoEntity.getMinSdkVer())) {
                valid = true;
            }
        }
        Logger.debug(TAG, "isValidSdkVer=" + valid);
        return valid;
    }

    /**
     * When preload is true the local material check is skipped. When it is false the first picture
     * must already be cached. getPicUrls() must be non-empty, or get(0) throws.
     */
    private boolean isValidAdInfo(AdInfoEntity adInfoEntity, IAdEntityFilter filter, boolean preload) {
        boolean valid;
        if (adInfoEntity != null) {
            // The checks short-circuit left to right, so the filter and target checks run only for
            // records that already pass the version and time checks; the filter sees only the
            // record's ext value.
            if (isValidSdkVersion(adInfoEntity) && isValidTime(adInfoEntity) && AdUtils.filterAdEntity(adInfoEntity.getExt(), filter) && AdUtils.isValidTargetUrl(this.context, adInfoEntity.getTypeCode(), adInfoEntity.getTargetPkgName(), adInfoEntity.getTargetMinAppVer(), adInfoEntity.getTargetMaxAppVer())) {
                // The picture path comes from the first picture URL through
                // AdUtils.getAdCachePath, the same path buildAdEntity stores as storeUri.
                if (preload || (!preload && AdUtils.isMatInfoExists(AdUtils.getAdCachePath((String) adInfoEntity.getPicUrls().get(0))))) {
                    Logger.debug(TAG, "mat file exists." + ((String) adInfoEntity.getPicUrls().get(0)));
                    valid = true;
                } else {
                    Logger.debug(TAG, "mat file not exists." + ((String) adInfoEntity.getPicUrls().get(0)));
                    valid = false;
                }
                Logger.debug(TAG, "isValidAdInfoEntity=" + valid);
                return valid;
            }
        }
        // Reached for a null record or when any of the four checks fails.
        valid = false;
        Logger.debug(TAG, "isValidAdInfoEntity=" + valid);
        return valid;
    }

    /**
     * Parses a decimal integer and falls back to 0, with the exception logged, when the text is
     * null or not a number, so callers never see NumberFormatException.
     */
    private static int parseSdkVersion(String text) {
        int version = 0;
        try {
            version = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            Logger.debug(TAG, "", e);
        }
        return version;
    }

    /**
     * Scans candidates in list order and builds the entity for the first record that passes
     * isValidAdInfo; a null, empty or all-rejected list gives null. Every element must be an
     * AdInfoEntity, or the cast throws.
     */
    private AdEntity findValidAd(List candidates, boolean preload, IAdEntityFilter filter) {
        if (candidates != null && candidates.size() > 0) {
            for (Object next : candidates) {
                if (isValidAdInfo((AdInfoEntity) next, filter, preload)) {
                    return buildAdEntity((AdInfoEntity) next);
                }
            }
        }
        return null;
    }

    /**
     * Valid when at least one time section contains the current moment, with the begin inclusive
     * and the end exclusive, and its timeSet also passes TimeWindowUtils.isInTimeWindow. Once
     * valid is set, later sections do not reset it. A null record or a null or empty section list
     * gives false. Example: a section from 1000 to 2000 ms accepts now = 1000 but rejects now =
     * 2000.
     */
    private static boolean isValidTime(AdInfoEntity adInfoEntity) {
        boolean valid = false;
        if (adInfoEntity != null) {
            List timeSecEntities = adInfoEntity.getTimeSecEntities();
            if (timeSecEntities != null && timeSecEntities.size() > 0) {
                for (Object next : timeSecEntities) {
                    // The clock is read separately for each bound, so the two comparisons may see
                    // slightly different times.
                    if (((TimeSecEntity) next).getBeginTime() <= AdUtils.getCurrentTimeMillis() && ((TimeSecEntity) next).getEndTime() > AdUtils.getCurrentTimeMillis()) {
                        Logger.debug(TAG, "begin time=" + AdUtils.formatDateTime(((TimeSecEntity) next).getBeginTime()));
                        Logger.debug(TAG, "now time=" + AdUtils.getCurrentDateTime());
                        Logger.debug(TAG, "end time=" + AdUtils.formatDateTime(((TimeSecEntity) next).getEndTime()));
                        String timeSet = ((TimeSecEntity) next).getTimeSet();
                        Logger.debug(TAG, "timeSet=" + (timeSet != null ? timeSet : ""));
                        if (TimeWindowUtils.isInTimeWindow(timeSet)) {
                            Logger.debug(TAG, "timeSet check ok.");
                            valid = true;
                        } else {
                            Logger.debug(TAG, "timeSet check fail.");
                        }
                    }
                }
            }
        }
        Logger.debug(TAG, "isValidTimeSec=" + valid);
        return valid;
    }

    /**
     * Copies the record's fields into a new AdEntity. The picture URL is the first entry of
     * getPicUrls, and storeUri is that URL's local cache path from AdUtils.getAdCachePath. A null
     * record gives null.
     */
    private static AdEntity buildAdEntity(AdInfoEntity adInfoEntity) {
        if (adInfoEntity == null || adInfoEntity == null) {
            return null;
        }
        // The template directory comes from the template URL. When AdUtils.isValidTemplateFolder
        // rejects it, templateStoreUri is set to the empty string instead, and
        // DownloadIfNeededTask later passes that field to the same check to decide whether to
        // fetch the template.
        String adDirPath = AdUtils.getAdDirPath(adInfoEntity.getTemplateUrl());
        if (!AdUtils.isValidTemplateFolder(adDirPath)) {
            adDirPath = "";
        }
        AdEntity adEntity = new AdEntity.Builder().setPosId(adInfoEntity.getPosId()).setAdId(adInfoEntity.getAdId()).setPlanId(adInfoEntity.getPlanId()).setTypeCode(adInfoEntity.getTypeCode()).setCreativeCode(adInfoEntity.getCreativeCode()).setTitle(adInfoEntity.getTitle()).setDesc(adInfoEntity.getDesc()).setTargetUrl(adInfoEntity.getTargetUrl()).setPicUrl((String) adInfoEntity.getPicUrls().get(0)).setStoreUri(AdUtils.getAdCachePath((String) adInfoEntity.getPicUrls().get(0))).setExposeBeginUrls(adInfoEntity.getExposeBeginUrls()).setExposeEndUrls(adInfoEntity.getExposeEndUrls()).setClickUrls(adInfoEntity.getClickUrls()).setTransparent(adInfoEntity.getTransparent()).setShowTime(adInfoEntity.getShowTime()).setAdExpirationTime(adInfoEntity.getAdExpirationTime()).setPlanExpirationTime(adInfoEntity.getPlanExpirationTime()).setShowLogo(adInfoEntity.getShowLogo()).setTemplateUrl(adInfoEntity.getTemplateUrl()).setTemplateMd5(adInfoEntity.getTemplateMd5()).setTemplateData(adInfoEntity.getTemplateData()).setTemplateStoreUri(adDirPath).setOrderType(adInfoEntity.getOrderType()).setColorType(adInfoEntity.getColorType()).build();
        Logger.debug(TAG, "adEntity=" + adEntity);
        return adEntity;
    }

    /**
     * Builds the same AdEntity from the same fields as buildAdEntity and returns null for a null
     * record.
     */
    private static AdEntity buildAdEntityChecked(AdInfoEntity adInfoEntity) {
        if (adInfoEntity != null) {
            String adDirPath = AdUtils.getAdDirPath(adInfoEntity.getTemplateUrl());
            if (!AdUtils.isValidTemplateFolder(adDirPath)) {
                adDirPath = "";
            }
            AdEntity adEntity = new AdEntity.Builder().setPosId(adInfoEntity.getPosId()).setAdId(adInfoEntity.getAdId()).setPlanId(adInfoEntity.getPlanId()).setTypeCode(adInfoEntity.getTypeCode()).setCreativeCode(adInfoEntity.getCreativeCode()).setTitle(adInfoEntity.getTitle()).setDesc(adInfoEntity.getDesc()).setTargetUrl(adInfoEntity.getTargetUrl()).setPicUrl((String) adInfoEntity.getPicUrls().get(0)).setStoreUri(AdUtils.getAdCachePath((String) adInfoEntity.getPicUrls().get(0))).setExposeBeginUrls(adInfoEntity.getExposeBeginUrls()).setExposeEndUrls(adInfoEntity.getExposeEndUrls()).setClickUrls(adInfoEntity.getClickUrls()).setTransparent(adInfoEntity.getTransparent()).setShowTime(adInfoEntity.getShowTime()).setAdExpirationTime(adInfoEntity.getAdExpirationTime()).setPlanExpirationTime(adInfoEntity.getPlanExpirationTime()).setShowLogo(adInfoEntity.getShowLogo()).setTemplateUrl(adInfoEntity.getTemplateUrl()).setTemplateMd5(adInfoEntity.getTemplateMd5()).setTemplateData(adInfoEntity.getTemplateData()).setTemplateStoreUri(adDirPath).setOrderType(adInfoEntity.getOrderType()).setColorType(adInfoEntity.getColorType()).build();
            Logger.debug(TAG, "adEntity=" + adEntity);
            return adEntity;
        }
        return null;
    }

    @Override
    public final AdEntity queryAdEntity(String posId) {
        List candidates = AdDataStore.queryAdInfoByPosIdAndOrderType(this.context, posId);
        if (candidates == null) {
            return null;
        }
        Logger.debug(TAG, "queryAdInfoEntityByPosId=" + candidates);
        if (1 == candidates.size() && isValidAdInfo((AdInfoEntity) candidates.get(0), null, false)) {
            return buildAdEntity((AdInfoEntity) candidates.get(0));
        }
        return findValidAd(candidates, false, null);
    }

    @Override
    public final AdEntity queryAdEntity(String posId, boolean preload, IAdEntityFilter filter) {
        List candidates = AdDataStore.queryAdInfoByPosId(this.context, posId);
        if (candidates == null) {
            return null;
        }
        Logger.debug(TAG, "queryAdInfoEntityByPosId=" + candidates);
        if (1 == candidates.size() && isValidAdInfo((AdInfoEntity) candidates.get(0), filter, preload)) {
            return buildAdEntity((AdInfoEntity) candidates.get(0));
        }
        return findValidAd(candidates, preload, filter);
    }

    @Override
    public final LinkedHashMap queryAdEntityMap(List posIdList) {
        LinkedHashMap result = new LinkedHashMap();
        List candidates = AdDataStore.queryAdInfoByPosIdsAndOrderType(this.context, posIdList);
        Logger.debug(TAG, "queryAllAdInfoEntity=" + (candidates != null ? candidates : "null"));
        if (candidates != null) {
            // Iterating posIdList here requires it to be non-null whenever the store returned
            // candidates.
            for (String posId : (List<String>) posIdList) {
                for (AdInfoEntity adInfoEntity : (List<AdInfoEntity>) candidates) {
                    // The containsKey test stops a repeated position from replacing the entity
                    // found on its first occurrence, and the break ends the scan at the first
                    // match.
                    if (adInfoEntity.getPosId().equals(posId) && isValidAdInfo(adInfoEntity, null, false) && !result.containsKey(posId)) {
                        result.put(posId, buildAdEntity(adInfoEntity));
                        break;
                    }
                }
                // Positions without a passing record still get a key, so every requested id is
                // present in the result.
                if (!result.containsKey(posId)) {
                    result.put(posId, null);
                }
            }
        } else {
            // With no candidate list, every requested position maps to null.
            result = fillMissingKeys(posIdList, result);
        }
        return result;
    }

    @Override
    public final LinkedHashMap queryAdEntityMap(List posIdList, boolean preload, IAdEntityFilter filter) {
        LinkedHashMap result = new LinkedHashMap();
        List candidates = AdDataStore.queryAdInfoByPosIds(this.context, posIdList);
        Logger.debug(TAG, "queryAllAdInfoEntity=" + (candidates != null ? candidates : "null"));
        if (candidates == null || candidates.size() <= 0) {
            result = fillMissingKeys(posIdList, result);
        } else {
            for (String posId : (List<String>) posIdList) {
                for (AdInfoEntity adInfoEntity : (List<AdInfoEntity>) candidates) {
                    if (adInfoEntity.getPosId().equals(posId) && isValidAdInfo(adInfoEntity, filter, preload) && !result.containsKey(posId)) {
                        result.put(posId, buildAdEntity(adInfoEntity));
                        break;
                    }
                }
                if (!result.containsKey(posId)) {
                    result.put(posId, null);
                }
            }
        }
        return result;
    }
}
