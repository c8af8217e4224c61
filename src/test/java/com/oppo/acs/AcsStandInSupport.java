/*
 * Base for SDK tests run against AdServerStandIn. Before each test it resets the SDK singletons,
 * writes the subclass's ads() into ads.json in a temporary folder, starts the server on that file
 * and points the acs.server system property at it. After each test it clears the property, stops
 * the server and resets again. Subclasses then call syncAndDownload or init the SDK themselves,
 * passing each queued AdService start to one Robolectric service through runNextServiceStart.
 * hostCalls collects the listener callbacks, gets reads back the GETs the server recorded, and
 * column queries acs.db directly.
 */
package com.oppo.acs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.oppo.acs.api.AdManager2;
import com.oppo.acs.api.AdShowTracker;
import com.oppo.acs.api.FileDownloader;
import com.oppo.acs.common.core.TaskExecutor;
import com.oppo.acs.dao.AdDatabaseHelper;
import com.oppo.acs.listener.IAdActionListener;
import com.oppo.acs.service.AdService;
import com.oppo.acs.st.report.ErrorReporter;
import com.oppo.acs.util.AdUtils;
import com.oppo.acs.standin.AdServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Runs the SDK against the ad server stand-in: a data file and pictures in a temporary folder,
 * the "acs.server" setting pointed at it, and AdService driven as the system would drive it.
 */
public abstract class AcsStandInSupport {
    /**
     * A new folder for each test holds ads.json and the files written by png and by subclasses.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected Application app;
    protected AdServerStandIn server;
    /**
     * Filled by the listener built in config(), one entry per callback, such as "click <posId>
     * <first vendor>".
     */
    protected final List<String> hostCalls = new ArrayList<>();
    protected ACSConfig config;
    /**
     * Created for the first intent only and then reused, so every later start reaches the same
     * service instance.
     */
    private ServiceController<AdService> service;

    /** The ads of the data file, as JSON objects without the surrounding list. */
    protected abstract String[] ads() throws Exception;

    @Before
    public void startServer() throws Exception {
        // Runs before the application is read, so the previous test's tasks finish and its
        // singletons are cleared before this test uses the SDK.
        freshSdk();
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File data = folder.newFile("ads.json");
        // With two ads the file reads {"ads": [A,B]}. ads() runs here, after the folder exists, so
        // subclasses can write their pictures into it.
        Files.write(data.toPath(), ("{\"ads\": [" + String.join(",", ads()) + "]}").getBytes(StandardCharsets.UTF_8));
        // Tests take every address from server.url(), not from the port argument.
        server = AdServerStandIn.start(data, 0);
        System.setProperty("acs.server", server.url());
        // Built after the property is set, with a listener that writes into hostCalls.
        config = config();
    }

    /** Deferred init, its list sync and the picture task, until the pictures are on disk. */
    protected ACSManager syncAndDownload(String... pictures) throws Exception {
        ACSManager acs = ACSManager.getInstance(app);
        acs.init(config);
        // Runs main-looper work posted up to 15 seconds ahead, which lets the deferred init queue
        // its AdService start.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        // The first start is the list task and the second the picture task. Each timeout bounds
        // how long that start may take to be queued.
        assertTrue("list task", runNextServiceStart(2000));
        assertTrue("picture task", runNextServiceStart(10000));
        for (String picture : pictures) {
            // Each picture is expected at the cache path for its URL under /pic/ on the server.
            File file = new File(AdUtils.getAdCachePath(server.url() + "/pic/" + picture));
            assertTrue(picture, waitFor(10000, file::exists));
        }
        return acs;
    }

    /** The tracking and other GETs the stand-in received, path and query. */
    protected List<String> gets(String prefix) {
        List<String> gets = new ArrayList<>();
        for (String request : server.requests()) {
            if (request.startsWith("GET " + prefix)) {
                // Drops the leading "GET ", so entries read like "/track/expose-begin?adId=1".
                gets.add(request.substring(4));
            }
        }
        return gets;
    }

    @After
    public void stopServer() throws Exception {
        System.clearProperty("acs.server");
        server.stop();
        freshSdk();
    }

    /**
     * The SDK's singletons keep the first test's application, so each test starts them afresh,
     * once the background tasks of the one before (which share the database handle) are done.
     */
    private static void freshSdk() throws Exception {
        // TaskExecutor's pool is read by reflection so the reset can wait, up to ten seconds,
        // until no task is active.
        Field pool = TaskExecutor.class.getDeclaredField("executorService");
        pool.setAccessible(true);
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) pool.get(TaskExecutor.getInstance());
        waitFor(10000, () -> tasks.getActiveCount() == 0);
        // The static openCount is zeroed so the next test's database helper does not start from
        // the previous count.
        Field count = AdDatabaseHelper.class.getDeclaredField("openCount");
        count.setAccessible(true);
        ((AtomicInteger) count.get(null)).set(0);
        // Each listed class keeps a static field named instance. Nulling it makes that singleton
        // get built again, with the current application, on its next use.
        for (Class<?> type : new Class<?>[] {ACSManager.class, AdManager2.class, FileDownloader.class,
                ErrorReporter.class, AdDatabaseHelper.class, AdShowTracker.class}) {
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    protected ACSConfig config() {
        return new ACSConfig.Builder().setAdActionListener(new IAdActionListener() {
            @Override
            public void onShow(String posId, Object... vendor) {
                hostCalls.add("show " + posId);
            }

            @Override
            public void onClick(String posId, Object... vendor) {
                // Only the first vendor argument is kept. With none, the entry ends in a space.
                hostCalls.add("click " + posId + " " + (vendor.length > 0 ? vendor[0] : ""));
            }

            @Override
            public void onDismiss(String posId, Object... vendor) {
                hostCalls.add("dismiss " + posId);
            }

            @Override
            public void onLoadFailed(String posId) {
                hostCalls.add("failed " + posId);
            }
        }).setChannel("oppo").setSystemId("7").setExposeAdType("bd-expose").setClickDataType("bd-click")
                .setExposeEndAdType("bd-expose-end").build();
    }

    /** One ad of the data file, shown from an hour ago for a day. */
    protected static String ad(long adId, String posId, String typeCode, String picture, String extra) {
        // All times derive from now. The time section runs from one hour before now (3600000 ms)
        // to one day after (86400000 ms), and both expiration times equal the section end.
        long now = System.currentTimeMillis();
        // planId is adId plus 100, so ad 3 gets plan 103. A null picture is written as JSON null.
        // A non-empty extra is appended as further fields, so a key it repeats, such as timeSecs,
        // appears twice in the object.
        return "{\"adId\": " + adId + ", \"planId\": " + (adId + 100) + ", \"posIds\": [\"" + posId + "\"], \"typeCode\": \""
                + typeCode + "\", \"picture\": " + (picture == null ? "null" : "\"" + picture + "\"")
                + ", \"showTime\": 3000, \"timeSecs\": [{\"beginTime\": " + (now - 3600000) + ", \"endTime\": "
                + (now + 86400000) + "}], \"adExpirationTime\": " + (now + 86400000) + ", \"planExpirationTime\": "
                + (now + 86400000) + (extra.isEmpty() ? "" : ", " + extra) + "}";
    }

    /** A plain one-colour 360x120 PNG in the data folder. */
    protected String png(String name, int rgb) throws Exception {
        // Each scanline is a filter-type byte of zero followed by 360 RGB triples, 1081 bytes in
        // all. Red comes from bits 16 to 23 of rgb, green from bits 8 to 15 and blue from the low
        // byte.
        byte[] row = new byte[1 + 360 * 3];
        for (int x = 0; x < 360; x++) {
            row[1 + 3 * x] = (byte) (rgb >> 16);
            row[2 + 3 * x] = (byte) (rgb >> 8);
            row[3 + 3 * x] = (byte) rgb;
        }
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        // The 120 identical rows go into one zlib stream, which is what DeflaterOutputStream
        // writes by default and what a PNG IDAT chunk holds. Closing the stream writes its end
        // before pixels is read.
        try (DeflaterOutputStream deflate = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < 120; y++) {
                deflate.write(row);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        // IHDR holds width 360, height 120, bit depth 8 and colour type 2 (truecolour RGB). The
        // last three of its 13 bytes stay zero: default compression and filter, no interlace.
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(360).putInt(120).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        Files.write(new File(folder.getRoot(), name).toPath(), out.toByteArray());
        return name;
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        // The CRC covers the type and data but not the length, as PNG requires. Lengths and CRCs
        // are written big-endian, which is ByteBuffer's default order.
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(type.getBytes(StandardCharsets.US_ASCII));
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** Hands the next started AdService intent to the service, as the system would. */
    protected boolean runNextServiceStart(long timeoutMillis) throws Exception {
        // peekNextStartedService leaves the intent queued. getNextStartedService then removes it,
        // or returns null if the wait timed out.
        waitFor(timeoutMillis, () -> shadowOf(app).peekNextStartedService() != null);
        Intent intent = shadowOf(app).getNextStartedService();
        if (intent == null) {
            return false;
        }
        if (service == null) {
            service = Robolectric.buildService(AdService.class, intent).create();
        }
        // Every intent is delivered with flags 0 and start id 1.
        service.withIntent(intent).startCommand(0, 1);
        return true;
    }

    /**
     * Polls every 20 ms. A condition that throws or fails an assertion counts as false, so it may
     * read files or tables that do not exist yet. The condition is checked at least once, and
     * false is returned only after a failing check past the deadline.
     */
    protected static boolean waitFor(long timeoutMillis, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!holds(condition)) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
        return true;
    }

    private static boolean holds(Callable<Boolean> condition) {
        try {
            return condition.call();
        } catch (Exception | AssertionError e) {
            return false;
        }
    }

    /** Values of one column of acs.db, read straight from the database file. */
    protected List<String> column(String sql) {
        List<String> values = new ArrayList<>();
        // Opens acs.db read-only by path, separately from the SDK's own helper, and reads the
        // first column of each row as a string.
        File file = app.getDatabasePath("acs.db");
        assertTrue("acs.db at " + file, file.exists());
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                values.add(cursor.getString(0));
            }
        } finally {
            // The cursor is closed first, then the database in finally, even when the query
            // throws.
            db.close();
        }
        return values;
    }
}
