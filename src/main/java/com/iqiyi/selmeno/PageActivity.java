/*
 * Hosts a set of pages managed by a UiPageController that this activity creates in onCreate and
 * owns until onDestroy. Back keys, activity results and page switches are forwarded to it.
 * Subclasses register pages and containers in onPagesReady through bindPage and
 * bindContentContainer, then open pages by id, optionally passing one shared extra object that
 * pages read with getExtra. getPageMode decides what happens on recreation: in single mode saved
 * state is dropped and the back stack cleared, and in restorable mode the controller saves and
 * restores its pages.
 */
package com.iqiyi.selmeno;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.ViewGroup;

/**
 * base class of activity  use fragment implement multl-ui-page
 */
public class PageActivity extends AccountBaseActivity implements UiPageController.PageSwitchCallback {
    private UiPageController pageManager = null;
    private Object extra = null;
    protected final int MODE_SINGLE = 1;
    protected final int MODE_RESTORABLE = 2;

    private boolean destroyed = false;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.destroyed = false;

        // The controller must exist before onPagesReady runs, since the bind helpers do nothing
        // while it is null.
        this.pageManager = createPageManager();
        pageManager.setPageSwitchCallback(this);

        onPagesReady();

        // Restoring runs after onPagesReady, so pages are already registered when the controller
        // rebuilds them.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
    }

    private void restoreState(final Bundle savedInstanceState) {
        if (getPageMode() != MODE_RESTORABLE) {
            showInitialPage();
        } else {
            restorePageState(savedInstanceState);
        }
    }

    // 页面控制器创建后调用，子类可覆盖
    public void onPagesReady() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 仅可恢复模式保存状态
        if (canSaveState()) {
            if (pageManager != null) {
                pageManager.saveInstanceState(outState);
            }

            super.onSaveInstanceState(outState);
        }
    }

    private boolean canSaveState() {
        return getPageMode() == MODE_RESTORABLE;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    protected UiPageController createPageManager() {
        return FragmentUiPageController.newInstance(this);
    }

    protected int getPageMode() {
        return MODE_SINGLE;
    }

    public void showInitialPage() {
        if (pageManager != null) {
            pageManager.clearBackStack();
        }
    }

    @Override
    public void onPageSwitched(int pageId) {

    }

    public void restorePageState(Bundle state) {
        if (pageManager != null) {
            pageManager.restoreInstanceState(state);
        }
    }

    protected void bindPage(int pageId, Class<? extends UiPage> cls) {
        if (pageManager != null) {
            pageManager.registerPage(pageId, cls);
        }
    }

    protected void bindContentContainer(ViewGroup container) {
        if (pageManager != null) {
            pageManager.setContainer(container);
        }
    }

    public void openPage(int pageId, Object data) {
        openPageWithFlag(pageId, false, data);
    }

    /**
     * The extra is stored before the page is shown so the new page can read it through getExtra.
     * It stays until the next setExtra, which selectPage does not call.
     */
    public void openPageWithFlag(int pageId, boolean clearBackStack, Object data) {
        if (pageManager != null) {
            setExtra(data);
            pageManager.showPageClearingStack(pageId, clearBackStack);
        }
    }

    public void selectPage(int pageId) {
        if (pageManager != null) {
            pageManager.showPage(pageId);
        }
    }

    public void selectPageWithData(int pageId, Object data) {
        if (pageManager != null) {
            setExtra(data);
            pageManager.showPage(pageId);
        }
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public Object getExtra() {
        return extra;
    }

    /** 模拟返回键，页面控制器未处理时关闭 activity */
    public void handleBack() {
        // Only a down event is synthesised. If the controller does not consume it the activity
        // finishes, and with no controller nothing happens.
        KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        if (pageManager != null && !pageManager.onKeyDown(KeyEvent.KEYCODE_BACK, keyEvent)) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (pageManager != null) {
            // The controller sees each key first; super handles it only when the controller
            // returns false.
            return pageManager.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    public int getCurrentPageId() {
        if (pageManager != null) {
            return pageManager.getCurrentPageId();
        }
        // 0 is returned when there is no controller, as after onDestroy.
        return 0;
    }


    @Nullable
    public PageFragment getCurrentPage() {
        if (pageManager != null) {
            UiPage page=pageManager.findPageById(getCurrentPageId());
            if(page instanceof  PageFragment){
                return (PageFragment)page;
            }
        }
        return null;
    }

    /** 按 id 返回已注册的页面 */
    public UiPage getPage(int pageId) {
        if (pageManager != null) {
            return pageManager.findPageById(pageId);
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        pageManager.dispatchActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Pages are unregistered before super.onDestroy. The field is nulled afterwards, so the
        // null-checked helpers become no-ops.
        pageManager.clearRegisteredPages();
        super.onDestroy();
        this.pageManager = null;
        this.destroyed = true;
    }
}
