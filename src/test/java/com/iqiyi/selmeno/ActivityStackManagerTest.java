package com.iqiyi.selmeno;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The activity stack PingBackManager registers on the application: past seven activities the
 * third is finished, and a launcher relaunch brought onto an existing task finishes at once.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityStackManagerTest {

    @Test
    public void deepStackFinishesTheThirdAndRelaunchFinishesItself() {
        PingBackManager.instance = null; // the app start of an earlier test in this JVM made one
        PingBackManager.init(RuntimeEnvironment.getApplication(), PingBackManager.ConfigBuilder.create()
                .setTypeIdProvider(new TypeIdProvider()).setTypeIds(new PingbackTypeIds()).build());

        List<Activity> stack = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            stack.add(Robolectric.buildActivity(Activity.class).create().get());
        }
        assertTrue(stack.get(2).isFinishing());
        assertFalse(stack.get(1).isFinishing() || stack.get(3).isFinishing() || stack.get(7).isFinishing());

        Intent relaunch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        assertTrue(Robolectric.buildActivity(Activity.class, relaunch).create().get().isFinishing());
    }
}
