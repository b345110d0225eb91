/*
 * Applies a text size in dp, since the super call passes true for the dip flag, and shifts the
 * span's baseline so its glyphs line up with the host TextView's text. updateDrawState measures
 * the host string with the TextView's paint and the span string with the span's paint. It derives
 * a shift for mode 1 (top-aligned) or mode 2 (centred) and stores it in baselineShift.
 * updateMeasureState reuses that stored value, so it stays 0 until a draw pass has computed it.
 */
package org.teldetix.android.widgets.simplifyspan.customspan;

import android.graphics.Rect;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.widget.TextView;

public class CustomAbsoluteSizeSpan extends AbsoluteSizeSpan {
    String spanText;
    Rect hostBounds = new Rect();
    Rect spanBounds = new Rect();
    int baselineShift;
    TextView textView;
    int alignMode;
    String hostText;

    public CustomAbsoluteSizeSpan(String host, String spanText, int size, TextView textView, int alignMode) {
        super(size, true);
        this.spanText = spanText;
        this.textView = textView;
        this.alignMode = alignMode;
        hostText = host;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        super.updateDrawState(paint);
        //mode 3 needs no baseline shift
        if (alignMode == 3) return;

        //get bounds of text in host view and of the span text
        textView.getPaint().getTextBounds(hostText, 0, hostText.length(), hostBounds);
        paint.getTextBounds(spanText, 0, spanText.length(), spanBounds);

        int hostHeight = hostBounds.height();
        int bottomDiff = hostBounds.bottom - spanBounds.bottom;

        switch (alignMode) {
            case 1:
                // Lines up the span's top with the host's top. Example: host height 40, span
                // height 20, bottomDiff 2 gives 40 - 20 - 2 = 18, and the paint's baselineShift is
                // lowered by 18.
                baselineShift = hostHeight - spanBounds.height() - bottomDiff;
                break;
            case 2:
                // Centres the span on the host using integer halves. Example: host 40, span 20,
                // bottomDiff 2 gives 20 - 10 - 2 = 8.
                baselineShift = hostHeight / 2 - spanBounds.height() / 2 - bottomDiff;
                break;
        }

        // For a mode other than 1, 2 or 3 the field keeps its last value, which starts at 0.
        paint.baselineShift -= baselineShift;
    }

    @Override
    public void updateMeasureState(TextPaint p) {
        super.updateMeasureState(p);
        p.baselineShift -= baselineShift;
    }

}
