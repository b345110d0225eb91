/*
 * Tests the job framework. A SimpleJob executed with two params computes its result, then calls
 * onSuccess and onFinish; since delivery is asynchronous, the test waits up to 5 s on a latch.
 * JobRequest.run drives a JobBase whose attempts throw, through its rerun decisions.
 * CachingJobStore answers counts and lookups from its cache until a write forces the backing store
 * to be queried again.
 */
package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class JobTest {

    /**
     * Holds delivered results and a latch that onFinish counts down once.
     */
    static class Recording<R> {
        final List<Object> results = new ArrayList<>();
        final CountDownLatch finished = new CountDownLatch(1);
    }

    @Test
    public void executedJobRunsOnThePoolAndDeliversItsResult() throws Exception {
        final Recording<String> rec = new Recording<>();
        // String.class is passed as the job's result type.
        SimpleJob<Integer, String> job = new SimpleJob<Integer, String>(String.class) {
            @Override
            public String doInBackground(Integer... params) {
                return "sum=" + (params[0] + params[1]);
            }

            @Override
            public void onSuccess(String result) {
                rec.results.add(result);
            }

            @Override
            protected void onFinish() {
                rec.finished.countDown();
            }
        };
        // setName returns the job, so execute can be chained; params 2 and 3 give "sum=5".
        job.setName("adder").execute(2, 3);
        assertTrue(rec.finished.await(5, TimeUnit.SECONDS));
        assertEquals(1, rec.results.size());
        assertEquals("sum=5", rec.results.get(0));
    }

    @Test
    public void failedAttemptRerunsOnlyWhenAskedAndWithinTheLimit() {
        Logger.setDebugEnabled(false); // a debug build rethrows instead of retrying
        final AtomicInteger runs = new AtomicInteger();
        final List<Object> results = new ArrayList<>();
        JobBase<Void, String> job = new JobBase<Void, String>("flaky", String.class) {
            @Override
            public String doInBackground(Void... params) {
                runs.incrementAndGet();
                throw new IllegalStateException("down");
            }

            @Override
            protected boolean shouldReRunOnThrowable(Throwable t) {
                return true;
            }

            @Override
            public void onSuccess(String result) {
                results.add(result);
            }
        };
        // run returns only after the attempts are over, so the counters can be checked straight
        // away.
        new JobRequest(1, job).run();
        // attempts 1 and 2 ask to rerun; attempt 3 reaches the retry limit and reports null once
        assertEquals(3, runs.get());
        assertEquals(1, results.size());
        assertNull(results.get(0));
    }

    @Test
    public void cachingStoreAnswersFromTheCachedCountUntilAWrite() {
        final AtomicInteger queries = new AtomicInteger();
        final int[] stored = {0};
        // The backing store counts every count or lookup in queries, so the test can see when the
        // cache forwards a call.
        JobStore backing = new JobStore() {
            public long insert(JobRequest r) { return ++stored[0]; }
            public long update(JobRequest r) { return stored[0]; }
            public void delete(JobRequest r) { stored[0]--; }
            public int count() { queries.incrementAndGet(); return stored[0]; }
            public int countMatching(boolean p, Collection<String> tags) { queries.incrementAndGet(); return stored[0]; }
            public JobRequest findOne(boolean p, Collection<String> tags) { queries.incrementAndGet(); return null; }
            public Long getCachedValue(boolean p) { return null; }
        };
        CachingJobStore store = new CachingJobStore(backing);
        // The first count goes to the backing store; afterFirst fixes the query total at that
        // point.
        assertEquals(0, store.countMatching(false, null));
        int afterFirst = queries.get();
        // findOne and a count with the other flag are both answered without any further backing
        // query.
        assertNull(store.findOne(false, null));
        assertEquals(0, store.countMatching(true, null));
        assertEquals(afterFirst, queries.get());

        // A write invalidates the cache, so the next count queries again and reads 1.
        store.insert(null);
        assertEquals(1, store.countMatching(false, null));
        assertTrue(queries.get() > afterFirst);
    }
}
