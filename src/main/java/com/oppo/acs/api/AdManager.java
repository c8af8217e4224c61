/*
 * Implements the ad delegate. It creates splash, carousel and banner ad objects, forwards lookups
 * to an entity provider and a request scheduler, and starts AdService or TaskExecutor jobs for
 * background work. requestAdEntity fetches one position online within a time budget. It runs a
 * ResponseCallable on its own thread and waits on it, then passes the response to resolveAdEntity.
 * That method decodes, validates and file-checks the ad, and falls back to the local cache when
 * any step fails. Each outcome is written into a stat map as "ret", "exp" and "costTime" codes,
 * and the map is sent to STManager as a "bd-show" event.
 */
package com.oppo.acs.api;

import android.content.Context;
import android.content.Intent;

import com.oppo.acs.ACSConfig;
import com.oppo.acs.ad.CarouselAd;
import com.oppo.acs.ad.ICarouselAd;
import com.oppo.acs.ad.IInlineBannerAd;
import com.oppo.acs.ad.InlineBannerAd;
import com.oppo.acs.ad.ISplashAd;
import com.oppo.acs.ad.SplashAd;
import com.oppo.acs.common.ACSCommonManager;
import com.oppo.acs.common.core.AdSessionManager;
import com.oppo.acs.common.core.TaskExecutor;
import com.oppo.acs.common.ext.INetExecutor;
import com.oppo.acs.common.ext.NetResponse;
import com.oppo.acs.common.ext.ThreadPoolParams;
import com.oppo.acs.entity.AdEntity;
import com.oppo.acs.entity.AdStatEntity;
import com.oppo.acs.listener.IAdEntityFilter;
import com.oppo.acs.proto.AdInfo;
import com.oppo.acs.proto.AdListResponse;
import com.oppo.acs.service.AdService;
import com.oppo.acs.st.STManager;
import com.oppo.acs.util.AdUtils;
import com.oppo.acs.util.AppLauncher;
import com.oppo.acs.util.Logger;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Stateless apart from the context and the two collaborators built in the constructor, so each
 * method can be called in any order once an instance exists.
 */
public final class AdManager implements AdDelegate
{
    /**
     * Log tag shared by every log call here; package-visible so helper tasks in the same package
     * can reuse it.
     */
    static final String TAG = AdManager.class.getSimpleName();
    /**
     * Stat key for the online result. Values are "0" success, "1" no response, "2" nothing parsed,
     * "3" material file missing, "4" rejected by filter or target check, or else the HTTP status
     * code.
     */
    private static final String RET_KEY = "ret";
    /**
     * Stat key for the cache fallback: CACHE_HIT, CACHE_MISS, or "2" when a cached entry exists
     * but its material file does not.
     */
    private static final String EXP_KEY = "exp";
    private static final String COST_TIME_KEY = "costTime";
    private static final String RESULT_OK = "0";
    private static final String RESULT_ERROR = "-1";
    private static final String CACHE_HIT = "0";
    private static final String CACHE_MISS = "1";
    /**
     * Answers entity lookups, both the plain ones and those with a realtime flag and filter.
     */
    private AdQuery mAdDataSource;
    /**
     * Receives the caller's config before realtime lookups; package-visible.
     */
    AdLoader mRequestScheduler;
    Context mContext;

    /**
     * Both collaborators share the given context, so its lifetime bounds theirs.
     */
    public AdManager(Context context)
    {
        mContext = context;
        mAdDataSource = new AdEntityProvider(mContext);
        mRequestScheduler = new AdRequestManager(mContext);
    }

    /**
     * Only logs the request and builds a new SplashAd; no network or cache work happens here, and
     * a null config is logged as an empty string.
     */
    @Override
    public final ISplashAd getSplashAd(String pId, ACSConfig acsConfig)
    {
        Logger.warn(TAG, "obtainSplashAdWithConfig:pId=" + pId + ",acsConfig=" + (acsConfig != null ? acsConfig.toString() : ""));

        return new SplashAd(mContext, pId, acsConfig);
    }

    /**
     * Same pattern as getSplashAd, but takes a list of position ids for a CarouselAd.
     */
    @Override
    public final ICarouselAd getCarouselAd(List pIdSet, ACSConfig acsConfig)
    {
        Logger.warn(TAG, "obtainCarouselAdWithConfig:pIdSet=" + pIdSet + ",acsConfig=" + (acsConfig != null ? acsConfig.toString() : ""));

        return new CarouselAd(mContext, pIdSet, acsConfig);
    }

    /**
     * Same pattern as getSplashAd, for an InlineBannerAd.
     */
    @Override
    public final IInlineBannerAd getBannerAd(String pId, ACSConfig acsConfig)
    {
        Logger.warn(TAG, "obtainInlineBannerAdWithConfig:pId=" + pId + ",acsConfig=" + (acsConfig != null ? acsConfig.toString() : ""));

        return new InlineBannerAd(mContext, pId, acsConfig);
    }
    /**
     * Returns a fixed literal, the same string sent as "sdkVersion" in show stats.
     */
    @Override
    public final String getVersionName()
    {
        return "143";
    }
    /**
     * Turns on logging both in this SDK's Logger and in the common manager; no other setup is
     * done.
     */
    @Override
    public final void init()
    {
        if (!Logger.enabled)
        {
            Logger.enabled = true;
        }

        ACSCommonManager.getInstance().enableDebugLog();
    }
    /**
     * Starts AdService with TASK_AD_LIST only while the network is connected. Without a connection
     * the config is dropped and nothing is queued for later.
     */
    @Override
    public final void setConfig(ACSConfig acsConfig)
    {
        Logger.debug(TAG, "startReqAdListTask.");

        if (AdUtils.isNetworkConnected(this.mContext))
        {
            Logger.debug(TAG, "has net,do task.");

            Intent intent = new Intent(this.mContext, AdService.class);

            intent.putExtra("taskType", AdService.TASK_AD_LIST);
            intent.putExtra("acsConfig", acsConfig);

            this.mContext.startService(intent);
        }
        else
        {
            Logger.debug(TAG, "has no net,do nothing.");
        }
    }
    /**
     * Plain lookup with no filter and no realtime flag; a null return means the provider has no
     * entity for the id.
     */
    @Override
    public final AdEntity getAdEntity(String pId)
    {
        return this.mAdDataSource.queryAdEntity(pId);
    }
    /**
     * Blocks the caller for at most timeout minus 50 ms, never less than zero. The result can come
     * from the network or the cache, or be null, and one stat event is sent on every path.
     */
    @Override
    public final AdEntity requestAdEntity(String pId, ACSConfig acsConfig, long timeout, IAdEntityFilter adEntityFilter)
    {
        // Collects the fields of the stat event; resolveAdEntity adds the "ret" and "exp" codes to
        // it.
        final Map stat = new HashMap();
        stat.put("adposId", pId);

        // The session id is released in resolveAdEntity's finally block, so every session opened
        // here is closed even when parsing throws.
        long sessionId = AdSessionManager.getInstance(mContext).newSessionId();
        // The callable does the network call on a dedicated thread so the caller's wait can be
        // bounded by FutureTask.get.
        FutureTask futureTask = new FutureTask(new ResponseCallable(this, sessionId, pId, acsConfig));

        (new Thread(futureTask, "acs_thread_obtainAdDataOnline_" + pId)).start();

        // Stays null on timeout or failure, which resolveAdEntity records as ret "1".
        NetResponse netResponse = null;
        long startTime = System.currentTimeMillis();
        Logger.debug(TAG, "obtainAdDataOnline::startTime=" + startTime);
        try
        {
            // wait slightly less than the given timeout
            long waitTime = timeout - 50L;

            // Keeps the wait non-negative. For example, timeout 300 waits 250 ms, while timeout 30
            // gives -20, so the wait is 0 and get only succeeds if the task has already finished.
            if (waitTime > 0L)
            {
                timeout = waitTime;
            }
            else
            {
                timeout = 0L;
            }
            // A timeout does not cancel the task; the thread keeps running, and only this wait
            // ends.
            netResponse = (NetResponse)futureTask.get(timeout, TimeUnit.MILLISECONDS);
        }
        catch (TimeoutException e)
        {
            // A timeout is logged only; control falls through to the cache fallback in
            // resolveAdEntity.
            Logger.debug(TAG, "", e);
        }
        catch (Exception e)
        {
            Logger.debug(TAG, "", e);
        }
        // Measured after the wait, so it covers thread start-up plus network time and is capped
        // near the wait budget.
        long costTime = System.currentTimeMillis() - startTime;
        Logger.debug(TAG, "obtainAdDataOnline::endTime=" + System.currentTimeMillis());

        stat.put(COST_TIME_KEY, String.valueOf(costTime));
        Logger.debug(TAG, "obtainAdDataOnline::costTime=" + costTime);

        AdEntity adEntity = null;

        // Guards the stat report below so it is still sent if resolution throws.
        try
        {
            adEntity = resolveAdEntity(sessionId, pId, adEntityFilter, netResponse, stat);
        }
        catch (Exception e)
        {
            Logger.debug(TAG, "", e);
        }
        // Same fields as reportAdShow adds, written inline before the event is sent.
        stat.put("dataType", "bd-show");
        stat.put("sdkVersion", "143");

        STManager.getInstance().onEvent(mContext, stat);
        return adEntity;
    }

    /**
     * Turns a response into an entity, or falls back to the cache. It writes a "ret" code in every
     * branch and an "exp" code only when the fallback runs. Exceptions are logged and produce
     * null, and the session is always released.
     */
    private AdEntity resolveAdEntity(long sessionId, String pId, IAdEntityFilter adEntityFilter, NetResponse netResponse, Map stat)
    {
        AdEntity adEntity = null;
        try
        {
            // Only HTTP 200 is parsed; any other status is stored as the ret code itself, for
            // example 404 gives ret "404".
            if ((netResponse != null) && (HttpURLConnection.HTTP_OK == netResponse.code))
            {
                Map headers = netResponse.headerMap;
                boolean needUnGzip = false;
                String contentEncoding;
                // Gzip is detected only when headers exist and Content-Encoding equals "gzip"
                // ignoring case; the map lookup itself uses the exact key spelling.
                if ((headers != null) && (headers.size() > 0))
                {
                    contentEncoding = (String)headers.get("Content-Encoding");
                    needUnGzip = "gzip".equalsIgnoreCase(contentEncoding);
                    Logger.debug(TAG, "needUnCompress=" + needUnGzip);
                    // The cookie value is read only to log whether it is present; its contents are
                    // never logged.
                    contentEncoding = (String)headers.get("Set-Cookie");
                    Logger.debug(TAG, "setCookie=" + (contentEncoding == null ? "null" : "<hidden>"));
                }

                adEntity = parseAdEntityResponse(netResponse, needUnGzip);

                Logger.debug(TAG, "parseAndGetAdEntity=" + (adEntity != null ? adEntity.toString() : "null"));

                if (adEntity != null)
                {
                    // The entity must pass the caller's filter on its ext field and the target
                    // check on its type code, package name and version range.
                    boolean isValidAdEntity = (null != adEntity) && (AdUtils.filterAdEntity(adEntity.ext, adEntityFilter)) && (AdUtils.isValidTargetUrl(mContext, adEntity.typeCode, adEntity.targetPkgName, adEntity.targetMinAppVer, adEntity.targetMaxAppVer));

                    Logger.debug(TAG, "isValidAdEntity=" + isValidAdEntity);
                    if (!isValidAdEntity)
                    {
                        stat.put(RET_KEY, "4");
                        Logger.debug(TAG, "not valid adEntity=" + adEntity.toString());
                        adEntity = null;
                    }
                    else
                    {
                        Logger.debug(TAG, "adEntity valid=" + adEntity.toString());

                        // Success needs the material file to already exist on disk; a valid ad
                        // whose file is absent is not shown yet.
                        if (isAdFileValid(adEntity))
                        {
                            Logger.debug(TAG, "ad mat file valid,req ad data online success!=" + adEntity.toString());

                            stat.put(RET_KEY, "0");
                        }
                        else
                        {
                            Logger.debug(TAG, "ad mat file not exists,try download mat file sync,req ad data online fail!=" + adEntity.toString());

                            stat.put(RET_KEY, "3");

                            // Starts the material download in the background, so a later request
                            // can succeed, while this one uses the cache.
                            TaskExecutor.getInstance().execute(new DownloadIfNeededTask(this, adEntity));

                            // Cleared so the cache fallback below runs.
                            adEntity = null;
                        }
                    }
                }
                else
                {
                    // Reached when parsing gives null: empty body, decode error, non-zero server
                    // code, empty ad list or null first item.
                    stat.put(RET_KEY, "2");
                    Logger.debug(TAG, "ret adEntity= null");
                }
            }
            else if (netResponse != null)
            {
                int code = netResponse.code;
                stat.put(RET_KEY, String.valueOf(code));
                Logger.debug(TAG, "netResponse.code=" + code);
            }
            else
            {
                // No response means a timeout, an execution error or a callable that returned
                // null.
                stat.put(RET_KEY, "1");
                Logger.debug(TAG, "netResponse is null");
            }
            // Every failed path above ends here with a null entity, so the cache is tried after a
            // ret code has been set.
            if (adEntity == null)
            {
                // Passes false as the realtime flag so the lookup only reads stored data.
                AdEntity cachedAdEntity = getCachedAdEntity(pId, adEntityFilter);

                adEntity = checkCachedAdEntity(cachedAdEntity, stat);

                Logger.debug(TAG, "obtainAdEntityFromCache=" + (adEntity != null ? adEntity.toString() : "null"));
            }
        }
        catch (Exception e)
        {
            Logger.debug(TAG, "", e);
        }
        finally
        {
            try
            {
                // Runs on every path; a failure to release is logged and does not change the
                // result.
                AdSessionManager.getInstance(mContext).releaseSession(sessionId);
            }
            catch (Exception e)
            {
                Logger.debug(TAG, "", e);
            }
        }

        return adEntity;
    }

    /**
     * Decodes only the first ad of the list and maps its nullable fields to defaults: 0 for
     * numbers, "" for strings, and AdInfo defaults for the flag fields. Returns null on any
     * missing piece or decode error.
     */
    private static AdEntity parseAdEntityResponse(NetResponse netResponse, boolean needUnGzip)
    {
        AdEntity result = null;
        InputStream inputStream = netResponse.inputStream;
        if (inputStream != null)
        {
            // The body is read whole before decoding; the gzip step runs on those bytes when the
            // header asked for it.
            byte[] responseData = AdUtils.readStreamOrNull(inputStream);
            if (needUnGzip)
            {
                responseData = AdUtils.gzipDecompress(responseData);
            }
            try
            {
                // An empty body is logged and gives null, which the caller records as ret "2".
                if ((responseData == null) || (responseData.length == 0))
                {
                    Logger.debug(TAG, "responseData is null.");
                }
                else
                {
                    // Decoding errors are caught below and also give null.
                    AdListResponse adListResponse = (AdListResponse)AdListResponse.ADAPTER.decode(responseData);

                    if (adListResponse != null)
                    {
                        // A missing code field is treated as AdListResponse.DEFAULT_CODE, and only
                        // 0 counts as success.
                        int code = adListResponse.code != null ? adListResponse.code.intValue() : AdListResponse.DEFAULT_CODE.intValue();

                        if (code == 0)
                        {
                            List adInfos = adListResponse.adList;
                            if ((adInfos != null) && (adInfos.size() > 0))
                            {
                                // Only index 0 is used; any further ads in the list are ignored.
                                AdInfo adInfo = (AdInfo)adInfos.get(0);
                                if (adInfo != null)
                                {
                                    Logger.debug(TAG, "adInfo=" + adInfo.toString());

                                    AdEntity.Builder builder = new AdEntity.Builder();
                                    builder.setAdId(adInfo.adId != null ? adInfo.adId.longValue() : 0L);
                                    builder.setPlanId(adInfo.planId != null ? adInfo.planId.longValue() : 0L);

                                    String typeCode = adInfo.typeCode == null ? "" : adInfo.typeCode;
                                    builder.setTypeCode(typeCode);

                                    String creativeCode = adInfo.creativeCode == null ? "" : adInfo.creativeCode;
                                    builder.setCreativeCode(creativeCode);

                                    builder.setTitle(adInfo.title == null ? "" : adInfo.title);

                                    builder.setDesc(adInfo.desc == null ? "" : adInfo.desc);

                                    builder.setTargetUrl(adInfo.targetUrl == null ? "" : adInfo.targetUrl);

                                    List picUrls = adInfo.picUrls;
                                    List picMd5s = adInfo.picMd5s;
                                    // Picture data is taken only when both lists are non-empty and
                                    // the same length, and then only the first pair is used. For
                                    // example, two URLs with one MD5 set no picture fields.
                                    if ((picUrls != null) && (picUrls.size() > 0) && (picMd5s != null) && (picMd5s.size() > 0) && (picUrls.size() == picMd5s.size()))
                                    {
                                        String picUrl = (String)picUrls.get(0);
                                        String picMd5 = (String)picMd5s.get(0);
                                        if (!AdUtils.isEmpty(picUrl))
                                        {
                                            builder.setPicUrl(picUrl);
                                            builder.setPicMd5(picMd5);

                                            // Without a non-empty picture URL no store path is
                                            // set, so isAdFileValid relies on whatever default the
                                            // entity holds.
                                            builder.setStoreUri(AdUtils.getAdCachePath(picUrl));
                                        }
                                    }

                                    // The URL lists are passed through as-is, with no
                                    // null-to-empty mapping.
                                    builder.setExposeBeginUrls(adInfo.exposeBeginUrls);

                                    builder.setExposeEndUrls(adInfo.exposeEndUrls);

                                    builder.setClickUrls(adInfo.clickUrls);

                                    builder.setTransparent(adInfo.transparent == null ? "" : adInfo.transparent);

                                    builder.setShowTime(adInfo.showTime != null ? adInfo.showTime.intValue() : 0);

                                    builder.setAdExpirationTime(adInfo.adExpirationTime != null ? adInfo.adExpirationTime.longValue() : 0L);

                                    builder.setPlanExpirationTime(adInfo.planExpirationTime != null ? adInfo.planExpirationTime.longValue() : 0L);

                                    builder.setShowLogo(adInfo.showLogo != null ? adInfo.showLogo : AdInfo.DEFAULT_SHOWLOGO);

                                    // The template URL and its directory path are set together,
                                    // and only for a non-empty URL; MD5 and data are always set,
                                    // with "" as the fallback.
                                    String templateUrl = adInfo.templateUrl != null ? adInfo.templateUrl : "";
                                    if (!AdUtils.isEmpty(templateUrl))
                                    {
                                        builder.setTemplateUrl(templateUrl);

                                        builder.setTemplateStoreUri(AdUtils.getAdDirPath(templateUrl));
                                    }

                                    builder.setTemplateMd5(adInfo.templateMd5 != null ? adInfo.templateMd5 : "");

                                    builder.setTemplateData(adInfo.templateData != null ? adInfo.templateData : "");

                                    builder.setOrderType(adInfo.orderType != null ? adInfo.orderType : AdInfo.DEFAULT_ORDERTYPE);

                                    builder.setColorType(adInfo.colorType != null ? adInfo.colorType : AdInfo.DEFAULT_COLORTYPE);

                                    builder.setExt(adInfo.ext != null ? adInfo.ext : "");

                                    builder.setTargetPkgName(adInfo.pkgName != null ? adInfo.pkgName : "");

                                    builder.setTargetMinAppVer(adInfo.minAppVer != null ? adInfo.minAppVer : AdInfo.DEFAULT_MINAPPVER);

                                    builder.setTargetMaxAppVer(adInfo.maxAppVer != null ? adInfo.maxAppVer : AdInfo.DEFAULT_MAXAPPVER);

                                    result = builder.build();
                                }
                            }
                            else
                            {
                                Logger.debug(TAG, "ad list is null.");
                            }
                        }
                        else
                        {
                            // A non-zero server code is only logged with its message, and the
                            // method returns null.
                            String msg = adListResponse.msg != null ? adListResponse.msg : "";
                            Logger.warn(TAG, "ret=" + code + ",msg=" + msg);
                        }
                    }
                }
            }
            catch (Exception e)
            {
                Logger.debug(TAG, "", e);
            }
        }
        else
        {
            Logger.debug(TAG, "inputStream is null.");
        }
        return result;
    }

    /**
     * Decides whether a cached entity may be used, which requires its material file to exist, and
     * records the outcome under "exp": "1" none cached, "0" usable, "2" cached but the file is
     * missing.
     */
    private static AdEntity checkCachedAdEntity(AdEntity cachedAdEntity, Map<String, String> stat)
    {
        AdEntity result;
        if (cachedAdEntity == null)
        {
            stat.put(EXP_KEY, CACHE_MISS);
            result = null;
        }
        else if (isAdFileValid(cachedAdEntity))
        {
            stat.put(EXP_KEY, CACHE_HIT);
            result = cachedAdEntity;
        }
        else
        {
            stat.put(EXP_KEY, "2");
            result = null;
        }
        return result;
    }

    /**
     * Same field mapping as the parse path, applied to one AdInfo; the caller must pass a non-null
     * value because fields are read without a check.
     */
    private static AdEntity buildAdEntity(AdInfo adInfo)
    {
        AdEntity.Builder builder = new AdEntity.Builder();
        builder.setAdId(adInfo.adId != null ? adInfo.adId.longValue() : 0L);
        builder.setPlanId(adInfo.planId != null ? adInfo.planId.longValue() : 0L);
        builder.setTypeCode(adInfo.typeCode == null ? "" : adInfo.typeCode);
        builder.setCreativeCode(adInfo.creativeCode == null ? "" : adInfo.creativeCode);
        builder.setTitle(adInfo.title == null ? "" : adInfo.title);
        builder.setDesc(adInfo.desc == null ? "" : adInfo.desc);
        builder.setTargetUrl(adInfo.targetUrl == null ? "" : adInfo.targetUrl);

        List picUrls = adInfo.picUrls;
        List picMd5s = adInfo.picMd5s;
        if ((picUrls != null) && (picUrls.size() > 0) && (picMd5s != null) && (picMd5s.size() > 0) && (picUrls.size() == picMd5s.size()))
        {
            String picUrl = (String)picUrls.get(0);
            String picMd5 = (String)picMd5s.get(0);
            if (!AdUtils.isEmpty(picUrl))
            {
                builder.setPicUrl(picUrl);
                builder.setPicMd5(picMd5);

                builder.setStoreUri(AdUtils.getAdCachePath(picUrl));
            }
        }

        builder.setExposeBeginUrls(adInfo.exposeBeginUrls);

        builder.setExposeEndUrls(adInfo.exposeEndUrls);

        builder.setClickUrls(adInfo.clickUrls);

        builder.setTransparent(adInfo.transparent == null ? "" : adInfo.transparent);

        builder.setShowTime(adInfo.showTime != null ? adInfo.showTime.intValue() : 0);

        builder.setAdExpirationTime(adInfo.adExpirationTime != null ? adInfo.adExpirationTime.longValue() : 0L);

        builder.setPlanExpirationTime(adInfo.planExpirationTime != null ? adInfo.planExpirationTime.longValue() : 0L);

        builder.setShowLogo(adInfo.showLogo != null ? adInfo.showLogo : AdInfo.DEFAULT_SHOWLOGO);

        String templateUrl = adInfo.templateUrl != null ? adInfo.templateUrl : "";
        if (!AdUtils.isEmpty(templateUrl))
        {
            builder.setTemplateUrl(templateUrl);
            builder.setTemplateStoreUri(AdUtils.getAdDirPath(templateUrl));
        }

        builder.setTemplateMd5(adInfo.templateMd5 != null ? adInfo.templateMd5 : "");
        builder.setTemplateData(adInfo.templateData != null ? adInfo.templateData : "");
        builder.setOrderType(adInfo.orderType != null ? adInfo.orderType : AdInfo.DEFAULT_ORDERTYPE);
        builder.setColorType(adInfo.colorType != null ? adInfo.colorType : AdInfo.DEFAULT_COLORTYPE);
        builder.setExt(adInfo.ext != null ? adInfo.ext : "");
        builder.setTargetPkgName(adInfo.pkgName != null ? adInfo.pkgName : "");
        builder.setTargetMinAppVer(adInfo.minAppVer != null ? adInfo.minAppVer : AdInfo.DEFAULT_MINAPPVER);
        builder.setTargetMaxAppVer(adInfo.maxAppVer != null ? adInfo.maxAppVer : AdInfo.DEFAULT_MAXAPPVER);

        return builder.build();
    }

    /**
     * Filtered, non-realtime lookup used as the fallback after an online failure.
     */
    private AdEntity getCachedAdEntity(String pId, IAdEntityFilter acsFilter)
    {
        return this.mAdDataSource.queryAdEntity(pId, false, acsFilter);
    }

    /**
     * Sends a list to AdService under the given extra key and task type; a null list starts
     * nothing.
     */
    void startAdService(int taskType, String putKey, ArrayList data)
    {
        if (data != null)
        {
            Intent intent = new Intent(this.mContext, AdService.class);

            intent.putExtra("taskType", taskType);
            intent.putParcelableArrayListExtra(putKey, data);

            this.mContext.startService(intent);
        }
    }

    /**
     * With realtime set, the scheduler gets the config first and the provider is then asked with
     * realtime true; otherwise the config is not used beyond logging.
     */
    @Override
    public final AdEntity fetchAdEntity(String pId, boolean realtime, ACSConfig acsConfig, IAdEntityFilter acsFilter)
    {
        Logger.warn(TAG, "obtainAdData:" + pId + ",realtime=" + realtime + ",acsConfig=" + (acsConfig != null ? acsConfig.toString() : ""));

        if (realtime)
        {
            this.mRequestScheduler.updateConfig(acsConfig);
        }

        return this.mAdDataSource.queryAdEntity(pId, realtime, acsFilter);
    }

    /**
     * Multi-position form of fetchAdEntity; the returned map comes straight from the provider.
     */
    @Override
    public final LinkedHashMap fetchAdEntityMap(List pIdSet, boolean realtime, ACSConfig acsConfig, IAdEntityFilter acsFilter)
    {
        Logger.warn(TAG, "obtainAdData:pIdSet=" + pIdSet + ",realtime=" + realtime + ",acsConfig=" + (acsConfig != null ? acsConfig.toString() : ""));

        if (realtime)
        {
            this.mRequestScheduler.updateConfig(acsConfig);
        }

        return this.mAdDataSource.queryAdEntityMap(pIdSet, realtime, acsFilter);
    }

    /**
     * Unfiltered batch lookup with no realtime option.
     */
    @Override
    public final LinkedHashMap queryAdEntities(List posIdList)
    {
        return this.mAdDataSource.queryAdEntityMap(posIdList);
    }

    /**
     * Adds the event type and version fields, then sends the map to STManager.
     */
    private void reportAdShow(Map stat)
    {
        stat.put("dataType", "bd-show");
        stat.put("sdkVersion", "143");

        STManager.getInstance().onEvent(this.mContext, stat);
    }

    /**
     * True only for a non-null entity whose store path points at existing material, as judged by
     * AdUtils.isMatInfoExists.
     */
    private static boolean isAdFileValid(AdEntity adEntity)
    {
        boolean result = (null != adEntity) && (AdUtils.isMatInfoExists(adEntity.storeUri));
        Logger.debug(TAG, "isValidAdFile=" + result);
        return result;
    }

    /**
     * Same checks as the inline validity test in resolveAdEntity: filter on ext, then target type,
     * package and version range.
     */
    private boolean isAdEntityValid(AdEntity adEntity, IAdEntityFilter acsFilter)
    {
        boolean result = (null != adEntity) && (AdUtils.filterAdEntity(adEntity.ext, acsFilter)) && (AdUtils.isValidTargetUrl(this.mContext, adEntity.typeCode, adEntity.targetPkgName, adEntity.targetMinAppVer, adEntity.targetMaxAppVer));
        Logger.debug(TAG, "isValidAdEntity=" + result);
        return result;
    }

    /**
     * Same steps as setConfig: starts an ad-list task only when the network is connected.
     */
    private void requestAdList(ACSConfig acsConfig)
    {
        Logger.debug(TAG, "startReqAdListTask.");

        if (AdUtils.isNetworkConnected(this.mContext))
        {
            Logger.debug(TAG, "has net,do task.");

            Intent intent = new Intent(this.mContext, AdService.class);

            intent.putExtra("taskType", AdService.TASK_AD_LIST);
            intent.putExtra("acsConfig", acsConfig);

            this.mContext.startService(intent);
        }
        else
        {
            Logger.debug(TAG, "has no net,do nothing.");
        }
    }

    /**
     * Queues the material download for one entity on the shared TaskExecutor.
     */
    private void downloadAdMaterial(AdEntity adEntity)
    {
        TaskExecutor.getInstance().execute(new DownloadIfNeededTask(this, adEntity));
    }

    /**
     * Releases nothing; the collaborators built in the constructor stay in place.
     */
    @Override
    public final void destroy()
    {
    }

    /**
     * Always reports enabled; there is no state that turns it off.
     */
    @Override
    public final boolean isEnabled()
    {
        return true;
    }

    /**
     * Replaces the executor used by TaskExecutor, which also runs the download and monitor tasks
     * started here.
     */
    @Override
    public final void setExecutor(ExecutorService exec)
    {
        TaskExecutor.getInstance().setExecutorService(exec);
    }

    /**
     * The network executor is stored on the session manager, which serves the sessions opened in
     * requestAdEntity.
     */
    @Override
    public final void setNetExecutor(INetExecutor netExecutor)
    {
        AdSessionManager.getInstance(this.mContext).setNetExecutor(netExecutor);
    }

    @Override
    public final ThreadPoolParams getThreadPoolParams()
    {
        return TaskExecutor.getInstance().getThreadPoolParams();
    }

    /**
     * Show stats from callers go to AdShowTracker, separate from the STManager events sent here.
     */
    @Override
    public final void reportStat(AdStatEntity adStatEntity)
    {
        AdShowTracker.getInstance(this.mContext).onShowEvent(adStatEntity);
    }

    /**
     * Acts on a property code with a string value: "21" opens the value as a web page, "23"
     * launches another app by that value, and "24" is only logged. Other codes are ignored.
     */
    @Override
    public final void setProperty(String property, String value)
    {
        // An empty property or value is dropped without logging.
        if ((!AdUtils.isEmpty(property)) && (!AdUtils.isEmpty(value)))
        {
            if ("21".equals(property))
            {
                AdUtils.openWebPage(this.mContext, value);
            }
            else if ("23".equals(property))
            {
                AppLauncher.launchOtherApp(this.mContext, value);
            }
            else if ("24".equals(property))
            {
                Logger.debug(TAG, "TYPE_CODE_JUMP_PAGE_IN_SELF_APP,this should't happened.");
            }
        }
    }

    /**
     * A null or empty list starts no task; otherwise one MonitorLinkTask handles the whole list in
     * the background.
     */
    @Override
    public final void preload(List adEntities)
    {
        if ((adEntities != null) && (adEntities.size() > 0))
        {
            TaskExecutor.getInstance().execute(new MonitorLinkTask(this, adEntities));
        }
    }
}
