package com.iqiyi.selmeno;

import java.util.LinkedHashMap;
import java.util.Stack;

/**
 * Stack of pages plus a map from page id to page used for depth lookups; peek, pop and push route
 * to the typed versions so stack and map stay in step. The map holds one page per id, so a
 * duplicate id overwrites the entry and popping either page removes it.
 */
public class UiPageStack extends Stack {
    private LinkedHashMap<Integer, UiPage> pageById = new LinkedHashMap<Integer, UiPage>();
    @Override
    public Object peek() {
        return peekPage();
    }
    @Override
    public Object pop() {
        return popPage();
    }
    @Override
    public Object push(Object object) {
        return pushPage((UiPage)object);
    }

    public synchronized UiPage popPage() {
        // Unlike peekPage, this throws EmptyStackException on an empty stack, so callers check
        // size first.
        UiPage page = (UiPage)super.pop();
        if (null != page) {
            pageById.remove(page.getPageId());
        }
        return page;
    }

    public UiPage pushPage(UiPage page) {
        // A null page is pushed onto the stack but not entered in the map.
        if (null != page) {
            pageById.put(page.getPageId(), page);
        }
        return (UiPage)super.push(page);
    }

    public synchronized UiPage peekPage() {
        UiPage page = null;
        try {
            // An empty stack's EmptyStackException is caught and logged, and null is returned.
            page = (UiPage)super.peek();
        } catch (Exception e) {
            SdkLogger.log("A_UIPageStack--> ", e.getMessage());
        }
        return page;
    }

    public int findPageDepth(int pageId) {
        int restule = -1;
        if (pageById.containsKey(pageId)) {
            // search gives a 1-based distance from the top, so size minus it is the 0-based index
            // from the bottom; e.g. with size 3 the top page gives 2 and the bottom gives 0, and
            // an absent id gives -1.
            restule = this.search(pageById.get(pageId));
            if (restule >= 0) {
                restule = size() - restule;
            }
        }
        return restule;
    }
}
