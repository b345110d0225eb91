/*
 * Turns a Lottie animation JSON object into a LottieComposition and passes it to a listener.
 * doInBackground parses only the first object of its params, using fromJsonSync, and onPostExecute
 * delivers the result through deliverComposition.
 */
package com.iqiyi.selmeno;

import android.content.res.Resources;

import com.airbnb.lottie.LottieComposition;

import org.json.JSONObject;

/**
 * 动画配置加载任务
 */
public final class CompositionLoadTask extends CancellableTask {

    private final Resources resources;
    private final CompositionListener listener;//监听回调

    public CompositionLoadTask(Resources resources, CompositionListener listener) {
        this.resources = resources;
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return parseComposition((JSONObject[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        deliverComposition((LottieComposition) result);
    }

    protected LottieComposition parseComposition(JSONObject... objects) {
        // Any objects after the first are ignored, and an empty array throws
        // ArrayIndexOutOfBoundsException.
        return LottieComposition.Factory.fromJsonSync(resources, objects[0]);
    }

    protected void deliverComposition(LottieComposition composition) {
        // The listener is called without a null check, so one must be supplied.
        listener.onCompositionLoaded(composition);
    }
}
