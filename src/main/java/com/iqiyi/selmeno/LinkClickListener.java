package com.iqiyi.selmeno;

import android.widget.TextView;

/**
 * Told when a link styled into a TextView is tapped, with the link's text.
 */
public interface LinkClickListener {
    void onLinkClick(TextView textView, String str);
}
