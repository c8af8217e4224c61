/*
 * Fetches advertising lists from a server as signed protobuf POSTs, stores one database row per ad
 * placement, plans which picture and template files must be downloaded, and downloads them. The
 * AdLoader entry points either run work on the calling thread (updateConfig, sendRequest) or queue
 * task objects on TaskExecutor (setConfig, loadAds, reportAds), and those tasks call back into the
 * package-visible methods here. requestAdList feeds saveAdInfos, which feeds syncMatFiles;
 * syncMatFiles leaves its results in the shared matDlFileEntities and templateDlFileEntities
 * lists. Downloads all go through fileDlEngine, which resetState sets, so each constructor calls
 * resetState before anything else can use the engine. Show-count records and cached picture rows
 * are pruned by age and count.
 */
package com.oppo.acs.api;

import android.content.Context;

import com.oppo.acs.ACSConfig;
import com.oppo.acs.common.core.AdSessionManager;
import com.oppo.acs.common.core.TaskExecutor;
import com.oppo.acs.common.ext.NetReqParams;
import com.oppo.acs.common.ext.NetResponse;
import com.oppo.acs.dao.AdDataStore;
import com.oppo.acs.entity.AdInfoEntity;
import com.oppo.acs.entity.DLFileEntity;
import com.oppo.acs.entity.DLInfoEntity;
import com.oppo.acs.entity.DLResultEntity;
import com.oppo.acs.entity.MatInfoEntity;
import com.oppo.acs.entity.ShowSummaryEntity;
import com.oppo.acs.entity.TimeSecEntity;
import com.oppo.acs.listener.IAdTaskListener;
import com.oppo.acs.proto.AdInfo;
import com.oppo.acs.proto.AdListRequest;
import com.oppo.acs.proto.AdListResponse;
import com.oppo.acs.proto.AdPos;
import com.oppo.acs.proto.TimeSec;
import com.oppo.acs.st.STManager;
import com.oppo.acs.st.report.ErrorReportBuilder;
import com.oppo.acs.util.AdUtils;
import com.oppo.acs.util.CacheConfig;
import com.oppo.acs.util.DeviceUtils;
import com.oppo.acs.util.FileUtils;
import com.oppo.acs.util.Logger;
import com.oppo.acs.util.Md5Utils;
import com.oppo.acs.util.PrefsHelper;
import com.oppo.acs.util.ZipUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implements AdLoader. start and stop only log; the remaining interface methods either send a
 * request at once or hand this instance to a task class that runs later on TaskExecutor.
 */
public class AdRequestManager implements AdLoader {

    /**
     * Log tag passed to every Logger call in this class.
     */
    static final String TAG = AdRequestManager.class.getSimpleName();

    /**
     * Needed by every network check, database call, preference read and session-manager lookup
     * below.
     */
    Context context;

    private static final int RETRY_TIMES = 3;
    private static final long HALF_MINUTE_MS = 30 * 1000;
    /**
     * Unit for the age cutoffs: 72 * 60 of these is 72 hours for cached pictures, and 60 * 24 * 60
     * of these is 60 days for show records.
     */
    private static final long ONE_MINUTE_MS = 60 * 1000;
    /**
     * Compared with a post-incremented counter in requestAdList. Counts 0, 1 and 2 each pass the
     * check, so one requestAdList call makes at most 3 extra attempts.
     */
    private static final int MAX_RETRY_COUNT = 3;
    /**
     * Attempt limit for the loops in downloadMatFile and downloadTemplateFile.
     */
    private static final int MAX_DOWNLOAD_TIMES = 3;

    /**
     * Zero-length arrays used only as monitor objects. Of these locks, the code here takes only
     * LOCK_SYNC_REQUEST, in updateConfig; the others are package-visible for callers in the same
     * package.
     */
    static final byte[] LOCK_SYNC_AD_LIST = new byte[0];
    static final byte[] LOCK_SYNC_REQUEST = new byte[0];
    static final byte[] LOCK_SYNC_MAT = new byte[0];
    static final byte[] LOCK_SYNC_TEMPLATE = new byte[0];
    static final byte[] LOCK_SYNC_ONLINE = new byte[0];

    /**
     * Only resetState clears it. Retries counted here therefore add up over every requestAdList
     * call made by this instance, not per call.
     */
    private int reqAdListRetryCount;
    /**
     * Picture files still to download. It is created lazily by syncMatFiles and filled without
     * duplicates, using contains(). It stays null until the first file is queued.
     */
    List matDlFileEntities = null;
    /**
     * Set from the server's preFetchPicCnt after a successful list response, and -1 when the
     * response leaves that field out.
     */
    int preFetchPicCount = -1;
    /**
     * Incremented once for each MatDownloadTask that asyncDownloadMats queues, before that task is
     * submitted.
     */
    AtomicInteger downloadCount = new AtomicInteger(0);
    /**
     * Set in resetState. All four download methods call convertEntity on it without a null check,
     * so it must be assigned before any download runs.
     */
    AdConverter fileDlEngine = null;   // 用于下载文件
    /**
     * Template counterpart of downloadCount, incremented in startTemplateDownloads.
     */
    AtomicInteger templateDownloadCount = new AtomicInteger(0);
    /**
     * Only the two-argument constructor sets it; it is null otherwise.
     */
    IAdTaskListener adTaskListener;
    /**
     * Template archives that failed the MD5 check in syncMatFiles and must be fetched. Created
     * lazily, with no duplicates.
     */
    List templateDlFileEntities = null;
    /**
     * The latest config given to setConfig or updateConfig. resetState sets it back to null.
     */
    private ACSConfig acsConfig;
    private static final int MAX_SHOW_SUMMARY_COUNT = 300;
    private static final int MAX_SHOW_SUMMARY_COUNT_PER_CLEAN = 250;

    public AdRequestManager(Context context) {
        super();
        this.context = context;
        // Sets up the counters, the lists and fileDlEngine, so the download methods can be used
        // right after construction.
        resetState();
    }

    public AdRequestManager(Context context, IAdTaskListener adTaskListener) {
        super();
        this.context = context;
        this.adTaskListener = adTaskListener;
        // Same set-up as the one-argument constructor, plus storing the task listener.
        resetState();
    }

    /**
     * 获取文件Content-Length
     *
     * @param dlInfoEntity
     * @return
     */
    private long fetchContentLength(DLInfoEntity dlInfoEntity) {
        // Stays 0 when the request fails, returns null or throws, so callers store size 0 in those
        // cases.
        long contentLength = 0;
        try {
            // A fresh session is used for this one request and released in the finally block,
            // whatever the outcome.
            long sessionId = AdSessionManager.getInstance(context).newSessionId();
            Map headerMap = AdUtils.getDefaultHeaders();
            // Sends the entity's own URL, method and body. syncMatFiles passes GET with cleared
            // data, so this is a real network request made only to learn the file size.
            NetReqParams netReqParams = new NetReqParams.Builder().setUrl(dlInfoEntity.getUrl()).setHeaderMap(headerMap).setHttpMethod(dlInfoEntity.getHttpMethod()).setData(dlInfoEntity.getData()).build();
            try {
                NetResponse netResponse = AdSessionManager.getInstance(context).execute(sessionId, netReqParams);
                if (null != netResponse) {
                    contentLength = netResponse.contentLength;
                } else {
                    Logger.debug(TAG, "netResponse=null.");
                }
            } catch (Exception e) {
                Logger.debug(TAG, "", e);
            } finally {
                AdSessionManager.getInstance(context).releaseSession(sessionId);
            }
        } catch (Exception e) {
            Logger.debug(TAG, "", e);
        }
        // Both the inner and the outer catch only log, so this method never throws.
        return contentLength;
    }

    /**
     * 构建MatInfoEntity
     *
     * @param dlInfoEntity
     * @param contentLength
     * @return
     */
    private static MatInfoEntity buildMatInfo(DLInfoEntity dlInfoEntity, long contentLength) {
        // The store URI comes from the entity's save path. That can be a real cache path or the
        // literal "null" that syncMatFiles uses for files not yet downloaded.
        MatInfoEntity matInfoEntity = new MatInfoEntity();
        matInfoEntity.setPicUrl(dlInfoEntity.getUrl());
        matInfoEntity.setFileMd5(dlInfoEntity.getMd5());
        matInfoEntity.setStoreUri(dlInfoEntity.getSavePath());
        matInfoEntity.setFileSize(contentLength);
        return matInfoEntity;
    }

    /**
     * Builds an MD5 hex digest over the request bytes followed by the decimal digits of the
     * timestamp, keyed with CacheConfig.CRYPTO_KEY. For 3 data bytes and timestamp 12345 the
     * buffer holds 8 bytes: the 3 data bytes, then "12345". Null or empty data gives "", and that
     * empty string is still sent as the signature header.
     */
    private static String signData(byte[] data, long timestamp) {
        String signature = "";
        if (null != data && data.length > 0) {
            String timeStr = String.valueOf(timestamp);
            byte[] buffer = new byte[data.length + timeStr.getBytes().length];
            System.arraycopy(data, 0, buffer, 0, data.length);
            System.arraycopy(timeStr.getBytes(), 0, buffer, data.length, timeStr.getBytes().length);
            signature = Md5Utils.md5Hex(buffer, CacheConfig.CRYPTO_KEY);
        }
        return signature;
    }

    void requestAdList(ACSConfig acsConfig, boolean needDownloadMatFile) {
        // Without a network connection it returns before anything else, including the show-summary
        // cleanup at the end.
        if (!AdUtils.isNetworkConnected(context)) {
            Logger.debug(TAG, "has no net,do nothing.");
            return;
        }
        if (null != acsConfig) {
            // Offline form of the request: all installed package names, the show counts and the
            // last prefetch time, with no placement id.
            byte[] data = buildOfflineRequestData(acsConfig);
            if (null != data) {
                Logger.debug(TAG, "data.length=" + data.length);
                long timestamp = AdUtils.getCurrentTimeMillis();
                Logger.debug(TAG, "timestamp=" + timestamp);
                // Signed before compression, so the signature covers the uncompressed protobuf
                // bytes.
                String signature = signData(data, timestamp);
                Logger.debug(TAG, "md5 sign=" + (null == signature ? "null" : signature));
                Logger.debug(TAG, "md5 data.size=" + data.length);
                // Bodies of 1024 bytes or more are gzipped and marked with Content-Encoding below.
                // A 1023-byte body is sent as is.
                boolean needCompress = data.length >= 1024;
                Logger.debug(TAG, "neeCompress=" + needCompress);
                if (needCompress) {
                    data = AdUtils.gzipCompress(data);
                }
                Logger.debug(TAG, "Utils.getReqAdListHost()=" + AdUtils.getContractListUrl());
                // Released in the finally block after the whole response has been handled. A retry
                // made from inside this block opens its own session first.
                long sessionId = AdSessionManager.getInstance(context).newSessionId();
                Map headerMap = AdUtils.getDefaultHeaders();
                headerMap.put("Content-Type", "application/pb");
                headerMap.put("Accept-Encoding", "gzip");
                // 可对数据进行签名校验
                headerMap.put("signature", signature);
                headerMap.put("timestamp", String.valueOf(timestamp));
                // The device id cookie plus any cookie stored from an earlier Set-Cookie response.
                String cookies = buildCookie();
                Logger.debug(TAG, "cookie=" + cookies);
                headerMap.put("Cookie", cookies);
                if (needCompress) headerMap.put("Content-Encoding", "gzip");
                NetReqParams netReqParams = new NetReqParams.Builder().setUrl(AdUtils.getContractListUrl()).setHeaderMap(headerMap).setHttpMethod("POST").setData(data).build();
                // Start time for the cost figure sent with each error report below.
                long startTime = System.currentTimeMillis();
                try {
                    NetResponse httpResponseEntity = AdSessionManager.getInstance(context).execute(sessionId, netReqParams);
                    if (null != httpResponseEntity) {
                        if (HttpURLConnection.HTTP_OK == httpResponseEntity.code) {
                            boolean needUnCompress = false;
                            Map responseHeaders = httpResponseEntity.headerMap;
                            // Response headers decide decompression and supply a Set-Cookie value.
                            // That value is stored for the next buildCookie, even when it is null.
                            if (null != responseHeaders && responseHeaders.size() > 0) {
                                String contentEncoding = (String) responseHeaders.get("Content-Encoding");
                                needUnCompress = "gzip".equalsIgnoreCase(contentEncoding);
                                Logger.debug(TAG, "needUnCompress=" + needUnCompress);
                                String setCookies = (String) responseHeaders.get("Set-Cookie");
                                Logger.debug(TAG, "setCookie=" + (null == setCookies ? "null" : setCookies));
                                PrefsHelper.setCookie(context, setCookies);
                            }
                            InputStream inputStream = httpResponseEntity.inputStream;
                            if (null != inputStream) {
                                // The body is read fully into memory before it is decompressed or
                                // decoded.
                                byte[] responseData = AdUtils.readStreamOrNull(inputStream);
                                if (needUnCompress)
                                    responseData = AdUtils.gzipDecompress(responseData);
                                try {
                                    if (null != responseData && responseData.length != 0) {
                                        // Decode or decompression errors fall to the catch below,
                                        // which only logs. The stored ads are then left unchanged.
                                        AdListResponse reqAdListResponse = (AdListResponse) AdListResponse.ADAPTER.decode(responseData);
                                        if (null != reqAdListResponse) {
                                            // A missing result code takes the protobuf default, so
                                            // it counts as success only if that default is 0.
                                            int ret = reqAdListResponse.code != null ? reqAdListResponse.code : AdListResponse.DEFAULT_CODE;
                                            if (0 == ret) {
                                                // Old ads are removed before the new list is saved.
                                                // A success response with an empty list therefore
                                                // leaves the store with none of these ads.
                                                if (AdDataStore.deleteAdInfoByAdType(context)) {
                                                    Logger.debug(TAG, "deleteAllSplashAdInfo success");
                                                } else {
                                                    Logger.debug(TAG, "deleteAllSplashAdInfo fail");
                                                }
                                                if (AdDataStore.deleteAdInfoByPkgName(context, AdUtils.getPackageName(context))) {
                                                    Logger.debug(TAG, "deleteAdInfoByPkgName success");
                                                } else {
                                                    Logger.debug(TAG, "deleteAdInfoByPkgName fail");
                                                }
                                                List adInfoList = reqAdListResponse.adList;
                                                if (null != adInfoList && adInfoList.size() > 0) {
                                                    // needDownloadMatFile decides whether saveAdInfos
                                                    // also runs syncMatFiles to plan file downloads.
                                                    saveAdInfos(adInfoList, needDownloadMatFile);
                                                } else {
                                                    Logger.debug(TAG, "ad list is null.");
                                                }
                                                long lastPreFetchTime = 0;
                                                if (reqAdListResponse.lastPreFetchTime != null) {
                                                    lastPreFetchTime = reqAdListResponse.lastPreFetchTime;
                                                }
                                                Logger.debug(TAG, "lastPreFetchTime=" + lastPreFetchTime);
                                                // Saved even when the list is empty.
                                                // buildAdRequestData sends it back with the next
                                                // offline request.
                                                PrefsHelper.setLastPreFetchTime(context, lastPreFetchTime);
                                                preFetchPicCount = reqAdListResponse.preFetchPicCnt != null ? reqAdListResponse.preFetchPicCnt : -1;
                                                Logger.debug(TAG, "preFetchPicCnt=" + preFetchPicCount);
                                            } else {
                                                // On a non-zero code nothing is deleted or saved;
                                                // only the server message is logged.
                                                String msg = reqAdListResponse.msg != null ? reqAdListResponse.msg : "";
                                                Logger.warn(TAG, "ret=" + ret + ",msg=" + msg);
                                            }
                                        }
                                    } else {
                                        Logger.debug(TAG, "responseData is null.");
                                    }
                                } catch (Exception e) {
                                    Logger.debug(TAG, "", e);
                                }
                            } else {
                                Logger.debug(TAG, "inputStream is null.");
                            }
                        } else {
                            long endTime = System.currentTimeMillis();
                            long costTime = endTime - startTime;
                            // Every non-200 status is reported along with the elapsed time,
                            // whether or not a retry follows.
                            STManager.getInstance().reportError(context, ErrorReportBuilder.build(context, "2", AdUtils.getContractListUrl(), "" + httpResponseEntity.code, costTime, costTime, ""));
                            int responseStatusCode = httpResponseEntity.code;
                            Logger.debug(TAG, "httpResponseEntity.getResponseCode()=" + responseStatusCode);
                            // These three statuses end the attempt without a retry; any other
                            // non-200 status retries.
                            if (503 == responseStatusCode || 504 == responseStatusCode || 509 == responseStatusCode) {
                                Logger.warn(TAG, "503,504,509,don't need retry!");
                            } else {
                                Logger.warn(TAG, "need retry!");
                                Logger.debug(TAG, "reqAdListRetryCount=" + reqAdListRetryCount);
                                // Recursive retry. With the counter at 0 the call retries and the
                                // counter becomes 1; once the counter reaches 3, the check fails
                                // and the retries stop.
                                if (reqAdListRetryCount++ < MAX_RETRY_COUNT) requestAdList(acsConfig, needDownloadMatFile);
                            }
                        }
                    } else {
                        Logger.debug(TAG, "httpResponseEntity is null.");
                        long endTime = System.currentTimeMillis();
                        long costTime = endTime - startTime;
                        // A null response is reported with code "-2"; a thrown exception is
                        // reported below with "-1" and its message.
                        STManager.getInstance().reportError(context, ErrorReportBuilder.build(context, "2", AdUtils.getContractListUrl(), "-2", costTime, costTime, ""));
                    }
                } catch (Exception e) {
                    Logger.debug(TAG, "", e);
                    long endTime = System.currentTimeMillis();
                    long costTime = endTime - startTime;
                    STManager.getInstance().reportError(context, ErrorReportBuilder.build(context, "2", AdUtils.getContractListUrl(), "-1", costTime, costTime, e.getMessage()));
                } finally {
                    AdSessionManager.getInstance(context).releaseSession(sessionId);
                }
            } else {
                Logger.debug(TAG, "req ad list data is null!!!");
            }
        } else {
            Logger.debug(TAG, "acsConfig is null,do nothing.");
        }
        // Runs after each call that gets past the network check, including when the config is
        // null, and again inside every recursive retry.
        clearInvalidShowSummary();
    }

    /**
     * Handles a list response that the caller has already received. It does the same delete, save
     * and prefetch steps as requestAdList, but with the per-ad conversion of saveAdInfos written
     * inline.
     */
    private void handleAdListResponse(NetResponse netResponse, boolean unCompress,
                                      boolean needDownloadMatFile) {
        InputStream inputStream = netResponse.inputStream;
        if (null != inputStream) {
            byte[] responseData = AdUtils.readStreamOrNull(inputStream);
            // The caller decides decompression, usually from the response's Content-Encoding
            // header.
            if (unCompress)
                responseData = AdUtils.gzipDecompress(responseData);
            try {
                if (null != responseData && responseData.length != 0) {
                    AdListResponse reqAdListResponse = (AdListResponse) AdListResponse.ADAPTER.decode(responseData);
                    if (null != reqAdListResponse) {
                        int ret = reqAdListResponse.code != null ? reqAdListResponse.code : AdListResponse.DEFAULT_CODE;
                        if (0 == ret) {
                            if (AdDataStore.deleteAdInfoByAdType(context)) {
                                Logger.debug(TAG, "deleteAllSplashAdInfo success");
                            } else {
                                Logger.debug(TAG, "deleteAllSplashAdInfo fail");
                            }
                            if (AdDataStore.deleteAdInfoByPkgName(context, AdUtils.getPackageName(context))) {
                                Logger.debug(TAG, "deleteAdInfoByPkgName success");
                            } else {
                                Logger.debug(TAG, "deleteAdInfoByPkgName fail");
                            }
                            List adInfoList = reqAdListResponse.adList;
                            if (null != adInfoList && adInfoList.size() > 0) {
                                // Linked hash sets drop duplicate file entries while keeping the
                                // order in which ads list them.
                                LinkedHashSet<DLFileEntity> matDLFileEntitySet = new LinkedHashSet<>();
                                LinkedHashSet<DLFileEntity> templateDLFileEntitySet = new LinkedHashSet<>();
                                int adInfoSize = adInfoList.size();
                                for (int i = 0; i < adInfoSize; i++) {
                                    AdInfo adInfo = (AdInfo) adInfoList.get(i);
                                    Logger.debug(TAG, "adInfo=" + adInfo.toString());
                                    long adId = adInfo.adId != null ? adInfo.adId : 0;
                                    long planId = adInfo.planId != null ? adInfo.planId : 0;
                                    String typeCode = adInfo.typeCode == null ? "" : adInfo.typeCode;
                                    String creativeCode = adInfo.creativeCode == null ? "" : adInfo.creativeCode;
                                    String title = adInfo.title == null ? "" : adInfo.title;
                                    String desc = adInfo.desc == null ? "" : adInfo.desc;
                                    String targetUrl = adInfo.targetUrl == null ? "" : adInfo.targetUrl;
                                    List<String> picUrls = adInfo.picUrls;
                                    List<String> picMd5List = adInfo.picMd5s;
                                    // Pictures are collected only when the URL and MD5 lists are
                                    // both non-empty and the same size. Three URLs with two MD5s
                                    // contribute no files at all.
                                    if (null != picUrls && picUrls.size() > 0 && null != picMd5List && picMd5List.size() > 0 && picUrls.size() == picMd5List.size()) {
                                        for (int j = 0; j < picUrls.size(); j++) {
                                            DLFileEntity dlFileEntity = new DLFileEntity();
                                            dlFileEntity.setUrl(picUrls.get(j));
                                            dlFileEntity.setMd5(picMd5List.get(j));
                                            matDLFileEntitySet.add(dlFileEntity);
                                        }
                                    }
                                    List<String> exposeBeginUrls = adInfo.exposeBeginUrls;
                                    List<String> exposeEndUrls = adInfo.exposeEndUrls;
                                    List<String> clickUrls = adInfo.clickUrls;
                                    String transParent = adInfo.transparent == null ? "" : adInfo.transparent;
                                    int showTime = adInfo.showTime != null ? adInfo.showTime : 0;
                                    List<TimeSec> timeSecList = adInfo.timeSec;
                                    // Stays null when the ad has no time sections, and that null
                                    // is stored on every row for the ad.
                                    List<TimeSecEntity> timeSecEntities = null;
                                    if (null != timeSecList && timeSecList.size() > 0) {
                                        timeSecEntities = new ArrayList<>(timeSecList.size());
                                        int timeSecSize = timeSecList.size();
                                        for (int j = 0; j < timeSecSize; j++) {
                                            TimeSecEntity timeSecEntity = new TimeSecEntity();
                                            timeSecEntity.setBeginTime(timeSecList.get(j).beginTime != null ? timeSecList.get(j).beginTime : 0);
                                            timeSecEntity.setEndTime(timeSecList.get(j).endTime != null ? timeSecList.get(j).endTime : 0);
                                            timeSecEntity.setTimeSet(timeSecList.get(j).timeset != null ? timeSecList.get(j).timeset : "");
                                            timeSecEntities.add(timeSecEntity);
                                        }
                                    }
                                    long adExpirationTime = adInfo.adExpirationTime != null ? adInfo.adExpirationTime : 0;
                                    long planExpirationTime = adInfo.planExpirationTime != null ? adInfo.planExpirationTime : 0;
                                    int showLogo = adInfo.showLogo != null ? adInfo.showLogo : AdInfo.DEFAULT_SHOWLOGO;
                                    String ext = adInfo.ext != null ? adInfo.ext : "";
                                    String minSdkVer = adInfo.minSdkVersion != null ? adInfo.minSdkVersion : "";
                                    String templateUrl = adInfo.templateUrl != null ? adInfo.templateUrl : "";
                                    String templateMd5 = adInfo.templateMd5 != null ? adInfo.templateMd5 : "";
                                    String templateData = adInfo.templateData != null ? adInfo.templateData : "";
                                    // A template file is collected only when the ad names a
                                    // template URL; its MD5 may still be empty.
                                    if (!AdUtils.isEmpty(templateUrl)) {
                                        DLFileEntity templateDLFileEntity = new DLFileEntity();
                                        templateDLFileEntity.setUrl(templateUrl);
                                        templateDLFileEntity.setMd5(templateMd5);
                                        templateDLFileEntitySet.add(templateDLFileEntity);
                                    }
                                    int orderType = adInfo.orderType != null ? adInfo.orderType : AdInfo.DEFAULT_ORDERTYPE;
                                    int colorType = adInfo.colorType != null ? adInfo.colorType : AdInfo.DEFAULT_COLORTYPE;
                                    String pkgName = adInfo.pkgName != null ? adInfo.pkgName : "";
                                    int minAppVer = adInfo.minAppVer != null ? adInfo.minAppVer : AdInfo.DEFAULT_MINAPPVER;
                                    int maxAppVer = adInfo.maxAppVer != null ? adInfo.maxAppVer : AdInfo.DEFAULT_MAXAPPVER;
                                    List<AdPos> adPosList = adInfo.adPos;
                                    // One row per ad position, each repeating the ad-level values.
                                    // An ad without positions adds no rows, but its files are
                                    // still collected above.
                                    if (null != adPosList && adPosList.size() > 0) {
                                        int adPosSize = adPosList.size();
                                        for (int j = 0; j < adPosSize; j++) {
                                            AdPos adPos = adPosList.get(j);
                                            AdInfoEntity adInfoEntity = new AdInfoEntity();
                                            adInfoEntity.setPosId(adPos.id != null ? adPos.id : "");
                                            adInfoEntity.setPkgName(adPos.pkgName != null ? adPos.pkgName : "");
                                            // A missing position type is stored as -1.
                                            adInfoEntity.setAdType(adPos.type != null ? adPos.type : -1);
                                            adInfoEntity.setAdId(adId);
                                            adInfoEntity.setPlanId(planId);
                                            adInfoEntity.setTypeCode(typeCode);
                                            adInfoEntity.setCreativeCode(creativeCode);
                                            adInfoEntity.setTitle(title);
                                            adInfoEntity.setDesc(desc);
                                            adInfoEntity.setTargetUrl(targetUrl);
                                            adInfoEntity.setPicUrls(picUrls);
                                            adInfoEntity.setExposeBeginUrls(exposeBeginUrls);
                                            adInfoEntity.setExposeEndUrls(exposeEndUrls);
                                            adInfoEntity.setClickUrls(clickUrls);
                                            adInfoEntity.setTransparent(transParent);
                                            adInfoEntity.setShowTime(showTime);
                                            adInfoEntity.setTimeSecEntities(timeSecEntities);
                                            adInfoEntity.setAdExpirationTime(adExpirationTime);
                                            adInfoEntity.setPlanExpirationTime(planExpirationTime);
                                            adInfoEntity.setShowLogo(showLogo);
                                            adInfoEntity.setExt(ext);
                                            adInfoEntity.setMinSdkVer(minSdkVer);
                                            adInfoEntity.setTemplateUrl(templateUrl);
                                            adInfoEntity.setTemplateMd5(templateMd5);
                                            adInfoEntity.setTemplateData(templateData);
                                            adInfoEntity.setOrderType(orderType);
                                            adInfoEntity.setColorType(colorType);
                                            adInfoEntity.setTargetPkgName(pkgName);
                                            adInfoEntity.setTargetMinAppVer(minAppVer);
                                            adInfoEntity.setTargetMaxAppVer(maxAppVer);
                                            if (AdDataStore.insertAdInfo(context, adInfoEntity)) {
                                                Logger.debug(TAG, "insertAdInfo success=" + adInfoEntity.toString());
                                            } else {
                                                Logger.debug(TAG, "insertAdInfo fail=" + adInfoEntity.toString());
                                            }
                                        }
                                    }
                                }
                                // File planning happens only after every row has been inserted.
                                if (needDownloadMatFile) {
                                    Logger.debug(TAG, "needDownloadMatFile=true");
                                    syncMatFiles(matDLFileEntitySet, templateDLFileEntitySet);
                                } else {
                                    Logger.debug(TAG, "needDownloadMatFile=false");
                                }
                            } else {
                                Logger.debug(TAG, "ad list is null.");
                            }
                            long lastPreFetchTime = reqAdListResponse.lastPreFetchTime != null ? reqAdListResponse.lastPreFetchTime : 0;
                            Logger.debug(TAG, "lastPreFetchTime=" + lastPreFetchTime);
                            PrefsHelper.setLastPreFetchTime(context, lastPreFetchTime);
                            preFetchPicCount = reqAdListResponse.preFetchPicCnt != null ? reqAdListResponse.preFetchPicCnt : -1;
                            Logger.debug(TAG, "preFetchPicCnt=" + preFetchPicCount);
                        } else {
                            String msg = reqAdListResponse.msg != null ? reqAdListResponse.msg : "";
                            Logger.warn(TAG, "ret=" + ret + ",msg=" + msg);
                        }
                    }
                } else {
                    Logger.debug(TAG, "responseData is null.");
                }
            } catch (Exception e) {
                Logger.debug(TAG, "", e);
            }
        } else {
            Logger.debug(TAG, "inputStream is null.");
        }
    }

    /**
     * An empty path is skipped. A failed delete is only logged.
     */
    private static void deleteMatFile(String filePath) {
        if (!AdUtils.isEmpty(filePath)) {
            if (FileUtils.deleteFile(filePath)) {
                Logger.debug(TAG, "delete mat file  success.file path=" + filePath);
            } else {
                Logger.debug(TAG, "delete mat file  fail.file path=" + filePath);
            }
        }
    }

    // 当ret=0时执行，且needDownloadMat=true
    private void syncMatFiles(LinkedHashSet<DLFileEntity> picDLFileEntitySet, LinkedHashSet<DLFileEntity> templateDLFileEntitySet) {
        // Templates are checked against their file path, not the picture cache path. Any template
        // whose file is missing or fails the MD5 check is queued.
        Logger.debug(TAG, "templateDLFileEntitySet.size=" + templateDLFileEntitySet.size());
        if (templateDLFileEntitySet.size() > 0) {
            for (DLFileEntity file : templateDLFileEntitySet) {
                String storeUri = AdUtils.getAdFilePath(file.getUrl());
                if (!AdUtils.isEmpty(storeUri)) {
                    Logger.debug(TAG, "template storeUri=" + storeUri);
                    if (!AdUtils.isFileValidWithMd5(storeUri, file.getMd5())) {
                        Logger.debug(TAG, "template file not exists=" + file.getUrl());
                        if (null == templateDlFileEntities) {
                            templateDlFileEntities = new ArrayList<>();
                        }
                        if (!templateDlFileEntities.contains(file)) {
                            templateDlFileEntities.add(file);
                        }
                    } else {
                        Logger.debug(TAG, "template file  exists and valid=" + file.getUrl());
                    }
                }
            }
        }
        // 检查所有需要重新下载的图片文件对应的mat信息是否真实存在
        List<DLFileEntity> reDownloadUrls = null;
        // Picture records the database reports as needing a reload. Each is either queued again
        // or, if a matching file is already on disk, given a fresh row.
        List<DLFileEntity> needReloadDLFileEntityList = AdDataStore.queryAllNeedReloadMatInfo(context);
        Logger.debug(TAG, "needReloadDLFileEntity.size in db =" + (null == needReloadDLFileEntityList ? "null" : needReloadDLFileEntityList.size()));
        if (null != needReloadDLFileEntityList && needReloadDLFileEntityList.size() > 0) {
            int reDownloadFileSize = needReloadDLFileEntityList.size();
            for (int i = 0; i < reDownloadFileSize; i++) {
                DLFileEntity dlFileEntity = needReloadDLFileEntityList.get(i);
                // 可能需要重新下载
                if (!isMatFileExists(dlFileEntity)) {
                    if (null == reDownloadUrls) {
                        reDownloadUrls = new ArrayList<>();
                    }
                    if (!reDownloadUrls.contains(dlFileEntity)) {
                        reDownloadUrls.add(dlFileEntity);
                    }
                } else {
                    Logger.debug(TAG, "db mat info don't exists,but pic file exists,so update db.");
                    // 更新DB
                    DLInfoEntity dlInfoEntity = new DLInfoEntity();
                    dlInfoEntity.setUrl(dlFileEntity.getUrl());
                    dlInfoEntity.setMd5(dlFileEntity.getMd5());
                    dlInfoEntity.setSavePath(AdUtils.getAdCachePath(dlFileEntity.getUrl()));
                    dlInfoEntity.setHttpMethod("GET");
                    dlInfoEntity.clearData();
                    // Costs one network request per such file, only to record its size.
                    long contentLength = fetchContentLength(dlInfoEntity);
                    MatInfoEntity matInfoEntity = buildMatInfo(dlInfoEntity, contentLength);

                    if (AdDataStore.insertMatInfo(context, matInfoEntity)) {
                        Logger.debug(TAG, "insertMatInfo success");
                    } else {
                        Logger.debug(TAG, "insertMatInfo fail");
                    }
                }
            }
        }
        // 检查所有图片文件对应的mat信息是否真实存在
        Logger.debug(TAG, "picDLFileEntitySet.size=" + picDLFileEntitySet.size());
        if (picDLFileEntitySet.size() > 0) {
            for (DLFileEntity file : picDLFileEntitySet) {
                boolean isCached = false;
                if (null != file) {
                    String storeUri = AdUtils.getAdCachePath(file.getUrl());
                    // The literal "null" is the placeholder store path written below for files not
                    // yet downloaded. Such a path counts as not cached.
                    if (!AdUtils.isEmpty(storeUri) && !"null".equals(storeUri)) {
                        isCached = isMatFileExists(file);
                    }
                }
                if (!isCached) {    // 将需要下载的图片列表保存到变量用于下载
                    Logger.debug(TAG, "pic file not exists=" + file.getUrl());
                    if (null == matDlFileEntities) {
                        matDlFileEntities = new ArrayList<>();
                    }
                    if (!matDlFileEntities.contains(file)) {
                        matDlFileEntities.add(file);
                    }
                    DLInfoEntity dlInfoEntity = new DLInfoEntity();
                    dlInfoEntity.setUrl(file.getUrl());
                    dlInfoEntity.setMd5(file.getMd5());
                    // Records the picture with a "null" path and size 0 until a download stores
                    // its real path and length.
                    dlInfoEntity.setSavePath("null");
                    dlInfoEntity.setHttpMethod("GET");
                    dlInfoEntity.clearData();
                    MatInfoEntity matInfoEntity = buildMatInfo(dlInfoEntity, 0);

                    if (AdDataStore.insertMatInfo(context, matInfoEntity)) {
                        Logger.debug(TAG, "insertMatInfo success");
                    } else {
                        Logger.debug(TAG, "insertMatInfo fail");
                    }
                } else {
                    Logger.debug(TAG, "pic file exists,just update info=" + file.getUrl());
                    // Files already cached only get their database time refreshed.
                    if (AdDataStore.touchMatInfo(context, file.getUrl())) {
                        Logger.debug(TAG, "updateMatInfoUpdateTime success");
                    } else {
                        Logger.debug(TAG, "updateMatInfoUpdateTime fail");
                    }
                }
            }
        }
        Logger.debug(TAG, "reDownloadUrls.size=" + (null == reDownloadUrls ? 0 : reDownloadUrls.size()));
        // Files needing a reload are appended after the new pictures, so the list holds new
        // pictures first. contains() keeps a file that is both new and pending reload from
        // appearing twice.
        if (null != reDownloadUrls && reDownloadUrls.size() > 0) {
            if (null == matDlFileEntities) {
                matDlFileEntities = new ArrayList<>();
            }
            int reDownloadFileSize = reDownloadUrls.size();
            for (int i = 0; i < reDownloadFileSize; i++) {
                DLFileEntity dlFileEntity = reDownloadUrls.get(i);
                if (!matDlFileEntities.contains(dlFileEntity)) {
                    matDlFileEntities.add(dlFileEntity);
                }
            }
        }
        Logger.debug(TAG, "all matDlFileEntities size=" + (null == matDlFileEntities ? "0" : matDlFileEntities.size()));
        Logger.debug(TAG, "all templateDlFileEntities size=" + (null == templateDlFileEntities ? "0" : templateDlFileEntities.size()));
    }

    private void saveAdInfos(List<AdInfo> adInfoList, boolean needDownloadMatFile) {
        // Converts server ads into database rows, then plans downloads if asked. The sets collect
        // file entries across all ads, without duplicates.
        LinkedHashSet<DLFileEntity> matDLFileEntitySet = new LinkedHashSet<>();
        LinkedHashSet<DLFileEntity> templateDLFileEntitySet = new LinkedHashSet<>();
        int adInfoSize = adInfoList.size();
        for (int i = 0; i < adInfoSize; i++) {
            AdInfo adInfo = adInfoList.get(i);
            Logger.debug(TAG, "adInfo=" + adInfo.toString());
            // Missing numeric fields become 0 and missing strings become "", so the database
            // receives no nulls for these columns.
            long adId = adInfo.adId != null ? adInfo.adId : 0;
            long planId = adInfo.planId != null ? adInfo.planId : 0;
            String typeCode = adInfo.typeCode == null ? "" : adInfo.typeCode;
            String creativeCode = adInfo.creativeCode == null ? "" : adInfo.creativeCode;
            String title = adInfo.title == null ? "" : adInfo.title;
            String desc = adInfo.desc == null ? "" : adInfo.desc;
            String targetUrl = adInfo.targetUrl == null ? "" : adInfo.targetUrl;
            List<String> picUrls = adInfo.picUrls;
            List<String> picMd5List = adInfo.picMd5s;
            // Picture URLs and MD5s are paired by index, and only when both lists are present and
            // the same length.
            if (null != picUrls && picUrls.size() > 0 && null != picMd5List && picMd5List.size() > 0 && picUrls.size() == picMd5List.size()) {
                for (int j = 0; j < picUrls.size(); j++) {
                    DLFileEntity dlFileEntity = new DLFileEntity();
                    dlFileEntity.setUrl(picUrls.get(j));
                    dlFileEntity.setMd5(picMd5List.get(j));
                    matDLFileEntitySet.add(dlFileEntity);
                }
            }
            List<String> exposeBeginUrls = adInfo.exposeBeginUrls;
            List<String> exposeEndUrls = adInfo.exposeEndUrls;
            List<String> clickUrls = adInfo.clickUrls;
            String transParent = adInfo.transparent == null ? "" : adInfo.transparent;
            int showTime = adInfo.showTime != null ? adInfo.showTime : 0;
            List<TimeSec> timeSecList = adInfo.timeSec;
            // Null when the ad has no time sections. Each section's missing begin or end time
            // becomes 0 and a missing time set becomes "".
            List<TimeSecEntity> timeSecEntities = null;
            if (null != timeSecList && timeSecList.size() > 0) {
                timeSecEntities = new ArrayList<>(timeSecList.size());
                int timeSecSize = timeSecList.size();
                for (int j = 0; j < timeSecSize; j++) {
                    TimeSecEntity timeSecEntity = new TimeSecEntity();
                    timeSecEntity.setBeginTime(timeSecList.get(j).beginTime != null ? timeSecList.get(j).beginTime : 0);
                    timeSecEntity.setEndTime(timeSecList.get(j).endTime != null ? timeSecList.get(j).endTime : 0);
                    timeSecEntity.setTimeSet(timeSecList.get(j).timeset != null ? timeSecList.get(j).timeset : "");
                    timeSecEntities.add(timeSecEntity);
                }
            }
            long adExpirationTime = adInfo.adExpirationTime != null ? adInfo.adExpirationTime : 0;
            long planExpirationTime = adInfo.planExpirationTime != null ? adInfo.planExpirationTime : 0;
            int showLogo = adInfo.showLogo != null ? adInfo.showLogo : AdInfo.DEFAULT_SHOWLOGO;
            String ext = adInfo.ext != null ? adInfo.ext : "";
            String minSdkVer = adInfo.minSdkVersion != null ? adInfo.minSdkVersion : "";
            String templateUrl = adInfo.templateUrl != null ? adInfo.templateUrl : "";
            String templateMd5 = adInfo.templateMd5 != null ? adInfo.templateMd5 : "";
            String templateData = adInfo.templateData != null ? adInfo.templateData : "";
            // Only ads with a non-empty template URL add a template download.
            if (!AdUtils.isEmpty(templateUrl)) {
                DLFileEntity templateDLFileEntity = new DLFileEntity();
                templateDLFileEntity.setUrl(templateUrl);
                templateDLFileEntity.setMd5(templateMd5);
                templateDLFileEntitySet.add(templateDLFileEntity);
            }
            int orderType = adInfo.orderType != null ? adInfo.orderType : AdInfo.DEFAULT_ORDERTYPE;
            int colorType = adInfo.colorType != null ? adInfo.colorType : AdInfo.DEFAULT_COLORTYPE;
            String pkgName = adInfo.pkgName != null ? adInfo.pkgName : "";
            int minAppVer = adInfo.minAppVer != null ? adInfo.minAppVer : AdInfo.DEFAULT_MINAPPVER;
            int maxAppVer = adInfo.maxAppVer != null ? adInfo.maxAppVer : AdInfo.DEFAULT_MAXAPPVER;
            List<AdPos> adPosList = adInfo.adPos;
            // Each position produces its own row, so an ad with 3 positions is inserted 3 times
            // with the same ad id.
            if (null != adPosList && adPosList.size() > 0) {
                int adPosSize = adPosList.size();
                for (int j = 0; j < adPosSize; j++) {
                    AdPos adPos = adPosList.get(j);
                    AdInfoEntity adInfoEntity = new AdInfoEntity();
                    adInfoEntity.setPosId(adPos.id != null ? adPos.id : "");
                    adInfoEntity.setPkgName(adPos.pkgName != null ? adPos.pkgName : "");
                    adInfoEntity.setAdType(adPos.type != null ? adPos.type : -1);
                    adInfoEntity.setAdId(adId);
                    adInfoEntity.setPlanId(planId);
                    adInfoEntity.setTypeCode(typeCode);
                    adInfoEntity.setCreativeCode(creativeCode);
                    adInfoEntity.setTitle(title);
                    adInfoEntity.setDesc(desc);
                    adInfoEntity.setTargetUrl(targetUrl);
                    adInfoEntity.setPicUrls(picUrls);
                    adInfoEntity.setExposeBeginUrls(exposeBeginUrls);
                    adInfoEntity.setExposeEndUrls(exposeEndUrls);
                    adInfoEntity.setClickUrls(clickUrls);
                    adInfoEntity.setTransparent(transParent);
                    adInfoEntity.setShowTime(showTime);
                    adInfoEntity.setTimeSecEntities(timeSecEntities);
                    adInfoEntity.setAdExpirationTime(adExpirationTime);
                    adInfoEntity.setPlanExpirationTime(planExpirationTime);
                    adInfoEntity.setShowLogo(showLogo);
                    adInfoEntity.setExt(ext);
                    adInfoEntity.setMinSdkVer(minSdkVer);
                    adInfoEntity.setTemplateUrl(templateUrl);
                    adInfoEntity.setTemplateMd5(templateMd5);
                    adInfoEntity.setTemplateData(templateData);
                    adInfoEntity.setOrderType(orderType);
                    adInfoEntity.setColorType(colorType);
                    adInfoEntity.setTargetPkgName(pkgName);
                    adInfoEntity.setTargetMinAppVer(minAppVer);
                    adInfoEntity.setTargetMaxAppVer(maxAppVer);
                    // A failed insert is logged, and the loop goes on with the next position.
                    if (AdDataStore.insertAdInfo(context, adInfoEntity)) {
                        Logger.debug(TAG, "insertAdInfo success=" + adInfoEntity.toString());
                    } else {
                        Logger.debug(TAG, "insertAdInfo fail=" + adInfoEntity.toString());
                    }
                }
            }
        }
        // When false, the rows are saved but no file is checked or queued.
        if (needDownloadMatFile) {
            Logger.debug(TAG, "needDownloadMatFile=true");
            syncMatFiles(matDLFileEntitySet, templateDLFileEntitySet);
        } else {
            Logger.debug(TAG, "needDownloadMatFile=false");
        }
    }

    /**
     * 判断本地缓存是否是有效的DLFileEntity
     *
     * @param file
     * @return
     */
    private static boolean isCachedMatValid(DLFileEntity file) {
        // Same test as the one inline in syncMatFiles: a null entry, an empty path or the "null"
        // placeholder path all count as not cached.
        boolean isCached = false;
        if (null != file) {
            String storeUri = AdUtils.getAdCachePath(file.getUrl());
            if (!AdUtils.isEmpty(storeUri) && !"null".equals(storeUri)) {
                isCached = isMatFileExists(file);
            }
        }
        return isCached;
    }

    /**
     * 解压文件到destDir下
     *
     * @param matFilePath
     * @param destDir
     * @return
     */
    private static boolean unzipFile(String matFilePath, String destDir) {
        // True only when both paths are non-empty and ZipUtils.unzip returns without throwing.
        boolean isSuccess = false;
        if (!AdUtils.isEmpty(matFilePath) && !AdUtils.isEmpty(destDir)) {
            try {
                ZipUtils.unzip(matFilePath, destDir);
                isSuccess = true;
                Logger.debug(TAG, "unzip success=" + matFilePath);
            } catch (Exception e) {
                Logger.debug(TAG, "", e);
            }
        }
        return isSuccess;
    }

    /**
     * 将广告请求数据序列化成字节数组
     *
     * @param acsConfig
     * @param posId
     * @return
     */
    private byte[] buildAdRequestData(ACSConfig acsConfig, String posId) {
        // Shortcut for the online request that carries a single placement id.
        return buildAdRequestData(acsConfig, true, posId);
    }

    /**
     * 将广告请求数据序列化成字节数组
     *
     * @param acsConfig 配置信息
     * @param online    离线或在线请求广告标志
     * @param posId     广告位ID
     * @return 字节数组
     */
    private byte[] buildAdRequestData(ACSConfig acsConfig, boolean online, String posId) {
        // Returns null only when acsConfig is null.
        byte[] data = null;
        if (null != acsConfig) {
            Logger.debug(TAG, "prepareReqAdData acsConfig=" + acsConfig + ",online=" + online + ",posId=" + (null == posId ? "null" : posId));
            String imei = DeviceUtils.getImei(context);
            String model = AdUtils.getDeviceModel();
            String osVersion = AdUtils.getRomDisplayId();
            String romVersion = AdUtils.getOppoRomVersion();
            String androidVersion = AdUtils.getAndroidVersion();
            // The app version is sent as the decimal string of the host package's version code.
            String appVersion = String.valueOf(AdUtils.getAppVersionCode(context, context.getPackageName()));
            String networkId = AdUtils.getNetworkTypeName(context);
            AdListRequest.Builder builder = new AdListRequest.Builder()
                    .imei(imei)
                    .ssoId(acsConfig.ssoId != null ? acsConfig.ssoId : "")
                    .model(null != model ? model : "")
                    .osVersion(null != osVersion ? osVersion : "")
                    .romVersion(null != romVersion ? romVersion : "")
                    .androidVersion(null != androidVersion ? androidVersion : "")
                    .sdkVersion("143")
                    .channel(acsConfig.channel)
                    .systemId(acsConfig.systemId)
                    .category(acsConfig.category)
                    .appVersion(appVersion)
                    .networkId(null != networkId ? networkId : "")
                    .enterId(acsConfig.enterId)
                    .w(AdUtils.getScreenWidth(context))
                    .h(AdUtils.getRealScreenHeight(context));
            // Online requests carry only the placement id. Offline requests carry the installed
            // packages, the show counts and the last prefetch time instead.
            if (online) {
                Logger.debug(TAG, "online=true,add posId.");
                builder.posId(posId);
            } else {
                Logger.debug(TAG, "online=false,add all.");
                List pkgNames = AdUtils.getInstalledAcsPackages(context);
                // Read from the show-summary table at request time, so counts recorded up to this
                // point are sent.
                String showSummary = buildShowSummary();
                long lastTime = PrefsHelper.getLastPreFetchTime(context);
                if (null != pkgNames) {
                    Logger.debug(TAG, "third app name:" + pkgNames.toString());
                    // The package list is left out when the helper returns null; the show counts
                    // and the prefetch time are always set.
                    builder.pkgNames(pkgNames);
                }
                builder.showStat(null != showSummary ? showSummary : "");
                builder.lastPreFetchTime(lastTime);
                Logger.debug(TAG, "third app name:" + (null == pkgNames ? "null" : pkgNames.toString()));
                Logger.debug(TAG, "showSummary=" + (null == showSummary ? "" : showSummary));
                Logger.debug(TAG, "lastTime=" + lastTime);
            }
            AdListRequest reqAdListRequest = builder.build();
            Logger.debug(TAG, "prepareReqAdListData=" + reqAdListRequest.toString());
            // The protobuf bytes returned here are what gets signed and possibly gzipped.
            data = AdListRequest.ADAPTER.encode(reqAdListRequest);
        }
        return data;
    }

    @Override
    public final NetResponse sendRequest(long sessionId, String posId, ACSConfig acsConfig) {
        // Any exception from the online request comes back as null. For example, a null acsConfig
        // makes requestAdOnline's first log line throw, and this catch turns that into a null
        // result.
        NetResponse netResponse = null;
        try {
            netResponse = requestAdOnline(sessionId, posId, acsConfig);
        } catch (Exception e) {
            Logger.debug(TAG, "", e);
        }
        return netResponse;
    }

    @Override
    public final void start() {
        // Only logs.
        Logger.debug(TAG, "doReqAdMatSyncTask start.");
    }

    @Override
    public final void setConfig(ACSConfig acsConfig) {
        Logger.debug(TAG, "doReqAdListAsyncTask start.");
        // Returns at once: the list request runs later inside ConfigSyncTask on TaskExecutor.
        this.acsConfig = acsConfig;
        TaskExecutor.getInstance().execute(new ConfigSyncTask(this, acsConfig));
    }

    @Override
    public final void loadAds(List imageFiles) {
        Logger.debug(TAG, "doReqAdMatAsyncTask start.");
        // The list is handed to a DownloadWaitTask, which runs on TaskExecutor.
        TaskExecutor.getInstance().execute(new DownloadWaitTask(this, imageFiles));
    }

    @Override
    public final void stop() {
        // Only logs.
        Logger.debug(TAG, "doReqAdTemplateSyncTask start.");
    }

    @Override
    public final void updateConfig(ACSConfig acsConfig) {
        Logger.debug(TAG, "doReqAdListSyncTask start.");
        // Runs on the caller's thread, with only one such request at a time through
        // LOCK_SYNC_REQUEST. It passes false, so no files are checked or queued.
        this.acsConfig = acsConfig;
        try {
            synchronized (LOCK_SYNC_REQUEST) {
                requestAdList(acsConfig, false);
            }
        } catch (Exception e) {
            // Exceptions from the request are logged, not passed on.
            Logger.debug(TAG, "", e);
        }
    }

    @Override
    public final void reportAds(List templateFiles) {
        Logger.debug(TAG, "doReqAdTemplateAsyncTask start.");
        // The template list is handed to a TemplateWaitTask, which runs on TaskExecutor.
        TaskExecutor.getInstance().execute(new TemplateWaitTask(this, templateFiles));
    }

    /**
     * 请求AD数据构建离线请求参数
     *
     * @param acsConfig
     * @return
     */
    private byte[] buildOfflineRequestData(ACSConfig acsConfig) {
        // Offline variant: no placement id, so the request gets the installed packages, show
        // counts and prefetch time.
        return buildAdRequestData(acsConfig, false, null);
    }

    /**
     * 在线请求广告
     *
     * @param sessionId 会话Id
     * @param posId     广告位ID
     * @param acsConfig 配置信息
     * @return 响应结果
     */
    private NetResponse requestAdOnline(long sessionId, String posId, ACSConfig acsConfig) {
        // Calls toString on acsConfig before the null check, so a null config throws here rather
        // than being handled below.
        Logger.debug(TAG, "pid=" + (null == posId ? "null" : posId) + ",acsConfig=" + acsConfig.toString());
        NetResponse netResponse = null;
        // Returns null without a connection, and also when the config or the placement id is
        // missing.
        if (!AdUtils.isNetworkConnected(context)) {
            Logger.debug(TAG, "no net ,do nothing.");
            return null;
        }
        if (null != acsConfig && !AdUtils.isEmpty(posId)) {
            byte[] data = buildAdRequestData(acsConfig, true, posId);
            if (null != data) {
                Logger.debug(TAG, "data.length=" + data.length);
                long timestamp = AdUtils.getCurrentTimeMillis();
                Logger.debug(TAG, "timestamp=" + timestamp);
                String signature = signData(data, timestamp);
                Logger.debug(TAG, "md5 sign=" + (null == signature ? "null" : signature));
                Logger.debug(TAG, "md5 data.size=" + data.length);
                // Same rule as the list request: bodies of 1024 bytes or more are gzipped and
                // marked with Content-Encoding.
                boolean needCompress = data.length >= 1024;
                Logger.debug(TAG, "neeCompress=" + needCompress);
                if (needCompress) data = AdUtils.gzipCompress(data);
                Logger.debug(TAG, "Utils.getReqAdOnlineHost()=" + AdUtils.getContractRtListUrl());
                Map headerMap = AdUtils.getDefaultHeaders();
                headerMap.put("Content-Type", "application/pb");
                headerMap.put("Accept-Encoding", "gzip");
                // 可对数据进行签名校验
                headerMap.put("signature", signature);
                headerMap.put("timestamp", String.valueOf(timestamp));
                String cookies = buildCookie();
                Logger.debug(TAG, "cookie=" + cookies);
                headerMap.put("Cookie", cookies);
                if (needCompress) headerMap.put("Content-Encoding", "gzip");
                // Posts to the real-time list URL, not the offline one, with the same header set
                // as requestAdList.
                NetReqParams netReqParams = new NetReqParams.Builder().setUrl(AdUtils.getContractRtListUrl()).setHeaderMap(headerMap).setHttpMethod("POST").setData(data).build();
                long startTime = System.currentTimeMillis();
                try {
                    // The session id comes from the caller, and this method does not release it.
                    // The response, including its unread stream, goes back to the caller.
                    netResponse = AdSessionManager.getInstance(context).execute(sessionId, netReqParams);
                    // A non-200 or null response is reported, but it is still returned, so callers
                    // must check the code themselves.
                    if (null == netResponse || HttpURLConnection.HTTP_OK != netResponse.code) {
                        long endTime = System.currentTimeMillis();
                        long costTime = endTime - startTime;
                        STManager.getInstance().reportError(context, ErrorReportBuilder.build(context, "1", AdUtils.getContractRtListUrl(), (null == netResponse ? "-2" : "" + netResponse.code), costTime, costTime, ""));
                    }
                } catch (Exception e) {
                    Logger.debug(TAG, "", e);
                    long endTime = System.currentTimeMillis();
                    long costTime = endTime - startTime;
                    STManager.getInstance().reportError(context, ErrorReportBuilder.build(context, "1", AdUtils.getContractRtListUrl(), "-1", costTime, costTime, e.getMessage()));
                }
            } else {
                Logger.debug(TAG, "req data is null.");
            }
        } else {
            Logger.debug(TAG, "acsConfig or pid is null.");
        }
        return netResponse;
    }

    /**
     * 判断指向mat文件的DLFileEntity是否存在
     *
     * @param file
     * @return
     */
    private static boolean isMatFileExists(DLFileEntity file) {
        // True when the cached file exists and either its MD5 matches or no MD5 was given. For
        // example, a file whose digest differs from the expected "abc" gives false; an empty
        // expected MD5 accepts any existing file.
        boolean isExist = false;
        if (null != file) {
            String filePath = AdUtils.getAdCachePath(file.getUrl());
            if (!AdUtils.isEmpty(filePath) && FileUtils.fileExists(filePath)) {
                String md5 = file.getMd5();
                if (!AdUtils.isEmpty(md5)) {
                    String fileMd5 = AdUtils.getFileMd5(filePath);
                    if (md5.equals(fileMd5)) {
                        isExist = true;
                        Logger.debug(TAG, "isMatFileExists storeUri=" + filePath + ",md5 =file.getMd5,valid file.");
                    } else {
                        Logger.debug(TAG, "isMatFileExists storeUri=" + filePath + ",md5 !=file.getMd5,md5=" + (null == md5 ? "null" : md5) + ",file.getMd5=" + fileMd5 + ",invalid file!!!");
                    }
                } else {
                    isExist = true;
                    Logger.debug(TAG, "isMatFileExists storeUri=" + filePath + ",md5 is null.valid file.");
                }
            }
        }
        return isExist;
    }

    /**
     * 根据网络状况下载文件
     *
     * @param file
     */
    private void downloadEntityIfAllowed(DLFileEntity file) {
        // MP4 files download only over Wi-Fi; every other file type downloads on any network.
        if (null != file) {
            if (AdUtils.isMp4File(file.getUrl())) {
                if (AdUtils.isWifiConnected(context)) {
                    Logger.debug(TAG, "video file,wifi net,download!!!");
                } else {
                    Logger.debug(TAG, "video file,mobile net,don't download!!!");
                    return;
                }
            }
            downloadMatFile(file);
        }
    }

    /**
     * Each file gets its own MatDownloadTask on TaskExecutor, and the counter goes up before the
     * task is queued.
     */
    void asyncDownloadMats(List<DLFileEntity> dlFileEntityList) {
        if (null != dlFileEntityList && dlFileEntityList.size() > 0) {
            for (DLFileEntity dlFileEntity : dlFileEntityList) {
                int count = downloadCount.incrementAndGet();
                Logger.debug(TAG, "download count begin=" + count);
                TaskExecutor.getInstance().execute(new MatDownloadTask(this, dlFileEntity));
            }
        }
    }

    /**
     * 下载广告图片并更新db
     *
     * @param file
     */
    private void downloadMatFile(DLFileEntity file) {
        // Up to MAX_DOWNLOAD_TIMES attempts. An attempt succeeds only if both the download and the
        // database insert succeed, and the loop stops at the first success.
        if (null != file) {
            for (int i = 0; i < MAX_DOWNLOAD_TIMES; i++) {
                boolean isSuccess = false;
                if (null != file) {
                    DLInfoEntity dlInfoEntity = new DLInfoEntity();
                    dlInfoEntity.setUrl(file.getUrl());
                    dlInfoEntity.setMd5(file.getMd5());
                    dlInfoEntity.setHttpMethod("GET");
                    dlInfoEntity.clearData();
                    dlInfoEntity.setSavePath(AdUtils.getAdCachePath(file.getUrl()));
                    // The file is saved to the cache path derived from its URL, and that path is
                    // what the database row records.
                    DLResultEntity dlResultEntity = fileDlEngine.convertEntity(dlInfoEntity);
                    // 保存到db
                    if (dlResultEntity.isSuccess()) {
                        MatInfoEntity matInfoEntity = buildMatInfo(dlInfoEntity, dlResultEntity.getContentLength());
                        if (AdDataStore.insertMatInfo(context, matInfoEntity)) {
                            Logger.debug(TAG, "insertMatInfo success.");
                            isSuccess = true;
                        } else {
                            Logger.debug(TAG, "insertMatInfo fail.");
                        }
                    } else {
                        Logger.debug(TAG, "mIFileDLEngine.download fail=" + file.toString());
                    }
                }
                if (isSuccess) {
                    Logger.debug(TAG, "download mat file success.times=" + i + ",url=" + file.getUrl());
                    break;
                } else {
                    Logger.debug(TAG, "download mat file fail.times=" + i + ",url=" + file.getUrl());
                }
            }
        }
    }

    /**
     * 下载模板文件
     */
    void startTemplateDownloads(List<DLFileEntity> templateDLFileEntitySet) {
        // One TemplateDownloadTask per template, each counted in templateDownloadCount before it
        // is queued.
        if (null != templateDLFileEntitySet && templateDLFileEntitySet.size() > 0) {
            for (DLFileEntity templateFile : templateDLFileEntitySet) {
                int count = templateDownloadCount.incrementAndGet();
                Logger.debug(TAG, "download template count begin=" + count);
                TaskExecutor.getInstance().execute(new TemplateDownloadTask(this, templateFile));
            }
        }
    }

    /**
     * 下载广告图片并更新db
     *
     * @param file
     */
    boolean downloadAndSaveMat(DLFileEntity file) {
        // A single attempt. True only when the download succeeds and its row, with the real
        // content length, is inserted.
        boolean isSuccess = false;
        if (file != null) {
            DLInfoEntity dlInfoEntity = new DLInfoEntity();
            dlInfoEntity.setUrl(file.getUrl());
            dlInfoEntity.setMd5(file.getMd5());
            dlInfoEntity.setHttpMethod("GET");
            dlInfoEntity.clearData();
            dlInfoEntity.setSavePath(AdUtils.getAdCachePath(file.getUrl()));
            DLResultEntity dlResultEntity = fileDlEngine.convertEntity(dlInfoEntity);
            // 保存到db
            if (dlResultEntity.isSuccess()) {
                MatInfoEntity matInfoEntity = buildMatInfo(dlInfoEntity, dlResultEntity.getContentLength());
                if (AdDataStore.insertMatInfo(context, matInfoEntity)) {
                    Logger.debug(TAG, "insertMatInfo success.");
                    isSuccess = true;
                } else {
                    Logger.debug(TAG, "insertMatInfo fail.");
                }
            } else {
                Logger.debug(TAG, "mIFileDLEngine.download fail=" + file.toString());
            }
        }
        return isSuccess;
    }

    /**
     * 下载模板文件并解压
     *
     * @param file
     */
    private void downloadTemplateFile(DLFileEntity file) {
        if (null != file) {
            String url = file.getUrl();
            for (int i = 0; i < MAX_DOWNLOAD_TIMES; i++) {
                if (null != file) {
                    DLInfoEntity dlInfoEntity = new DLInfoEntity();
                    dlInfoEntity.setUrl(file.getUrl());
                    dlInfoEntity.setMd5(file.getMd5());
                    dlInfoEntity.setHttpMethod("GET");
                    dlInfoEntity.clearData();
                    // Templates are saved to the file path that syncMatFiles checks for them, then
                    // unzipped into the directory derived from the same URL.
                    String savePath = AdUtils.getAdFilePath(file.getUrl());
                    dlInfoEntity.setSavePath(savePath);
                    DLResultEntity dlResultEntity = fileDlEngine.convertEntity(dlInfoEntity);
                    if (dlResultEntity.isSuccess()) {
                        Logger.debug(TAG, "mIFileDLEngine download template success=" + file.getUrl());
                        // unzip模板文件
                        String unZipFolder = AdUtils.getAdDirPath(file.getUrl());
                        Logger.debug(TAG, "unZipFolder=" + unZipFolder);
                        if (!AdUtils.isEmpty(unZipFolder))
                            unzipFile(savePath, unZipFolder);
                    } else {
                        Logger.debug(TAG, "mIFileDLEngine download template fail=" + file.getUrl());
                    }
                    Logger.debug(TAG, "download template file fail.times=" + i + ",url=" + url);
                }
            }
        }
    }

    /**
     * 下载模板文件
     *
     * @param file   模板文件
     * @return 解压结果
     */
    boolean downloadTemplateAndUnzip(DLFileEntity file) {
        // True only when the download succeeds, the target directory is non-empty and unzipping
        // does not throw.
        boolean isSucccess = false;
        if (null != file) {
            DLInfoEntity dlInfoEntity = new DLInfoEntity();
            dlInfoEntity.setUrl(file.getUrl());
            dlInfoEntity.setMd5(file.getMd5());
            dlInfoEntity.setHttpMethod("GET");
            dlInfoEntity.clearData();
            // Same save path and unzip directory as downloadTemplateFile, so the MD5 check in
            // syncMatFiles finds the archive here.
            String savePath = AdUtils.getAdFilePath(file.getUrl());
            dlInfoEntity.setSavePath(savePath);
            DLResultEntity dlResultEntity = fileDlEngine.convertEntity(dlInfoEntity);
            if (dlResultEntity.isSuccess()) {
                Logger.debug(TAG, "mIFileDLEngine download template success=" + file.getUrl());
                // unzip模板文件
                String unZipFolder = AdUtils.getAdDirPath(file.getUrl());
                Logger.debug(TAG, "unZipFolder=" + unZipFolder);
                if (!AdUtils.isEmpty(unZipFolder)) {
                    isSucccess = unzipFile(savePath, unZipFolder);
                }

            } else {
                Logger.debug(TAG, "mIFileDLEngine download template fail=" + file.getUrl());
            }
        }
        return isSucccess;
    }

    private void resetState() {
        // Resets the retry budget for requestAdList and empties any pending download lists; lists
        // not yet created stay null.
        reqAdListRetryCount = 0;
        if (null != matDlFileEntities) {
            matDlFileEntities.clear();
        }
        if (null != templateDlFileEntities) {
            templateDlFileEntities.clear();
        }
        if (null != acsConfig) {
            acsConfig = null;
        }
        // Gets the engine every download method depends on.
        fileDlEngine = FileDownloader.getInstance(context);
    }

    private String buildCookie() {
        // Builds "imei=<id>", adding "; " and the stored cookie when one exists. For example, with
        // id 123 and stored cookie "s=1" the result is "imei=123; s=1".
        StringBuffer cookie = new StringBuffer();
        String imei = DeviceUtils.getImei(context);
        cookie.append("imei=" + imei);
        String storedCookie = PrefsHelper.getCookie(context);
        if (!AdUtils.isEmpty(storedCookie)) {
            cookie.append("; " + storedCookie);
        }
        return cookie.toString();
    }

    /**
     * Three passes, each making the table smaller: delete expired records; if more than 1000
     * remain, delete those created over 60 days ago; if still more than 1000, delete the surplus.
     */
    private void clearInvalidShowSummary() {
        Logger.debug(TAG, "clearInvalidShowSummary");
        List<ShowSummaryEntity> showSummaryEntityList = AdDataStore.queryAllShowSummary(context);
        if (null != showSummaryEntityList && showSummaryEntityList.size() > 0) {
            int size = showSummaryEntityList.size();
            for (int i = 0; i < size; i++) {
                ShowSummaryEntity se = showSummaryEntityList.get(i);
                // A record counts as expired once its expiration time is at or before the current
                // time.
                if (se.getExpirationTime() <= AdUtils.getCurrentTimeMillis()) {
                    if (AdDataStore.deleteShowSummary(context, se.getMarkId(), se.getType())) {
                        Logger.debug(TAG, "deleteShowSummaryByMarkIdAndType success=" + se);
                    } else {
                        Logger.debug(TAG, "deleteShowSummaryByMarkIdAndType fail=" + se);
                    }
                }
            }
        }
        if (null != showSummaryEntityList && showSummaryEntityList.size() > 0) {
            showSummaryEntityList.clear();
        }
        int totalCount = AdDataStore.countShowSummary(context);
        Logger.debug(TAG, "delete all invalid show summary after count=" + totalCount);
        // The 1000 limit is checked on the count after the expired records are deleted.
        if (totalCount > 1000) {
            List<ShowSummaryEntity> showSummaryEntityListAgain = AdDataStore.queryAllShowSummary(context);
            if (null != showSummaryEntityListAgain && showSummaryEntityListAgain.size() > 0) {
                int size = showSummaryEntityListAgain.size();
                for (int i = 0; i < size; i++) {
                    ShowSummaryEntity se = showSummaryEntityListAgain.get(i);
                    // 60 * 24 * 60 minutes is 60 days.
                    if (se.getCreateTime() <= AdUtils.getCurrentTimeMillis() - 60 * 24 * 60 * ONE_MINUTE_MS) {
                        if (AdDataStore.deleteShowSummary(context, se.getMarkId(), se.getType())) {
                            Logger.debug(TAG, "deleteShowSummaryByMarkIdAndType success=" + se);
                        } else {
                            Logger.debug(TAG, "deleteShowSummaryByMarkIdAndType fail=" + se);
                        }
                    }
                }
            }
            if (null != showSummaryEntityListAgain && showSummaryEntityListAgain.size() > 0) {
                showSummaryEntityListAgain.clear();
            }
            totalCount = AdDataStore.countShowSummary(context);
            Logger.debug(TAG, "delete all over 2 months show summary after count=" + totalCount);
            if (totalCount > 1000) {
                List<ShowSummaryEntity> showSummaryEntityListAgain2nd = AdDataStore.queryAllShowSummary(context);
                // The surplus is removed from the front of the query result, so the order the
                // store returns decides which records go. For example, 1250 records lead to the
                // first 250 being deleted.
                int cleanSize = (showSummaryEntityListAgain2nd.size() - 1000);
                if (cleanSize > 0) {
                    for (int i = 0; i < cleanSize; i++) {
                        ShowSummaryEntity summaryEntity = showSummaryEntityListAgain2nd.get(i);
                        if (AdDataStore.deleteShowSummary(context, summaryEntity.getMarkId(), summaryEntity.getType())) {
                            Logger.debug(TAG, "deleteShowSummaryByMarkIdAndType success=" + summaryEntity);
                        } else {
                            Logger.debug(TAG, "deleteShowSummaryByMarkIdAndType fail=" + summaryEntity);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds "markId|count|markId|count" for special records, then ";", then the same form for
     * normal records. Two special records and one normal one give "a|1|b|2;c|3". Empty tables give
     * just ";".
     */
    private String buildShowSummary() {
        StringBuilder showSummaryBuilder = new StringBuilder();
        List<ShowSummaryEntity> planSummaryEntities = AdDataStore.queryShowSummaryByType(context, ShowSummaryEntity.TYPE_SPECIAL);
        if (null != planSummaryEntities && planSummaryEntities.size() > 0) {
            Logger.debug(TAG, "plan showSummaryEntities=" + planSummaryEntities);
            int size = planSummaryEntities.size();
            for (int i = 0; i < size; i++) {
                ShowSummaryEntity se = planSummaryEntities.get(i);
                if (null != se) {
                    showSummaryBuilder.append(se.getMarkId()).append("|").append(se.getCount());
                    // The separator is skipped only after the last index, so a null last entry
                    // leaves a trailing "|".
                    if (i != (size - 1)) {
                        showSummaryBuilder.append("|");
                    }
                }
            }
        }
        if (null != planSummaryEntities) {
            planSummaryEntities.clear();
        }
        showSummaryBuilder.append(";");
        List<ShowSummaryEntity> adSummaryEntities = AdDataStore.queryShowSummaryByType(context, ShowSummaryEntity.TYPE_NORMAL);
        if (null != adSummaryEntities && adSummaryEntities.size() > 0) {
            Logger.debug(TAG, "ad showSummaryEntities=" + adSummaryEntities);
            int size = adSummaryEntities.size();
            for (int i = 0; i < size; i++) {
                ShowSummaryEntity se = adSummaryEntities.get(i);
                if (null != se) {
                    showSummaryBuilder.append(se.getMarkId()).append("|").append(se.getCount());
                    if (i != (size - 1)) {
                        showSummaryBuilder.append("|");
                    }
                }
            }
        }
        return showSummaryBuilder.toString();
    }

    /**
     * Runs the same two deletions as a successful list response: ads by type, then ads for this
     * app's package.
     */
    private void deleteAllSplashAds() {
        if (AdDataStore.deleteAdInfoByAdType(context)) {
            Logger.debug(TAG, "deleteAllSplashAdInfo success");
        } else {
            Logger.debug(TAG, "deleteAllSplashAdInfo fail");
        }
        if (AdDataStore.deleteAdInfoByPkgName(context, AdUtils.getPackageName(context))) {
            Logger.debug(TAG, "deleteAdInfoByPkgName success");
        } else {
            Logger.debug(TAG, "deleteAdInfoByPkgName fail");
        }
    }

    /**
     * Deletes cached picture files whose rows were created 72 or more hours ago, along with their
     * rows.
     */
    void clearExpiredMatFiles() {
        List<MatInfoEntity> matInfoEntityList = AdDataStore.queryAllMatInfo(context);
        if (null != matInfoEntityList && matInfoEntityList.size() > 0) {
            int size = matInfoEntityList.size();
            for (int i = 0; i < size; i++) {
                MatInfoEntity mie = matInfoEntityList.get(i);
                if (mie.getCreateTime() <= AdUtils.getCurrentTimeMillis() - 72 * 60 * ONE_MINUTE_MS) {
                    String filePath = mie.getStoreUri();
                    // The row is deleted even when the path is empty or the file delete fails.
                    if (!AdUtils.isEmpty(filePath)) {
                        if (FileUtils.deleteFile(filePath)) {
                            Logger.debug(TAG, "delete mat file  success.file path=" + filePath);
                        } else {
                            Logger.debug(TAG, "delete mat file  fail.file path=" + filePath);
                        }
                    }
                    if (AdDataStore.deleteMatInfo(context, mie.getPicUrl())) {
                        Logger.debug(TAG, "deleteMatInfoByPicUrl success.");
                    } else {
                        Logger.debug(TAG, "deleteMatInfoByPicUrl fail.");
                    }
                }
            }
        }
    }
}
