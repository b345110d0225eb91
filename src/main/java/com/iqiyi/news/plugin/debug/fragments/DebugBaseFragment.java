/*
 * Base for debug fragments: onCreate swaps the default tag for the subclass's simple name,
 * onDestroyView releases any bindings stored in mUnbinder, and the Rx task id is always mTaskId.
 */
package com.iqiyi.news.plugin.debug.fragments;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import butterknife.Unbinder;

import com.iqiyi.selmeno.BaseFragment;

@Keep
public class DebugBaseFragment extends BaseFragment {

    String TAG = "BaseFragment";

    int mTaskId;
    protected Unbinder mUnbinder;

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = getClass().getSimpleName();
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    @Override
    public final int getRxTaskID() {
        return mTaskId;
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    public void onBackPress() {
    }
}
