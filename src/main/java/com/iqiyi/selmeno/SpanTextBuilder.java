/*
 * Collects text in one SpannableStringBuilder. append adds raw text, and appendStyled adds a
 * style's tag with spans set over exactly the characters it added. Both return this for chaining,
 * and build hands out the same live builder, so later appends still change it.
 */
package com.iqiyi.selmeno;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

/**
 * Builds a text from plain pieces and styled ones: a styled piece gets its colour, size, bold and
 * italic, and with a formatter it becomes a link that tells the formatter's listener when tapped.
 */
public class SpanTextBuilder {
    private final SpannableStringBuilder text = new SpannableStringBuilder();

    public SpanTextBuilder append(CharSequence piece) {
        text.append(piece);
        return this;
    }

    public SpanTextBuilder appendStyled(final TextStyle style) {
        // Range of the new tag, e.g. "Hi " followed by the tag "link" gives spans over 3 to 7.
        // EXCLUSIVE_EXCLUSIVE keeps text appended later from taking the style.
        int start = text.length();
        text.append(style.tag);
        int end = text.length();
        text.setSpan(new ForegroundColorSpan(style.getTextColor()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (style.getTextSize() > 0) {
            text.setSpan(new AbsoluteSizeSpan((int) style.getTextSize(), true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // BOLD and ITALIC are separate bits, so both set gives BOLD_ITALIC (3); neither gives 0,
        // which equals NORMAL and adds no span.
        int typeface = (style.isBold() ? Typeface.BOLD : 0) | (style.isItalic() ? Typeface.ITALIC : 0);
        if (typeface != Typeface.NORMAL) {
            text.setSpan(new StyleSpan(typeface), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        final Formatter2 formatter = style.getFormatter();
        if (formatter != null) {
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    formatter.listener.onLinkClick(formatter.textView, style.tag);
                }

                @Override
                public void updateDrawState(TextPaint paint) {
                    // Replaces the link colour and underline that a ClickableSpan draws by
                    // default.
                    paint.setColor(style.textColor);
                    paint.setUnderlineText(false);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (formatter.textView != null) {
                // Without LinkMovementMethod the TextView does not pass taps on to the
                // ClickableSpan.
                formatter.textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
        return this;
    }

    public SpannableStringBuilder build() {
        return text;
    }
}
