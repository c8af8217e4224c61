/*
 * Started Android service that runs three kinds of background jobs, chosen by an int extra in each
 * start intent, through a shared loader that reports back through onFinish. onStartCommand
 * dispatches a job and raises a pending count, and onFinish lowers it. For the ad-list job,
 * onFinish also turns the result into follow-up picture and template jobs by sending new start
 * intents to this same service. A synchronized list of picture URLs, shared between callbacks,
 * keeps a URL from being queued twice while it is downloading. The service stops itself when a
 * finishing job leaves the count at zero and no follow-up was started.
 */
package com.oppo.acs.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.oppo.acs.ACSConfig;
import com.oppo.acs.api.AdLoader;
import com.oppo.acs.api.AdRequestManager;
import com.oppo.acs.listener.IAdTaskListener;
import com.oppo.acs.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class AdService extends Service implements IAdTaskListener {

    public static final String EXTRA_TASK_TYPE = "taskType";
    public static final String EXTRA_ACS_CONFIG = "acsConfig";
    public static final String EXTRA_PIC_URLS = "picUrls";
    public static final String EXTRA_TEMPLATE_URLS = "templateUrls";

    public static final int TASK_AD_LIST = 0;
    public static final int TASK_PIC = 1;
    public static final int TASK_TEMPLATE = 2;

    private static final String TAG = AdService.class.getSimpleName();

    /**
     * Created in onCreate with this service as both context and listener.
     */
    private AdLoader taskRunner = null;

    /**
     * Number of started jobs that have not yet reported back: raised in onStartCommand, lowered in
     * onFinish, and read by stopServiceIfIdle.
     */
    private AtomicInteger pendingTaskCount = null;

    /**
     * Holds URLs handed to a picture job and not yet reported finished. It is wrapped in a
     * synchronized list so that concurrent add, contains and remove calls do not interleave.
     */
    private List downloadingList = null;

    /**
     * Each field is created only while it is still null, so a second call keeps the existing
     * state.
     */
    private void initFields() {
        if (null == taskRunner) {
            taskRunner = new AdRequestManager(this, this);
        }

        if (null == pendingTaskCount) {
            pendingTaskCount = new AtomicInteger(0);
        }

        if (null == downloadingList) {
            downloadingList = Collections.synchronizedList(new ArrayList());
        }
    }

    /**
     * Mutates picUrls in place: URLs not yet downloading are recorded in downloadingList and kept,
     * and URLs already there are removed. For input [a, b] with a already downloading, picUrls
     * becomes [b] and the list gains b.
     */
    private void filterDownloadingList(List picUrls) {
        // Duplicates are collected first and removed after the loop, because removing while
        // indexing would skip elements.
        List duplicatedUrls = new ArrayList();

        if (downloadingList == null || picUrls == null || picUrls.size() <= 0) {
            return;
        }

        for (int i = 0; i < picUrls.size(); i++) {
            if (!downloadingList.contains(picUrls.get(i))) {
                Logger.debug(TAG, "downloadingList don't contain =" + picUrls.get(i) + ",add " +
                        "it.");
                downloadingList.add(picUrls.get(i));
                Logger.debug(TAG, "downloadingList.add=" + picUrls.get(i) + "downloadingList" +
                        ".size=" + downloadingList.size());
            } else {
                Logger.debug(TAG, "downloadingList  contain =" + picUrls.get(i) + ",don't need add" +
                        " it.");
                duplicatedUrls.add(picUrls.get(i));
            }
        }

        if (duplicatedUrls.size() > 0) {
            for (int i = 0; i < duplicatedUrls.size(); i++) {
                picUrls.remove(duplicatedUrls.get(i));
            }
        }
    }

    /**
     * Only these three types change the pending count, so other values neither raise nor lower it.
     */
    private static boolean isCountedTaskType(int taskType) {
        return TASK_AD_LIST == taskType || TASK_PIC == taskType ||
                TASK_TEMPLATE == taskType;
    }

    /**
     * Calls stopSelf only when no job is pending; with a null counter it does nothing.
     */
    private void stopServiceIfIdle() {
        if (pendingTaskCount == null) {
            return;
        }

        int taskCount = pendingTaskCount.get();
        Logger.debug(TAG, "stop ad service task count=" + taskCount);

        if (taskCount == 0) {
            Logger.debug(TAG, "stop ad service task count=0,stop success.");
            stopSelf();
        }
    }

    /**
     * Runs when picture downloads finish, so those URLs can be queued again later.
     */
    private void removeFromDownloadingList(List picUrls) {
        if (downloadingList == null || picUrls == null || picUrls.size() <= 0) {
            return;
        }

        for (int i = 0; i < picUrls.size(); i++) {
            downloadingList.remove(picUrls.get(i));
            Logger.debug(TAG, "downloadingList.remove=" + picUrls.get(i) + "downloadingList" +
                    ".size=" + downloadingList.size());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.warn(TAG, "onBind");
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.warn(TAG, "onCreate");

        initFields();
    }

    @Override
    public void onDestroy() {
        Logger.warn(TAG, "onDestroy");
        super.onDestroy();
    }

    /**
     * The layout of objects depends on taskType. For TASK_AD_LIST it holds picture URLs, a
     * prefetch count and template entries; for TASK_PIC it holds the finished URLs; TASK_TEMPLATE
     * reads none.
     */
    @Override
    public void onFinish(int taskType, Object... objects) {
        try {
            Logger.debug(TAG, "onFinish:taskType=" + taskType + ",objects=" + (null != objects ?
                    objects : "null"));

            if (-1 == taskType) {
                return;
            }

            // The decrement comes before any follow-up is started, so stopServiceIfIdle already
            // sees this job as done.
            if (isCountedTaskType(taskType) && null != pendingTaskCount) {
                int taskCount = pendingTaskCount.decrementAndGet();
                Logger.debug(TAG, "finish task count=" + taskCount);
            }

            switch (taskType) {
                case TASK_AD_LIST: {
                    List picUrls = (List) objects[0];
                    Logger.debug(TAG, "picUrls.size=" + (null != picUrls ? picUrls.size() :
                            "null"));
                    Logger.debug(TAG, "filterByDownloadingList before size=" + (picUrls != null ?
                            picUrls.size() : "0") + ",picUrls=" + (picUrls != null ? picUrls : "null"));
                    // Drops URLs that an earlier picture job is still downloading, so the size may
                    // shrink here.
                    filterDownloadingList(picUrls);
                    Logger.debug(TAG, "filterByDownloadingList after size=" + (picUrls != null ?
                            picUrls.size() : "0") + ",picUrls=" + (picUrls != null ? picUrls : "null"));

                    int preFetchPicCnt = (Integer) objects[1];
                    Logger.debug(TAG, "preFetchPicCnt=" + preFetchPicCnt);

                    List templateDLFileEntities = (List) objects[2];
                    Logger.debug(TAG, "templateDLFileEntities.size=" + (null != templateDLFileEntities ?
                            templateDLFileEntities.size() : "0"));

                    if ((null != picUrls && picUrls.size() > 0) ||
                            (null != templateDLFileEntities && templateDLFileEntities.size() > 0)) {
                        if (null != picUrls && picUrls.size() > 0) {
                            Intent nextIntent = new Intent(this, AdService.class);
                            nextIntent.putExtra(EXTRA_TASK_TYPE, TASK_PIC);

                            // -1 means no limit; otherwise only the first preFetchPicCnt URLs are
                            // sent. With 5 URLs and a count of 3, URLs 0 to 2 go out. The copy
                            // into a new ArrayList is needed because the extra takes an ArrayList
                            // and subList is only a view.
                            if (-1 == preFetchPicCnt) {
                                nextIntent.putParcelableArrayListExtra(EXTRA_PIC_URLS, new ArrayList<>(picUrls));
                            } else {
                                if (picUrls.size() > preFetchPicCnt) {
                                    nextIntent.putParcelableArrayListExtra(EXTRA_PIC_URLS, new ArrayList<>(picUrls.subList(0, preFetchPicCnt)));
                                } else {
                                    nextIntent.putParcelableArrayListExtra(EXTRA_PIC_URLS, new ArrayList<>(picUrls));
                                }
                            }
                            // Starting the service again delivers a TASK_PIC intent to
                            // onStartCommand of this running instance, which raises the count for
                            // that job.
                            startService(nextIntent);
                        }

                        if (null != templateDLFileEntities && templateDLFileEntities.size() > 0) {
                            Intent nextIntent = new Intent(this, AdService.class);
                            nextIntent.putExtra(EXTRA_TASK_TYPE, TASK_TEMPLATE);
                            nextIntent.putParcelableArrayListExtra(EXTRA_TEMPLATE_URLS, new ArrayList<>(templateDLFileEntities));
                            startService(nextIntent);
                        }
                    } else {
                        // Nothing to download, so the service stops if this was the last pending
                        // job.
                        stopServiceIfIdle();
                    }
                }
                break;
                case TASK_PIC: {
                    List endList = (List) objects[0];
                    Logger.debug(TAG, "endList.size=" + (null != endList ? endList.size()
                            : "0") + ",endList=" + (null != endList ? endList : ""));

                    // Frees the finished URLs so a later ad list can queue them again, then stops
                    // the service if it is idle.
                    removeFromDownloadingList(endList);
                    stopServiceIfIdle();
                }
                break;
                case TASK_TEMPLATE: {
                    stopServiceIfIdle();
                }
                break;
            }
        } catch (Exception e) {
            // Any failure, such as a missing or mistyped entry in objects, is only logged, so a
            // bad callback does not crash the service.
            Logger.debug(TAG, "", e);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            Logger.warn(TAG, "onStartCommand");

            // -1 marks an intent without a task type; such intents are logged and otherwise
            // ignored.
            int taskType = intent.getIntExtra(EXTRA_TASK_TYPE, -1);
            Logger.debug(TAG, "taskType=" + taskType);

            if (-1 != taskType) {
                switch (taskType) {
                    case TASK_AD_LIST:
                        // For the ad-list job this method only passes the config to the loader; no
                        // other call is made here.
                        ACSConfig acsConfig = intent.getParcelableExtra(EXTRA_ACS_CONFIG);
                        taskRunner.setConfig(acsConfig);

                        Logger.debug(TAG, "doReqAdListAsyncTask start.");
                        break;
                    case TASK_PIC:
                        ArrayList picUrls = intent.getParcelableArrayListExtra
                                (EXTRA_PIC_URLS);
                        // The picture job receives the URL list built in onFinish.
                        taskRunner.loadAds(picUrls);

                        Logger.debug(TAG, "doReqAdMatAsyncTask start.");
                        break;
                    case TASK_TEMPLATE:
                        ArrayList templateUrls = intent
                                .getParcelableArrayListExtra(EXTRA_TEMPLATE_URLS);
                        taskRunner.reportAds(templateUrls);

                        Logger.debug(TAG, "doReqAdTemplateAsyncTask start.");
                        break;
                }

                // The count is raised after dispatch, so if a dispatch call throws, the catch
                // below skips the increment for that intent.
                if (isCountedTaskType(taskType)) {
                    int taskCount = pendingTaskCount.incrementAndGet();
                    Logger.debug(TAG, "start task count=" + taskCount);
                }
            }
        } catch (Exception e) {
            Logger.warn(TAG, "", e);
        }

        // Not sticky: after killing the service, the system does not recreate it with a null
        // intent.
        return START_NOT_STICKY;
    }
}
