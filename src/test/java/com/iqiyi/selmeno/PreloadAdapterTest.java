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
    public void validRequestsArePushedToThePreloaderAndAbsentIdsDropped() throws Exception {
        PreloadAdapter adapter = PreloadAdapter.getInstance(RuntimeEnvironment.getApplication());
        List<PlayRequest> requests = new ArrayList<>(Arrays.asList(
                new PlayRequest("1", "11", 1, 500, 0),
                new PlayRequest("2", "0", 1, 500, 0),
                new PlayRequest("3", "-1", 1, 500, 0),
                new PlayRequest("4", "12", 1, 500, 0)));
        adapter.addPreloadList(requests);

        Set<String> preloaded = new HashSet<>();
        for (int i = 0; i < 100 && preloaded.size() < 2; i++) {
            Thread.sleep(20);
            preloaded.clear();
            for (PlayerJson.StatusItem item : adapter.getStatus()) {
                preloaded.add(item.tvid);
            }
        }
        assertEquals(new HashSet<>(Arrays.asList("11", "12")), preloaded);
        assertEquals(2, requests.size());
    }
}
