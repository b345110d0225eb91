package com.iqiyi.news.plugin.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.jinshi.debug.R;
import com.iqiyi.news.plugin.debug.adapters.FlowTypeAdapter;
import com.iqiyi.news.plugin.debug.fragments.DebugNewsArticleFragment;
import com.iqiyi.selmeno.DynamicLog;
import com.iqiyi.selmeno.JSApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.teldetix.android.widgets.IOSSwitchView;

@RunWith(RobolectricTestRunner.class)
public class DebugPluginTest {

    @Test
    public void articlePageBindsItsSwitchesFromTheLayout() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DebugNewsArticleFragment fragment = new DebugNewsArticleFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        View x5 = fragment.getView().findViewById(R.id.debug_x5_enabled);
        assertTrue(x5 instanceof IOSSwitchView);
        assertNotNull(fragment.getView().findViewById(R.id.debug_zoomai_enabled));
    }

    @Test
    public void flowTypeListHighlightsTheSelectedTypeAndReportsClicks() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FlowTypeAdapter.FlowTypeItem edit = new FlowTypeAdapter.FlowTypeItem("http://host", false);
        edit.mViewType = FlowTypeAdapter.TYPE_EDIT_TEXT;
        List<FlowTypeAdapter.FlowTypeItem> items = new ArrayList<>(Arrays.asList(
                new FlowTypeAdapter.FlowTypeItem("video", false),
                new FlowTypeAdapter.FlowTypeItem("gallery", true), edit));
        FlowTypeAdapter adapter = new FlowTypeAdapter(activity, items);
        final List<Integer> clicks = new ArrayList<>();
        adapter.setClickListener(new FlowTypeAdapter.FlowTypeClickListener() {
            @Override
            public void onFlowTypeItemClick(int position) {
                clicks.add(position);
            }
        });
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        TextView plain = list.getChildAt(0).findViewById(R.id.flow_type_text);
        TextView selected = list.getChildAt(1).findViewById(R.id.flow_type_text);
        assertEquals(Color.parseColor("#777777"), plain.getCurrentTextColor());
        assertEquals(Color.parseColor("#ffb500"), selected.getCurrentTextColor());
        assertTrue(list.getChildAt(2).findViewById(R.id.flow_type_text) instanceof EditText);
        assertEquals(1, adapter.getSelectPosition());

        list.getChildAt(1).performClick();
        assertEquals(Arrays.asList(1), clicks);
    }

    @Test
    @Config(application = JSApp.class)
    public void logSwitchOfTheDebugPageSetsTheDynamicLogLevel() {
        DebugPluginActivity activity = Robolectric.buildActivity(DebugPluginActivity.class).setup().get();
        View logSwitch = activity.findViewById(R.id.debug_log_switch);

        logSwitch.performClick();
        logSwitch.performClick();
        DynamicLog.verbose("debug-log-switch", "off");
        logSwitch.performClick();
        DynamicLog.verbose("debug-log-switch", "on");

        assertEquals(1, ShadowLog.getLogsForTag("debug-log-switch").size());
        assertEquals("on", ShadowLog.getLogsForTag("debug-log-switch").get(0).msg);
    }
}
