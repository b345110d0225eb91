/*
 * Decorates the region RecyclerView with a divider drawable under every visible row, header text
 * above rows that start a section, and a sticky header pinned to the top of the list. regions is
 * the full list, with commonRegions as its leading prefix. Position 1 is titled with the
 * common-region string, and later sections start at the end of the prefix or wherever the first
 * letter of regionCode changes. getItemOffsets reserves headerHeight above those same rows so
 * onDraw has room for the header. onDrawOver paints last, so the sticky header covers the rows
 * beneath it.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.iqiyi.passportsdk.bean.Region;

import org.velreren.android.video.ui.account.R;

import java.util.List;

public class RegionItemDecoration extends RecyclerView.ItemDecoration {
    private Context context;
    private List<Region> regions;
    private List<Region> commonRegions;
    private Paint paint;
    private Drawable divider;
    private Rect textBounds;
    private int topPadding;
    private float leftMargin;
    private static int textColor = Color.parseColor("#999999");;
    private static int textSize;
    private int headerHeight;
    /**
     * divide is 1 and serves both as the offset in bounds checks and as the step to the next row.
     */
    private static final int divide = 1;

    public RegionItemDecoration(Context context, List<Region> regions, List<Region> commonRegions, int divideColor) {
        this.context = context;
        this.regions = regions;
        this.commonRegions = commonRegions;
        leftMargin = context.getResources().getDimension(R.dimen.psdk_area_selected_margin_left);
        paint = new Paint();
        textBounds = new Rect();
        topPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
        // Header band height in pixels is 20dp of padding plus the 14dp text size, e.g. 60 + 42 =
        // 102 px at density 3.
        headerHeight = topPadding + textSize;
        // divideColor is used as a drawable resource id, not as a colour value.
        divider = context.getResources().getDrawable(divideColor);
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider sits just below each child's bottom margin and takes the drawable's
            // intrinsic height.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
            int position = params.getViewLayoutPosition();
            // Rows before position 1 or past the last region get a divider but no header.
            if (regions == null || regions.isEmpty() || position > regions.size() - divide || position < divide) {
                continue;
            }
            if (position <= 0) {
                continue;
            }
            // Position 1 always gets the common-region title. A letter header goes on the first
            // row after the prefix, or on any row whose initial differs from the previous row's,
            // which relies on the remote part being sorted by regionCode.
            if (position == 1) {
                drawHeader(canvas, left, right, child, params, position);
            } else if (position >= commonRegions.size()
                    && (position == commonRegions.size()
                    || regions.get(position).regionCode != null
                    && !regions.get(position).regionCode.substring(0, 1).equals(regions.get(position - 1).regionCode.substring(0, 1)))) {
                drawHeader(canvas, left, right, child, params, position);
            }
        }
    }

    private void drawHeader(Canvas canvas, int left, int right, View child, RecyclerView.LayoutParams params, int position) {
        paint.setColor(textColor);
        String s = regions.get(position).regionCode.substring(0, 1);
        if (position == 1) {
            s = context.getResources().getString(R.string.psdk_phone_register_common_region);
        }
        paint.getTextBounds(s, 0, s.length(), textBounds);
        // Text starts at leftMargin horizontally, with its baseline a quarter of leftMargin below
        // the child's top minus its top margin.
        canvas.drawText(
                s,
                leftMargin,
                child.getTop() - params.topMargin + leftMargin / 4,
                paint);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Casts to LinearLayoutManager; the sticky header follows the first visible row.
        int pos = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        if (regions == null || regions.isEmpty() || pos > regions.size() - divide || pos < divide) {
            return;
        }
        String s = regions.get(pos).regionCode.substring(0, 1);
        View child = parent.findViewHolderForLayoutPosition(pos).itemView;
        boolean flag = false;
        // When the first visible row is the last of its letter group and its bottom has moved
        // above headerHeight, the canvas shifts up by the shortfall, so the next section's header
        // pushes this one off. For example, a bottom at 60 with headerHeight 102 moves it up 42
        // px.
        if (pos + divide < regions.size() && pos >= commonRegions.size()
                && !s.equals(regions.get(pos + divide).regionCode.substring(0, 1))
                && (child.getHeight() + child.getTop()) < headerHeight) {
            canvas.save();
            flag = true;
            canvas.translate(0, child.getHeight() + child.getTop() - headerHeight);
        }
        paint.setColor(Color.parseColor("#F2FFFFFF"));
        canvas.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(),
                parent.getRight() - parent.getPaddingRight(),
                parent.getPaddingTop() + headerHeight, paint);
        paint.setColor(textColor);
        if (pos < commonRegions.size()) {
            s = context.getResources().getString(R.string.psdk_phone_register_common_region);
        }
        paint.getTextBounds(s, 0, s.length(), textBounds);
        // The baseline is the band's bottom plus leftMargin / 4, raised by half the band minus
        // half the text height. A 102 px band, leftMargin 40, 30 px text and no padding give 102 +
        // 10 - (51 - 15) = 76.
        canvas.drawText(s,
                leftMargin,
                parent.getPaddingTop() + headerHeight + leftMargin / 4 - ((headerHeight / 2.0f) - (textBounds.height() / 2.0f)),
                paint);
        // Restores only when save was called above, keeping save and restore paired.
        if (flag) {
            canvas.restore();
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        if (regions == null || regions.isEmpty() || position > regions.size() - divide) {
            return;
        }
        if (position <= 0) {
            return;
        }
        // The offsets match the rows onDraw picks for headers, so each header has an empty band of
        // headerHeight above its row.
        if (position == 1) {
            outRect.set(0, headerHeight, 0, 0);
        } else if (position >= commonRegions.size()
                && (position == commonRegions.size()
                || regions.get(position).regionCode.substring(0, 1) != null
                && !regions.get(position).regionCode.substring(0, 1)
                .equals(regions.get(position - 1).regionCode.substring(0, 1)))) {
            outRect.set(0, headerHeight, 0, 0);
        }
    }

}
