/*
 * One SingleOnClickListener instance is set on three views. The test checks that the instance
 * passes a single click, whichever view gets it, until more than half a second has passed on the
 * main looper's clock.
 */
package butterknife.internal;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SingleOnClickListenerTest {

    /** The last click's re-enable waits on a view never attached; the guard is shared by later tests. */
    @After
    public void openTheGuard() {
        SingleOnClickListener.enabled = true;
    }

    @Test
    public void oneClickPerHalfSecondAcrossAllViews() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An array is used because the anonymous listener cannot change a captured local int; it
        // can change an element of an effectively final array.
        final int[] clicks = {0};
        SingleOnClickListener listener = new SingleOnClickListener() {
            @Override
            public void doClick(View v) {
                clicks[0]++;
            }
        };
        View first = new View(activity);
        first.setId(101);
        View second = new View(activity);
        second.setId(102);
        View third = new View(activity);
        third.setId(103);
        first.setOnClickListener(listener);
        second.setOnClickListener(listener);
        third.setOnClickListener(listener);
        // Only the first view goes into the window. performClick still calls the listeners of the
        // detached second and third views.
        activity.setContentView(first);

        first.performClick();
        // This click comes while the guard closed by the first click is still shut, so doClick is
        // not called and the count stays at 1.
        second.performClick();
        assertEquals(1, clicks[0]);
        // Advancing the main looper 600 ms, past the half second, must reopen the guard; the third
        // view's click then raises the count to 2.
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        third.performClick();
        assertEquals(2, clicks[0]);
    }
}
