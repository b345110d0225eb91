/*
 * Tests F4vJsonUtil.initQiyiVideo on a video JSON built by videoJson. It checks the sections
 * stored in the download's f4vSections, the total file size, and the section file written to the
 * download directory, read back with F4vSectionContent. It also checks that a video whose fs list
 * is empty is refused.
 */
package tv.pps.jnimodule.localserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.velreren.video.module.download.exbean.DownloadObject;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class F4vJsonUtilTest {
    /**
     * Each test gets a fresh directory that JUnit deletes afterwards, so section files from one
     * test never reach the other.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Builds a JSON with one tkl entry holding one vs entry for vid v1. That entry has a bmeta url
     * and size, and dd as the base for section paths. The caller supplies only the fs array.
     */
    static String videoJson(String sections) {
        return "{\"tvid\":100,\"t\":1,\"dd\":\"http://data.example\",\"tkl\":[{\"vs\":[{\"vid\":\"v1\","
                + "\"mp4hd\":\"http://h.example/a/hd1.mp4\",\"mp4hdsz\":10,"
                + "\"bmeta\":\"http://h.example/a/bm1.f4v\",\"bmetasz\":20,\"bid\":1,\"fs\":" + sections + "}]}]}";
    }

    @Test
    public void videoJsonBecomesSectionsSavedInTheDownloadDirectory() {
        DownloadObject download = new DownloadObject("1", "100", "v1");
        String dir = folder.getRoot().getAbsolutePath();
        // Save paths and the section file are built under downloadFileDir, so it is set before
        // initQiyiVideo runs.
        download.downloadFileDir = dir;

        assertTrue(F4vJsonUtil.initQiyiVideo(download, "100", "v1",
                videoJson("[{\"l\":\"/videos/s1.f4v\",\"b\":1000,\"msz\":5},{\"l\":\"/videos/s2.f4v\",\"b\":2000,\"msz\":6}]"), "v"));

        F4vSection[] sections = ((F4vSectionContent) download.f4vSections).getF4vSections();
        // The three sections are the bmeta section first, then one for each of the two fs entries.
        assertEquals(3, sections.length);
        assertEquals("bm1", sections[0].getFileId());
        assertEquals("http://data.example/videos/s2.f4v", sections[2].getUrl());
        // The name is the prefix "v" plus a three-digit number one above the index. Index 1
        // becomes v002.f4v, and index 2 becomes v003.f4v.
        assertEquals(dir + File.separator + "v002.f4v", sections[1].getSavePath());
        // 3020 is the bmetasz 20 plus the b sizes 1000 and 2000. Neither mp4hdsz nor msz counts.
        assertEquals(3020, download.fileSize);

        F4vSectionContent saved = new F4vSectionContent();
        // The section list is also saved as v000.section. Reading it into a fresh object checks
        // that file id, meta size and save path survive the round trip.
        saved.readF4vSectionContent(dir + File.separator + "v000.section");
        assertEquals(3, saved.getF4vSections().length);
        assertEquals("s2", saved.getF4vSections()[2].getFileId());
        assertEquals(6, saved.getF4vSections()[2].getMetaSize());
        assertEquals(dir + File.separator + "v003.f4v", saved.getF4vSections()[2].getSavePath());
    }

    @Test
    public void videoWithoutMediaSectionsIsRejected() {
        DownloadObject download = new DownloadObject("1", "100", "v1");
        download.downloadFileDir = folder.getRoot().getAbsolutePath();

        // With no fs entries nothing is stored, not even the bmeta section, so f4vSections stays
        // null.
        assertFalse(F4vJsonUtil.initQiyiVideo(download, "100", "v1", videoJson("[]"), "v"));
        assertNull(download.f4vSections);
    }
}
