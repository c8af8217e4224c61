/*
 * Stores ad records, material records and expose/click report counters in three SQLite tables
 * named adInfo, matInfo and showSummary, all through static methods on a class that cannot be
 * instantiated. The adInfoToValues, matInfoToValues and showSummaryToValues helpers flatten
 * entities into ContentValues, joining list fields into delimited strings; the cursorTo helpers
 * rebuild entities from cursor rows by splitting those strings again. Each database method gets
 * the database from AdDatabaseHelper.getInstance, does work only while isEnabled() returns true,
 * runs its statement under that table's read or write lock, and calls AdDatabaseHelper.release in
 * its finally block. insertAdInfo and insertMatInfo first check for an existing row and switch to
 * an update when one is found. Exceptions caught inside the try blocks are logged and become null,
 * false or 0 instead of being rethrown.
 */
package com.oppo.acs.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.oppo.acs.entity.AdInfoEntity;
import com.oppo.acs.entity.DLFileEntity;
import com.oppo.acs.entity.MatInfoEntity;
import com.oppo.acs.entity.ShowSummaryEntity;
import com.oppo.acs.entity.TimeSecEntity;
import com.oppo.acs.util.AdUtils;
import com.oppo.acs.util.FileUtils;
import com.oppo.acs.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * <pre>
 * 1）广告数据库存储
 *
 * 2）CRUD能力
 * </pre>
 */
public final class AdDataStore {
    /**
     * Log tag passed to every Logger call in this class; it is the simple class name, so log lines
     * read "AdDataStore".
     */
    private static final String TAG = AdDataStore.class.getSimpleName();

    // 广告信息相关数据库操作读写锁
    private static final ReentrantReadWriteLock adInfoLock = new ReentrantReadWriteLock();

    // 物料信息相关数据库操作读写锁
    private static final ReentrantReadWriteLock matInfoLock = new ReentrantReadWriteLock();

    // 曝光/点击上报统计相关数据库操作读写锁
    private static final ReentrantReadWriteLock showSummaryLock = new ReentrantReadWriteLock();

    /**
     * 禁用默认构造器
     */
    private AdDataStore() {
    }

    /**
     * 将广告信息缓存对象转换为数据库对象
     *
     * @param adInfo
     * @return 数据库对象
     */
    private static ContentValues adInfoToValues(AdInfoEntity adInfo) {
        // The map is built column by column, so a column left out here is never written by an
        // insert or an update. Scalar fields are copied unchanged; the four URL lists and the time
        // sections are flattened into single strings. cursorToAdInfo splits those strings on the
        // same separators, so the two methods must change together.
        ContentValues values = new ContentValues();
        // A null entity gives an empty ContentValues, not null. Callers then insert or update with
        // no columns set.
        if (null != adInfo) {
            values.put("posId", adInfo.getPosId());
            values.put("pkgName", adInfo.getPkgName());
            values.put("adType", adInfo.getAdType());
            values.put("adId", adInfo.getAdId());
            values.put("planId", adInfo.getPlanId());
            values.put("typeCode", adInfo.getTypeCode());
            values.put("creativeCode", adInfo.getCreativeCode());
            values.put("title", adInfo.getTitle());
            values.put("desc", adInfo.getDesc());
            values.put("targetUrl", adInfo.getTargetUrl());
            values.put("targetPkgName", adInfo.getTargetPkgName());
            values.put("targetMinAppVer", adInfo.getTargetMinAppVer());
            values.put("targetMaxAppVer", adInfo.getTargetMaxAppVer());

            // 图片链接列表
            List picUrls = adInfo.getPicUrls();
            // The list is joined only when it is non-null and non-empty; otherwise no picUrls key
            // is put. An insert then leaves that column to the table default, and an update leaves
            // the stored value unchanged. Picture URLs are stored as they are, without encoding.
            if (null != picUrls && picUrls.size() > 0) {
                StringBuilder sb = new StringBuilder();
                // Blank entries are skipped, and a comma follows any kept entry that is not at the
                // last index. For example, ["a.jpg", "b.jpg"] is stored as "a.jpg,b.jpg".
                for (int i = 0; i < picUrls.size(); i++) {
                    if (!AdUtils.isEmpty((String) picUrls.get(i))) {
                        sb.append((String) picUrls.get(i));
                        if (i != picUrls.size() - 1) {
                            sb.append(",");
                        }
                    }
                }
                values.put("picUrls", sb.toString());
            }

            // 广告开始曝光上报链接列表
            List exposeBeginUrls = adInfo.getExposeBeginUrls();
            // Begin-expose URLs get the same join as picture URLs, but each one first goes through
            // AdUtils.urlEncode. cursorToAdInfo applies AdUtils.urlDecode to every piece after
            // splitting on commas.
            if (null != exposeBeginUrls && exposeBeginUrls.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < exposeBeginUrls.size(); i++) {
                    if (!AdUtils.isEmpty((String) exposeBeginUrls.get(i))) {
                        sb.append(AdUtils.urlEncode((String) exposeBeginUrls.get(i)));
                        if (i != exposeBeginUrls.size() - 1) {
                            sb.append(",");
                        }
                    }
                }
                values.put("exposeBeginUrl", sb.toString());
            }

            // 广告结束曝光上报链接列表
            List exposeEndUrls = adInfo.getExposeEndUrls();
            // End-expose URLs use the same encode-then-join as the begin-expose list and are
            // stored in the exposeEndUrl column.
            if (null != exposeEndUrls && exposeEndUrls.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < exposeEndUrls.size(); i++) {
                    if (!AdUtils.isEmpty((String) exposeEndUrls.get(i))) {
                        sb.append(AdUtils.urlEncode((String) exposeEndUrls.get(i)));
                        if (i != exposeEndUrls.size() - 1) {
                            sb.append(",");
                        }
                    }
                }
                values.put("exposeEndUrl", sb.toString());
            }

            // 广告点击上报链接列表
            List clickUrls = adInfo.getClickUrls();
            // Click URLs use the same encode-then-join as the expose lists. cursorToAdInfo decodes
            // them after splitting.
            if (null != clickUrls && clickUrls.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < clickUrls.size(); i++) {
                    if (!AdUtils.isEmpty((String) clickUrls.get(i))) {
                        sb.append(AdUtils.urlEncode((String) clickUrls.get(i)));
                        if (i != clickUrls.size() - 1) {
                            sb.append(",");
                        }
                    }
                }
                values.put("clickUrl", sb.toString());
            }

            values.put("transparent", adInfo.getTransparent());
            values.put("showTime", adInfo.getShowTime());

            // 客户端时间最小值与最大值列表
            List timeSecEntities = adInfo.getTimeSecEntities();
            // Each time section adds to two parallel strings. The "begin~end" pairs are joined
            // with commas into timeSecs, and the matching time-set values are joined with "|" into
            // timeSet. Their order must match, because cursorToAdInfo pairs them by index.
            if (null != timeSecEntities && timeSecEntities.size() > 0) {
                StringBuilder timeSscSb = new StringBuilder();
                StringBuilder timeSetSb = new StringBuilder();
                for (int i = 0; i < timeSecEntities.size(); i++) {
                    TimeSecEntity timeSecEntity = (TimeSecEntity) timeSecEntities.get(i);
                    if (null != timeSecEntity) {
                        // For example, sections (100, 200, "x") and (300, 400, "y") give timeSecs
                        // "100~200,300~400" and timeSet "x|y". A null entity in the list adds
                        // nothing to either string.
                        timeSscSb.append(timeSecEntity.getBeginTime() + "~" + timeSecEntity.getEndTime());
                        timeSetSb.append(timeSecEntity.getTimeSet());
                        if (i != timeSecEntities.size() - 1) {
                            timeSscSb.append(",");
                            timeSetSb.append("|");
                        }
                    }
                }
                values.put("timeSecs", timeSscSb.toString());
                values.put("timeSet", timeSetSb.toString());
            }
            values.put("adExpirationTime", adInfo.getAdExpirationTime());
            values.put("planExpirationTime", adInfo.getPlanExpirationTime());
            values.put("showLogo", adInfo.getShowLogo());
            values.put("ext", adInfo.getExt());
            values.put("minSdkVer", adInfo.getMinSdkVer());
            values.put("templateUrl", adInfo.getTemplateUrl());
            values.put("templateMd5", adInfo.getTemplateMd5());
            values.put("templateData", adInfo.getTemplateData());
            values.put("orderType", adInfo.getOrderType());
            values.put("colorType", adInfo.getColorType());
            // updateTime is set to the current date-time each time a map is built, so both inserts
            // and updates through this helper refresh it.
            values.put("updateTime", AdUtils.getCurrentDateTime());
        }

        return values;
    }

    /**
     * 将素材信息缓存对象转换为数据库对象
     *
     * @param matInfo
     * @return 数据库对象
     */
    private static ContentValues matInfoToValues(MatInfoEntity matInfo) {
        // Like adInfoToValues, a null entity gives an empty map. Because this map is used for both
        // insert and update, every update also overwrites createTime and fileSize.
        ContentValues values = new ContentValues();
        if (null != matInfo) {
            values.put("picUrl", matInfo.getPicUrl());
            values.put("storeUri", matInfo.getStoreUri());
            // createTime is stored as milliseconds from AdUtils.getCurrentTimeMillis, while
            // updateTime is a date-time value from AdUtils.getCurrentDateTime. The two columns
            // have different formats.
            values.put("createTime", AdUtils.getCurrentTimeMillis());
            values.put("fileSize", matInfo.getFileSize());
            values.put("fileMd5", matInfo.getFileMd5());
            values.put("updateTime", AdUtils.getCurrentDateTime());
        }

        return values;
    }

    /**
     * 将曝光/点击上报记录缓存对象转换为数据库对象
     *
     * @param showSummary
     * @return 数据库对象
     */
    private static ContentValues showSummaryToValues(ShowSummaryEntity showSummary) {
        // Copies the five counter fields from the entity and stamps updateTime with the current
        // date-time. createTime and expirationTime come from the caller, not from the clock.
        ContentValues values = new ContentValues();
        if (null != showSummary) {
            values.put("markId", showSummary.getMarkId());
            values.put("type", showSummary.getType());
            values.put("count", showSummary.getCount());
            values.put("createTime", showSummary.getCreateTime());
            values.put("expirationTime", showSummary.getExpirationTime());
            values.put("updateTime", AdUtils.getCurrentDateTime());
        }

        return values;
    }

    /**
     * Query all ad info
     */
    private static List queryAllAdInfo(android.content.Context context) {
        // list stays null unless at least one row is read. Callers therefore see null for an empty
        // table, a disabled store or an early failure, never an empty list.
        List list = null;
        Cursor cursor = null;

        // With no context, the database helper is never touched, so release is not called either.
        if (null == context) {
            return null;
        }

        try {
            SQLiteDatabase db = AdDatabaseHelper.getInstance(context);
            // When isEnabled() is false, no query runs and list stays null. The finally block
            // still calls release, so it pairs with the getInstance call above.
            if (isEnabled()) {
                try {
                    adInfoLock.readLock().lock();
                    // Passing null for the projection selects every column, which cursorToAdInfo
                    // needs. Rows are ordered by id ascending.
                    cursor = db.query("adInfo", null, null, null, null, null, "id  asc");
                } finally {
                    adInfoLock.readLock().unlock();
                }

                // Each row is converted in turn until moveToNext fails. If cursorToAdInfo throws
                // part way, the catch below logs it and the rows read so far are still returned.
                if (null != cursor && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        list = new ArrayList();
                        while (true) {
                            list.add(cursorToAdInfo(cursor));

                            if (!cursor.moveToNext()) {
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "", e);
        } finally {
            // Closing the cursor before release frees the cursor while the helper is still held.
            closeCursor(cursor);
            AdDatabaseHelper.release();
        }

        return list;
    }

    /**
     * 据 广告位ID 查询对应的所有广告信息
     *
     * @param context
     * @return 广告位对应的广告信息列表
     */
    public static List queryAdInfoByPosId(android.content.Context context, String posId) {
        // Returns null for a null context, an empty posId, a disabled store or no matching rows;
        // otherwise it returns one AdInfoEntity per row, in id order.
        Cursor cursor = null;
        List list = null;

        if (null == context || AdUtils.isEmpty(posId)) {
            return null;
        }

        try {
            SQLiteDatabase db = AdDatabaseHelper.getInstance(context);
            if (isEnabled()) {
                // posId is bound as a selection argument rather than joined into the SQL text.
                String selection = "posId = ? ";
                String[] selectionArgs = new String[]{posId};

                try {
                    adInfoLock.readLock().lock();
                    cursor = db.query("adInfo", null, selection, selectionArgs,
                            null, null, "id  asc ");
                } finally {
                    adInfoLock.readLock().unlock();
                }

                if (null != cursor && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        list = new ArrayList();
                        while (true) {
                            list.add(cursorToAdInfo(cursor));

                            if (!cursor.moveToNext()) {
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "", e);
        } finally {
            closeCursor(cursor);
            AdDatabaseHelper.release();
        }

        return list;
    }

    /**
     * 据 多个广告位ID 查询对应的所有广告信息
     *
     * @param context
     * @return 广告位对应的广告信息列表
     */
    public static List queryAdInfoByPosIds(android.content.Context context, List posIds) {
        // Returns null for a null context or a null or empty posIds list, before any database
        // access.
        Cursor cursor = null;
        List list = null;

        if (null == context || null == posIds || posIds.size() <= 0) {
            return null;
        }

        // Builds one placeholder per id and binds the ids in the same order. For example, ["p1",
        // "p2"] gives the selection "posId in (  ? , ?  )  " with arguments {"p1", "p2"}.
        String[] selectionArgs = new String[posIds.size()];
        StringBuilder sbs = new StringBuilder();
        for (int i = 0; i < posIds.size(); i++) {
            sbs.append(" ? ");
            // Each element is cast to String, so a list holding a non-String element throws
            // ClassCastException here, before the try block.
            selectionArgs[i] = (String) posIds.get(i);
            if (i != posIds.size() - 1) {
                sbs.append(",");
            }
        }

        String selection = "posId in ( " + sbs.toString() + " )  ";

        try {
            SQLiteDatabase db = AdDatabaseHelper.getInstance(context);
            if (isEnabled()) {
                try {
                    adInfoLock.readLock().lock();
                    cursor = db.query("adInfo", null, selection, selectionArgs, null,
                            null, "id  asc");
                } finally {
                    adInfoLock.readLock().unlock();
                }

                if (null != cursor && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        list = new ArrayList();
                        while (true) {
                            list.add(cursorToAdInfo(cursor));

                            if (!cursor.moveToNext()) {
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "", e);
        } finally {
            closeCursor(cursor);
            AdDatabaseHelper.release();
        }

        return list;
    }

    /**
     * 据 广告计划ID 与 广告ID 查询广告信息，不存在则返回null
     *
     * @param context
     * @param planId
     * @param adId
     * @return 广告信息缓存对象 or null
     */
    private static AdInfoEntity queryAdInfo(android.content.Context context, long planId, long adId) {
        // Looks up one ad by the pair (planId, adId); both numbers are bound as decimal strings.
        Cursor cursor = null;
        AdInfoEntity adInfo = null;

        if (null == context) {
            return null;
        }

        try {
            SQLiteDatabase db = AdDatabaseHelper.getInstance(context);
            if (isEnabled()) {
                String selection = "planId = ? and adId = ? ";
                String[] selectionArgs = new String[]{String.valueOf(planId), String.valueOf(adId)};

                try {
                    adInfoLock.readLock().lock();
                    cursor = db.query("adInfo", null, selection, selectionArgs,
                            null, null, null);
                } finally {
                    adInfoLock.readLock().unlock();
                }

                // Only the first matching row is converted. No order is given, so when several
                // rows match, the row returned is whatever SQLite yields first.
                if (null != cursor && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        adInfo = cursorToAdInfo(cursor);
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "", e);
            // Unlike the list queries, an exception here returns null even if a row was already
            // read. The finally block still runs before the method returns.
            return null;
        } finally {
            closeCursor(cursor);
            AdDatabaseHelper.release();
        }

        return adInfo;
    }

    /**
     * 将游标转换为广告信息对象
     *
     * @param cursor
     * @return 广告信息对象
     */
    private static AdInfoEntity cursorToAdInfo(Cursor cursor) {
        // Reads each column by name, so column order in the table does not matter, but every name
        // used here must exist in the cursor's projection. A cursor made with a narrower
        // projection cannot be passed in.
        AdInfoEntity adInfo = null;
        if (null != cursor) {
            adInfo = new AdInfoEntity();
            adInfo.setPosId(cursor.getString(cursor.getColumnIndex("posId")));
            adInfo.setPkgName(cursor.getString(cursor.getColumnIndex("pkgName")));
            adInfo.setAdType(cursor.getInt(cursor.getColumnIndex("adType")));
            adInfo.setAdId(cursor.getLong(cursor.getColumnIndex("adId")));
            adInfo.setPlanId(cursor.getLong(cursor.getColumnIndex("planId")));
            adInfo.setTypeCode(cursor.getString(cursor.getColumnIndex("typeCode")));
            adInfo.setCreativeCode(cursor.getString(cursor.getColumnIndex("creativeCode")));
            adInfo.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            adInfo.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
            adInfo.setTargetUrl(cursor.getString(cursor.getColumnIndex("targetUrl")));
            adInfo.setTargetPkgName(cursor.getString(cursor.getColumnIndex("targetPkgName")));
            adInfo.setTargetMinAppVer(cursor.getInt(cursor.getColumnIndex("targetMinAppVer")));
            adInfo.setTargetMaxAppVer(cursor.getInt(cursor.getColumnIndex("targetMaxAppVer")));

            // Picture URLs are split on commas with no decoding, matching the unencoded join in
            // adInfoToValues.
            String picUrlStr = cursor.getString(cursor.getColumnIndex("picUrls"));
            List picUrls = AdUtils.splitString(picUrlStr, ",");
            adInfo.setPicUrls(picUrls);

            String exposeBeginUrlsStr = cursor.getString(cursor.getColumnIndex("exposeBeginUrl"));
            List exposeBeginUrls = AdUtils.splitString(exposeBeginUrlsStr, ",");
            // The split result is decoded in place, one element at a time, before it is stored on
            // the entity.
            if (null != exposeBeginUrls) {
                for (int i = 0; i < exposeBeginUrls.size(); i++) {
                    exposeBeginUrls.set(i, AdUtils.urlDecode((String) exposeBeginUrls.get(i)));
                }
            }
            adInfo.setExposeBeginUrls(exposeBeginUrls);

            String exposeEndUrlStr = cursor.getString(cursor.getColumnIndex("exposeEndUrl"));
            List exposeEndUrls = AdUtils.splitString(exposeEndUrlStr, ",");
            if (null != exposeEndUrls) {
                for (int i = 0; i < exposeEndUrls.size(); i++) {
                    exposeEndUrls.set(i, AdUtils.urlDecode((String) exposeEndUrls.get(i)));
                }
            }
            adInfo.setExposeEndUrls(exposeEndUrls);

            String clickUrlStr = cursor.getString(cursor.getColumnIndex("clickUrl"));
            List clickUrls = AdUtils.splitString(clickUrlStr, ",");
            if (null != clickUrls) {
                for (int i = 0; i < clickUrls.size(); i++) {
                    clickUrls.set(i, AdUtils.urlDecode((String) clickUrls.get(i)));
                }
            }
            adInfo.setClickUrls(clickUrls);

            adInfo.setTransparent(cursor.getString(cursor.getColumnIndex("transparent")));
            adInfo.setShowTime(cursor.getInt(cursor.getColumnIndex("showTime")));

            // The two strings are split on different separators: a comma between sections and "|"
            // between time sets. This matches how adInfoToValues joined them.
            String timeSecStr = cursor.getString(cursor.getColumnIndex("timeSecs"));
            String timeSetStr = cursor.getString(cursor.getColumnIndex("timeSet"));
            List timeSecs = AdUtils.splitString(timeSecStr, ",");  // 客户端时间最小值与最大值列表
            List timeSets = AdUtils.splitString(timeSetStr, "|");  // 时间设定
            List timeSecEntities = null;
            // timeSecEntities stays null when there are no sections, so callers see null, not an
            // empty list.
            if (null != timeSecs && timeSecs.size() > 0) {
                timeSecEntities = new ArrayList();
                for (int i = 0; i < timeSecs.size(); i++) {
                    // A section is used only when it splits into exactly two parts on "~". A
                    // malformed section such as "100" is skipped, and index i still advances, so
                    // later sections keep their position against timeSets.
                    List times = AdUtils.splitString((String) timeSecs.get(i), "~");
                    if (null != times && 2 == times.size()) {
                        TimeSecEntity timeSec = new TimeSecEntity();
                        // Long.parseLong throws NumberFormatException for non-numeric parts. This
                        // is not caught here, so the calling query's catch block handles it.
                        timeSec.setBeginTime(Long.parseLong((String) times.get(0)));
                        timeSec.setEndTime(Long.parseLong((String) times.get(1)));
                        // 仅当 时间设定 与 时间段 数量一致时才设置时间设定
                        if (null != timeSets && timeSets.size() > 0 && timeSecs.size() == timeSets.size()) {
                            // With timeSecs "100~200,300~400" and timeSets ["x", "y"], section 0
                            // gets "x" and section 1 gets "y". With only ["x"], the counts differ
                            // and neither section gets a time set.
                            timeSec.setTimeSet((String) timeSets.get(i));
                        }
                        timeSecEntities.add(timeSec);
                    }
                }
            }
            adInfo.setTimeSecEntities(timeSecEntities);

            adInfo.setAdExpirationTime(cursor.getLong(cursor.getColumnIndex("adExpirationTime")));
            adInfo.setPlanExpirationTime(cursor.getLong(cursor.getColumnIndex("planExpirationTime")));
            adInfo.setShowLogo(cursor.getInt(cursor.getColumnIndex("showLogo")));
            adInfo.setExt(cursor.getString(cursor.getColumnIndex("ext")));
            adInfo.setMinSdkVer(cursor.getString(cursor.getColumnIndex("minSdkVer")));
            adInfo.setTemplateUrl(cursor.getString(cursor.getColumnIndex("templateUrl")));
            adInfo.setTemplateMd5(cursor.getString(cursor.getColumnIndex("templateMd5")));
            adInfo.setTemplateData(cursor.getString(cursor.getColumnIndex("templateData")));
            adInfo.setOrderType(cursor.getInt(cursor.getColumnIndex("orderType")));
            adInfo.setColorType(cursor.getInt(cursor.getColumnIndex("colorType")));
        }

        return adInfo;
    }

    /**
     * 判断广告信息是否存在
     *
     * @param context
     * @param adInfo
     * @return 是否存在
     */
    private static boolean adInfoExists(android.content.Context context, AdInfoEntity adInfo) {
        // Existence is keyed on posId plus adId, which is the same key updateAdInfo uses, so
        // insertAdInfo chooses between insert and update on that pair. The argument array is built
        // before the try block from the entity's getters.
        Cursor cursor = null;
        String[] selectionArgs = new String[]{adInfo.getPosId(), String.valueOf(adInfo.getAdId())};
        try {
            SQLiteDatabase db = AdDatabaseHelper.getInstance(context);
            if (isEnabled()) {
                String selection = "posId = ? and adId = ?";

                try {
                    adInfoLock.readLock().lock();
                    // Only the id column is fetched, because the method needs only the row count.
                    cursor = db.query("adInfo", new String[]{"id"}, selection, selectionArgs,
                            null, null, null);
                } finally {
                    adInfoLock.readLock().unlock();
                }

                if (null != cursor && cursor.getCount() > 0) {
                    // Returning from inside the try still runs the finally block, so the cursor is
                    // closed and the helper released on this path too.
                    return true;
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "isAdInfoExists", e);
        } finally {
            closeCursor(cursor);
            AdDatabaseHelper.release();
        }

        return false;
    }

    /**
     * 存储广告信息
     *
     * @param context
     * @param adInfo
     * @return 存是否成功标志
     */
    public static boolean insertAdInfo(android.content.Context context, AdInfoEntity adInfo) {
        // The method first runs adInfoExists, a read that takes and releases its own lock. It then
        // inserts under the write lock or updates through updateAdInfo. Both steps report success
        // as a boolean and swallow exceptions.
        boolean result = false;

        if (null == context) {
            return false;
        }

        // 判断 广告信息 是否 已存在
        if (!adInfoExists(context, adInfo)) {
            // Values are built before the helper is acquired, so updateTime reflects the time of
            // conversion.
            ContentValues values = adInfoToValues(adInfo);
            try {
                SQLiteDatabase db = AdDatabaseHelper.getInstance(context);
                if (isEnabled()) {
                    try {
                        adInfoLock.writeLock().lock();
                        // SQLiteDatabase.insert returns -1 on failure and the new row id
                        // otherwise, so only a positive insert sets result to true.
                        if (-1 != db.insert("adInfo", null, values)) {
                            result = true;
                        }
                    } finally {
                        adInfoLock.writeLock().unlock();
                    }
                }
            } catch (Exception e) {
                Logger.error(TAG, "insertAdInfo", e);
            } finally {
                AdDatabaseHelper.release();
            }
        } else {
            // 若 广告信息 已存在，则 更新
            result = updateAdInfo(context, adInfo);
            // This line is reached only on the update path. result already holds updateAdInfo's
            // outcome.
            Logger.debug(TAG, "adInfo exists!update it!");
        }

        return result;
    }

    /**
     * 据 广告位ID 与 广告ID 更新广告信息
     *
     * @param context
     * @param adInfo
     * @return 更新是否成功标志
     */
    private static boolean updateAdInfo(android.content.Context context, AdInfoEntity adInfo) {
        // Rows are matched on (posId, adId), the same pair adInfoExists checks, and every mapped
        // column is overwritten with the entity's values.
        boolean result = false;

        if (null == context || null == adInfo) {
            return false;
        }

        String selection = "posId = ? and adId = ?";
        String[] selectionArgs = new String[]{adInfo.getPosId(), String.valueOf(adInfo.getAdId())};
        // List columns the entity leaves null or empty are not in the map, so their stored values
        // stay as they were, while all scalar columns are replaced.
        ContentValues values = adInfoToValues(adInfo);
        try {
            SQLiteDatabase db = AdDatabaseHelper.getInstance(context);
            if (isEnabled()) {
                try {
                    adInfoLock.writeLock().lock();
                    // SQLiteDatabase.update returns the number of rows changed, so this check is
                    // true whenever no exception occurs, even if zero rows matched.
                    if (-1 != db.update("adInfo", values, selection, selectionArgs)) {
                        result = true;
                    }
                } finally {
                    adInfoLock.writeLock().unlock();
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "updateAdInfo", e);
        } finally {
            AdDatabaseHelper.release();
        }

        return result;
    }

    /**
     * 据 包名 删除广告信息
     *
     * @param context
     * @param pkgName
     * @return 删除是否成功标志
     */
    public static boolean deleteAdInfoByPkgName(android.content.Context context, String pkgName) {
        // Removes every ad row whose pkgName equals the argument. An empty or null name is
        // rejected first, so this never turns into a delete of all rows.
        boolean result = false;

        if (null == context || AdUtils.isEmpty(pkgName)) {
            return false;
        }

        String selection = "pkgName = ? ";
        String[] selectionArgs = new String[]{pkgName};
        try {
            SQLiteDatabase db = AdDatabaseHelper.getInstance(context);
            if (isEnabled()) {
                try {
                    adInfoLock.writeLock().lock();
                    // delete returns the number of rows removed, so result is true even when no
                    // row matched.
                    if (-1 != db.delete("adInfo", selection, selectionArgs)) {
                        result = true;
                    }
                } finally {
                    adInfoLock.writeLock().unlock();
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "deleteAdInfoByPkgName", e);
        } finally {
            AdDatabaseHelper.release();
        }

        return result;
    }

    /**
     * 删除所有广告信息
     *
     * @param context
     * @return 删除是否成功标志
     */
    private static boolean deleteAllAdInfo(android.content.Context context) {
        // Passing a null whereClause deletes every row in adInfo.
        boolean result = false;

        if (null == context) {
            return false;
        }

        try {
            SQLiteDatabase db = AdDatabaseHelper.getInstance(context);
            if (isEnabled()) {
                try {
                    adInfoLock.writeLock().lock();
                    if (-1 != db.delete("adInfo", null, null)) {
                        result = true;
                    }
                } finally {
                    adInfoLock.writeLock().unlock();
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "deleteAllAdInfo", e);
        } finally {
            AdDatabaseHelper.release();
        }

        return result;
    }

    /**
     * 删除 广告类型 为 1 的广告信息
     *
     * @param context
     * @return 删除是否成功标志
     */
    public static boolean deleteAdInfoByAdType(android.content.Context context) {
        boolean result = false;

        if (null == context) {
            return false;
        }

        // The value 1 is bound as the string "1" in the selection args; the comparison with the
        // adType column is left to SQLite.
        String selection = "adType = ? ";
        String[] selectionArgs = new String[]{"1"};
        try {
            SQLiteDatabase db = AdDatabaseHelper.getInstance(context);
            if (isEnabled()) {
                try {
                    adInfoLock.writeLock().lock();
                    if (-1 != db.delete("adInfo", selection, selectionArgs)) {
                        result = true;
                    }
                } finally {
                    adInfoLock.writeLock().unlock();
                }
            }
        } catch (Exception e) {
            // This method's log message uses the text "deleteAllAdInfo", so failures here cannot
            // be told apart from deleteAllAdInfo by that text alone.
            Logger.error(TAG, "deleteAllAdInfo", e);
        } finally {
            AdDatabaseHelper.release();
        }

        return result;
    }

    /**
     * Query all mat info
     *
     * @param context
     * @return 素材信息列表
     */
    public static List queryAllMatInfo(android.content.Context context) {

        // Returns null unless at least one matInfo row exists. The query has no ORDER BY, so the
        // order of the list is not fixed.
        List list = null;
        Cursor cursor = null;

        if (null == context) {
            return null;
        }

        try {
            SQLiteDatabase db = AdDatabaseHelper.getInstance(context);
            if (isEnabled()) {
                try {
                    matInfoLock.readLock().lock();
                    // All columns are selected so that cursorToMatInfo can read picUrl, storeUri,
                    // createTime, fileSize and fileMd5.
                    cursor = db.query("matInfo", null, null, null, null, null, null);
                } finally {
                    matInfoLock.readLock().unlock();
                }

                if (null != cursor && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        list = new ArrayList();
                        while (true) {
                            MatInfoEntity matInfo = cursorToMatInfo(cursor);
                            list.add(matInfo);

                            if (!cursor.moveToNext()) {
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "queryAllMatInfo", e);
        } finally {
            closeCursor(cursor);
            AdDatabaseHelper.release();
        }

        return list;
    }

    /**
     * 查询 存储路径 为 "null" 的素材信息：图片链接 与 文件MD5
     *
     * @param context
     * @return 素材信息列表
     */
    public static List queryAllNeedReloadMatInfo(android.content.Context context) {

        // Each result is a DLFileEntity holding only a URL and an MD5, not a full MatInfoEntity.
        List list = null;
        Cursor cursor = null;

        if (null == context) {
            return null;
        }

        try {
            SQLiteDatabase db = AdDatabaseHelper.getInstance(context);
            if (isEnabled()) {
                String selection = "storeUri = ? ";
                // The match is against the four-character text "null". A storeUri that is SQL NULL
                // does not satisfy "storeUri = ?" and is not returned.
                String[] selectionArgs = new String[]{"null"};
                try {
                    matInfoLock.readLock().lock();
                    // Only picUrl and fileMd5 are projected, which is why the loop below reads
                    // just those two columns.
                    cursor = db.query("matInfo", new String[]{
                                    "picUrl",
                                    "fileMd5"},
                            selection, selectionArgs, null, null, null);
                } finally {
                    matInfoLock.readLock().unlock();
                }

                if (null != cursor && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        list = new ArrayList();
                        while (true) {
                            DLFileEntity item = new DLFileEntity();
                            item.setUrl(cursor.getString(cursor.getColumnIndex("picUrl")));
                            item.setMd5(cursor.getString(cursor.getColumnIndex("fileMd5")));
                            list.add(item);

                            if (!cursor.moveToNext()) {
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "queryAllNeedReloadMatInfo", e);
        } finally {
            closeCursor(cursor);
            AdDatabaseHelper.release();
        }

        return list;
    }

    /**
     * 据 图片链接 更新素材的创建时间与更新时间
     *
     * @param picUrl
     * @return 更新是否成功标志
     */
    public static boolean touchMatInfo(Context context, String picUrl) {
        // Refreshes one material's timestamps without touching its other columns. Rows are matched
        // by exact picUrl.
        boolean result = false;

        if (null == context || AdUtils.isEmpty(picUrl)) {
            return false;
        }

        String selection = "picUrl = ? ";
        String[] selectionArgs = new String[]{picUrl};
        // Only createTime (milliseconds) and updateTime (date-time) go into the map, so storeUri,
        // fileSize and fileMd5 stay unchanged.
        ContentValues values = new ContentValues();
        values.put("createTime", AdUtils.getCurrentTimeMillis());  //更新创建时间点
        values.put("updateTime", AdUtils.getCurrentDateTime());
        try {
            SQLiteDatabase db = AdDatabaseHelper.getInstance(context);
            if (isEnabled()) {
                try {
                    matInfoLock.writeLock().lock();
                    // As with the other updates, a zero-row match still counts as success, because
                    // update returns a count rather than -1.
                    if (-1 != db.update("matInfo", values, selection, selectionArgs)) {
                        result = true;
                    }
                } finally {
                    matInfoLock.writeLock().unlock();
                }
            }
        } catch (Exception e) {
            // Errors are logged with the text "updateMatInfo", the same text updateMatInfo uses.
            Logger.error(TAG, "updateMatInfo", e);
        } finally {
            AdDatabaseHelper.release();
        }

        return result;
    }

    /**
     * 将游标转换为素材信息实体类对象
     *
     * @param cursor
     * @return 素材信息实体类对象
     */
    private static MatInfoEntity cursorToMatInfo(Cursor cursor) {
        // Reads the five stored material columns. updateTime is not copied back onto the entity.
        MatInfoEntity matInfo = null;
        if (null != cursor) {
            matInfo = new MatInfoEntity();
            matInfo.setPicUrl(cursor.getString(cursor.getColumnIndex("picUrl")));
            matInfo.setStoreUri(cursor.getString(cursor.getColumnIndex("storeUri")));
            matInfo.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
            matInfo.setFileSize(cursor.getLong(cursor.getColumnIndex("fileSize")));
            matInfo.setFileMd5(cursor.getString(cursor.getColumnIndex("fileMd5")));
        }
        return matInfo;
    }

    /**
     * 判断素材信息是否存在
     *
     * @param context
     * @param picUrl
     * @return
     */
    private static boolean matInfoExists(android.content.Context context, String picUrl) {
        // Unlike the public methods, this helper has no null check of its own; it relies on
        // insertMatInfo having checked context and picUrl first.
        Cursor cursor = null;
        try {
            SQLiteDatabase db = AdDatabaseHelper.getInstance(context);
            if (isEnabled()) {
                String selection = "picUrl = ? ";
                String[] selectionArgs = new String[]{picUrl};

                try {
                    matInfoLock.readLock().lock();
                    // Fetches only the id column, since only the row count decides the result.
                    cursor = db.query("matInfo", new String[]{"id"},
                            selection, selectionArgs, null, null, null);
                } finally {
                    matInfoLock.readLock().unlock();
                }

                if (null != cursor && cursor.getCount() > 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "isMatInfoExists", e);
        } finally {
            closeCursor(cursor);
            AdDatabaseHelper.release();
        }

        return false;
    }

    /**
     * 存储素材信息
     *
     * @param context
     * @param matInfo
     * @return 存储是否成功标志
     */
    public static boolean insertMatInfo(android.content.Context context, MatInfoEntity matInfo) {
        // Chooses between update and insert from the entity's picUrl. A null picUrl or an existing
        // row leads to updateMatInfo; otherwise a new row is inserted.
        boolean result = false;

        if (null == context || null == matInfo) {
            return false;
        }

        // 判断 素材信息 是否 已存在
        if (null == matInfo.getPicUrl() || matInfoExists(context, matInfo.getPicUrl())) {
            // 若 素材信息 已存在，则 更新
            result = updateMatInfo(context, matInfo);
            // On the update path this returns at once with updateMatInfo's result; the insert code
            // below is not reached.
            Logger.debug(TAG, "mat info exists!no need to insert!");
            return result;
        } else {
            ContentValues values = matInfoToValues(matInfo);
            // Put after matInfoToValues so it replaces the entity's size. A new row always starts
            // with fileSize 0, while the update path stores the entity's own fileSize.
            values.put("fileSize", 0L);
            try {
                SQLiteDatabase db = AdDatabaseHelper.getInstance(context);
                if (isEnabled()) {
                    try {
                        matInfoLock.writeLock().lock();
                        // Insert returns -1 on failure, so only a real new row sets result to
                        // true.
                        if (-1 != db.insert("matInfo", null, values)) {
                            result = true;
                        }
                    } finally {
                        matInfoLock.writeLock().unlock();
                    }
                }
            } catch (Exception e) {
                Logger.error(TAG, "insertMatInfo", e);
            } finally {
                AdDatabaseHelper.release();
            }
        }

        return result;
    }

    /**
     * 据 图片链接 更新素材信息
     *
     * @param context
     * @param matInfo
     * @return 更新是否成功标志
     */
    private static boolean updateMatInfo(android.content.Context context, MatInfoEntity matInfo) {
        // Rows are matched by picUrl. The full map from matInfoToValues is written, so createTime
        // is also reset to the current milliseconds on every update.
        boolean result = false;

        if (null == context || null == matInfo) {
            return false;
        }

        String selection = "picUrl = ? ";
        String[] selectionArgs = new String[]{matInfo.getPicUrl()};
        ContentValues values = matInfoToValues(matInfo);
        try {
            SQLiteDatabase db = AdDatabaseHelper.getInstance(context);
            if (isEnabled()) {
                try {
                    matInfoLock.writeLock().lock();
                    if (-1 != db.update("matInfo", values, selection, selectionArgs)) {
                        result = true;
                    }
                } finally {
                    matInfoLock.writeLock().unlock();
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "updateMatInfo", e);
        } finally {
            AdDatabaseHelper.release();
        }

        return result;
    }

    /**
     * 据 图片链接 删除素材信息
     *
     * @param picUrl
     * @return 删除是否成功标志
     */
    public static boolean deleteMatInfo(Context context, String picUrl) {
        // Removes the rows for one picture URL under the matInfo write lock. An empty URL is
        // rejected before any database access.
        boolean result = false;

        if (null == context || AdUtils.isEmpty(picUrl)) {
            return false;
        }

        String selection = "picUrl = ? ";
        String[] selectionArgs = new String[]{picUrl};
        try {
            SQLiteDatabase db = AdDatabaseHelper.getInstance(context);
            if (isEnabled()) {
                try {
                    matInfoLock.writeLock().lock();
                    if (-1 != db.delete("matInfo", selection, selectionArgs)) {
                        result = true;
                    }
                } finally {
                    matInfoLock.writeLock().unlock();
                }
            }
        } catch (Exception e) {
            // Failures are logged with the text "deleteAllMatInfo" even though only matching rows
            // are deleted.
            Logger.error(TAG, "deleteAllMatInfo", e);
        } finally {
            AdDatabaseHelper.release();
        }

        return result;
    }

    /**
     * 删除所有图片
     *
     * @param context
     * @return 删除是否成功标志
     */
    private static boolean deleteAllMatInfo(Context context) {
        // A null whereClause deletes every matInfo row.
        boolean result = false;

        if (null == context) {
            return false;
        }

        try {
            SQLiteDatabase db = AdDatabaseHelper.getInstance(context);
            if (isEnabled()) {
                try {
                    matInfoLock.writeLock().lock();
                    if (-1 != db.delete("matInfo", null, null)) {
                        result = true;
                    }
                } finally {
                    matInfoLock.writeLock().unlock();
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "deleteAllMatInfo", e);
        } finally {
            AdDatabaseHelper.release();
        }

        return result;
    }

    /*
         / 曝光/点击上报相关 DAO /
    */

    /**
     * 删除所有上报信息
     *
     * @param context
     * @return 删除是否成功标志
     */
    private static boolean deleteAllShowSummary(android.content.Context context) {
        // A null whereClause empties the showSummary table under its write lock.
        boolean result = false;

        if (null == context) {
            return false;
        }

        try {
            SQLiteDatabase db = AdDatabaseHelper.getInstance(context);
            if (isEnabled()) {
                try {
                    showSummaryLock.writeLock().lock();
                    if (-1 != db.delete("showSummary", null, null)) {
                        result = true;
                    }
                } finally {
                    showSummaryLock.writeLock().unlock();
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "deleteAllShowStat", e);
        } finally {
            AdDatabaseHelper.release();
        }

        return result;
    }

    /**
     * Query all show summary
     *
     * @param context
     * @return 曝光/点击上报记录列表
     */
    public static List queryAllShowSummary(final android.content.Context context) {

        // Returns every counter row ordered by updateTime ascending, or null when there are none.
        List list = null;
        Cursor cursor = null;

        if (null == context) {
            return null;
        }

        try {
            SQLiteDatabase db = AdDatabaseHelper.getInstance(context);
            if (isEnabled()) {
                try {
                    showSummaryLock.readLock().lock();
                    // Sorting on updateTime orders rows by the stored value, so the order follows
                    // whatever AdUtils.getCurrentDateTime produced when each row was written.
                    cursor = db.query("showSummary", null, null, null, null,
                                      null, "updateTime  asc");
                } finally {
                    showSummaryLock.readLock().unlock();
                }

                if (null != cursor && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        list = new ArrayList();
                        while (true) {
                            ShowSummaryEntity showSummary = cursorToShowSummary(cursor);
                            list.add(showSummary);

                            if (!cursor.moveToNext()) {
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "queryAllShowSummary", e);
        } finally {
            closeCursor(cursor);
            AdDatabaseHelper.release();
        }

        return list;
    }

    /**
     * 据 markId 与 类型 查询 曝光/点击 上报信息
     *
     * @param context
     * @param markId
     * @param type
     * @return
     */
    public static ShowSummaryEntity queryShowSummary(android.content.Context context, long markId, int type) {
        // Counters are keyed on the pair (markId, type); both are bound as decimal strings.
        Cursor cursor = null;
        ShowSummaryEntity showSummary = null;

        if (null == context) {
            return null;
        }

        try {
            SQLiteDatabase db = AdDatabaseHelper.getInstance(context);
            if (isEnabled()) {
                String selection = "markId = ? and type = ?";
                String[] selectionArgs = new String[]{String.valueOf(markId), String.valueOf(type)};

                try {
                    showSummaryLock.readLock().lock();
                    cursor = db.query("showSummary", null, selection, selectionArgs, null,
                                      null, "updateTime  asc");
                } finally {
                    showSummaryLock.readLock().unlock();
                }

                if (null != cursor && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        // Only the first row in updateTime order is returned, even if several rows
                        // share the same markId and type.
                        showSummary = cursorToShowSummary(cursor);
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "queryShowSummaryByIdAndType", e);
            // An exception returns null here, not a partially built result; the finally block
            // still closes the cursor and releases the helper.
            return null;
        } finally {
            closeCursor(cursor);
            AdDatabaseHelper.release();
        }

        return showSummary;
    }


    /**
     * 按 类型 查询所有 曝光/点击 上报信息
     *
     * @param context
     * @param type
     * @return
     */
    public static List queryShowSummaryByType(android.content.Context context, int type) {
        // Same pattern as queryAllShowSummary, filtered to one type; the result is null when
        // nothing matches.
        Cursor cursor = null;
        List list = null;

        if (null == context) {
            return null;
        }

        try {
            SQLiteDatabase db = AdDatabaseHelper.getInstance(context);
            if (isEnabled()) {
                String selection = "type = ? ";
                String[] selectionArgs = new String[]{String.valueOf(type)};

                try {
                    showSummaryLock.readLock().lock();
                    cursor = db.query("showSummary", null, selection, selectionArgs, null,
                                      null, "updateTime  asc");
                } finally {
                    showSummaryLock.readLock().unlock();
                }

                if (null != cursor && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        list = new ArrayList();
                        while (true) {
                            list.add(cursorToShowSummary(cursor));

                            if (!cursor.moveToNext()) {
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "queryShowSummaryByType", e);
        } finally {
            closeCursor(cursor);
            AdDatabaseHelper.release();
        }

        return list;
    }

    /**
     * 据 Id 更新 曝光/点击 上报次数
     *
     * @param context
     * @param showSummary
     * @return 更新是否成功标志
     */
    public static boolean updateShowSummary(android.content.Context context, ShowSummaryEntity showSummary) {
        // Writes only the count column for the row matching (markId, type). createTime,
        // expirationTime and updateTime are left as stored.
        boolean result = false;

        if (null == context || null == showSummary) {
            return false;
        }

        String selection = "markId = ? and type = ?";
        String[] selectionArgs = new String[]{String.valueOf(showSummary.getMarkId()), String.valueOf(showSummary.getType())};
        // updateTime is not in this map, so a row's position in the updateTime-ordered queries
        // does not move when its count changes.
        ContentValues values = new ContentValues();
        values.put("count", showSummary.getCount());
        try {
            SQLiteDatabase db = AdDatabaseHelper.getInstance(context);
            if (isEnabled()) {
                try {
                    showSummaryLock.writeLock().lock();
                    // A zero-row match still returns true, because update reports a row count
                    // rather than -1.
                    if (-1 != db.update("showSummary", values, selection, selectionArgs)) {
                        result = true;
                    }
                } finally {
                    showSummaryLock.writeLock().unlock();
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "updateShowSummary", e);
        } finally {
            AdDatabaseHelper.release();
        }

        return result;
    }

    /**
     * 存储 曝光/点击 上报信息
     *
     * @param context
     * @param showSummary
     * @return 存储是否成功标志
     */
    public static boolean insertShowSummary(android.content.Context context, ShowSummaryEntity showSummary) {
        // Inserts a counter row directly, with no existence check on (markId, type) such as
        // insertAdInfo and insertMatInfo make.
        boolean result = false;

        if (null == context) {
            return false;
        }

        // The values are built inline from the entity's getters and match the columns of
        // showSummaryToValues. showSummary is used here without a null check.
        ContentValues values = new ContentValues();
        values.put("markId", showSummary.getMarkId());
        values.put("type", showSummary.getType());
        values.put("count", showSummary.getCount());
        values.put("createTime", showSummary.getCreateTime());
        values.put("expirationTime", showSummary.getExpirationTime());
        // updateTime gets the current date-time, so a new row sorts after older ones in the
        // updateTime-ordered queries.
        values.put("updateTime", AdUtils.getCurrentDateTime());
        try {
            SQLiteDatabase db = AdDatabaseHelper.getInstance(context);
            if (isEnabled()) {
                try {
                    showSummaryLock.writeLock().lock();
                    if (-1 != db.insert("showSummary", null, values)) {
                        result = true;
                    }
                } finally {
                    showSummaryLock.writeLock().unlock();
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "insertShowSummary", e);
        } finally {
            AdDatabaseHelper.release();
        }

        return result;
    }

    /**
     * 统计 上报信息
     *
     * @param context
     */
    public static int countShowSummary(android.content.Context context) {
        // Counts rows by loading a full cursor and reading getCount, not with a COUNT query. It
        // returns 0 for a null context, a disabled store or an exception.
        Cursor cursor = null;
        int count = 0;

        if (null == context) {
            return 0;
        }

        try {
            SQLiteDatabase db = AdDatabaseHelper.getInstance(context);
            if (isEnabled()) {
                try {
                    showSummaryLock.readLock().lock();
                    cursor = db.query("showSummary", null, null, null, null,
                                      null, "updateTime  asc");
                } finally {
                    showSummaryLock.readLock().unlock();
                }

                // A null cursor counts as 0. The sort order on the query does not affect the
                // count.
                count = null != cursor ? cursor.getCount() : 0;
            }
        } catch (Exception e) {
            Logger.error(TAG, "queryAllShowSummary", e);
            // Returning 0 inside the catch block still runs the finally block, so the cursor is
            // closed and the helper released.
            return 0;
        } finally {
            closeCursor(cursor);
            AdDatabaseHelper.release();
        }

        return count;
    }

    /**
     * 据 Id 删除 曝光/点击 上报信息
     *
     * @param context
     * @param markId
     * @param type
     * @return 删除是否成功标志
     */
    public static boolean deleteShowSummary(android.content.Context context, long markId, int type) {
        // Deletes every row matching the (markId, type) pair, so it also removes any duplicate
        // rows for that pair.
        boolean result = false;

        if (null == context) {
            return false;
        }

        String selection = "markId = ? and type = ? ";
        String[] selectionArgs = new String[]{String.valueOf(markId), String.valueOf(type)};
        try {
            SQLiteDatabase db = AdDatabaseHelper.getInstance(context);
            if (isEnabled()) {
                try {
                    showSummaryLock.writeLock().lock();
                    // delete returns a row count, so result is true even when no row matched.
                    if (-1 != db.delete("showSummary", selection, selectionArgs)) {
                        result = true;
                    }
                } finally {
                    showSummaryLock.writeLock().unlock();
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "deleteShowSummaryByMarkIdAndType", e);
        } finally {
            AdDatabaseHelper.release();
        }

        return result;
    }

    /**
     * 将游标转换为 曝光/点击 上报实体类对象
     *
     * @param cursor
     * @return 曝光/点击 上报实体类对象
     */
    private static ShowSummaryEntity cursorToShowSummary(Cursor cursor) {
        ShowSummaryEntity showSummary = null;
        if (null != cursor) {
            // Reads the five counter columns; updateTime is not copied into the entity.
            showSummary = new ShowSummaryEntity();
            // markId is read with getLong.
            showSummary.setMarkId(cursor.getLong(cursor.getColumnIndex("markId")));
            showSummary.setType(cursor.getInt(cursor.getColumnIndex("type")));
            // count is read as a long, so stored values beyond the int range come back unchanged.
            showSummary.setCount(cursor.getLong(cursor.getColumnIndex("count")));
            showSummary.setCreateTime(cursor.getLong(cursor.getColumnIndex("createTime")));
            showSummary.setExpirationTime(cursor.getLong(cursor.getColumnIndex("expirationTime")));
        }

        return showSummary;
    }

    /**
     * 关闭游标
     *
     * @param cursor
     */
    private static void closeCursor(Cursor cursor) {
        // Skips null and already-closed cursors, so finally blocks can call this whether or not
        // the query ran.
        if (null != cursor) {
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * 判断数据库是否可用
     *
     * @return 是否可用
     */
    private static boolean isEnabled() {
        // Every database method checks this after AdDatabaseHelper.getInstance and before its
        // query. When it returns false, reads give null or 0 and writes give false.
        return FileUtils.isExternalStorageMounted();
    }

    /**
     * 据 广告位ID 查询订单类型为 4 的广告信息
     *
     * @param context
     * @param posId
     * @return 广告信息列表
     */
    public static List queryAdInfoByPosIdAndOrderType(Context context, String posId) {
        // Same as queryAdInfoByPosId, but also filtered on orderType equal to
        // AdInfoEntity.ORDER_TYPE_OPERATION_ORDER, with both values bound as strings.
        Cursor cursor = null;
        List list = null;

        if (null == context || AdUtils.isEmpty(posId)) {
            return null;
        }

        try {
            SQLiteDatabase db = AdDatabaseHelper.getInstance(context);
            if (isEnabled()) {
                String selection = "posId = ? and orderType = ? ";
                String[] selectionArgs = new String[]{posId, String.valueOf(AdInfoEntity.ORDER_TYPE_OPERATION_ORDER)};

                try {
                    adInfoLock.readLock().lock();
                    cursor = db.query("adInfo", null, selection, selectionArgs,
                            null, null, "id  asc ");
                } finally {
                    adInfoLock.readLock().unlock();
                }

                if (null != cursor && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        list = new ArrayList();
                        while (true) {
                            list.add(cursorToAdInfo(cursor));

                            if (!cursor.moveToNext()) {
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "", e);
        } finally {
            closeCursor(cursor);
            AdDatabaseHelper.release();
        }

        return list;
    }

    /**
     * Multi-id form of queryAdInfoByPosIdAndOrderType. It returns the ad rows whose posId is in
     * the list and whose orderType equals the literal 4, ordered by id, or null when the input is
     * empty or nothing matches.
     */
    public static List queryAdInfoByPosIdsAndOrderType(Context context, List posIds) {
        Cursor cursor = null;
        List list = null;

        if (null == context || null == posIds || posIds.size() <= 0) {
            return null;
        }

        // The array has one slot more than the id count: the ids fill the slots before it and the
        // order type goes in the last. The placeholders must stay in this order for the bindings
        // to line up.
        String[] selectionArgs = new String[posIds.size() + 1];
        StringBuilder sbs = new StringBuilder();
        for (int i = 0; i < posIds.size(); i++) {
            sbs.append(" ? ");
            selectionArgs[i] = (String) posIds.get(i);
            if (i != posIds.size() - 1) {
                sbs.append(",");
            }
        }
        // For example, ["p1", "p2"] gives arguments {"p1", "p2", "4"} and the selection "posId in
        // (  ? , ?  ) and orderType = ? ".
        selectionArgs[posIds.size()] = String.valueOf(4);

        String selection = "posId in ( " + sbs.toString()
                + " ) and orderType = ? ";

        try {
            SQLiteDatabase db = AdDatabaseHelper.getInstance(context);
            if (isEnabled()) {
                try {
                    adInfoLock.readLock().lock();
                    cursor = db.query("adInfo", null, selection, selectionArgs, null,
                            null, "id  asc");
                } finally {
                    adInfoLock.readLock().unlock();
                }

                // Rows are converted as in the other ad queries. An exception during conversion
                // leaves the rows already added in the returned list.
                if (null != cursor && cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        list = new ArrayList();
                        while (true) {
                            list.add(cursorToAdInfo(cursor));

                            if (!cursor.moveToNext()) {
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "", e);
        } finally {
            closeCursor(cursor);
            AdDatabaseHelper.release();
        }

        return list;
    }

}
