package com.iqiyi.selmeno;

import android.view.View;

/**
 * One image request; the router picks a loader from the view it targets (null for a bare fetch).
 */
public class ImageRequest2 {
    private final View view;

    public ImageRequest2(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
