package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.iqiyi.passportsdk.bean.Region;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/**
 * Part 09: picking a country/region code (RegionPickerActivity's list and its sort keys).
 */
@RunWith(RobolectricTestRunner.class)
public class RegionPickTest {

    @Test
    public void tappingARowReturnsThatRegionAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class, new Intent()).setup().get();
        AreaCodeAdapter adapter = new AreaCodeAdapter(activity);
        Region japan = new Region("日本", "81", "RIBEN");
        adapter.setRegions(Arrays.asList(new Region("中国大陆", "86", "ZHONGGUODALU"), japan));

        AreaCodeAdapter.AreaCodeViewHolder row = adapter.createAreaCodeViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(row, 1);
        assertEquals("日本", row.regionName.getText().toString());
        assertEquals("+81", row.areaCode.getText().toString());

        row.contentLayout.performClick();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Region picked = shadow.getResultIntent().getParcelableExtra("region");
        assertEquals("81", picked.regionName);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void regionNamesSortByTheirPinyin() {
        PinyinConverter pinyin = PinyinConverter.getInstance();
        assertEquals("aomen", pinyin.getPinyin("澳门"));
        assertEquals("xianggang", pinyin.getPinyin("香港"));
        // Letters and digits are kept, so every name gives a first letter for the index bar.
        assertEquals("UK1", pinyin.getPinyin("UK1"));
        assertTrue(pinyin.getPinyin("澳门").compareTo(pinyin.getPinyin("香港")) < 0);
    }
}
