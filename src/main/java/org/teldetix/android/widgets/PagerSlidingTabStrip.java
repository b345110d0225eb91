/*
 * Shows a horizontally scrolling row of tabs tied to a ViewPager. setViewPager installs an
 * internal page listener and builds one TextView tab per adapter page in a single horizontal
 * LinearLayout. When the adapter implements TabInfoProvider, tabs can carry a remote image loaded
 * through Fresco, custom colours or a type-specific layout. While the pager moves,
 * PageChangeListener updates PageTracker, scrolls the strip, moves bold and selected styling past
 * a threshold and invalidates, so onDraw paints a two-colour indicator that either interpolates
 * between two tabs or stretches along a parabola. Page events, tab clicks, tab additions and
 * scroll or fling gestures are passed on to listeners registered by callers.
 */
package org.teldetix.android.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.iqiyi.selmeno.Labeled;
import com.iqiyi.selmeno.Md5Util;
import com.iqiyi.libraries.utils.SizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The strip is its own touch and gesture listener, so every touch on it passes through its
 * GestureDetector. Scroll and fling callbacks go on to an optional TabGestureListener while normal
 * scrolling still happens.
 */
public class PagerSlidingTabStrip
        extends HorizontalScrollView
        implements GestureDetector.OnGestureListener, View.OnTouchListener {

    /**
     * Maps a tab index to a pair of colour strings: first the selected colour, then the unselected
     * colour from TabInfoProvider. Only updateTabText fills it, and both populateTabs and
     * updateTabText clear it.
     */
    public Map<Integer, Pair<String, String>> tabColors;
    /**
     * This one instance is set on the ViewPager, which replaces any listener the pager had before.
     * Callers' listeners are kept in pageChangeListener and called from inside it.
     */
    final PageChangeListener pageListener;
    /**
     * Holds the pair of tabs between which a drag is running and its direction, for onDraw,
     * updateBoldState and setBoldText.
     */
    PageTracker tabPosition;
    ViewPager viewPager;
    public ViewPager.OnPageChangeListener pageChangeListener;
    PagerScrollListener pagerScrollListener;

    /**
     * Entries whose label equals a tab's text, and which report enabled, are drawn as a small dot
     * beside that tab.
     */
    List<Labeled> markers;
    /**
     * While true, the next onPageSelected skips pagerScrollListener; onPageSelected then clears
     * it.
     */
    boolean pageSelectSuppressed = false;
    static final String logTag = "PagerSlidingTabStrip";

    TabGestureListener gestureListener;
    /**
     * Share of a drag (0 to 1) at which bold and selected styling jumps from the starting tab to
     * the target tab.
     */
    final float boldThreshold = 0.6f;

    /**
     * For a forward drag (position below nextPosition) the target becomes selected once the raw
     * offset passes 0.6. For a backward drag the offset falls from near 1, so the target is
     * selected once it drops below 0.4. Example: dragging from page 3 back to 2 gives position 3
     * and next 2, and at offset 0.35 tab 2 turns bold.
     */
    void updateBoldState() {
        if (tabPosition.position < tabPosition.nextPosition) {
            if (positionOffset > boldThreshold) {
                setBoldText(false);
            } else {
                setBoldText(true);
            }
        } else {
            if (positionOffset < 1 - boldThreshold) {
                setBoldText(false);
            } else {
                setBoldText(true);
            }
        }
    }

    boolean bottomDivisionEnabled = false;
    /**
     * Read from a colour resource while instance fields are set up, before the constructor body
     * runs. It is applied to a paint only when setBottomDivisionLine(true) creates one.
     */
    int bottomDivisionColor = getResources().getColor(R.color.devide_line_color);
    Paint bottomDivisionPaint = null;
    /**
     * 平分屏幕宽度，是否移动选中项到滑动区域的屏幕中央,默认false
     */
    boolean scrollToCenter = false;
    /**
     * Display width in pixels, filled in on the first scrollToTab call that finds it still zero.
     */
    int screenWidth = 0;

    /**
     * Called only by configureTextTab and configureImageTab, and only when they create a new tab.
     * Plain, bare and subtitle tabs and in-place updates never call it.
     */
    public interface OnAddTabListener {

        /**
         * This method is called after a tab is added.
         *
         * @param tabView
         *            - View of the tab.
         * @param tabIndex
         *            - Index of the tab.
         */
        public void onTabAdded(View tabView, int tabIndex);
    }

    /**
     * Listener that will be called when a tab on @PagerSlidingTabStrip is clicked.
     */
    public interface OnTabClickListener {

        /**
         * This method will be invoked when the current Tab is clicked.
         *
         * @param v the view in tab.
         * @param firstTabIndex current tab index
         * @param secondTabIndex for the inner @PagerSlidingTabStrip second tab clicked.
         *                       -1 while not the second tab not clicked.
         */
        void onTabClick(View v, int firstTabIndex, int secondTabIndex);
    }

    OnAddTabListener onAddTabListener;
    OnTabClickListener tabClickListener;
    public void setTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    public void setOnAddTabListener(OnAddTabListener l) {
        onAddTabListener = l;
    }

    /**
     * Index 0 (textSize) is the only entry the constructor reads from the resulting TypedArray.
     */
    static final int[] textAttrs = new int[] {
            android.R.attr.textSize,
            android.R.attr.textColor
    };

    /**
     * The only child of this scroll view. Child i is the tab for adapter page i, so most methods
     * find a tab with getChildAt(position).
     */
    LinearLayout tabsContainer;

    /**
     * Page count read from the adapter the last time tabs were built or updated; each loop over
     * tabs and each range check uses it.
     */
    int tabCount;
    /**
     * Latest left-page index from onPageScrolled, or the pager's current item after populateTabs.
     * It sets image alpha and is what gets saved to instance state.
     */
    int currentPosition = 0;
    /**
     * Index of the tab currently styled as selected; onPageSelected and populateTabs move styling
     * off it before replacing it.
     */
    int selectedPosition = 0;
    /**
     * Raw ViewPager offset from the latest onPageScrolled, 0 up to but not including 1, read by
     * onDraw and updateBoldState.
     */
    float positionOffset = 0f;
    int indicatorColor = 0xFF666666;
    int underlineColor = 0xFF444444;
    int dividerColor = 0x1A000000;
    boolean shouldExpand = false;
    boolean textAllCaps = false;
    /**
     * This value and the ones below (text size aside) start in dp and are turned into pixels in
     * the constructor before layout attributes can override them.
     */
    int scrollOffset = 52;
    int indicatorHeight = 8;
    int underlineHeight = 2;
    int dividerPadding = 12;
    int tabPaddingLeftRight = 24;
    /**
     * Bottom padding given to each non-expanded tab in addTabView.
     */
    int tabAndLinePadding = 0;
    int strokeWidth = 1;
    int indicatorRadius = 3;   // 指标半径
    int minUnderline = 20;  // 滑动指标最小宽度
    int maxUnderline = 60;  //滑动指标最大宽度

    int textSize = 14;
    int tabTextColor = 0;
    int selTextColor = 0;
    int unSelTextColor = 0;
    int underlineLeftColor = 0;
    int underlineRightColor = 0;
    int textColorResource = 0xFFFFFF;
    /**
     * When set, setDefaultColor uses this list instead of unSelTextColor.
     */
    ColorStateList textColorStateList;
    Typeface typeface = null;
    int typefaceStyle = Typeface.NORMAL;
    /**
     * Last scroll target computed by scrollToTab; it only scrolls when a new target differs from
     * this one.
     */
    int lastScrollX = 0;
    int tabBackground = R.drawable.background_tab;
    /**
     * The tab layout params below are shared by every tab that addTabView inserts.
     */
    FrameLayout.LayoutParams containerLayoutParams;
    LinearLayout.LayoutParams tabLayoutParams;
    LinearLayout.LayoutParams expandedTabLayoutParams;

    /**
     * Fill paint for the left half of the indicator; underlinePaintRight paints the right half, so
     * the two colours form the gradient-like bar.
     */
    Paint underlinePaintLeft;
    Paint underlinePaintRight;
    Paint linePaint;
    Paint markerPaint;
    /**
     * Both rectangles are overwritten on each draw, one for each indicator half.
     */
    RectF indicatorRect;
    RectF underlineRect;
    Locale locale;
    float density;

    GestureDetector gestureDetector;

    /**
     * Both shorter constructors chain down to the three-argument one, which does all the setup.
     */
    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /*
     * 读取自定义属性失败时使用的缺省属性。
     */
    private void applyFallbackDefaults() {
        // Used only when reading the custom attributes throws. Setting min and max underline
        // widths to 15 and 30 dp makes isWidthAnimated true, so onDraw switches to the stretching
        // indicator; centring is also turned on.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        this.dividerColor = Color.WHITE;
        this.indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm);
        this.maxUnderline = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, dm);
        this.minUnderline = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, dm);
        this.scrollToCenter = true;
        this.tabPaddingLeftRight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, dm);
        this.selTextColor = 0xFF222222;
        this.unSelTextColor = Color.GRAY;
        // With underline height at zero, no line is reserved under the tabs.
        this.underlineHeight = 0;
        this.underlineLeftColor = 0x44FFB500;
        this.underlineRightColor = 0x88FFB500;
    }

    /**
     * Order matters here. The container goes in first, dp defaults are then turned into pixels,
     * layout attributes may replace them, and paints and layout params are built last from the
     * final values.
     */
    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        tabPosition = new PageTracker();
        tabColors = new HashMap<Integer, Pair<String, String>>();
        pageListener = new PageChangeListener();
        markers = new ArrayList<Labeled>();
        tabsContainer = new LinearLayout(context);
        // Fill-viewport makes the container at least as wide as the strip, which gives weighted
        // expanded tabs a width to share.
        setFillViewport(true);
        // View groups skip onDraw by default; the indicator, dividers and markers are all drawn in
        // onDraw.
        setWillNotDraw(false);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        containerLayoutParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        tabsContainer.setLayoutParams(containerLayoutParams);
        addView(tabsContainer);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Defaults are converted before the attributes are read, so a missing attribute falls back
        // to a pixel value. Example: 52 dp at density 3 gives a scrollOffset of 156 px.
        scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scrollOffset, dm);
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorHeight, dm);
        indicatorRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, indicatorRadius, dm);
        underlineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, underlineHeight, dm);
        dividerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dividerPadding, dm);
        tabPaddingLeftRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, tabPaddingLeftRight, dm);
        strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, strokeWidth, dm);
        // Text size is scaled as sp, so it follows the user's font scale.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, dm);
        minUnderline = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, minUnderline, dm);
        maxUnderline = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, maxUnderline, dm);

        // get system attrs (android:textSize and android:textColor)
        TypedArray a = context.obtainStyledAttributes(attrs, textAttrs);

        try {
            // Index 0 of textAttrs is android:textSize. android:textColor at index 1 is requested
            // but not read.
            textSize = a.getDimensionPixelSize(0, textSize);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Each TypedArray is recycled before the next obtainStyledAttributes call.
        a.recycle();

        // get custom attrs
        a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
        try {
            indicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor, indicatorColor);
            scrollToCenter = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsScrollToCenter, scrollToCenter);
            //indicator以下的未选过红线的颜色
            underlineColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsUnderlineColor, underlineColor);
            dividerColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsDividerColor, dividerColor);
            //滑动块的高度
            indicatorHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight, indicatorHeight);
            // indicator下面线条的高度
            underlineHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsUnderlineHeight, underlineHeight);
            dividerPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsDividerPadding, dividerPadding);
            tabPaddingLeftRight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight, tabPaddingLeftRight);
            tabAndLinePadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabAndLinePadding, tabAndLinePadding);
            tabBackground = a.getResourceId(R.styleable.PagerSlidingTabStrip_pstsTabBackground, tabBackground);
            shouldExpand = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsShouldExpand, shouldExpand);
            scrollOffset = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsScrollOffset, scrollOffset);
            textAllCaps = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsTextAllCaps, textAllCaps);
            tabTextColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsTabTextColor, tabTextColor);
            underlineLeftColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsUnderlineLeftColor, underlineLeftColor);
            underlineRightColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsUnderlineRightColor, underlineRightColor);
            selTextColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsTabSelTextColor, selTextColor);
            unSelTextColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsTabUnSelTextColor, unSelTextColor);
            // Unlike the other reads, these default to 0 rather than the converted values. Without
            // both attributes isWidthAnimated is false and onDraw uses the interpolating
            // indicator.
            minUnderline = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsMinUnderLine, 0);
            maxUnderline = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsMaxUnderLine, 0);
        }
        catch (Exception e)
        {
            // If any read fails, the whole fallback set replaces values that may have been read
            // only in part.
            applyFallbackDefaults();
        }

        a.recycle();

        underlinePaintLeft = new Paint();
        underlinePaintLeft.setAntiAlias(true);
        underlinePaintLeft.setStyle(Paint.Style.FILL);
        underlinePaintLeft.setColor(underlineLeftColor);

        underlinePaintRight = new Paint();
        underlinePaintRight.setAntiAlias(true);
        underlinePaintRight.setStyle(Paint.Style.FILL);
        underlinePaintRight.setColor(underlineRightColor);

        indicatorRect = new RectF();
        underlineRect = new RectF();
        // Divider paint; onDraw sets its colour from dividerColor on every pass.
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(strokeWidth);

        // Marker dots always use this fixed red-orange fill.
        markerPaint = new Paint();
        markerPaint.setAntiAlias(true);
        markerPaint.setColor(0xFFFF2501);
        markerPaint.setStyle(Paint.Style.FILL);

        // Natural-width tabs that fill the strip height; used when shouldExpand is false.
        tabLayoutParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT);

        // Zero width with weight 1 splits the container width equally among all tabs.
        expandedTabLayoutParams = new LinearLayout.LayoutParams(
            0,
            ViewGroup.LayoutParams.MATCH_PARENT,
            1.0f);

        // Used to upper-case tab text on SDKs before Ice Cream Sandwich.
        if (locale == null)
        {
            locale = getResources().getConfiguration().locale;
        }

        density = context.getResources().getDisplayMetrics().density;
        // Wired to this object's gesture callbacks and fed from onTouch.
        gestureDetector = new GestureDetector(getContext(), this);
        setOnTouchListener(this);
    }

    /**
     * Null is ignored. Duplicates are kept, and each matching entry draws its own dot in the same
     * place.
     */
    public void addMarker(Labeled ll) {
        if(ll != null) {
            markers.add(ll);
        }
    }

    /**
     * Needs the pager to already have an adapter, otherwise it throws IllegalStateException.
     * Passing null only clears the reference, so populateTabs and updateTabText do nothing until a
     * pager is set again.
     */
    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        if (pager != null) {
            if (pager.getAdapter() == null)
            {
                throw new IllegalStateException("ViewPager does not have adapter instance.");
            }

            // This replaces whatever page listener the pager had. Callers should register through
            // setOnPageChangeListener on the strip, which forwards each event.
            pager.setOnPageChangeListener(pageListener);
            populateTabs();
        }
    }

    /**
     * Receives every page event after the strip has updated its own state.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener)
    {
        this.pageChangeListener = listener;
    }

    /**
     * Rebuilds every tab from the adapter. It then applies text styles, scrolls to the pager's
     * current item and moves selected styling there.
     */
    public void populateTabs() {
        if (viewPager == null) {
            return;
        }
        // Old tabs are dropped first, so addTabView can insert each new tab at its own page index.
        tabsContainer.removeAllViews();
        this.tabCount = viewPager.getAdapter().getCount();
        // Colours are cleared and not refilled here; custom colours only come back after
        // updateTabText runs.
        tabColors.clear();
        PagerAdapter adapter = viewPager.getAdapter();

        for (int i=0; i < tabCount; i++) {
            TabInfoProvider tabInfo = null;
            // A provider adapter gets an image tab whenever Md5Util.isEmpty returns false for that
            // page's image URL; otherwise the tab is plain text.
            if (adapter instanceof TabInfoProvider)
            {
                Log.d(logTag, "notifyDataSetChanged: TabInfoProvider");
                tabInfo = (TabInfoProvider)adapter;
                if (Md5Util.isEmpty(tabInfo.getTabImageUrl(i)))
                {
                    // String.valueOf turns a null page title into the text "null".
                    addTextTab(i, String.valueOf(viewPager.getAdapter().getPageTitle(i)));
                }
                else {
                    addImageTab(i, tabInfo.getTabImageUrl(i), String.valueOf(viewPager.getAdapter().getPageTitle(i)));
                }
            } else {
                addTextTab(i, String.valueOf(viewPager.getAdapter().getPageTitle(i)));
            }

        }
        updateTextStyles();
        currentPosition = viewPager.getCurrentItem();
        // Scrolling is skipped when the current item has no tab, for example when the adapter is
        // empty.
        if (tabsContainer.getChildCount() > currentPosition) {
            scrollToTab(currentPosition, 0);
        }
        setTabSelected(currentPosition, true);

        // updateTextStyles just marked the old selectedPosition as selected again; this clears it.
        // Example: old selection 3 and pager item 1 end with tab 1 bold, tab 3 normal and
        // selectedPosition 1.
        if (selectedPosition != currentPosition)
        {
            setTabSelected(selectedPosition, false);
            selectedPosition = currentPosition;
        }
    }

    /**
     * 包含选项卡的数据集更改时，自行调用
     *
     * @param fullSet  数据集是否全部更改
     *
     *                 if true: regenerate the full set of tabs.
     *                 if false: only update tabs' content. in this case, the count of TabContent in ViewPager
     *                 should not be changed.
     */
    public void refreshTabs(boolean fullSet)
    {
        // True rebuilds the views, while false keeps the existing views and only rewrites their
        // content and colours.
        if (fullSet)
        {
            populateTabs();
        }
        else
        {
            updateTabText();
        }
    }

    /**
     * Updates existing tabs in place and never adds or removes views. Pages beyond the current
     * child count give null children, which the instanceof check skips.
     */
    void updateTabText() {
        if (viewPager == null) {
            return;
        }
        tabColors.clear();
        this.tabCount = viewPager.getAdapter().getCount();
        PagerAdapter adapter = viewPager.getAdapter();

        for (int i=0; i < tabCount; i++) {
            View v = tabsContainer.getChildAt(i);
            if(!(v instanceof TextView))
                continue;
            TabInfoProvider tabInfo = null;
            TextView tv = (TextView)v;
            if (adapter instanceof TabInfoProvider)
            {
                tabInfo = (TabInfoProvider)adapter;
                // An empty tab type means a plain title tab with no custom colours stored for it.
                if (Md5Util.isEmpty(tabInfo.getTabType(i)))
                {
                    configureTextTab(tv, false, i, String.valueOf(viewPager.getAdapter().getPageTitle(i)));
                }
                else {
                    String startColor = tabInfo.getSelectedColor(i);
                    String endColor = tabInfo.getUnselectedColor(i);
                    Pair<String, String> p = new Pair<String, String>(startColor, endColor);
                    // A colour pair is stored only when both strings are non-empty; otherwise
                    // updateTextStyles uses the default colour.
                    if (!Md5Util.isEmpty(startColor) && !Md5Util.isEmpty(endColor))
                    {
                        tabColors.put(i, p);
                    }

                    // Any type value other than 1 to 4 falls through to the plain title layout.
                    switch (Md5Util.toInt(tabInfo.getTabType(i), -1)) {
                        case 1:
                            configurePlainTab(tv, false, i, String.valueOf(viewPager.getAdapter().getPageTitle(i)));
                            break;
                        case 2:
                            configureImageTab(tv, false, i, tabInfo.getTabImageUrl(i), String.valueOf(viewPager.getAdapter().getPageTitle(i)));
                            break;
                        case 3:
                            configureSubtitleTab(tv, false, i, tabInfo.getSubtitle(i), String.valueOf(viewPager.getAdapter().getPageTitle(i)));
                            break;
                        case 4:
                            // The bare layout leaves the tab's current text as it is.
                            configureBareTab(tv, false, i, tabInfo.getSubtitle(i));
                            break;
                        default:
                            configureTextTab(tv, false, i, String.valueOf(viewPager.getAdapter().getPageTitle(i)));
                            break;
                    }
                }
            } else {
                configureTextTab(tv, false, i, String.valueOf(viewPager.getAdapter().getPageTitle(i)));
            }
        }

        updateTextStyles();
    }

    void addTextTab(final int position, String title) {
        TextView textView = new TextView(getContext());
        configureTextTab(textView, true, position, title);
    }

    /**
     * The create flag is true only for a new TextView: it is then inserted and announced to
     * OnAddTabListener. False restyles a tab that is already attached.
     */
    void configureTextTab(TextView textView, boolean create, final int position, String title) {
        textView.setText(title);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine();
        if (create)
        {
            addTabView(position, textView);
            if (onAddTabListener != null)
            {
                onAddTabListener.onTabAdded(textView, position);
            }
        }
    }

    /**
     * Same as a text tab, but OnAddTabListener is not called.
     */
    void addPlainTab(final int position, String title)
    {
        TextView textView = new TextView(getContext());
        configurePlainTab(textView, true, position, title);
    }

    void configurePlainTab(TextView textView, boolean create, final int position, String title)
    {
        textView.setText(title);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine();
        if (create)
        {
            addTabView(position, textView);
        }
    }

    void addBareTab(final int position, String title)
    {
        TextView tab = new TextView(getContext());
        configureBareTab(tab, true, position, title);
    }

    /**
     * Sets only gravity and single-line mode; the text is never set.
     */
    void configureBareTab(TextView tab, boolean create, final int position, String subtitle)
    {
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        if (create)
        {
            addTabView(position, tab);
        }
    }

    /**
     * The title appears at once; the image is attached later, once loading finishes.
     */
    void addImageTab(final int position, final String imageUrl, String title) {
        TextView textView = new TextView(getContext());
        configureImageTab(textView, true, position, imageUrl, title);
    }

    /**
     * A new load is started each time this runs, including in-place updates from updateTabText.
     */
    void configureImageTab(final TextView textView, boolean create, final int position, final String imageUrl, String title) {
        textView.setText(title);
        textView.setCompoundDrawablePadding(SizeUtils.dp2px(3.0f));
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine();
        if (create)
        {
            addTabView(position, textView);
            if (onAddTabListener != null)
            {
                onAddTabListener.onTabAdded(textView, position);
            }
        }
        // Posting puts the request after the current UI work, so the tab is already set up when
        // loading starts.
        textView.post(new Runnable() {
            @Override
            public void run() {
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl)).build();
                DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, null);

                dataSource.subscribe(new BaseBitmapDataSubscriber() {
                    @Override
                    public void onNewResultImpl(Bitmap bitmap) {
                        int w = bitmap.getWidth();
                        int h = bitmap.getHeight();
                        // Scales the image to a height of 40 dp minus the indicator height,
                        // keeping its aspect ratio. Example: a 120x60 bitmap with dist 100 px gets
                        // a width of 200.
                        int dist = SizeUtils.dp2px(40.0f) - indicatorHeight;
                        int width = w * dist / h;

                        Bitmap b = Bitmap.createBitmap(bitmap);
                        Drawable drawable = new BitmapDrawable(b);

                        // Alpha is chosen from currentPosition when loading ends. Tabs that are
                        // not current get 204, which is 80% of 255, matching setTabSelected.
                        if (position != currentPosition) {
                            drawable.setAlpha((int)(255 * 0.8f));
                        } else {
                            drawable.setAlpha((int)(255 * 1f));
                        }

                        // A negative top of 4 dp lifts the image above the text's vertical centre.
                        drawable.setBounds(0,-SizeUtils.dp2px(4.0f),width, dist);
                        // Set as the left compound drawable, which setTabSelected later reads as
                        // index 0.
                        textView.setCompoundDrawables(drawable, null, null, null);
                    }

                    @Override
                    public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    }
                }, UiThreadImmediateExecutorService.getInstance());
            }
        });
    }

    void addSubtitleTab(final int position, String subtitle, String title)
    {
        TextView textView = new TextView(getContext());
        configureSubtitleTab(textView, true, position, subtitle, title);
    }

    void configureSubtitleTab(TextView textView, boolean create, final int position, String subtitle, String title)
    {
        textView.setText(title);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine();
        if (create)
        {
            addTabView(position, textView);
        }
    }

    /**
     * Inserts at index position, so all lower indices must already exist; populateTabs adds tabs
     * in ascending order.
     */
    void addTabView(final int position, View tabView) {
        tabView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Changing the pager's page leads to onPageSelected, which moves the selected
                // styling. The click listener gets -1 as the second index because this strip has
                // no inner tabs.
                viewPager.setCurrentItem(position);
                if (tabClickListener!=null)
                {
                    tabClickListener.onTabClick(v, position, -1);
                }
            }
        });

        // Expanded tabs get their width from the layout weight, so horizontal padding is dropped.
        if (shouldExpand)
        {
            tabView.setPadding(0, 0, 0, 0);
        } else {
            tabView.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, tabAndLinePadding);
        }

        tabsContainer.addView(tabView, position, shouldExpand ? expandedTabLayoutParams : tabLayoutParams);
    }

    /**
     * Applies size, typeface, colours and caps to every tab, then re-marks selectedPosition as
     * selected. Because setTabSelected sets a flat colour, a custom colour list on that tab is
     * replaced by selTextColor.
     */
    public void updateTextStyles() {
        for (int i=0; i < tabCount; i++)
        {
            // Missing or non-TextView children are skipped.
            View v = tabsContainer.getChildAt(i);
            if(!(v instanceof TextView))
                continue;
            TextView tab = (TextView) v;
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTypeface(typeface, typefaceStyle);
            Pair<String, String> p = tabColors.get(i);
            if (p == null || Md5Util.isEmpty(p.first) || Md5Util.isEmpty(p.second))
            {
                setDefaultColor(tab);
            }
            else
            {
                try {
                    String bgColor = p.first;
                    String textColor = p.second;
                    // The checked state maps to the pair's second string and every other state to
                    // the first. Color.parseColor throws on text it cannot parse, which sends the
                    // tab to setDefaultColor.
                    final int[] colorInt = {Color.parseColor(textColor), Color.parseColor(bgColor)};
                    final int[][] states = new int[2][];
                    states[0] = new int[]{ android.R.attr.state_checked};
                    states[1] = new int[]{};
                    ColorStateList colorStateList = new ColorStateList(states, colorInt);
                    tab.setTextColor(colorStateList);
                }
                catch (Throwable e)
                {
                    setDefaultColor(tab);
                }
            }

            try
            {
                if (textAllCaps)
                {
                    // setAllCaps exists from Ice Cream Sandwich on; older versions upper-case the
                    // stored text with the view's locale instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                    {
                        tab.setAllCaps(true);
                    }
                    else
                    {
                        tab.setText(tab.getText().toString().toUpperCase(locale));
                    }
                }
            }
            catch (Throwable e)
            {

            }
        }
        setTabSelected(selectedPosition, true);
    }

    /**
     * Prefers the colour state list when one has been set, otherwise uses the flat unselected
     * colour.
     */
    void setDefaultColor(TextView tab) {
        try {

            if (null != textColorStateList) {
                tab.setTextColor(textColorStateList);
            }else{
                tab.setTextColor(unSelTextColor);
            }

        } catch (Exception e) {

        }

    }

    /**
     * 设置 是否将选项卡移动到滑动区域的中心,
     * 主要用于需要将每个Tab，平分屏幕时，是否在每次选中时移动到屏幕中间.
     *
     * @param enable 是否移动到中心
     */
    public void setSelectTabToCenter(boolean enable)
    {
        this.scrollToCenter = enable;
    }

    /**
     * Scrolls so the given tab, moved right by positionOffset pixels, sits scrollOffset from the
     * left edge, or, when centring, smoothly centres the tab. Does nothing with no tabs or a
     * missing child.
     */
    public void scrollToTab(int tabPosition, int positionOffset) {
        if (tabCount == 0) {
            return;
        }

        if (screenWidth == 0) {
            screenWidth = getResources().getDisplayMetrics().widthPixels;
        }

        View tabView = tabsContainer.getChildAt(tabPosition);

        if (tabView == null)
        {
            return;
        }

        // Example: a tab at left 600 with offset 0 and scrollOffset 156 gives a target of 444. Tab
        // 0 at rest skips the subtraction and scrolls to 0.
        int newScrollX = tabView.getLeft() + positionOffset;

        if (tabPosition > 0 || positionOffset > 0) {
            newScrollX -= scrollOffset;
        }

        // Repeated calls for the same target return early, which matters because onPageScrolled
        // calls this on every frame.
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            //平分宽度时可移动到屏幕中央
            if (scrollToCenter) {
                // Centre target is the tab's midpoint minus half the strip width. Example: left
                // 900, width 200, strip 1080 gives 1000 minus 540, so 460.
                View sel = tabsContainer.getChildAt(tabPosition);
                int tabWidth = sel.getMeasuredWidth();
                int left = sel.getLeft();
                int scrollWidth = getMeasuredWidth();
                this.smoothScrollTo(left+tabWidth/2-scrollWidth/2, 0);
            }else {
                scrollTo(newScrollX, 0);
            }

        }
    }

    /**
     * Keeps the strip's position across state save and restore, beside the superclass state.
     */
    static class SavedState extends BaseSavedState
    {
        int selectedPosition;

        public SavedState(Parcelable p)
        {
            super(p);
        }

        SavedState(Parcel p)
        {
            super(p);
            // Reads back the single int in the same order writeToParcel wrote it after the
            // superclass data.
            selectedPosition = p.readInt();
        }

        @Override
        public void writeToParcel(Parcel dst, int flags) {
            super.writeToParcel(dst, flags);
            dst.writeInt(selectedPosition);
        }

        /**
         * The framework uses this static CREATOR to rebuild the state from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel p) {
                return new SavedState(p);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    /**
     * Any exception from HorizontalScrollView measurement is caught here and not passed on.
     */
    @Override
    protected void onMeasure(int w, int h)
    {
        try
        {
            super.onMeasure(w, h);
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Drawing order is the optional bottom line, then the indicator, then dividers and markers.
     * Any exception in drawing is caught, so a bad child cannot stop the frame.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The layout editor preview and an empty strip draw nothing beyond the superclass.
        if (isInEditMode() || tabCount == 0) {
            return;
        }

        try {
            int height = getHeight();
            // Taking one pixel off the height puts the line through the last pixel row; example:
            // height 120 draws at y 119.5, and later shapes use 119 as the bottom.
            if (this.bottomDivisionEnabled)
            {
                height -= 1;
                canvas.drawLine(0, height + 0.5f, tabsContainer.getWidth(), height + 0.5f, bottomDivisionPaint);
            }

            // PageTracker picks the current tab, which during a backward drag is the right-hand
            // page.
            View currentTab = tabsContainer.getChildAt(tabPosition.position);
            float lineLeft = currentTab.getLeft();
            float lineRight = currentTab.getRight();

        /*
         * 以下为滑块样式代码
         */
            if (!isWidthAnimated()) {
                //滚动中作处理 滚动时的滑块长度宽度还在currentTab范围内
                if (positionOffset > 0f && tabPosition.nextPosition < tabCount) {

                    View nextTab = tabsContainer.getChildAt(tabPosition.nextPosition);
                    final float nextTabLeft = nextTab.getLeft();
                    final float nextTabRight = nextTab.getRight();
                    // progress goes from 0 to 1 toward the target in both directions. Example:
                    // current tab 0..100, next 100..240, forward offset 0.25 gives lineLeft 25 and
                    // lineRight 135.
                    float progress = tabPosition.position < tabPosition.nextPosition ? positionOffset : 1f - positionOffset;
                    lineLeft = (progress * nextTabLeft + (1f - progress) * lineLeft);
                    lineRight = (progress * nextTabRight + (1f - progress) * lineRight);
                }
                float width = lineRight - lineLeft;
                // The bar is a fixed 20 px tall at the bottom.
                float lineY = height - 20;//滑动色块的y
                float contentX = lineLeft + width / 2;

                // Each half reaches 10 px past the centre, so the two rounded halves overlap by 20
                // px with no seam. The corner radius is indicatorHeight.
                this.indicatorRect.left = lineLeft;
                this.indicatorRect.top = lineY;
                this.indicatorRect.right = contentX + 10;
                this.indicatorRect.bottom = height;
                canvas.drawRoundRect(this.indicatorRect, indicatorHeight, indicatorHeight, underlinePaintLeft);

                this.underlineRect.left = contentX - 10;
                this.underlineRect.top = lineY;
                this.underlineRect.right = lineRight;
                this.underlineRect.bottom = height;
                canvas.drawRoundRect(this.underlineRect, indicatorHeight, indicatorHeight, underlinePaintRight);
            } else {
                //顺序  先挤后拉
                float tabCenterOffsetRight = 0f;
                // Stretching mode: the bar's centre glides between tab centres while its
                // half-width grows toward maxUnderline at mid-drag and shrinks back.
                float tabNameWidth = 0f;
                View nextTab = null;
                // On the last tab nextPosition equals tabCount, so this is skipped and the next
                // width stays 0.
                if (tabPosition.position <= tabCount - 1 && tabPosition.nextPosition <= tabCount - 1) {
                    nextTab = tabsContainer.getChildAt(tabPosition.nextPosition);
                    final float nextTabLeft = nextTab.getLeft();
                    final float nextTabRight = nextTab.getRight();
                    tabCenterOffsetRight = nextTabRight - nextTabLeft;//下一页未滑动时的宽度
                    tabNameWidth = measureTextWidth(((TextView)nextTab).getText().toString(), ((TextView)nextTab).getTextSize());
                }
                float tabCenterOffset = lineRight - lineLeft;//现页未滑动时的宽度
                TextView currentTabTv = ((TextView)currentTab);
                float currentTabNameWidth = measureTextWidth(currentTabTv.getText().toString(), currentTabTv.getTextSize());

                // Example: widths 100 and 140 give a base of 120. With no next tab the base is the
                // current width alone.
                float base = tabCenterOffset + tabCenterOffsetRight;//两页未滑动时的宽度和 的中值
                if (tabCenterOffsetRight != 0) {
                    base = (tabCenterOffset + tabCenterOffsetRight) / 2;
                }
                int destWidth = maxUnderline;
                // Backward drags turn the offset into a negative t, running from near 0 down to
                // -1, so the centre moves left.
                float positionOffsetRight = tabPosition.position > tabPosition.nextPosition ? positionOffset -1 : positionOffset;
                // Centre starts at the current tab's middle. Example: current 0..100 and next
                // 100..240 give centre 50+120t, so t 1 gives 170, the next tab's middle. The
                // half-width at rest is three indicator heights and peaks at maxUnderline.
                ArcBounds arcBounds = computeCurveBounds(positionOffsetRight, base, lineLeft+tabCenterOffset/2, indicatorHeight * 3, destWidth);
                // The bar is pulled in by 5 dp on each side of the curve's span.
                int padding= SizeUtils.dp2px(5.0f);
                float left = arcBounds.startX + (float) padding;//滑动左 drawRectF 左边界
                // Places the bar three quarters of the way through the space below the text,
                // shifted up by half its height. Example: height 120, text 42, radius 9 gives
                // 58.5+42-4.5 = 96, with bottom 105.
                float lineY = ((height-currentTabTv.getTextSize())*3)/4+currentTabTv.getTextSize() -  indicatorRadius/2.0f;//滑动色块的y
                float right = arcBounds.endX - (float) padding;//滑动右 drawRectF 右边界
                float bottomY = lineY + (float) indicatorRadius;
                float contentX = (right-left)/2+left;
                // Here the halves overlap by indicatorHeight, and indicatorRadius sets both the
                // bar's height and its corner radius.
                this.indicatorRect.left =  left;
                this.indicatorRect.top = lineY;
                this.indicatorRect.right = contentX +indicatorHeight /2;
                this.indicatorRect.bottom = bottomY;
                canvas.drawRoundRect(this.indicatorRect, indicatorRadius, indicatorRadius, underlinePaintLeft);

                this.underlineRect.left = contentX - indicatorHeight / 2;
                this.underlineRect.top = lineY;
                this.underlineRect.right = right;
                this.underlineRect.bottom = bottomY;
                canvas.drawRoundRect(this.underlineRect, indicatorRadius, indicatorRadius, underlinePaintRight);
            }

            // draw divider
            linePaint.setColor(dividerColor);
            // Each tab except the last gets a vertical divider at its right edge, inset top and
            // bottom by dividerPadding.
            for (int i = 0; i < tabCount; i++) {
                //线分割
                TextView tab = (TextView)tabsContainer.getChildAt(i);

                if (i < tabCount - 1) {
                    canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, linePaint);
                }

                for (Labeled label : markers) {
                    // A dot of radius 12 px goes just right of the padded text area, 24 px above
                    // the tab's middle, for each enabled marker whose label equals the tab text.
                    if (label.getLabel() != null && label.getLabel().equals(tab.getText()) && label.isEnabled()) {
                        canvas.drawCircle(tab.getX() + tab.getWidth() - tab.getPaddingRight() + 12, tab.getY() + tab.getHeight() / 2 - 24, 12, markerPaint);
                    }
                }
            }
        } catch (Exception e) {
        }
    }
    
    ArcBounds computeCurveBounds(float t/*必须从左向右滑，从右向左负数*/, float baseX, float translateDistance, float x1, float y1, float y2) {
        ArcBounds arc = new ArcBounds();
        arc.centerX = baseX * t + translateDistance;

        float dx = x1 - y1;
        float dy = y2 - x1;
        float sqrt = (float) (Math.sqrt(dx * dx - 4 * (y1 * dy + x1 * x1 - y2 * x1) - dx) / 2);
        float radius = (-(dy - sqrt) * t * t + sqrt * t + x1) / 2;

        arc.startX = arc.centerX - radius;
        arc.endX = arc.centerX + radius;
        return arc;
    }

    /**
     * t must be negative for right-to-left drags. The centre moves by baseX times t from
     * translateDistance, and the half-width follows a parabola in t.
     */
    ArcBounds computeCurveBounds(float t/*必须从左向右滑，从右向左负数*/, float baseX, float translateDistance, float restRadius, float peakRadius) {
        ArcBounds arc = new ArcBounds();
        arc.centerX = baseX * t + translateDistance;

        // 抛物线：t为0时半宽为restRadius，|t|为0.5时半宽为peakRadius
        float k = (peakRadius - restRadius) / 0.25f;
        // Gives restRadius at t 0 and plus or minus 1, and peakRadius at plus or minus 0.5.
        // Example: rest 24, peak 90 gives k 264, so t 0.25 gives 73.5 and t 0.5 gives 90.
        float radius = -k * t * t + Math.abs(k * t) + restRadius;

        arc.startX = arc.centerX - radius;
        arc.endX = arc.centerX + radius;
        return arc;
    }
    /**
     * Horizontal span of the stretching indicator: its centre and both ends.
     */
    class ArcBounds {
        public float centerX;
        public float startX;
        public float endX;
    }

    /**
     * Both widths must be positive, so leaving out either attribute keeps the interpolating bar.
     */
    boolean isWidthAnimated() {
        return minUnderline > 0 && maxUnderline > 0;
    }

    /**
     * A missing child, for example index tabCount, is ignored. Selected tabs are fake-bold with
     * selTextColor and a fully opaque left image; the others use unSelTextColor and 80% image
     * alpha.
     */
    void setTabSelected(int position, boolean selected) {
        TextView v = (TextView)tabsContainer.getChildAt(position);
        if (v != null)
        {
            v.getPaint().setFakeBoldText(selected);
            v.requestLayout();
            if (selected)
            {
                v.setTextColor(selTextColor);
            } else {
                v.setTextColor(unSelTextColor);
            }


            try
            {
                // Index 0 of the compound drawables is the left drawable that configureImageTab
                // sets.
                Drawable[] d = v.getCompoundDrawables();
                if (d != null && d.length > 0)
                {
                    if (selected)
                    {
                        if (d[0] != null)
                        {
                            d[0].setAlpha(255);
                        }
                    }
                    else
                    {
                        if (d[0] != null)
                        {
                            d[0].setAlpha((int)(255 * 0.8f));
                        }
                    }
                }
            }
            catch (Exception e)
            {

                e.printStackTrace();
            }

        }
    }

    /**
     * True keeps the starting tab selected; false hands selection to the target tab of the current
     * drag.
     */
    void setBoldText(boolean isBold) {
        if (isBold)
        {
            this.setTabSelected(tabPosition.position, true);
            this.setTabSelected(tabPosition.nextPosition, false);
        }
        else
        {
            this.setTabSelected(tabPosition.position, false);
            this.setTabSelected(tabPosition.nextPosition, true);
        }
    }

    /**
     * Updates strip state before passing each event on, so callers see the strip already moved.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            // The tracker is updated first, so updateBoldState and the coming onDraw use this
            // frame's tab pair.
            tabPosition.updatePosition(position, positionOffset, positionOffsetPixels);
            currentPosition = position;
            PagerSlidingTabStrip.this.positionOffset = positionOffset;
            // Without centring the strip follows the drag pixel by pixel. Example: a 200 px tab at
            // offset 0.5 scrolls to its left plus 100.
            if(!scrollToCenter) {
                if (tabsContainer.getChildAt(position) != null) {
                    scrollToTab(position, (int) (tabsContainer.getChildAt(position).getWidth() * positionOffset));
                }
            }
            // Redraws the indicator for the new offset.
            invalidate();
            updateBoldState();
            if (pageChangeListener != null)
            {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // At rest the strip snaps to the pager's final item with no offset.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToTab(viewPager.getCurrentItem(), 0);
            }
            if (null != pageChangeListener) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // In centring mode scrolling happens only here, once per selection, instead of on
            // every drag frame.
            if (scrollToCenter) {
                scrollToTab(position, 0);
            }
            View selectedTab = tabsContainer.getChildAt(position);

            if (null != pageChangeListener) {
                pageChangeListener.onPageSelected(position);
            }
            if(null != pagerScrollListener && !pageSelectSuppressed){
                pagerScrollListener.onPagerChanged(position);
            }
            pageSelectSuppressed = false;
            // Selecting the tab already selected changes nothing.
            if (position != selectedPosition)
            {
                setTabSelected(position, true);

                setTabSelected(selectedPosition, false);
                selectedPosition = position;
            }
        }
    }

    /**
     * Keeps the from and to tabs fixed for a whole drag, so the indicator and bold styling don't
     * flip when the raw offset crosses 0.5.
     */
    public class PageTracker {
        float positionOffset = 0f;
        int position = 0;
        int nextPosition = 0;
        /**
         * Left-page index of the drag in progress; a new value restarts direction detection.
         */
        int lastPosition;
        
        public PageTracker() {
            positionOffset = 0f;
            lastPosition = 0;
        }

        /**
         * At rest the pair is pos and pos+1. The first non-zero sample of a drag fixes the
         * direction: above 0.5 means the drag began on the right page. Example: onPageScrolled(2,
         * 0.95) gives position 3 and next 2, and the pair stays until the offset returns to 0 or
         * pos changes.
         */
        void updatePosition(int pos, float posOffset, int posOffsetPixels)
        {
            if (posOffset == 0f)
            {
                this.position = pos;
                this.nextPosition = pos + 1;
                this.positionOffset = 0f;
            }
            else
            {
                if (lastPosition != pos) {
                    lastPosition = pos;
                    positionOffset = 0f;
                }
                if (positionOffset == 0f)
                {
                    if (posOffset > 0.5)
                    {
                        this.nextPosition = pos;
                        this.position = pos + 1;
                    }
                    else
                    {
                        this.position = pos;
                        this.nextPosition = pos + 1;
                    }
                    this.positionOffset = posOffset;
                }
            }
        }
    }

    public boolean isPageSelectSuppressed() {
        return pageSelectSuppressed;
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        this.indicatorColor = getResources().getColor(resId);
        invalidate();
    }

    /**
     * These are the two indicator-half paints, so the change shows on the next draw.
     */
    public void setUnderlineGradientColors(int gradient_start, int gradient_end) {
        this.underlineLeftColor = gradient_start;
        this.underlineRightColor = gradient_end;
        this.underlinePaintLeft.setColor(this.underlineLeftColor);
        this.underlinePaintRight.setColor(this.underlineRightColor);
        invalidate();
    }

    public int getIndicatorColor() {
        return this.indicatorColor;
    }

    /**
     * In pixels. Besides the corner radius and overlap, it sets the resting half-width (three
     * times this) in stretching mode and the image height.
     */
    public void setIndicatorHeight(int indicatorLineHeightPx) {
        this.indicatorHeight = indicatorLineHeightPx;
        invalidate();
    }

    public int getIndicatorHeight() {
        return indicatorHeight;
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
        invalidate();
    }

    public void setUnderlineColorResource(int resId) {
        this.underlineColor = getResources().getColor(resId);
        invalidate();
    }

    public int getUnderlineColor() {
        return underlineColor;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setDividerColorResource(int resId) {
        this.dividerColor = getResources().getColor(resId);
        invalidate();
    }

    public int getDividerColor() {
        return dividerColor;
    }

    public void setUnderlineHeight(int underlineHeightPx) {
        this.underlineHeight = underlineHeightPx;
        invalidate();
    }

    public int getUnderlineHeight() {
        return underlineHeight;
    }

    public void setDividerPadding(int dividerPaddingPx) {
        this.dividerPadding = dividerPaddingPx;
        invalidate();
    }

    public int getDividerPadding() {
        return dividerPadding;
    }

    public void setScrollOffset(int scrollOffsetPx) {
        this.scrollOffset = scrollOffsetPx;
        invalidate();
    }

    public int getScrollOffset() {
        return scrollOffset;
    }

    /**
     * Layout params and padding are chosen in addTabView, so only tabs built after this call use
     * the new mode.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        requestLayout();
    }

    public boolean getShouldExpand() {
        return shouldExpand;
    }

    public boolean getTextAllCaps() {
        return textAllCaps;
    }

    /**
     * Applied on the next updateTextStyles call.
     */
    public void setAllCaps(boolean textAllCaps) {
        this.textAllCaps = textAllCaps;
    }

    /**
     * In pixels, applied straight away to existing tabs through updateTextStyles.
     */
    public void setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        updateTextStyles();
    }


    /**
     * A repeated call with the same value does nothing. Enabling creates the paint in the current
     * bottomDivisionColor, and disabling discards it.
     */
    public void setBottomDivisionLine(boolean enable)
    {
        if (bottomDivisionEnabled == enable)
        {
            return;
        }
        if (enable)
        {
            this.bottomDivisionPaint = new Paint();
            this.bottomDivisionPaint.setStrokeWidth(1);
            this.bottomDivisionPaint.setColor(this.bottomDivisionColor);
        }
        else
        {
            this.bottomDivisionPaint = null;
        }
        this.bottomDivisionEnabled = enable;
    }

    /**
     * Also kept for any paint created later by setBottomDivisionLine.
     */
    public void setBottomDivisionLineColor(int color)
    {
        this.bottomDivisionColor = color;
        if (this.bottomDivisionPaint != null)
        {
            this.bottomDivisionPaint.setColor(color);
        }
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextColor(int textColor) {
        this.tabTextColor = textColor;
        updateTextStyles();
    }

    /**
     * Takes effect when setTabSelected or setDefaultColor next runs, usually on a page change.
     */
    public void setUnSelTextColor(int textColor) {
        this.unSelTextColor = textColor;
    }

    /**
     * Takes effect when setTabSelected next runs, usually on a page change.
     */
    public void setSelTextColor(int textColor) {
        this.selTextColor = textColor;
    }

    public void setTextColorResource(int resId) {
        this.textColorResource = resId;
        updateTextStyles();
    }


    /**
     * Becomes the default colour list that updateTextStyles gives to tabs without custom colours.
     */
    public void setTextColorResource(ColorStateList colors) {
        this.textColorStateList = colors;
        updateTextStyles();
    }

    public int getTextColor() {
        return tabTextColor;
    }

    public void setTypeface(Typeface typeface, int style) {
        this.typeface = typeface;
        this.typefaceStyle = style;
        updateTextStyles();
    }

    public void setTabBackground(int resId) {
        this.tabBackground = resId;
    }

    public int getTabBackground() {
        return tabBackground;
    }

    /**
     * Padding is applied in addTabView, so existing tabs get the new value only after populateTabs
     * rebuilds them.
     */
    public void setTabPaddingLeftRight(int paddingPx) {
        this.tabPaddingLeftRight = paddingPx;
        updateTextStyles();
    }

    public int getTabPaddingLeftRight() {
        return tabPaddingLeftRight;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state came from onSaveInstanceState on this class.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // Only the position is restored. Selected styling is set when the tabs are next rebuilt or
        // the page changes.
        currentPosition = savedState.selectedPosition;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Saves currentPosition, the last scrolled-to page, under the name selectedPosition.
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.selectedPosition = currentPosition;
        return savedState;
    }

    /**
     * Gives callers direct access to the tab views, indexed by page.
     */
    public LinearLayout getTabsContainer() {
        return tabsContainer;
    }

    public void setGestureListener(TabGestureListener l) {
        gestureListener = l;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Returns false, so the strip's own handling of the gesture is not blocked.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (gestureListener != null) {
            gestureListener.onScrollGesture(e1, e2, distanceX, distanceY);
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (gestureListener != null) {
            gestureListener.onFlingGesture(e1, e2, velocityX, velocityY);
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return false;
    }
    /**
     * 自定义触摸动作接口监听class
     */
    public interface TabGestureListener{
        /**
         * The strip ignores these return values.
         */
        boolean onFlingGesture(MotionEvent down, MotionEvent move, float velocityX,float velocityY);
        boolean onScrollGesture(MotionEvent first, MotionEvent second, float distanceX, float distanceY);
    }

    /**
     * Measures with a new default Paint at the given size, ignoring the tab's typeface and bold
     * style, and cuts the width down to an int.
     */
    public static int measureTextWidth(String text, float textSize) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        return (int)paint.measureText(text);
    }

    /**
     * Called from onPageSelected unless pageSelectSuppressed is set.
     */
    public void setOnPagerChangeByPagerScrollListener(PagerScrollListener pagerScrollListener) {
        this.pagerScrollListener = pagerScrollListener;
    }

    /**
     * populateTabs uses only getTabImageUrl. updateTabText reads the tab type, colours, image URL
     * and subtitle for each page.
     */
    public interface TabInfoProvider {
        String getTabType(int position);
        String getTabImageUrl(int position);
        String getSelectedColor(int position);
        String getUnselectedColor(int position);
        String getSubtitle(int position);
    }

    /**
     * Listener that will be called when the selected page changes.
     */
    public interface PagerScrollListener {
        /**
         * @param current position
         */
        void onPagerChanged(int current);
    }
}
