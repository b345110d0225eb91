package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Rules the passport pages rest on: the SMS resend countdown and the masked account shown on them. */
@RunWith(RobolectricTestRunner.class)
public class PassportUiBaseTest {

    private static class Recorder implements CountdownHandler.CountdownListener {
        final List<Integer> ticks = new ArrayList<>();
        int finishes;

        @Override
        public void onTick(int seconds) {
            ticks.add(seconds);
        }

        @Override
        public void onFinish() {
            finishes++;
        }
    }

    @Test
    public void countdownTicksOncePerSecondFinishesAndCanBeStoppedAndRestarted() {
        Recorder recorder = new Recorder();
        CountdownHandler handler = new CountdownHandler(recorder);
        handler.sendEmptyMessage(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, recorder.ticks.size());
        assertEquals(59, (int) recorder.ticks.get(0));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals(60, recorder.ticks.size());
        assertEquals(0, (int) recorder.ticks.get(59));
        assertEquals(0, recorder.finishes);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, recorder.finishes);

        // A stop drops the pending ticks; the next start counts from 59 again.
        handler.sendEmptyMessage(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        handler.sendEmptyMessage(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(2, recorder.finishes);
        int before = recorder.ticks.size();
        handler.sendEmptyMessage(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(59, (int) recorder.ticks.get(before));
    }

    @Test
    public void phoneAndEmailAreMaskedInTheMiddle() {
        assertEquals("+86 138****0001", DisplayUtils.maskPhone("86", "13800000001"));
        assertEquals("12345", DisplayUtils.maskPhone(null, "12345"));
        assertEquals("a*@example.com", DisplayUtils.maskEmail("ab@example.com"));
        assertEquals("a**d@example.com", DisplayUtils.maskEmail("abcd@example.com"));
        assertEquals("not-an-email", DisplayUtils.maskEmail("not-an-email"));
    }
}
