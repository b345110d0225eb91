/*
 * Four play requests go to the shared PreloadAdapter, and the test polls its status until the
 * expected ids show. Two of the four have ids "0" and "-1" and are expected to be dropped. Ten
 * further requests are then expected to push the first two out. The status is read through
 * statusIds, which keeps only the tvid of each item.
 */
package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PreloadAdapterTest {

    @Test
    public void validRequestsArePreloadedAndTheOldestLeaveWhenTheCacheIsFull() throws Exception {
        PreloadAdapter adapter = PreloadAdapter.getInstance(RuntimeEnvironment.getApplication());
        // The list is copied into an ArrayList because Arrays.asList alone is fixed-size, and the
        // adapter is expected to remove the invalid entries from the caller's list.
        List<PlayRequest> requests = new ArrayList<>(Arrays.asList(
                new PlayRequest("1", "11", 1, 500, 0),
                new PlayRequest("2", "0", 1, 500, 0),
                new PlayRequest("3", "-1", 1, 500, 0),
                new PlayRequest("4", "12", 1, 500, 0)));
        adapter.addPreloadList(requests);

        Set<String> preloaded = new HashSet<>();
        // The status is polled up to 100 times at 20 ms, about 2 s, and the loop stops as soon as
        // two ids appear.
        for (int i = 0; i < 100 && preloaded.size() < 2; i++) {
            Thread.sleep(20);
            preloaded = statusIds(adapter);
        }
        assertEquals(new HashSet<>(Arrays.asList("11", "12")), preloaded);
        // Only the requests with ids "11" and "12" stay in the caller's list.
        assertEquals(2, requests.size());

        // The cache keeps ten programs: ten newer ones evict 11 and 12 from it and the preloader.
        List<PlayRequest> newer = new ArrayList<>();
        Set<String> expected = new HashSet<>();
        // Ids 21 to 30 are used for both arguments, so each status id matches its request.
        for (int id = 21; id <= 30; id++) {
            newer.add(new PlayRequest(String.valueOf(id), String.valueOf(id), 1, 500, 0));
            expected.add(String.valueOf(id));
        }
        adapter.addPreloadList(newer);
        // The loop exits once the status equals exactly 21 to 30, which means 11 and 12 are gone.
        for (int i = 0; i < 100 && !preloaded.equals(expected); i++) {
            Thread.sleep(20);
            preloaded = statusIds(adapter);
        }
        assertEquals(expected, preloaded);
    }

    /**
     * The ids go into a set, so order and duplicates in the status are ignored.
     */
    static Set<String> statusIds(PreloadAdapter adapter) {
        Set<String> ids = new HashSet<>();
        for (PlayerJson.StatusItem item : adapter.getStatus()) {
            ids.add(item.tvid);
        }
        return ids;
    }
}
