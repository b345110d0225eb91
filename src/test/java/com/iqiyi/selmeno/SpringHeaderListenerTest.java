/*
 * Attaches SpringHeaderListener to a SpringView inside a plain activity and checks the hint text
 * in the header: the pull hint appears on pre-drag, then the refresh hint when the animation
 * starts.
 */
package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.teldetix.android.widgets.springview.SpringView;

@RunWith(RobolectricTestRunner.class)
public class SpringHeaderListenerTest {

    @Test
    public void feedHeaderShowsThePullAndRefreshHints() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SpringView springView = new SpringView(activity);
        // -1 is MATCH_PARENT for both width and height, so the content fills the view.
        springView.setContentView(new View(activity), new android.view.ViewGroup.LayoutParams(-1, -1));
        SpringHeaderListener header = new SpringHeaderListener();
        springView.setHeader(header);
        activity.setContentView(springView);
        // Idling lets layout run, so the header's views exist before findViewById is called.
        shadowOf(Looper.getMainLooper()).idle();

        // the header's text view is bound through its generated binding when SpringView inflates it
        TextView hint = (TextView) springView.findViewById(R.id.tvHeader);
        // The calls follow a real pull: drag first, then the refresh animation, and each one
        // replaces the text set by the one before.
        header.onPreDrag(hint);
        assertEquals(activity.getString(R.string.pull_to_refresh_pull_lebel), hint.getText().toString());
        header.onStartAnim();
        assertEquals(activity.getString(R.string.refresh_lebel), hint.getText().toString());
    }
}
