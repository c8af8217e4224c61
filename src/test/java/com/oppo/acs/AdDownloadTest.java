/*
 * Tests a resumed download. Before init it leaves a partial part file and a .pos file for big.mp3,
 * then runs the list, picture and template tasks. It checks that each file on disk matches its
 * source, that only the missing byte range was requested, and that the picture's storeUri was
 * saved in matInfo. Last, it reads the ads back from acs.db.
 */
package com.oppo.acs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.oppo.acs.util.AdUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The list sync queues AdService tasks 1 and 2: pictures (a large one split into ranged blocks,
 * resumed from its .pos file) and the template zip, unpacked beside them.
 */
@RunWith(RobolectricTestRunner.class)
public class AdDownloadTest extends AcsStandInSupport {
    /**
     * One block is 1 MiB, so big.mp3, at one and a half blocks (1572864 bytes), spans two blocks.
     */
    private static final int BLOCK = 1024 * 1024;
    private byte[] big;

    @Override
    protected String[] ads() throws Exception {
        big = new byte[BLOCK + BLOCK / 2];
        // Seeded random content gives the same bytes on every run, so the whole-file comparison
        // below is meaningful.
        new Random(8).nextBytes(big);
        Files.write(new File(folder.getRoot(), "big.mp3").toPath(), big);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(folder.getRoot(), "t.zip")))) {
            zip.putNextEntry(new ZipEntry("9_16.dat"));
            zip.write("{\"elements\": []}".getBytes(StandardCharsets.UTF_8));
        }
        // Ad 1 carries the template zip and ad 3 is orderType 4. Ad 3 reuses the a.png written for
        // ad 1.
        return new String[] {
                ad(1, "10982", "24", png("a.png", 0x3366cc), "\"template\": \"t.zip\""),
                ad(2, "big", "24", "big.mp3", ""),
                ad(3, "op1", "21", "a.png", "\"orderType\": 4"),
        };
    }

    @Test
    public void listSyncDownloadsPicturesAndTemplate() throws Exception {
        // A run cut short in the second block: its part file and block positions are left.
        String bigPath = AdUtils.getAdCachePath(server.url() + "/pic/big.mp3");
        new File(bigPath).getParentFile().mkdirs();
        // The part file holds the first block plus the first 100 bytes of the second, 1048676
        // bytes.
        try (RandomAccessFile tmp = new RandomAccessFile(bigPath + ".tmp", "rw")) {
            tmp.write(big, 0, BLOCK + 100);
        }
        try (DataOutputStream pos = new DataOutputStream(new FileOutputStream(bigPath + ".pos"))) {
            // A block count of 2 is followed by four longs: 1048576, 1048575, 1048676 and 1572864.
            // The one request expected below starts at the third and ends one byte before the
            // fourth.
            pos.writeInt(2);
            pos.writeLong(BLOCK);
            pos.writeLong(BLOCK - 1);
            pos.writeLong(BLOCK + 100);
            pos.writeLong(big.length);
        }

        ACSManager acs = ACSManager.getInstance(app);
        acs.init(config());
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        // Three AdService starts follow in turn: the list, the pictures and the template.
        assertTrue(runNextServiceStart(2000));
        assertTrue("picture task", runNextServiceStart(10000));
        assertTrue("template task", runNextServiceStart(2000));

        String picUrl = server.url() + "/pic/a.png";
        String picPath = AdUtils.getAdCachePath(picUrl);
        File template = new File(AdUtils.getAdDirPath(server.url() + "/pic/t.zip"), "9_16.dat");
        // All three files are waited for together, because the tasks finish in the background.
        assertTrue(waitFor(20000, () -> new File(bigPath).exists() && new File(picPath).exists() && template.exists()));
        assertArrayEquals(big, Files.readAllBytes(new File(bigPath).toPath()));
        assertArrayEquals(Files.readAllBytes(new File(folder.getRoot(), "a.png").toPath()),
                Files.readAllBytes(new File(picPath).toPath()));
        assertEquals("{\"elements\": []}", new String(Files.readAllBytes(template.toPath()), StandardCharsets.UTF_8));
        // Bytes 1048676 to 1572863 form the only ranged request, so neither the first block nor
        // the 100 bytes already written are fetched again.
        assertEquals("only the unfinished rest of the second block is fetched",
                Collections.singletonList("/pic/big.mp3 bytes=" + (BLOCK + 100) + "-" + (big.length - 1)), server.ranges());
        // The stored path is polled, because the row may be written after the file appears.
        assertTrue(waitFor(5000, () -> column("select storeUri from matInfo where picUrl = '" + picUrl + "'")
                .equals(Collections.singletonList(picPath))));

        // With its picture on disk the ad is served from acs.db; operation data is orderType 4.
        assertEquals(1, acs.obtainAdData("10982").adId);
        assertEquals(3, acs.obtainOperationData("op1").adId);
        assertNull(acs.obtainOperationData("10982"));
        assertNotNull(acs.obtainAdData(java.util.Arrays.asList("10982", "op1")).get("10982"));
    }
}
