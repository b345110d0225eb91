package com.iqiyi.selmeno;

import java.util.ArrayList;
import java.util.List;

/**
 * Page lifecycle of a SupportPageFragment: turns the fragment's page events into show and hide
 * calls on the observers added to it.
 */
class PageLifecycleRegistry implements PageLifecycle {
    private final List<PageLifecycle> observers = new ArrayList<>();

    /** One registry per page fragment; the fragment reports its own page events. */
    PageLifecycleRegistry(SupportPageFragment owner) {
    }

    public void addObserver(PageLifecycle observer) {
        observers.add(observer);
    }

    void handleEvent(PageEvent event) {
        if (event == PageEvent.ON_START) {
            onPageShow();
        } else if (event == PageEvent.ON_STOP) {
            onPageHide();
        }
    }

    @Override
    public void onPageShow() {
        for (PageLifecycle observer : new ArrayList<>(observers)) {
            observer.onPageShow();
        }
    }

    @Override
    public void onPageHide() {
        for (PageLifecycle observer : new ArrayList<>(observers)) {
            observer.onPageHide();
        }
    }

    @Override
    public void onPageDestroy() {
        for (PageLifecycle observer : new ArrayList<>(observers)) {
            observer.onPageDestroy();
        }
        observers.clear();
    }
}
