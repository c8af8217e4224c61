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

/**
 * Picks, for each position id, the first stored ad that passes the SDK-version, time, filter,
 * target and material checks.
 */
public class AdEntityProvider implements AdQuery {
    private static final String TAG = AdEntityProvider.class.getSimpleName();
    private Context context;

    public AdEntityProvider(Context context) {
        this.context = context;
    }

    /**
     * Adds every requested id not yet present, mapped to null, so callers get one entry per id. A
     * null or empty list leaves the map unchanged.
     */
    private static LinkedHashMap fillMissingKeys(List list, LinkedHashMap linkedHashMap) {
        if (list != null && list.size() > 0) {
            for (String str : (List<String>) list) {
                if (!linkedHashMap.containsKey(str)) {
                    linkedHashMap.put(str, null);
                }
            }
        }
        return linkedHashMap;
    }

    /**
     * Compares the fixed SDK level "143" with the ad's minimum. Unparseable values count as 0, so
     * an ad with a garbled minimum is accepted.
     */
    private static boolean isValidSdkVersion(AdInfoEntity adInfoEntity) {
        boolean z = false;
        if (adInfoEntity != null) {
            Logger.debug(TAG, "BuildInfoUtil.SDK_VERSION=" + parseSdkVersion("143") + ",adInfoEntity.getMinSdkVer()=" + parseSdkVersion(adInfoEntity.getMinSdkVer()));
            if (parseSdkVersion("143") >= parseSdkVersion(adInfoEntity.getMinSdkVer())) {
                z = true;
            }
        }
        Logger.debug(TAG, "isValidSdkVer=" + z);
        return z;
    }

    /**
     * When z is true the local material check is skipped. When it is false the first picture must
     * already be cached. getPicUrls() must be non-empty, or get(0) throws.
     */
    private boolean isValidAdInfo(AdInfoEntity adInfoEntity, IAdEntityFilter iAdEntityFilter, boolean z) {
        if (adInfoEntity != null) {
            if (isValidSdkVersion(adInfoEntity) && isValidTime(adInfoEntity) && AdUtils.filterAdEntity(adInfoEntity.getExt(), iAdEntityFilter) && AdUtils.isValidTargetUrl(this.context, adInfoEntity.getTypeCode(), adInfoEntity.getTargetPkgName(), adInfoEntity.getTargetMinAppVer(), adInfoEntity.getTargetMaxAppVer())) {
                // The check runs in order and stops early, so the filter and target-URL checks run
                // only for ads whose version and time are valid.
                if (z || (!z && AdUtils.isMatInfoExists(AdUtils.getAdCachePath((String) adInfoEntity.getPicUrls().get(0))))) {
                    Logger.debug(TAG, "mat file exists." + ((String) adInfoEntity.getPicUrls().get(0)));
                    z = true;
                } else {
                    Logger.debug(TAG, "mat file not exists." + ((String) adInfoEntity.getPicUrls().get(0)));
                    z = false;
                }
                Logger.debug(TAG, "isValidAdInfoEntity=" + z);
                return z;
            }
        }
        z = false;
        Logger.debug(TAG, "isValidAdInfoEntity=" + z);
        return z;
    }

    /**
     * Returns 0 on null or non-numeric input, for example "abc" gives 0 and "150" gives 150.
     */
    private static int parseSdkVersion(String str) {
        int i = 0;
        try {
            i = Integer.parseInt(str);
        } catch (NumberFormatException e) {
            Logger.debug(TAG, "", e);
        }
        return i;
    }

    /**
     * The first valid entry wins, so list order from the store decides the priority.
     */
    private AdEntity findValidAd(List list, boolean z, IAdEntityFilter iAdEntityFilter) {
        if (list != null && list.size() > 0) {
            for (Object next : list) {
                if (isValidAdInfo((AdInfoEntity) next, iAdEntityFilter, z)) {
                    return buildAdEntity((AdInfoEntity) next);
                }
            }
        }
        return null;
    }

    /**
     * True if any section contains now, with begin inclusive and end exclusive, and passes its
     * time-set window. The loop does not stop at the first match. No sections means false.
     */
    private static boolean isValidTime(AdInfoEntity adInfoEntity) {
        boolean z = false;
        if (adInfoEntity != null) {
            List timeSecEntities = adInfoEntity.getTimeSecEntities();
            if (timeSecEntities != null && timeSecEntities.size() > 0) {
                for (Object next : timeSecEntities) {
                    // The current time is read twice, so a section boundary can fall between the
                    // two reads.
                    if (((TimeSecEntity) next).getBeginTime() <= AdUtils.getCurrentTimeMillis() && ((TimeSecEntity) next).getEndTime() > AdUtils.getCurrentTimeMillis()) {
                        Logger.debug(TAG, "begin time=" + AdUtils.formatDateTime(((TimeSecEntity) next).getBeginTime()));
                        Logger.debug(TAG, "now time=" + AdUtils.getCurrentDateTime());
                        Logger.debug(TAG, "end time=" + AdUtils.formatDateTime(((TimeSecEntity) next).getEndTime()));
                        String timeSet = ((TimeSecEntity) next).getTimeSet();
                        Logger.debug(TAG, "timeSet=" + (timeSet != null ? timeSet : ""));
                        if (TimeWindowUtils.isInTimeWindow(timeSet)) {
                            Logger.debug(TAG, "timeSet check ok.");
                            z = true;
                        } else {
                            Logger.debug(TAG, "timeSet check fail.");
                        }
                    }
                }
            }
        }
        Logger.debug(TAG, "isValidTimeSec=" + z);
        return z;
    }

    /**
     * An invalid or missing template folder is stored as an empty path, so DownloadIfNeededTask
     * will queue the template again.
     */
    private static AdEntity buildAdEntity(AdInfoEntity adInfoEntity) {
        if (adInfoEntity == null || adInfoEntity == null) {
            return null;
        }
        String adDirPath = AdUtils.getAdDirPath(adInfoEntity.getTemplateUrl());
        if (!AdUtils.isValidTemplateFolder(adDirPath)) {
            adDirPath = "";
        }
        AdEntity build = new AdEntity.Builder().setPosId(adInfoEntity.getPosId()).setAdId(adInfoEntity.getAdId()).setPlanId(adInfoEntity.getPlanId()).setTypeCode(adInfoEntity.getTypeCode()).setCreativeCode(adInfoEntity.getCreativeCode()).setTitle(adInfoEntity.getTitle()).setDesc(adInfoEntity.getDesc()).setTargetUrl(adInfoEntity.getTargetUrl()).setPicUrl((String) adInfoEntity.getPicUrls().get(0)).setStoreUri(AdUtils.getAdCachePath((String) adInfoEntity.getPicUrls().get(0))).setExposeBeginUrls(adInfoEntity.getExposeBeginUrls()).setExposeEndUrls(adInfoEntity.getExposeEndUrls()).setClickUrls(adInfoEntity.getClickUrls()).setTransparent(adInfoEntity.getTransparent()).setShowTime(adInfoEntity.getShowTime()).setAdExpirationTime(adInfoEntity.getAdExpirationTime()).setPlanExpirationTime(adInfoEntity.getPlanExpirationTime()).setShowLogo(adInfoEntity.getShowLogo()).setTemplateUrl(adInfoEntity.getTemplateUrl()).setTemplateMd5(adInfoEntity.getTemplateMd5()).setTemplateData(adInfoEntity.getTemplateData()).setTemplateStoreUri(adDirPath).setOrderType(adInfoEntity.getOrderType()).setColorType(adInfoEntity.getColorType()).build();
        Logger.debug(TAG, "adEntity=" + build);
        return build;
    }

    /**
     * Same mapping as buildAdEntity.
     */
    private static AdEntity buildAdEntityChecked(AdInfoEntity adInfoEntity) {
        if (adInfoEntity != null) {
            String adDirPath = AdUtils.getAdDirPath(adInfoEntity.getTemplateUrl());
            if (!AdUtils.isValidTemplateFolder(adDirPath)) {
                adDirPath = "";
            }
            AdEntity build = new AdEntity.Builder().setPosId(adInfoEntity.getPosId()).setAdId(adInfoEntity.getAdId()).setPlanId(adInfoEntity.getPlanId()).setTypeCode(adInfoEntity.getTypeCode()).setCreativeCode(adInfoEntity.getCreativeCode()).setTitle(adInfoEntity.getTitle()).setDesc(adInfoEntity.getDesc()).setTargetUrl(adInfoEntity.getTargetUrl()).setPicUrl((String) adInfoEntity.getPicUrls().get(0)).setStoreUri(AdUtils.getAdCachePath((String) adInfoEntity.getPicUrls().get(0))).setExposeBeginUrls(adInfoEntity.getExposeBeginUrls()).setExposeEndUrls(adInfoEntity.getExposeEndUrls()).setClickUrls(adInfoEntity.getClickUrls()).setTransparent(adInfoEntity.getTransparent()).setShowTime(adInfoEntity.getShowTime()).setAdExpirationTime(adInfoEntity.getAdExpirationTime()).setPlanExpirationTime(adInfoEntity.getPlanExpirationTime()).setShowLogo(adInfoEntity.getShowLogo()).setTemplateUrl(adInfoEntity.getTemplateUrl()).setTemplateMd5(adInfoEntity.getTemplateMd5()).setTemplateData(adInfoEntity.getTemplateData()).setTemplateStoreUri(adDirPath).setOrderType(adInfoEntity.getOrderType()).setColorType(adInfoEntity.getColorType()).build();
            Logger.debug(TAG, "adEntity=" + build);
            return build;
        }
        return null;
    }

    @Override
    public final AdEntity queryAdEntity(String str) {
        List queryAdInfoByPosIdAndOrderType = AdDataStore.queryAdInfoByPosIdAndOrderType(this.context, str);
        if (queryAdInfoByPosIdAndOrderType == null) {
            return null;
        }
        Logger.debug(TAG, "queryAdInfoEntityByPosId=" + queryAdInfoByPosIdAndOrderType);
        // A single result still goes through the same checks, so the outcome matches findValidAd.
        if (1 == queryAdInfoByPosIdAndOrderType.size() && isValidAdInfo((AdInfoEntity) queryAdInfoByPosIdAndOrderType.get(0), null, false)) {
            return buildAdEntity((AdInfoEntity) queryAdInfoByPosIdAndOrderType.get(0));
        }
        return findValidAd(queryAdInfoByPosIdAndOrderType, false, null);
    }

    @Override
    public final AdEntity queryAdEntity(String str, boolean z, IAdEntityFilter iAdEntityFilter) {
        List queryAdInfoByPosId = AdDataStore.queryAdInfoByPosId(this.context, str);
        if (queryAdInfoByPosId == null) {
            return null;
        }
        Logger.debug(TAG, "queryAdInfoEntityByPosId=" + queryAdInfoByPosId);
        if (1 == queryAdInfoByPosId.size() && isValidAdInfo((AdInfoEntity) queryAdInfoByPosId.get(0), iAdEntityFilter, z)) {
            return buildAdEntity((AdInfoEntity) queryAdInfoByPosId.get(0));
        }
        return findValidAd(queryAdInfoByPosId, z, iAdEntityFilter);
    }

    /**
     * Result order follows the requested list, and every id maps to an entity or to null.
     */
    @Override
    public final LinkedHashMap queryAdEntityMap(List list) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        List queryAdInfoByPosIdsAndOrderType = AdDataStore.queryAdInfoByPosIdsAndOrderType(this.context, list);
        Logger.debug(TAG, "queryAllAdInfoEntity=" + (queryAdInfoByPosIdsAndOrderType != null ? queryAdInfoByPosIdsAndOrderType : "null"));
        if (queryAdInfoByPosIdsAndOrderType != null) {
            for (String str : (List<String>) list) {
                for (AdInfoEntity adInfoEntity : (List<AdInfoEntity>) queryAdInfoByPosIdsAndOrderType) {
                    // Only the first valid candidate per id is kept. The containsKey check also
                    // keeps the first value if an id appears twice in the list.
                    if (adInfoEntity.getPosId().equals(str) && isValidAdInfo(adInfoEntity, null, false) && !linkedHashMap.containsKey(str)) {
                        linkedHashMap.put(str, buildAdEntity(adInfoEntity));
                        break;
                    }
                }
                if (!linkedHashMap.containsKey(str)) {
                    linkedHashMap.put(str, null);
                }
            }
        } else {
            linkedHashMap = fillMissingKeys(list, linkedHashMap);
        }
        return linkedHashMap;
    }

    @Override
    public final LinkedHashMap queryAdEntityMap(List list, boolean z, IAdEntityFilter iAdEntityFilter) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        List queryAdInfoByPosIds = AdDataStore.queryAdInfoByPosIds(this.context, list);
        Logger.debug(TAG, "queryAllAdInfoEntity=" + (queryAdInfoByPosIds != null ? queryAdInfoByPosIds : "null"));
        // Unlike the overload above, an empty result is treated like null and just fills nulls.
        if (queryAdInfoByPosIds == null || queryAdInfoByPosIds.size() <= 0) {
            linkedHashMap = fillMissingKeys(list, linkedHashMap);
        } else {
            for (String str : (List<String>) list) {
                for (AdInfoEntity adInfoEntity : (List<AdInfoEntity>) queryAdInfoByPosIds) {
                    if (adInfoEntity.getPosId().equals(str) && isValidAdInfo(adInfoEntity, iAdEntityFilter, z) && !linkedHashMap.containsKey(str)) {
                        linkedHashMap.put(str, buildAdEntity(adInfoEntity));
                        break;
                    }
                }
                if (!linkedHashMap.containsKey(str)) {
                    linkedHashMap.put(str, null);
                }
            }
        }
        return linkedHashMap;
    }
}
