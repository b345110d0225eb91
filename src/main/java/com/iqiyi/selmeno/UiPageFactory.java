package com.iqiyi.selmeno;

import android.app.Activity;
import android.support.v4.app.Fragment;

import java.util.LinkedHashMap;

/**
 * Maps page ids to page classes, in registration order, and instantiates them through
 * Fragment.instantiate with the activity as context. Registering the same id again replaces its
 * class.
 */
public class UiPageFactory {
    private LinkedHashMap<Integer, Class<? extends UiPage>> pageClasses
            = new LinkedHashMap<Integer, Class<? extends UiPage>>();
    private Activity activity = null;

    public UiPageFactory(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns null for an unregistered id; an instantiation failure or a class that is not a
     * PageFragment is caught, logged and also gives null. The new page gets the id it was created
     * for.
     */
    public PageFragment createPage(int pageId) {
        PageFragment page = null;
        Class<?> clazz = pageClasses.get(pageId);
        if (null != clazz) {
            try {
                page = (PageFragment) Fragment.instantiate(activity, clazz.getName());
                if (null != page) {
                    page.setPageId(pageId);
                }
            } catch (Exception e) {
                SdkLogger.logFormatted("error", "generateUIPage e:%s", e.toString());
            }
        }

        return page;
    }

    public void registerPage(int pageId, Class<? extends UiPage> pageClz) {
        pageClasses.put(pageId, pageClz);
    }

    public void clearPages() {
        pageClasses.clear();
    }
}
