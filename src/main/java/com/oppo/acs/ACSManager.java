/*
 * Serves as the single public entry point to the ad engine. A shared instance wraps an AdManager2
 * obtained from the application context and forwards fetch, display, statistics and window-setup
 * calls to it after checking arguments. Synchronous methods return the engine result directly,
 * while listener overloads start a new Thread per call with one of the Runnable classes in this
 * package, which call back on that worker thread. Engine configuration is deferred: init stores
 * the config and schedules InitDelayRunnable 15 seconds later, resume retries once more than that
 * has passed, and startInitIfNecessary applies it at most once and not while pause has marked the
 * process as background. exit runs two threads that meet on exitLock.
 */
package com.oppo.acs;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.oppo.acs.ad.ICarouselAd;
import com.oppo.acs.ad.IInlineBannerAd;
import com.oppo.acs.ad.ISplashAd;
import com.oppo.acs.api.AdManager2;
import com.oppo.acs.common.ext.INetExecutor;
import com.oppo.acs.common.ext.ThreadPoolParams;
import com.oppo.acs.entity.AdEntity;
import com.oppo.acs.entity.AdStatEntity;
import com.oppo.acs.listener.IAdDataListener;
import com.oppo.acs.listener.IAdEntityFilter;
import com.oppo.acs.listener.IAdExitListener;
import com.oppo.acs.st.STManager;
import com.oppo.acs.util.AdUtils;
import com.oppo.acs.util.Logger;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;

public final class ACSManager {
    /**
     * Upper bound in milliseconds that ExitWaitRunnable waits on exitLock before reporting exit.
     */
    static final long EXIT_WAIT_MILLIS = 1000;
    /**
     * Log tag shared with the Runnable classes in this package.
     */
    static final String TAG = ACSManager.class.getSimpleName();
    /**
     * Created lazily in getInstance and not replaced once set.
     */
    private static ACSManager instance = null;
    /**
     * Empty array used only as the monitor for creating the singleton.
     */
    private static final byte[] instanceLock = new byte[0];
    /**
     * Monitor shared by ExitNotifyRunnable, which notifies it, and ExitWaitRunnable, which waits
     * on it.
     */
    static final byte[] exitLock = new byte[0];
    /**
     * 上次sdk的初始化时间(毫秒单位)
     */
    private long lastInitTimeMillis;
    /**
     * sdk初始化配置
     */
    ACSConfig config;
    /**
     * Holds the application context derived in getInstance, not the context the caller passed.
     */
    private Context context = null;
    /**
     * 广告sdk的统一操作入口
     */
    AdManager2 adEngine = null;
    /**
     * 标识当前宿主进程是否在后台
     */
    private boolean isProcessBackground = false;
    /**
     * 广告sdk是否已经初始化
     */
    private boolean hasInit = false;
    /**
     * 用于延迟初始化的Handler
     */
    private Handler handler = null;

    /**
     * The no-argument Handler constructor binds the Handler to the Looper of the current thread.
     * The first getInstance call must therefore come from a thread that has a Looper, such as the
     * main thread. init later posts its delayed task to this Handler.
     */
    private ACSManager(Context context) {
        this.context = context;
        adEngine = AdManager2.getInstance(this.context);
        isProcessBackground = false;
        hasInit = false;
        handler = new Handler();
    }

    /**
     * 供其他类调用的实时单个广告获取入口
     */
    static AdEntity loadRealtimeAdData(ACSManager manager, String pId, ACSConfig config, IAdEntityFilter iAdEntityFilter) {
        // Static bridge that lets the Runnable classes reach the private loadAdData with
        // isRealTime set to true.
        return manager.loadAdData(pId, true, config, iAdEntityFilter);
    }

    /**
     * 从本地数据库或者网络获取广告数据
     * @param pId              广告位id
     * @param isRealTime       是否实时拉取，否代表仅仅从本地获取
     * @param config           配置信息
     * @param iAdEntityFilter  过滤器
     * @return                 AdEntity，广告的承载对象
     */
    private AdEntity loadAdData(String pId, boolean isRealTime, ACSConfig config, IAdEntityFilter iAdEntityFilter) {
        // Passes straight through to the engine; the local-only obtainAdData overloads send config
        // as null and may send a null filter.
        return adEngine.fetchAdEntity(pId, isRealTime, config, iAdEntityFilter);
    }

    /**
     * 供其他类调用的实时批量广告获取入口
     */
    static LinkedHashMap loadRealtimeAdDataList(ACSManager manager, List pidList, ACSConfig config, IAdEntityFilter iAdEntityFilter) {
        // Static bridge for the list Runnables; it always requests real-time data.
        return manager.loadAdDataList(pidList, true, config, iAdEntityFilter);
    }

    /**
     * 从本地数据库或者网络获取广告数据[批量请求]
     * @param pidList         广告位id列表
     * @param isRealTime      是否实时拉取，否代表仅仅从本地获取
     * @param config          配置信息
     * @param iAdEntityFilter 过滤器
     * @return               LinkedHashMap广告的承载对象的集合
     */
    private LinkedHashMap loadAdDataList(List pidList, boolean isRealTime, ACSConfig config, IAdEntityFilter iAdEntityFilter) {
        // An empty list returns null without calling the engine, so callers and listeners see null
        // for it, not an empty map.
        if (pidList.size() <= 0) {
            return null;
        }
        return adEngine.fetchAdEntityMap(pidList, isRealTime, config, iAdEntityFilter);
    }

    /**
     * Synchronized so the delayed task and resume cannot both apply the config. The config reaches
     * adEngine.setConfig only when the process is in the foreground, no earlier call has succeeded
     * and adEngine exists. hasInit is never reset, so this happens at most once per instance and
     * later calls with a different config are ignored.
     */
    final synchronized void startInitIfNecessary(ACSConfig acsConfig) {
        if (acsConfig == null) {
            throw new NullPointerException("acsConfig is null.");
        } else {
            Logger.debug(TAG, "startInitIfNecessary()!!!hasInit=" + this.hasInit + ",isProcessBackground=" + this.isProcessBackground);
            if (!(this.isProcessBackground || this.hasInit || this.adEngine == null)) {
                Logger.debug(TAG, "startInitIfNecessary initing");
                this.adEngine.setConfig(acsConfig);
                this.hasInit = true;
            }

        }
    }
    /**
     * SDK入口，获取单例
     *
     * @param context 宿主应用程序上下文
     * @return ACSManager
     */
    public static ACSManager getInstance(Context context) {
        // Checked before the fast path, so a null context throws even after the instance exists.
        if (context == null) {
            throw new NullPointerException("context is null.");
        }

        // Double-checked creation: the outer test skips locking once the instance exists, and the
        // inner one stops two racing threads from each building an instance. Later calls ignore
        // their context and return the first instance.
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    // The application context is kept so the singleton does not hold on to an
                    // Activity passed in.
                    Context appContext = context.getApplicationContext();
                    instance = new ACSManager(appContext);
                }
            }
        }
        return instance;
    }

    /**
     * 开启debug日志
     */
    public final void enableDebugLog() {
        adEngine.init();
    }

    /**
     * 退出广告SDK
     *
     * @param iAdExitListener 退出监听器
     */
    public final void exit(IAdExitListener iAdExitListener) {
        // The listener is checked on the caller's thread before any thread starts.
        if (iAdExitListener == null) {
            throw new NullPointerException("iAdExitListener is null.");
        }

        // The first thread calls AdManager2.warmUp and then notifies exitLock. The second waits on
        // exitLock for up to EXIT_WAIT_MILLIS and then calls onExit(true), so the listener is told
        // of exit within about one second even if warmUp takes longer.
        new Thread(new ExitNotifyRunnable(this)).start();
        new Thread(new ExitWaitRunnable(this, iAdExitListener)).start();
    }

    /**
     * 获取sdk版本号
     */
    public final String getSdkVersion() {
        return adEngine.getVersion();
    }

    public final ThreadPoolParams getThreadPoolParams() {
        return adEngine.getThreadPoolParams();
    }

    /**
     * 初始化acs
     *
     * @param acsConfig acs初始化配置
     */
    public final void init(ACSConfig acsConfig) {
        if (acsConfig == null) {
            throw new NullPointerException("acsConfig is null.");
        } else {
            /*记录最后一次初始化acs sdk的时间*/
            this.lastInitTimeMillis = System.currentTimeMillis();
            // InitDelayRunnable and resume later pass the stored config to startInitIfNecessary. A
            // second init replaces it and posts another delayed task, which does nothing once
            // hasInit is set. Example: init at 0 ms with the app in the foreground applies the
            // config at 15000 ms.
            this.config = acsConfig;
            /*开启延迟15秒执行的任务*/
            this.handler.postDelayed(new InitDelayRunnable(this), 15000);
        }
    }

    /**
     * 是否为release的广告sdk
     */
    public final boolean isReleaseServer() {
        return AdManager2.isSupported();
    }

    /**
     * 通过单个广告位id从客户端获取广告[同步]
     *
     * @param pId 广告位id
     * @return 广告的承载对象AdEntity
     */
    public final AdEntity obtainAdData(String pId) {
        // Local-only lookup: isRealTime is false and config and filter are both null.
        if (AdUtils.isEmpty(pId)) {
            throw new NullPointerException("pId is null.");
        }

        return loadAdData(pId, false, null, null);
    }

    /**
     * 通过单个广告位id从客户端获取广告[同步]
     *
     * @param pId              广告位id
     * @param iAdEntityFilter  过滤器
     * @return                 AdEntity，广告的承载对象
     */
    public final AdEntity obtainAdData(String pId, IAdEntityFilter iAdEntityFilter) {
        if (AdUtils.isEmpty(pId)) {
            throw new NullPointerException("pId is null.");
        }

        // Same local-only lookup with the caller's filter, which may be null.
        return loadAdData(pId, false, null, iAdEntityFilter);
    }

    /**
     * 批量通过广告位id从客户端获取广告[同步]
     *
     * @param pidList 广告位的id列表
     * @return an LinkedHashMap instance of AdEntity
     */
    public final LinkedHashMap obtainAdData(List pidList) {
        // Only null is rejected; an empty list passes, and loadAdDataList then returns null.
        if (pidList == null) {
            throw new NullPointerException("pidList is null.");
        }

        return loadAdDataList(pidList, false, null, null);
    }

    /**
     * 批量通过广告位id从客户端获取广告[同步]
     *
     * @param pidList         广告位的id列表
     * @param iAdEntityFilter 过滤器
     * @return an LinkedHashMap instance of AdEntity
     */
    public final LinkedHashMap obtainAdData(List pidList, IAdEntityFilter iAdEntityFilter) {
        if (pidList == null) {
            throw new NullPointerException("pidList is null.");
        }

        // Local-only batch lookup with an optional filter; an empty list again yields null.
        return loadAdDataList(pidList, false, null, iAdEntityFilter);
    }

    /**
     * sdk内部会从广告平台重新拉取广告数据并会直接缓存到本地数据库，再返回广告实体对象<br>
     * <p> 备注:此方法上层应用应该开线程调，该接口为同步阻塞接口操作 </p>
     *
     * @param pId         广告位id
     * @param acsConfig   ACS sdk初始化配置
     * @param readTimeout 网络读取超时时间
     * @return AdEntity对象
     * @throws Exception e
     */
    public final AdEntity obtainAdDataOnline(String pId, ACSConfig acsConfig, long readTimeout) throws Exception {
        // Null checks come before the timeout check, so a null pId with a zero timeout throws
        // NullPointerException, not Exception. The engine is called on the calling thread and its
        // result is returned directly.
        if (AdUtils.isEmpty(pId) || acsConfig == null) {
            throw new NullPointerException("pId or acsConfig is null.");
        } else if (readTimeout <= 0) {
            // The timeout must be positive: 0 or -1 both end here with a plain Exception.
            throw new Exception("timeOut can't <= 0,must > 0.");
        }

        // The filter is passed as null; the overload below requires a non-null one.
        return adEngine.requestAdEntity(pId, acsConfig, readTimeout, null);
    }

    /**
     * sdk内部会从广告平台重新拉取广告数据并会直接缓存到本地数据库，再返回广告实体对象
     * <p> 备注:此方法上层应用应该开线程调，该接口为同步阻塞接口操作 </p>
     *
     * @param pId             广告位id
     * @param acsConfig       ACS sdk初始化配置
     * @param readTimeout     网络读取超时时间
     * @param iAdEntityFilter 用于开发者自定义广告过滤功能
     * @return AdEntity对象
     * @throws Exception 异常
     */
    public final AdEntity obtainAdDataOnline(String pId, ACSConfig acsConfig, long readTimeout, IAdEntityFilter iAdEntityFilter) throws Exception {
        // Unlike obtainAdDataRealtime, this overload rejects a null filter.
        if (AdUtils.isEmpty(pId) || acsConfig == null || iAdEntityFilter == null) {
            throw new NullPointerException("pId or acsConfig or iAdEntityFilter is null.");
        } else if (readTimeout <= 0) {
            throw new Exception("timeOut can't <= 0,must > 0.");
        }

        return adEngine.requestAdEntity(pId, acsConfig, readTimeout, iAdEntityFilter);
    }

    /**
     * sdk内部会从广告平台重新拉取广告数据并会直接缓存到本地数据库，再返回广告实体对象
     * <p> 特别说明:此方法已经开线程操作，在子线程里面回调上层应用结果 </p>
     *
     * @param pId             广告位id
     * @param acsConfig       ACS sdk初始化配置
     * @param readTimeout     网络读取超时时间
     * @param iAdDataListener 获取结果回调监听器
     * @throws Exception 异常
     */
    public final void obtainAdDataOnline(String pId, ACSConfig acsConfig, long readTimeout, IAdDataListener iAdDataListener) throws Exception {
        // All checks happen on the caller's thread, so bad arguments throw here instead of
        // reaching the listener.
        if (AdUtils.isEmpty(pId) || acsConfig == null || iAdDataListener == null) {
            throw new NullPointerException("pId or acsConfig or iAdDataListener is null.");
        } else if (readTimeout <= 0) {
            throw new Exception("timeOut can't <= 0,must > 0.");
        }

        // Each call starts a new named thread. OnlineAdLoadRunnable turns any engine Exception
        // into a null entity delivered to the listener on that thread.
        new Thread(new OnlineAdLoadRunnable(this, pId, acsConfig, readTimeout, iAdDataListener), "acs_thread_obtainAdDataOnline").start();
    }

    /**
     * sdk内部会从广告平台重新拉取广告数据并会直接缓存到本地数据库，再返回广告实体对象
     * <p> 特别说明:此方法已经开线程操作，在子线程里面回调上层应用结果 </p>
     *
     * @param pId             广告位id
     * @param acsConfig       ACS sdk初始化配置
     * @param readTimeout     网络读取超时时间
     * @param iAdEntityFilter 用于开发者自定义广告过滤功能
     * @param iAdDataListener 获取结果回调监听器
     * @throws Exception 异常
     */
    public final void obtainAdDataOnline(String pId, ACSConfig acsConfig, long readTimeout, IAdDataListener iAdDataListener, IAdEntityFilter iAdEntityFilter) throws Exception {
        // The filter and listener are both mandatory here, and validation again runs before the
        // thread starts.
        if (AdUtils.isEmpty(pId) || acsConfig == null || iAdEntityFilter == null || iAdDataListener == null) {
            throw new NullPointerException("pId or acsConfig or iAdEntityFilter or iAdDataListener is null.");
        } else if (readTimeout <= 0) {
            throw new Exception("timeOut can't <= 0,must > 0.");
        }

        // FilteredOnlineAdRunnable calls the listener with a null entity when the request throws.
        new Thread(new FilteredOnlineAdRunnable(this, pId, acsConfig, readTimeout, iAdEntityFilter, iAdDataListener), "acs_thread_obtainAdDataOnline").start();
    }

    /**
     * 通过单个广告位id从客户端获取广告数据[同步]
     * <p> 特别说明:此方法会实时请求网络，返回最新的广告实体对象，然后缓存到本地数据库 </p>
     *
     * @param pId       广告位id
     * @param acsConfig ACS sdk初始化配置
     * @return AdEntity对象
     */
    public final AdEntity obtainAdDataRealtime(String pId, ACSConfig acsConfig) {
        // Real-time single fetch on the calling thread through loadAdData with isRealTime true.
        if (AdUtils.isEmpty(pId) || acsConfig == null) {
            throw new NullPointerException("pId or acsConfig is null.");
        }

        return loadAdData(pId, true, acsConfig, null);
    }

    /**
     * 通过单个广告位id从客户端获取广告数据[同步]
     * <p> 特别说明:此方法会实时请求网络，返回最新的广告实体对象，然后缓存到本地数据库 </p>
     *
     * @param pId             广告位id
     * @param acsConfig       ACS sdk初始化配置
     * @param iAdEntityFilter 用于开发者自定义广告过滤功能
     * @return AdEntity对象
     */
    public final AdEntity obtainAdDataRealtime(String pId, ACSConfig acsConfig, IAdEntityFilter iAdEntityFilter) {
        // The filter is not checked and may be null, unlike the obtainAdDataOnline overload that
        // takes a filter.
        if (AdUtils.isEmpty(pId) || acsConfig == null) {
            throw new NullPointerException("pId or acsConfig is null.");
        }

        return loadAdData(pId, true, acsConfig, iAdEntityFilter);
    }

    /**
     * 批量通过广告位id从客户端获取广告数据[同步]
     * <p> 特别说明:此方法会实时请求网络，返回最新的广告实体对象，然后缓存到本地数据库 </p>
     *
     * @param pidList     广告位id列表
     * @param acsConfig ACS sdk初始化配置
     * @return LinkedHashMap对象
     */
    public final LinkedHashMap obtainAdDataRealtime(List pidList, ACSConfig acsConfig) {
        // An empty list passes this check and returns null from loadAdDataList.
        if (pidList == null || acsConfig == null) {
            throw new NullPointerException("pidList or acsConfig is null.");
        }

        return loadAdDataList(pidList, true, acsConfig, null);
    }

    /**
     * 批量通过广告位id从客户端获取广告数据[同步]
     * <p> 特别说明:此方法会实时请求网络，返回最新的广告实体对象，然后缓存到本地数据库 </p>
     *
     * @param pidList     广告位id列表
     * @param acsConfig     ACS sdk初始化配置
     * @param iAdEntityFilter 用于开发者自定义广告过滤功能
     * @return LinkedHashMap对象
     */
    public final LinkedHashMap obtainAdDataRealtime(List pidList, ACSConfig acsConfig, IAdEntityFilter iAdEntityFilter) {
        if (pidList == null || acsConfig == null) {
            throw new NullPointerException("pidList or acsConfig is null.");
        }

        return loadAdDataList(pidList, true, acsConfig, iAdEntityFilter);
    }

    /**
     * 通过单个广告位id从客户端获取广告数据
     * <p> 特别说明:此方法已经开线程操作，在子线程里面回调上层应用结果 </p>
     *
     * @param pId             广告位id
     * @param acsConfig       ACS sdk初始化配置
     * @param iAdDataListener 获取结果回调监听器
     */
    public final void obtainAdDataRealtime(String pId, ACSConfig acsConfig, IAdDataListener iAdDataListener) {
        // Arguments are validated on the caller's thread. SingleAdLoadRunnable then runs on a new
        // thread without a custom name and reports a null entity if the load throws.
        if (iAdDataListener == null || AdUtils.isEmpty(pId) || acsConfig == null) {
            throw new NullPointerException("pId or iAdDataListener or acsConfig is null.");
        }

        new Thread(new SingleAdLoadRunnable(this, pId, acsConfig, iAdDataListener)).start();
    }

    /**
     * 通过单个广告位id从客户端获取广告数据
     * <p> 特别说明:此方法已经开线程操作，在子线程里面回调上层应用结果 </p>
     *
     * @param pId             广告位id
     * @param acsConfig       ACS sdk初始化配置
     * @param iAdEntityFilter 用于开发者自定义广告过滤功能
     * @param iAdDataListener 获取结果回调监听器
     */
    public final void obtainAdDataRealtime(String pId, ACSConfig acsConfig, IAdDataListener iAdDataListener, IAdEntityFilter iAdEntityFilter) {
        // The filter is not null-checked and is handed as is to FilteredSingleAdRunnable.
        if (iAdDataListener == null || AdUtils.isEmpty(pId) || acsConfig == null) {
            throw new NullPointerException("pId or iAdDataListener or acsConfig is null.");
        }

        new Thread(new FilteredSingleAdRunnable(this, pId, acsConfig, iAdEntityFilter, iAdDataListener)).start();
    }

    /**
     * 批量通过广告位id从客户端获取广告数据
     * <p> 特别说明:此方法已经开线程操作，在子线程里面回调上层应用结果 </p>
     *
     * @param pIdList 广告位id列表
     * @param acsConfig ACS sdk初始化配置
     * @param iAdDataListener 获取结果回调监听器
     */
    public final void obtainAdDataRealtime(List pIdList, ACSConfig acsConfig, IAdDataListener iAdDataListener) {
        // On the new thread the listener receives the map, or null when the list is empty or the
        // load throws.
        if (iAdDataListener == null || pIdList == null || acsConfig == null) {
            throw new NullPointerException("pIdList or iAdDataListener or acsConfig is null.");
        }

        new Thread(new AdListLoadRunnable(this, pIdList, acsConfig, iAdDataListener)).start();
    }

    /**
     * 批量通过广告位id从客户端获取广告数据
     * <p> 特别说明:此方法已经开线程操作，在子线程里面回调上层应用结果 </p>
     *
     * @param pIdList         广告位id列表
     * @param acsConfig       ACS sdk初始化配置
     * @param iAdEntityFilter 用于开发者自定义广告过滤功能
     * @param iAdDataListener 获取结果回调监听器
     */
    public final void obtainAdDataRealtime(List pIdList, ACSConfig acsConfig, IAdDataListener iAdDataListener, IAdEntityFilter iAdEntityFilter) {
        // Same as above with an optional filter, run by FilteredAdListRunnable.
        if (iAdDataListener == null || pIdList == null || acsConfig == null) {
            throw new NullPointerException("pIdList or iAdDataListener or acsConfig is null.");
        }

        new Thread(new FilteredAdListRunnable(this, pIdList, acsConfig, iAdEntityFilter, iAdDataListener)).start();
    }

    /**
     * 通过一组广告位ID从客户端获取滚动广告封装类ICarouselAd
     *
     * @param pIdList   广告位ID列表
     * @param acsConfig ACS sdk初始化配置
     * @return ICarouselAd instance
     */
    public final ICarouselAd obtainCarouselAd(List pIdList, ACSConfig acsConfig) {
        // Unlike the data fetches, an empty list is not short-circuited here and goes straight to
        // the engine.
        if (pIdList == null || acsConfig == null) {
            throw new NullPointerException("pIdList or acsConfig is null.");
        }

        return adEngine.getCarouselAd(pIdList, acsConfig);
    }

    /**
     * 通过广告位ID从客户端获取内嵌横幅广告<br>
     *
     * @param pId       广告位ID
     * @param acsConfig ACS sdk初始化配置
     * @return IInlineBannerAd Instance
     */
    public final IInlineBannerAd obtainInlineBannerAd(String pId, ACSConfig acsConfig) {
        if (AdUtils.isEmpty(pId) || acsConfig == null) {
            throw new NullPointerException("pId or acsConfig is null.");
        }

        return adEngine.getBannerAd(pId, acsConfig);
    }

    /**
     * 通过广告位id从客户端获取运营信息[同步]
     *
     * @param pId 运营位id
     * @return AdEntity
     */
    public final AdEntity obtainOperationData(String pId) {
        // Reads through adEngine.getAdEntity, a different engine call from the ad fetches, with no
        // config or filter.
        if (AdUtils.isEmpty(pId)) {
            throw new NullPointerException("pId is null.");
        }

        return adEngine.getAdEntity(pId);
    }

    /**
     * 批量通过广告位id从客户端获取运营信息[同步]
     *
     * @param pidList 运营位id列表
     * @return an LinkedHashMap instance of AdEntity
     */
    public final LinkedHashMap obtainOperationData(List pidList) {
        if (pidList == null) {
            throw new NullPointerException("pidList is null.");
        }

        // Batch form via adEngine.queryAdEntities; an empty list goes to the engine, unlike
        // obtainAdData(List).
        return adEngine.queryAdEntities(pidList);
    }

    /**
     * 通过广告位ID从客户端获取开屏广告<br>
     *
     * @param pId       广告位ID
     * @param acsConfig ACS sdk初始化配置
     */
    public final ISplashAd obtainSplashAd(String pId, ACSConfig acsConfig) {
        if (AdUtils.isEmpty(pId) || acsConfig == null) {
            throw new NullPointerException("pId or acsConfig is null.");
        }

        return adEngine.getSplashAd(pId, acsConfig);
    }

    /**
     * 进行广告埋点<br>
     *
     * @param adStEntity 埋点实体类
     * */
    public final void onEvent(AdStatEntity adStEntity) {
        // After this check the entity is logged through its toString and then handed to
        // adEngine.reportStat.
        if (adStEntity == null) {
            throw new NullPointerException("adStEntity is null");
        }
        Logger.debug(TAG, "onEvent=" + adStEntity);
        adEngine.reportStat(adStEntity);
    }

    public final void pause(Context context) {
        Logger.debug(TAG, "pause()!!!hasInit=" + this.hasInit);
        STManager.getInstance().pause(context);
        // While this flag is true, startInitIfNecessary skips setting the config. A delayed init
        // task that fires during pause does nothing, and the next resume retries.
        this.isProcessBackground = true;
    }

    /**
     * 在各个广告页的生命周期方法onResume中调用
     *
     * @param context 宿主上下文
     */
    public final void resume(Context context) {
        Logger.debug(TAG, "resume()!!! hasInit=" + hasInit);
        STManager.getInstance().resume(context);
        // Cleared before the time check so startInitIfNecessary below sees the foreground state.
        this.isProcessBackground = false;
        /*当上次初始化的时间和现在的时间差>15000毫秒，就主动重新初始化一次*/
        if (this.config != null && System.currentTimeMillis() - this.lastInitTimeMillis > 15000) {
            // Example: init at 0 ms and resume at 20000 ms gives 20000 > 15000, so the config is
            // applied now. A resume at 10000 ms skips this and leaves it to the task posted by
            // init. A null config means init was never called, so nothing is attempted.
            startInitIfNecessary(this.config);
        }
    }

    /**
     * 开发者可以通过实现INetExecutor接口，重新实现广告引擎底层的网络访问功能<br>
     *
     * @param iNetExecutor 网络访问实现
     */
    public final void setINetExecutor(INetExecutor iNetExecutor) {
        if (iNetExecutor == null) {
            throw new NullPointerException("iNetExecutor is null.");
        }

        adEngine.setNetExecutor(iNetExecutor);
    }

    /**
     * 设置广告引擎使用的线程池<br>
     *
     * @param executorService 线程池
     */
    public final void setThreadPoolExecutor(ExecutorService executorService) {
        if (executorService == null) {
            throw new NullPointerException("executorService is null.");
        }

        adEngine.setExecutor(executorService);
    }

    /**
     * 设置窗口全屏显示
     *
     * @param activity 目标页面
     */
    public final void setWindowFeatureAllScreen(Activity activity) {
        if (activity == null) {
            throw new NullPointerException("activity is null.");
        }

        // Passing FLAG_FULLSCREEN as both value and mask sets only that bit and leaves the
        // window's other flags untouched.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 设置窗口像素格式为半透明
     *
     * @param activity 目标页面
     */
    public final void setWindowFeatureFormat(Activity activity) {
        if (activity == null) {
            throw new NullPointerException("activity is null.");
        }

        activity.getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    /**
     * 设置窗口无标题栏
     *
     * @param activity 目标页面
     */
    public final void setWindowFeatureNoTitle(Activity activity) {
        if (activity == null) {
            throw new NullPointerException("activity is null.");
        }

        // Android requires requestWindowFeature before the activity's content is set, so this must
        // run before setContentView.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public final void triggerClickAction(String key, String value) {
        // When AdUtils.isEmpty reports either argument, the call is ignored without throwing,
        // unlike most methods here. Otherwise the pair goes to adEngine.setProperty.
        if (!AdUtils.isEmpty(key) && !AdUtils.isEmpty(value)) {
            adEngine.setProperty(key, value);
        }
    }

    public final void triggerMonitorLinkUrl(List list) {
        // A null or empty list is ignored without error; otherwise the whole list goes to
        // adEngine.preload.
        if (list != null && list.size() > 0) {
            adEngine.preload(list);
        }
    }
}
