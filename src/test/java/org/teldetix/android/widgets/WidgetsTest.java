/*
 * Checks three widgets under Robolectric: TextToast's layout and duration, PagerSlidingTabStrip's
 * two-way link with a ViewPager, and IOSSwitchView's state and listener. The tab strip test builds
 * a three-page adapter and attaches the strip. It then clicks a tab and turns the pager. Finally
 * it feeds scroll offsets straight to the strip's page listener before drawing and reads the
 * indicator rectangle that the draw computed.
 */
package org.teldetix.android.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    @Test
    public void textToastShowsItsTextInTheToastLayout() {
        TextToast.showShortToast(RuntimeEnvironment.getApplication(), "saved");
        // ShadowToast keeps the most recently shown toast so its view and duration can be
        // inspected.
        Toast toast = ShadowToast.getLatestToast();
        TextView text = (TextView) toast.getView().findViewById(R.id.toast_textView);
        assertEquals("saved", text.getText().toString());
        assertEquals(Toast.LENGTH_SHORT, toast.getDuration());
        // A null context makes makeText1_3rdBottom return null instead of a toast.
        assertNull(TextToast.makeText1_3rdBottom(null, 0, 0));
    }

    @Test
    public void tabStripFollowsThePagerBothWays() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            final String[] titles = {"Follow", "Feed", "Mine"};

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is a plain view added to the container and returned as its own key,
                // which isViewFromObject matches by identity.
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        PagerSlidingTabStrip strip = new PagerSlidingTabStrip(activity);
        final int[] clicked = {-1};
        strip.setTabClickListener(new PagerSlidingTabStrip.OnTabClickListener() {
            @Override
            public void onTabClick(View tab, int position, int secondIndex) {
                clicked[0] = position;
            }
        });
        strip.setSelTextColor(0xFF222222);
        strip.setUnSelTextColor(0xFF888888);
        strip.setViewPager(pager);
        // The strip's first child holds one tab view per page title, in adapter order.
        ViewGroup tabs = (ViewGroup) strip.getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        assertEquals("Feed", String.valueOf(((TextView) tabs.getChildAt(1)).getText()));

        // A tab click turns the pager; a page turn selects the tab.
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2, clicked[0]);
        pager.setCurrentItem(1);
        // With page 1 selected, tab 1 takes the selected color and tab 2 the unselected one.
        assertEquals(0xFF222222, ((TextView) tabs.getChildAt(1)).getCurrentTextColor());
        assertEquals(0xFF888888, ((TextView) tabs.getChildAt(2)).getCurrentTextColor());

        // A drag back from tab 1 starts with the bar still near tab 1.
        strip.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        // The strip gets a real 900 by 100 layout so its tabs have left edges for the indicator
        // math.
        strip.layout(0, 0, 900, 100);
        // Offsets reach the listener directly, with no real drag: first resting on page 1, then
        // page 0 at offset 0.9, as when swiping back from 1 toward 0.
        strip.pageListener.onPageScrolled(1, 0f, 0);
        strip.pageListener.onPageScrolled(0, 0.9f, 0);
        strip.draw(new Canvas(Bitmap.createBitmap(900, 100, Bitmap.Config.ARGB_8888)));
        // The expected left blends the two tab edges by the offset: if tab 0 starts at 0 and tab 1
        // at 300, then 0.9 times 300 plus 0.1 times 0 gives 270, matched within 1 pixel.
        assertEquals(0.9f * tabs.getChildAt(1).getLeft() + 0.1f * tabs.getChildAt(0).getLeft(), strip.indicatorRect.left, 1f);
    }

    @Test
    public void switchFlipsOnTapAndReportsEveryChange() {
        IOSSwitchView view = new IOSSwitchView(RuntimeEnvironment.getApplication());
        final Boolean[] reported = {null};
        view.setOnSwitchStateChangeListener(new IOSSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onStateSwitched(View v, boolean isOn) {
                reported[0] = isOn;
            }
        });
        // A tap turns the switch on and calls the listener with true.
        view.performClick();
        assertEquals(true, view.isOn());
        assertEquals(Boolean.TRUE, reported[0]);
        // setOn reports its change to the listener too, not only taps do.
        view.setOn(false);
        assertEquals(Boolean.FALSE, reported[0]);
    }
}
