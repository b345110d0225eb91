/*
 * Draws a vertical column of index letters and turns touches on it into a selected letter. A
 * pressed letter scrolls a LinearLayoutManager to the first non-common region starting with that
 * letter and shows the letter in a hint TextView. setData supplies the region list, the
 * common-region prefix and the letters. onSizeChanged and setData each recompute the per-letter
 * slot height, so whichever runs last with both a height and data fixes the layout. onTouchEvent
 * maps a y position to a slot index, stores it in selectedIndex for onDraw to highlight, and calls
 * the listener that init installs by default.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdk.bean.Region;

import java.util.ArrayList;
import java.util.List;

public class IndexBarView extends View {

    private Paint paint;
    private int viewWidth;
    private int viewHeight;
    private List<String> initials;
    private List<Region> regions;
    private List<Region> commonRegions;
    private TextView hintView;
    private LinearLayoutManager layoutManager;
    private int itemHeight;
    /**
     * Blank space in pixels kept above and below the letter column: 150dp by default, 80dp after
     * setWideMargin(true). computeItemHeight subtracts it twice, and onDraw and onTouchEvent each
     * offset by it once.
     */
    private int sideMargin;
    // 焦点所在项
    private int selectedIndex = -1;
    // 选中索引触发回调
    private IndexListener indexPressedListener;
    /**
     * Scratch rectangle that onMeasure reuses for glyph bounds; it is allocated in the
     * three-argument constructor, which the other two constructors chain to.
     */
    Rect textBounds;

    public IndexBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textBounds = new Rect();
        init();
    }

    public IndexBarView(Context context) {
        this(context, null);
    }

    public IndexBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        sideMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics());
        initials = new ArrayList<>();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        paint.setColor(Color.parseColor("#999999"));
        // Default listener: a press shows the letter in hintView and scrolls so the matching
        // region sits at the top, and a release hides the hint. Replacing it through
        // setmOnIndexPressedListener drops both behaviours.
        setmOnIndexPressedListener(new IndexListener() {
            @Override
            public void onIndexPressed(int index, String text) {
                if (hintView != null) {
                    hintView.setVisibility(View.VISIBLE);
                    hintView.setText(text);
                }
                if (layoutManager != null) {
                    int position = findPositionForInitial(text);
                    // findPositionForInitial only returns -1 or an index at or past the
                    // common-region prefix, so this check skips the scroll when no region has the
                    // letter.
                    if (position < commonRegions.size()) {
                        return;
                    }
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
            }

            @Override
            public void onIndexReleased() {
                if (hintView != null) {
                    hintView.setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // The natural size is the widest glyph by the tallest glyph times the letter count, e.g.
        // 26 letters at 30 px tall give 780 px. EXACTLY takes the parent size, AT_MOST caps at it,
        // and UNSPECIFIED keeps the natural size.
        int recommentWidth = 0;
        int recommentHeight = 0;

        for (int i = 0; i < initials.size(); i++) {
            String character = initials.get(i);
            paint.getTextBounds(character, 0, character.length(), textBounds);
            recommentWidth = Math.max(textBounds.width(), recommentWidth);
            recommentHeight = Math.max(textBounds.height(), recommentHeight);
        }

        recommentHeight *= initials.size();

        switch (widthMode) {
            case MeasureSpec.EXACTLY:
                recommentWidth = widthSize;
                break;
            case MeasureSpec.AT_MOST:
                recommentWidth = Math.min(recommentWidth, widthSize);
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                break;
        }

        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                recommentHeight = heightSize;
                break;
            case MeasureSpec.AT_MOST:
                recommentHeight = Math.min(recommentHeight, heightSize);
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                break;
        }

        setMeasuredDimension(recommentWidth, recommentHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int paddingTop = getPaddingTop() + sideMargin;
        String initial;
        for (int i = 0; i < initials.size(); i++) {
            initial = initials.get(i);
            if (selectedIndex == i) {
                paint.setColor(Color.parseColor("#0bbe06"));
            } else {
                paint.setColor(Color.parseColor("#999999"));
            }
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // fontMetrics.top is negative, so this centres the text in its slot. With itemHeight
            // 40, top -30 and bottom 8, the baseline is (40 - 8 + 30) / 2 = 31 px below the slot's
            // top.
            float baseline = (itemHeight - fontMetrics.bottom - fontMetrics.top) / 2;
            canvas.drawText(
                    initial,
                    viewWidth / 2.0F - paint.measureText(initial) / 2,
                    paddingTop + i * itemHeight + baseline,
                    paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Touch y is shifted into the same frame onDraw uses, so slot i covers y from i *
        // itemHeight up to (i + 1) * itemHeight. For example, y 100 with itemHeight 40 gives slot
        // 2.
        float y = event.getY() - getPaddingTop() - sideMargin;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int index = (int) (y / itemHeight);
                // Clamping keeps drags above or below the column on the first or last letter. With
                // no letters the result becomes -1, and the guard below then skips the callback.
                if (index < 0) {
                    index = 0;
                } else if (index >= initials.size()) {
                    index = initials.size() - 1;
                }
                selectedIndex = index;
                invalidate();
                if (indexPressedListener != null && index > -1 && index < initials.size()) {
                    indexPressedListener.onIndexPressed(index, initials.get(index));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            default:
                // Up, cancel and any other action clear the highlight, redraw and fire
                // onIndexReleased.
                selectedIndex = -1;
                invalidate();
                if (indexPressedListener != null) {
                    indexPressedListener.onIndexReleased();
                }
                break;
        }
        // Returning true for every event keeps this view receiving the rest of the gesture.
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
        if (initials == null || initials.isEmpty()) {
            return;
        }
        computeItemHeight();
    }

    public IndexListener getmOnIndexPressedListener() {
        return indexPressedListener;
    }

    public void setmOnIndexPressedListener(IndexListener indexPressedListener) {
        this.indexPressedListener = indexPressedListener;
    }

    /**
     * Only changes sideMargin, which takes effect at the next computeItemHeight, so call it before
     * setData or the first layout.
     */
    public IndexBarView setWideMargin(boolean wide) {
        if (wide) {
            sideMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
        }
        return this;
    }

    public IndexBarView setHintView(TextView hintView) {
        this.hintView = hintView;
        return this;
    }

    public IndexBarView setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        return this;
    }

    public IndexBarView setData(List<Region> regions, List<Region> commonRegions, List<String> initials) {
        this.regions = regions;
        this.commonRegions = commonRegions;
        this.initials = initials;
        onDataChanged();
        return this;
    }

    private void onDataChanged() {
        // Needs non-empty regions and letters; otherwise itemHeight keeps its last value, which is
        // 0 at first.
        if (regions == null || regions.isEmpty() || initials == null || initials.isEmpty()) {
            return;
        }
        computeItemHeight();
    }

    private void computeItemHeight() {
        // Integer division leaves any remainder unused at the bottom. A 2000 px view with no
        // padding and 240 px margins over 26 letters gives (2000 - 480) / 26 = 58 px per letter.
        // Both callers check that initials is not empty.
        itemHeight = (viewHeight - getPaddingTop() - getPaddingBottom() - sideMargin * 2) / initials.size();
    }

    public interface IndexListener {
        void onIndexReleased();

        void onIndexPressed(int index, String text);
    }

    private int findPositionForInitial(String initial) {
        if (regions == null || regions.isEmpty()) return -1;
        if (TextUtils.isEmpty(initial)) return -1;
        // Starts after the common-region prefix so letters jump only into the main list. It
        // returns the first region whose regionCode starts with the letter, which in the sorted
        // list is the start of that letter's group.
        for (int i = commonRegions.size(); i < regions.size(); i++) {
            if (initial.equals(regions.get(i).regionCode.substring(0, 1))) {
                return i;
            }
        }
        return -1;
    }

}
