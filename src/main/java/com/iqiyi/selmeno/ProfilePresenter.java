/*
 * Declares the steps a profile presenter offers: build the view, bind it, then reload, retry or
 * resume on demand.
 */
package com.iqiyi.selmeno;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface ProfilePresenter {
    View createView(LayoutInflater inflater, ViewGroup container,
                    Bundle savedInstanceState);

    void reload();

    void bindView(View view, Bundle savedInstanceState);

    void retry();

    void resume();
}
