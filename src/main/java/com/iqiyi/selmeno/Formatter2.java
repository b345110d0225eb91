package com.iqiyi.selmeno;

import android.widget.TextView;

/**
 * Makes a styled piece of text a link in the TextView that shows it; a tap goes to the listener.
 */
public class Formatter2 {
    final TextView textView;
    final LinkClickListener listener;

    public Formatter2(TextView textView, LinkClickListener listener) {
        this.textView = textView;
        this.listener = listener;
    }
}
