package com.iqiyi.news.plugin.debug.utils;

import android.app.Activity;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Binds the debug plugin's views through their generated *_ViewBinding classes.
 */
public final class ButterKnifeCompat {

    private ButterKnifeCompat() {
    }

    public static Unbinder bind(Activity target) {
        return ButterKnife.bind(target);
    }

    public static Unbinder bind(Object target, View source) {
        return ButterKnife.bind(target, source);
    }
}
