/*
 * Carries text styling for a tagged item, including color, size, length limit, bold, italic and
 * single-line, plus an optional TextView and Formatter2. Constructors set the tag and color, and
 * the rest keep Java defaults unless written within the package.
 */
package com.iqiyi.selmeno;

import android.util.Log;
import android.widget.TextView;

public class TextStyle extends BaseItem {
    int maxLength;
    int textColor;
    float textSize;
    boolean bold;
    boolean italic;
    boolean singleLine;
    TextView textView;
    Formatter2 formatter;

    public TextStyle(String tag) {
        super(tag);
    }

    public TextStyle(String tag, int textColor) {
        this(tag);
        this.textColor = textColor;
    }

    /**
     * Returns this so the call can be chained onto construction.
     */
    public TextStyle setFormatter(Formatter2 formatter) {
        this.formatter = formatter;
        return this;
    }

    public int getTextColor() {
        // Writes a debug log entry on every read.
        Log.d("getTextColor", "getTextColor:" + textColor);
        return textColor;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public float getTextSize() {
        return textSize;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public boolean isSingleLine() {
        return singleLine;
    }

    public TextView getTextView() {
        return textView;
    }

    public Formatter2 getFormatter() {
        return formatter;
    }
}
