package com.iqiyi.selmeno;

import android.content.res.Resources;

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
        // params must be a JSONObject array; only the first element is parsed.
        return parseComposition((JSONObject[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        // The result is handed to the listener, which must not be null.
        deliverComposition((AnimationComposition) result);
    }

    protected AnimationComposition parseComposition(JSONObject... objects) {
        return AnimationComposition.Loader.fromJson(resources, objects[0]);
    }

    protected void deliverComposition(AnimationComposition composition) {
        listener.onCompositionLoaded(composition);
    }
}
