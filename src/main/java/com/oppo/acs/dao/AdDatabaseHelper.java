/*
 * Opens one shared writable SQLite database for the ad tables and counts how many callers are
 * using it. getInstance opens or reopens the connection under the class lock and raises the
 * counter on every call, even when opening failed. release lowers the counter and closes the
 * connection only when it reaches zero, so each getInstance call must be matched by one release.
 * For a new file the helper creates the adInfo, matInfo and showSummary tables and then their
 * unique indexes; on upgrade it tests adInfo for marker columns and adds each missing group of
 * columns. Failures are logged and not rethrown.
 */
package com.oppo.acs.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.oppo.acs.util.DbContext;
import com.oppo.acs.util.Logger;
import com.oppo.acs.util.AdUtils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The constructor is private, so SQLiteOpenHelper callbacks only run through the helper built
 * inside getInstance.
 */
public final class AdDatabaseHelper
  extends SQLiteOpenHelper
{
  /**
   * Null until the first successful open and again after release closes it; both static methods
   * are synchronized on the class, so this field is read and written under that one lock.
   */
  private static SQLiteDatabase instance = null;
  // Number of callers currently holding the shared database; it is closed when this drops to zero.
  private static AtomicInteger openCount = new AtomicInteger(0);
  private static final String tag = AdDatabaseHelper.class.getSimpleName();
  private static final String dbName = "acs.db";

  private AdDatabaseHelper(Context context) {
    // Schema version 5 is compared with the version stored in the file: a new file gets onCreate,
    // a lower stored version gets onUpgrade, a higher one gets onDowngrade.
    super(context, dbName, null, 5);
  }

  /**
   * Returns the shared database, or null if it was never opened; because the counter rises in the
   * finally block, a caller that gets null must still call release once.
   */
  public static synchronized SQLiteDatabase getInstance(Context context) {
    SQLiteDatabase result = null;
    try {
      // The isOpen test also reopens a database that was closed by something other than release.
      if ((instance == null) || (!instance.isOpen())) {
        try {
          // getWritableDatabase is what runs onCreate or onUpgrade the first time the file is
          // opened.
          instance = new AdDatabaseHelper(new DbContext(context)).getWritableDatabase();
        } catch (SQLiteException e) {
          Logger.error(tag, "getInstance SQLiteException", e);
        } catch (Exception e) {
          Logger.error(tag, "getInstance Exception", e);
        }
      }
      // If the open threw, instance keeps its previous value, so the result is either null or the
      // earlier database object that is no longer open.
      result = instance;
    }
    finally {
      // The count rises on every call, successful or not. Example: two callers take the database,
      // giving 2; the first release leaves 1 and keeps it open, the second gives 0 and closes it.
      int count = openCount.incrementAndGet();

      Logger.info(tag, "addCount=" + count);
    }

    return result;
  }

  public static synchronized void release() {
    try {
      // Decrementing happens before the checks, so every release lowers the count even when the
      // database is already closed or null.
      int count = openCount.decrementAndGet();

      // The connection is closed only at exactly zero; any nonzero count, including one left by
      // unmatched calls, keeps it open.
      if ((instance != null) && (instance.isOpen()) && (count == 0)) {
        instance.close();
        // Clearing the field makes the next getInstance open a fresh connection instead of
        // returning the closed object.
        instance = null;
      }
    } catch (Exception e) {
      Logger.warn(tag, "closeDB", e);
    }
  }

  @Override
  public final void onCreate(SQLiteDatabase database) {
    // Tables are created before indexes because each index names a table that must already exist;
    // an exception from either step is only logged.
    try {
      createTables(database);
      createIndexes(database);
    } catch (Exception e) {
      Logger.info(tag, e.getMessage());
    }
  }

  @Override
  public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    try {
      Logger.info(tag, "upgrade db old version code=" + oldVersion + ",\tnew version code=" + newVersion);

      // The version numbers only gate the call; which columns are added is decided by
      // addMissingColumns checking the schema itself, so any older file gets just the groups it
      // lacks.
      if (newVersion > oldVersion)
        addMissingColumns(database);
    }
    catch (Exception e)
    {
      Logger.debug(tag, "", e);
    }
  }

  @Override
  public final void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    // Overriding the callback replaces SQLiteOpenHelper's default exception on downgrade, so an
    // older app opening a newer file only logs and keeps the schema as it is.
    Logger.info(tag, "onDowngrade db old version code=" + oldVersion + "\tnew version code=" + newVersion);
  }

  /**
   * Runs all three CREATE TABLE statements in one transaction; if any of them throws, success is
   * never marked and endTransaction rolls back all three. A null database is ignored.
   */
  private static void createTables(SQLiteDatabase database) {
    if (database != null) {
      database.beginTransaction();
      try {
        StringBuilder sql = new StringBuilder();

        sql.append("create table\t");
        sql.append("adInfo");
        sql.append("\t(");
        sql.append("id");
        sql.append("\tinteger primary key autoincrement,");
        sql.append("posId");
        sql.append("\ttext,");
        sql.append("adType");
        sql.append("\tinteger,");
        sql.append("pkgName");
        sql.append("\ttext,");
        sql.append("adId");
        sql.append("\tinteger,");
        sql.append("planId");
        sql.append("\tinteger,");
        sql.append("typeCode");
        sql.append("\ttext,");
        sql.append("creativeCode");
        sql.append("\ttext,");
        sql.append("title");
        sql.append("\ttext,");
        sql.append("desc");
        sql.append("\ttext,");
        sql.append("targetUrl");
        sql.append("\ttext,");
        sql.append("picUrls");
        sql.append("\ttext,");
        sql.append("exposeBeginUrl");
        sql.append("\ttext,");
        sql.append("exposeEndUrl");
        sql.append("\ttext,");
        sql.append("clickUrl");
        sql.append("\ttext,");
        sql.append("transparent");
        sql.append("\ttext,");
        sql.append("showTime");
        sql.append("\tinteger,");
        sql.append("timeSecs");
        sql.append("\ttext,");
        sql.append("adExpirationTime");
        sql.append("\tinteger,");
        sql.append("planExpirationTime");
        sql.append("\tinteger,");
        sql.append("showLogo");
        sql.append("\tinteger,");
        sql.append("ext");
        sql.append("\ttext,");
        sql.append("minSdkVer");
        sql.append("\ttext,");
        sql.append("orderType");
        sql.append("\tinteger,");
        sql.append("timeSet");
        sql.append("\ttext,");
        sql.append("templateUrl");
        sql.append("\ttext,");
        sql.append("templateMd5");
        sql.append("\ttext,");
        sql.append("templateData");
        sql.append("\ttext,");
        sql.append("colorType");
        sql.append("\tinteger,");
        sql.append("targetPkgName");
        sql.append("\ttext,");
        sql.append("targetMinAppVer");
        sql.append("\tinteger,");
        sql.append("targetMaxAppVer");
        sql.append("\tinteger,");
        sql.append("updateTime");
        sql.append("\ttext");
        sql.append(");");
        database.execSQL(sql.toString());

        sql = new StringBuilder();

        sql.append("create table\t");
        sql.append("matInfo");
        sql.append("\t(");
        sql.append("id");
        sql.append("\tinteger primary key autoincrement,");
        sql.append("picUrl");
        sql.append("\ttext,");
        sql.append("storeUri");
        sql.append("\ttext,");
        sql.append("createTime");
        sql.append("\tinteger,");
        sql.append("fileSize");
        sql.append("\tinteger,");
        sql.append("fileMd5");
        sql.append("\ttext,");
        sql.append("updateTime");
        sql.append("\ttext");
        sql.append(");");
        database.execSQL(sql.toString());

        sql = new StringBuilder();

        sql.append("create table\t");
        sql.append("showSummary");
        sql.append("\t(");
        sql.append("id");
        sql.append("\tinteger primary key autoincrement,");
        sql.append("markId");
        sql.append("\tinteger,");
        sql.append("type");
        sql.append("\tinteger,");
        sql.append("count");
        sql.append("\tinteger,");
        sql.append("createTime");
        sql.append("\tinteger,");
        sql.append("expirationTime");
        sql.append("\tinteger,");
        sql.append("updateTime");
        sql.append("\ttext");
        sql.append(");");
        database.execSQL(sql.toString());

        // Marking success here is what makes endTransaction in the finally block commit instead of
        // roll back.
        database.setTransactionSuccessful();

        Logger.warn(tag, "setTransactionSuccessful");
      } catch (Exception e) {
        Logger.info(tag, e.getMessage(), e);
      } finally {
        database.endTransaction();
      }
    }
  }

  /**
   * The unique indexes make SQLite reject a second adInfo row with the same posId and adId, a
   * second matInfo row with the same picUrl, and a second showSummary row with the same markId and
   * type.
   */
  private static void createIndexes(SQLiteDatabase database) {
    if (database != null) {
      database.beginTransaction();
      try {
        StringBuilder sql = new StringBuilder();

        sql.append("create unique index ");
        sql.append("\t");
        sql.append("adInfoIndex");
        sql.append("\ton");
        sql.append("\t");
        sql.append("adInfo");
        sql.append("\t");
        sql.append("( posId,adId )");
        database.execSQL(sql.toString());

        sql = new StringBuilder();

        sql.append("create unique index ");
        sql.append("\t");
        sql.append("matInfoIndex");
        sql.append("\ton");
        sql.append("\t");
        sql.append("matInfo");
        sql.append("\t");
        sql.append("( picUrl )");
        database.execSQL(sql.toString());

        sql = new StringBuilder();

        sql.append("create unique index ");
        sql.append("\t");
        sql.append("showSummaryIndex");
        sql.append("\ton");
        sql.append("\t");
        sql.append("showSummary");
        sql.append("\t");
        sql.append("( markId,type )");
        database.execSQL(sql.toString());

        // All three indexes commit together; a failure on any one rolls back the others.
        database.setTransactionSuccessful();

        Logger.warn(tag, "setTransactionSuccessful");
      } catch (Exception e) {
        Logger.info(tag, e.getMessage(), e);
      } finally {
        database.endTransaction();
      }
    }
  }

  // Adds columns introduced in later schema versions when they are not present yet.
  private static void addMissingColumns(SQLiteDatabase database) {
    // Presence of minSdkVer stands for its whole group, ext and minSdkVer on adInfo plus fileSize
    // on matInfo. Each group runs in its own transaction, so a failing ALTER rolls back only that
    // group and the later checks still run.
    if (!AdUtils.tableSqlContains(database, "adInfo", "minSdkVer")) {
      Logger.info(tag, "COLUMN_AD_INFO_MIN_SDK_VER Exist=false,need alter table.");
      database.beginTransaction();
      try {
        StringBuilder sql = new StringBuilder();

        sql.append("alter table ");
        sql.append("\t");
        sql.append("adInfo");
        sql.append("\tadd column");
        sql.append("\t");
        sql.append("ext");
        sql.append("\t");
        sql.append("text");
        database.execSQL(sql.toString());

        sql = new StringBuilder();

        sql.append("alter table ");
        sql.append("\t");
        sql.append("adInfo");
        sql.append("\tadd column");
        sql.append("\t");
        sql.append("minSdkVer");
        sql.append("\t");
        sql.append("text");
        database.execSQL(sql.toString());

        sql = new StringBuilder();

        sql.append("alter table ");
        sql.append("\t");
        sql.append("matInfo");
        sql.append("\tadd column");
        sql.append("\t");
        sql.append("fileSize");
        sql.append("\t");
        sql.append("integer");
        database.execSQL(sql.toString());

        // If any ALTER in this group throws, this line is skipped and endTransaction undoes the
        // whole group.
        database.setTransactionSuccessful();
      }
      catch (Exception e)
      {
        Logger.info(tag, "", e); } finally {
        database.endTransaction();
      }
    } else {
      Logger.info(tag, "COLUMN_AD_INFO_MIN_SDK_VER Exist=true,don't need alter table.");
    }

    // The orderType check is independent of the previous group, so a file that already has
    // minSdkVer can still receive orderType.
    if (!AdUtils.tableSqlContains(database, "adInfo", "orderType")) {
      Logger.info(tag, "COLUMN_AD_INFO_ORDER_TYPE exists=false,need alter table.");
      database.beginTransaction();
      try {
        StringBuilder sql = new StringBuilder();

        sql.append("alter table ");
        sql.append("\t");
        sql.append("adInfo");
        sql.append("\tadd column");
        sql.append("\t");
        sql.append("orderType");
        sql.append("\t");
        sql.append("integer");
        database.execSQL(sql.toString());

        database.setTransactionSuccessful();
      }
      catch (Exception e)
      {
        Logger.info(tag, "", e); } finally {
        database.endTransaction();
      }
    } else {
      Logger.info(tag, "COLUMN_AD_INFO_ORDER_TYPE exist=true,don't need alter table.");
    }

    // templateUrl is the marker for six columns: timeSet, templateUrl, templateMd5, templateData
    // and colorType on adInfo, and fileMd5 on matInfo. Example: a file that has minSdkVer and
    // orderType but lacks templateUrl only logs for the first two groups and adds these six
    // columns.
    if (!AdUtils.tableSqlContains(database, "adInfo", "templateUrl")) {
      Logger.info(tag, "COLUMN_AD_INFO_TEMPLATE_URL exists=false,need alter table.");
      database.beginTransaction();
      try {
        StringBuilder sql = new StringBuilder();

        sql.append("alter table ");
        sql.append("\t");
        sql.append("adInfo");
        sql.append("\tadd column");
        sql.append("\t");
        sql.append("timeSet");
        sql.append("\t");
        sql.append("text");
        database.execSQL(sql.toString());

        sql = new StringBuilder();

        sql.append("alter table ");
        sql.append("\t");
        sql.append("adInfo");
        sql.append("\tadd column");
        sql.append("\t");
        sql.append("templateUrl");
        sql.append("\t");
        sql.append("text");
        database.execSQL(sql.toString());

        sql = new StringBuilder();

        sql.append("alter table ");
        sql.append("\t");
        sql.append("adInfo");
        sql.append("\tadd column");
        sql.append("\t");
        sql.append("templateMd5");
        sql.append("\t");
        sql.append("text");
        database.execSQL(sql.toString());

        sql = new StringBuilder();

        sql.append("alter table ");
        sql.append("\t");
        sql.append("adInfo");
        sql.append("\tadd column");
        sql.append("\t");
        sql.append("templateData");
        sql.append("\t");
        sql.append("text");
        database.execSQL(sql.toString());

        sql = new StringBuilder();

        sql.append("alter table ");
        sql.append("\t");
        sql.append("adInfo");
        sql.append("\tadd column");
        sql.append("\t");
        sql.append("colorType");
        sql.append("\t");
        sql.append("integer");
        database.execSQL(sql.toString());

        sql = new StringBuilder();

        sql.append("alter table ");
        sql.append("\t");
        sql.append("matInfo");
        sql.append("\tadd column");
        sql.append("\t");
        sql.append("fileMd5");
        sql.append("\t");
        sql.append("text");
        database.execSQL(sql.toString());

        database.setTransactionSuccessful();
      }
      catch (Exception e)
      {
        Logger.info(tag, "", e); } finally {
        database.endTransaction();
      }
    } else {
      Logger.info(tag, "COLUMN_AD_INFO_TEMPLATE_URL exist=true,don't need alter table.");
    }

    // The last group adds targetPkgName, targetMinAppVer and targetMaxAppVer together, keyed on
    // targetPkgName; if that column already exists none of the three is added.
    if (!AdUtils.tableSqlContains(database, "adInfo", "targetPkgName")) {
      Logger.info(tag, "COLUMN_AD_INFO_TARGET_PKG_NAME exists=false,need alter table.");
      database.beginTransaction();
      try {
        StringBuilder sql = new StringBuilder();

        sql.append("alter table ");
        sql.append("\t");
        sql.append("adInfo");
        sql.append("\tadd column");
        sql.append("\t");
        sql.append("targetPkgName");
        sql.append("\t");
        sql.append("text");
        database.execSQL(sql.toString());

        sql = new StringBuilder();

        sql.append("alter table ");
        sql.append("\t");
        sql.append("adInfo");
        sql.append("\tadd column");
        sql.append("\t");
        sql.append("targetMinAppVer");
        sql.append("\t");
        sql.append("integer");
        database.execSQL(sql.toString());

        sql = new StringBuilder();

        sql.append("alter table ");
        sql.append("\t");
        sql.append("adInfo");
        sql.append("\tadd column");
        sql.append("\t");
        sql.append("targetMaxAppVer");
        sql.append("\t");
        sql.append("integer");
        database.execSQL(sql.toString());

        database.setTransactionSuccessful();
      }
      catch (Exception e)
      {
        Logger.info(tag, "", e); } finally {
        database.endTransaction();
      }
    } else {
      Logger.info(tag, "COLUMN_AD_INFO_TARGET_PKG_NAME exist=true,don't need alter table.");
    }
  }
}
