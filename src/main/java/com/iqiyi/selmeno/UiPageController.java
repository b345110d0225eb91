package com.iqiyi.selmeno;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.ViewGroup;

import java.util.HashSet;

/**
 * Base for page controllers, holding the container, a factory of registered page classes, the page
 * stack, the ids of pages added with back-stack entries, a switch callback and the activity's
 * fragment manager. Subclasses implement showing, stack clearing and key handling; this class
 * supplies lookups, result dispatch and switch notification.
 */
public abstract class UiPageController {
    interface PageSwitchCallback {
        public void onPageSwitched(int targetPageId);
    }
    protected ViewGroup container;
    protected UiPageFactory pageFactory;
    protected UiPageStack pageStack = new UiPageStack();
    protected HashSet<Integer> addedPageIds = new HashSet<Integer>();
    protected PageSwitchCallback pageSwitchCallback;
    protected FragmentManager fragmentManager;

    public UiPageController(PageActivity activity) {
        pageFactory = new UiPageFactory(activity);
        fragmentManager = activity.getSupportFragmentManager();
    }

    public void setContainer(ViewGroup vg) {
        this.container = vg;
    }

    public void registerPage(int pageId, Class<? extends UiPage> pageClz) {
        pageFactory.registerPage(pageId, pageClz);
    }

    public void clearRegisteredPages() {
        pageFactory.clearPages();
    }

    public int getCurrentPageId() {
        // Returns -1 when the stack is empty.
        int currentId = -1;
        UiPage page = pageStack.peekPage();
        if (null != page) {
            currentId = page.getPageId();
        }
        return currentId;
    }

    public UiPage findPageById(int pageId) {
        UiPage retPage = null;
        // Searches from the bottom of the stack upward and returns the first page with a matching
        // id, or null.
        for(int i = 0; i < pageStack.size(); ++i) {
            UiPage page = (UiPage)pageStack.get(i);
            if(page.getPageId() == pageId) {
                retPage = page;
                break;
            }
        }

        return retPage;
    }

    public void clearBackStack(){}

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the top page receives activity results.
        UiPage page = pageStack.peekPage();
        if(page!=null) {
            page.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void setPageSwitchCallback(PageSwitchCallback cb) {
        pageSwitchCallback = cb;
    }

    protected void notifyPageSwitched(int pageId) {
        if (null != pageSwitchCallback) {
            // Callback exceptions are logged so they do not break the page switch that triggered
            // them.
            try {
                pageSwitchCallback.onPageSwitched(pageId);
            } catch (Exception e) {
                SdkLogger.log("uipage", e.getMessage());
            }
        }
    }

    public abstract void showPage(int pageId);
    public abstract void showPageClearingStack(int pageId, boolean keepRoot);

    public abstract boolean onKeyDown(int keyCode, KeyEvent event);

    public void saveInstanceState(Bundle outState) {
    }

    public void restoreInstanceState(Bundle savedInstanceState) {
    }

    /**
     * No-op hook called with the id arrays on save and on restore.
     */
    public void onPageStateChanged(String state, int[] pageStack, int[] addedPageIds) {}
}
