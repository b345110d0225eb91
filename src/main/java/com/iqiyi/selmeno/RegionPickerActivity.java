/*
 * Shows a phone region picker: a fixed list of common regions built from resources, followed by
 * the remote region list loaded through LoginSessionStore. An IndexBarView jumps by first letter,
 * and a RegionItemDecoration draws section headers. onCreate builds the views, fills commonRegions
 * and the initials set, then starts loading. On success showRegions gives each remote region a
 * regionCode and sorts them. It then joins common and remote regions into allRegions and hands the
 * same lists to the adapter, the decoration and the index bar. No network, a failed request or an
 * empty result each show their own layout, and tapping the error layout retries.
 */
package com.iqiyi.selmeno;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.bean.Region;

import org.velreren.android.video.ui.account.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

public class RegionPickerActivity extends AccountBaseActivity implements View.OnClickListener {
    public static final String KEY_STYLE = "KEY_STYLE";
    public static final int LITE_STYLE = 1;

    private RecyclerView recyclerView;
    private AreaCodeAdapter adapter;
    private RegionItemDecoration decoration;
    private LinearLayoutManager layoutManager;
    private RelativeLayout errorLayout;
    private RelativeLayout notNetworkLayout;
    private ImageView backButton;
    private List<Region> allRegions;
    private List<Region> commonRegions;
    private List<Region> remoteRegions;
    private TextView sideBarHint;
    private IndexBarView indexBar;
    /**
     * The TreeSet keeps initials unique and alphabetically sorted, which becomes the letter order
     * of the index bar.
     */
    private TreeSet<String> initials;
    private PinyinConverter pinyinConverter;
    /**
     * Parallel by index to COUNTRY_PINYIN and to the region name string array, so the name array
     * must not have more than these ten entries.
     */
    public static final String[] COUNTRY_CODES = {"86", "886", "852", "853", "81", "82", "1", "44", "61", "1"};
    public static final String[] COUNTRY_PINYIN = {"zhongguodalu", "taiwan", "xianggang", "aomen", "riben", "hanguo", "meiguo", "yingguo", "aodaliya", "jianada"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = ScreenshotUtil.getIntExtraSafe(getIntent(), KEY_STYLE, 0);
        if (style == LITE_STYLE) {
            ImmersiveHelper.get(this).init();
            setContentView(R.layout.psdk_lite_areacode);
            RelativeLayout mRoot = (RelativeLayout) findViewById(R.id.rl_lite_areacode);
            ViewGroup.LayoutParams layoutParams = mRoot.getLayoutParams();
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            int screenHeight = getResources().getDisplayMetrics().heightPixels;
            // Lite style leaves room for a 16:9 area at the top of the screen. A 1080 x 1920
            // screen gives 1920 - 1080 * 9 / 16 = 1920 - 607 = 1313 px.
            layoutParams.height = screenHeight - screenWidth * 9 / 16;
            mRoot.setLayoutParams(layoutParams);
        } else {
            setContentView(R.layout.psdk_overseas_register);
        }
        initViews();
        initLocalRegions();
        loadRegions();

        ThemeHelper.applyTheme(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases only in lite style, matching the init in onCreate.
        if (ScreenshotUtil.getIntExtraSafe(getIntent(), KEY_STYLE, 0) == LITE_STYLE) {
            ImmersiveHelper.get(this).release();
        }
    }

    private void loadRegions() {
        // Without an active network only the no-network layout shows, and no request is made.
        if (ScreenshotUtil.getActiveNetwork(this) == null) {
            recyclerView.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            notNetworkLayout.setVisibility(View.VISIBLE);
            return;
        }
        showLoginLoadingBar(getString(R.string.psdk_loading_wait));
        RegionCallback callback = new RegionCallback() {
            @Override
            public void onSuccess(List<Region> regionList) {
                // A null or empty list is treated the same as a failure.
                if (regionList == null || regionList.size() < 1) {
                    showErrorView();
                    return;
                }
                remoteRegions = regionList;
                showRegions();
            }

            @Override
            public void onFailure() {
                showErrorView();
            }
        };
        LoginSessionStore.getInstance().loadRegions(callback);
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rv);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        sideBarHint = (TextView) findViewById(R.id.tvSideBarHint);
        indexBar = (IndexBarView) findViewById(R.id.indexBar);
        // The wide margin is set before setData so the first itemHeight already uses it.
        indexBar
                .setWideMargin(true)
                .setHintView(sideBarHint)
                .setLayoutManager(layoutManager);
        errorLayout = (RelativeLayout) findViewById(R.id.phone_overseas_register_error_layout);
        backButton = (ImageView) findViewById(R.id.title_back_layout);
        notNetworkLayout = (RelativeLayout) findViewById(R.id.phone_overseas_register_not_network_layout);
        backButton.setOnClickListener(this);
        errorLayout.setOnClickListener(this);
        allRegions = new ArrayList<>();
        commonRegions = new ArrayList<>();
        initials = new TreeSet<>();
        adapter = new AreaCodeAdapter(this);
        pinyinConverter = PinyinConverter.getInstance();
    }

    private void initLocalRegions() {
        String[] mCountryList = getResources().getStringArray(R.array.psdk_phone_register_region_name);
        for (int i = 0; i < mCountryList.length; i++) {
            // A common region's regionCode adds an initial only when it is not blank; every region
            // is kept in commonRegions either way.
            Region region = new Region(mCountryList[i], COUNTRY_CODES[i], COUNTRY_PINYIN[i].toUpperCase(Locale.getDefault()));
            if (!ScreenshotUtil.isBlank(region.regionCode)) {
                String initial = region.regionCode.substring(0, 1);
                initials.add(initial);
            }
            commonRegions.add(region);
        }
    }

    private void showRegions() {
        recyclerView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        notNetworkLayout.setVisibility(View.GONE);
        for (Region region : remoteRegions) {
            // regionCode is overwritten with the upper-cased pinyin of regionId. Sorting, section
            // headers and index lookups all read this value, so it must be set before the sort.
            region.regionCode = pinyinConverter.getPinyin(region.regionId).toUpperCase(Locale.getDefault());
            String initial = region.regionCode.substring(0, 1);
            initials.add(initial);
        }
        dismissLoadingBar();
        // Runs before allRegions is filled, because it may shrink commonRegions and removes the
        // matched region from remoteRegions.
        extractCommonRegion();
        allRegions.addAll(commonRegions);
        // Sorting only the remote part keeps common regions first and groups the rest by first
        // letter. RegionItemDecoration and IndexBarView.findPositionForInitial both depend on that
        // grouping.
        Collections.sort(remoteRegions, new Comparator<Region>() {
            @Override
            public int compare(Region lhs, Region rhs) {
                return lhs.regionCode.compareTo(rhs.regionCode);
            }
        });
        allRegions.addAll(remoteRegions);
        decoration = new RegionItemDecoration(this, allRegions, commonRegions, R.drawable.psdk_divide);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
        adapter.setRegions(allRegions);
        // The index bar gets a new list holding the initials in sorted order.
        indexBar.setData(allRegions, commonRegions, new ArrayList<>(initials));
        indexBar.invalidate();
    }

    private void extractCommonRegion() {
        Region chinaRegion = null;
        for (Region region : remoteRegions) {
            // Compares regionName, not regionCode, with "86". When nothing matched, remove(null)
            // leaves the list unchanged.
            if ("86".equals(region.regionName)) {
                chinaRegion = region;
                break;
            }
        }
        remoteRegions.remove(chinaRegion);
        // When fewer than 16 remote regions remain, the common list is replaced by the matched
        // region alone, if one was found, and the initials set is emptied.
        if (remoteRegions.size() < 16) {
            commonRegions.clear();
            initials.clear();
            if (chinaRegion != null) {
                commonRegions.add(chinaRegion);
            }
        }
    }

    private void showErrorView() {
        dismissLoadingBar();
        if (errorLayout != null) {
            errorLayout.setVisibility(View.VISIBLE);
        }

        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }

        if (notNetworkLayout != null) {
            notNetworkLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_back_layout) {
            finish();
        } else if (id == R.id.phone_overseas_register_error_layout) {
            // Tapping the error layout repeats the whole load, including the network check.
            loadRegions();
        }
    }

    @Override
    public void finish() {
        // Delegates to the base class's two-argument finish with 0, 0.
        super.finish(0, 0);
    }


}
