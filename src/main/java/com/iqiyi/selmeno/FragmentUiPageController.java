/*
 * Fragment-based page navigation that keeps the UiPageStack, the addedPageIds set (pages added
 * with a back-stack entry) and the fragment manager's back stack in step. showPage reuses the top
 * page, pops back to a page already in the stack, or creates a new one and adds it with a
 * back-stack entry; showPageClearingStack pops down to the target or empties the stack before
 * adding. The back key pops the top page when the page does not consume it, and save and restore
 * persist page ids in a Bundle. Pages come from pageFactory, and each switch is reported through
 * notifyPageSwitched.
 */
package com.iqiyi.selmeno;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import java.util.Iterator;
import java.util.List;

public class FragmentUiPageController extends UiPageController {
    public static FragmentUiPageController newInstance(PageActivity activity) {
        return new FragmentUiPageController(activity);
    }

    public FragmentUiPageController(PageActivity activity) {
        super(activity);
    }

    @Override
    public void clearBackStack() {
        // The count is read once, because each popBackStackImmediate shrinks it and a live
        // condition would stop halfway.
        int count = fragmentManager.getBackStackEntryCount();
        for (int i = 0; i < count; i++) {
            fragmentManager.popBackStackImmediate();
        }
    }

    @Override
    public void showPage(int pageId) {
        UiPage uipage = pageStack.peekPage();
        // The target is already on top and added: it is only unhidden, with no switch
        // notification.
        if (uipage != null && uipage.getPageId() == pageId && uipage.isAdded()) {
            resumeHiddenPage(uipage);
            return;
        }
        // A page deeper in the stack is reached by popping down to and including it, then
        // re-adding that same instance without a back-stack entry; e.g. stack [A, B, C] with
        // showPage(A) pops C, B and A, then replaces with A.
        if (pageStack.findPageDepth(pageId) >= 0) {
            while ((uipage = popTopPage(true)) != null) {
                if (uipage.getPageId() == pageId) {
                    addPage(uipage, false);
                    notifyPageSwitched(pageId);
                    return;
                }
            }
        }

        // A page not in the stack is created by the factory and added on top with a back-stack
        // entry.
        uipage = pageFactory.createPage(pageId);
        addPage(uipage, true);
        notifyPageSwitched(pageId);
    }

    @Override
    public void showPageClearingStack(int pageId, boolean keepRoot) {
        UiPage uiPage = pageStack.peekPage();
        if (uiPage != null && uiPage.getPageId() == pageId && uiPage.isAdded()) {
            resumeHiddenPage(uiPage);
            return;
        }
        // Pops until the target is on top, then only unhides it instead of popping it.
        if (pageStack.findPageDepth(pageId) >= 0) {
            while ((uiPage = pageStack.peekPage()) != null) {
                if (uiPage.getPageId() == pageId) {
                    resumeHiddenPage(uiPage);
                    notifyPageSwitched(pageId);
                    return;
                } else if (popTopPage(true) == null) {
                    break;
                }
            }
        } else {
            // Pops once per stacked page; with keepRoot false, popTopPage only pops pages whose
            // ids are not in addedPageIds, and with keepRoot true it pops every page and then the
            // stack and id set are cleared.
            int stackedPageCount = pageStack.size();
            for (int i = 0; i < stackedPageCount; ++i) {
                popTopPage(keepRoot);
            }
            if (keepRoot) {
                pageStack.clear();
                addedPageIds.clear();
            }
        }

        uiPage = pageFactory.createPage(pageId);
        addPage(uiPage, false);
        notifyPageSwitched(pageId);
    }

    /**
     * Pops when back is true, when the stack is empty, or when the top page was not added with a
     * back-stack entry. A pop removes one page and schedules one fragment back-stack pop, so both
     * stay in step.
     */
    private UiPage popTopPage(final boolean back) {
        UiPage uiPage = pageStack.peekPage();
        if (back || uiPage == null || !addedPageIds.contains(uiPage.getPageId())) {
            if (pageStack.size() > 0) {
                UiPage popped = pageStack.popPage();
                try {
                    fragmentManager.popBackStack();
                    if (null != popped) {
                        addedPageIds.remove(popped.getPageId());
                    }
                    return popped;
                } catch (Exception e) {
                    SdkLogger.log("uipage", e.getMessage());
                }
            }
        }

        return null;
    }

    /**
     * keepInStack true hides the current top and adds the new page with a back-stack entry, or
     * replaces when the stack is empty, and records the id; false picks add or replace by whether
     * the top's id is recorded, records nothing, and adds no back-stack entry.
     */
    private void addPage(UiPage uiPage, boolean keepInStack) {
        if (keepInStack) {
            if (pageStack.size() > 0) {
                performTransaction(pageStack.peekPage(), 5, false);
                performTransaction(uiPage, 2, true);
            } else {
                performTransaction(uiPage, 1, false);
            }
            addedPageIds.add(uiPage.getPageId());
        } else {
            if (pageStack.peekPage() != null && addedPageIds.contains(pageStack.peekPage().getPageId())) {
                performTransaction(pageStack.peekPage(), 5, false);
                performTransaction(uiPage, 2, true);
            } else {
                performTransaction(uiPage, 1, false);
            }
        }

        resumeHiddenPage(uiPage);
    }

    // action: 1 replace, 2 add, 3 remove, 4 show, 5 hide
    private void performTransaction(UiPage page, int action, boolean keepInStack) {
        // A null page or a missing container does nothing and leaves the stack untouched. Replace
        // and add push onto pageStack, remove pops, and show and hide leave it as is.
        if (null != page && null != container) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            switch (action) {
                case 1: {
                    transaction.replace(container.getId(), page);
                    pageStack.pushPage(page);
                    break;
                }
                case 2: {
                    transaction.add(container.getId(), page);
                    pageStack.pushPage(page);
                    break;
                }
                case 3: {
                    transaction.remove(page);
                    pageStack.popPage();
                    break;
                }
                case 4: {
                    transaction.show(page);
                    break;
                }
                case 5: {
                    transaction.hide(page);
                    break;
                }
            }
            if (keepInStack) {
                transaction.addToBackStack(null);
            }
            try {
                // Committing while allowing state loss lets the change run after state is saved;
                // commit errors are logged.
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {
                SdkLogger.log("uipage", "error:" + e.getMessage());
            }
        }
    }

    private void resumeHiddenPage(UiPage target) {
        if (null != target && target.isHidden()) {
            performTransaction(target, 4, false);
        }
    }

    @Override
    public void saveInstanceState(Bundle outState) {
        // Page ids are written bottom to top, since index 0 of the Stack is its bottom.
        int[] stackPage = new int[pageStack.size()];
        for (int i = 0; i < pageStack.size(); ++i) {
            UiPage page = (UiPage) pageStack.get(i);
            stackPage[i] = page.getPageId();
        }
        outState.putIntArray("STATE_TAG", stackPage);

        int[] addedPage = new int[addedPageIds.size()];
        int i = 0;
        Iterator<Integer> it = addedPageIds.iterator();
        while (it.hasNext()) {
            int id = it.next();
            // addedPageIds is a HashSet, so this order follows its iteration, not insertion.
            addedPage[i++] = id;

        }
        onPageStateChanged("saveState", stackPage, addedPage);
        outState.putIntArray("ADD_KEYS_TAG", addedPage);
    }

    @Override
    public void restoreInstanceState(Bundle savedInstanceState) {
        int[] stackPages = savedInstanceState.getIntArray("STATE_TAG");
        int[] addedPages = savedInstanceState.getIntArray("ADD_KEYS_TAG");
        onPageStateChanged("restoreState", stackPages, addedPages);
        // With no saved stack nothing is restored, including the added ids.
        if (null == stackPages || stackPages.length == 0) return;
        pageStack.clear();

        // For each saved id the fragment the manager already holds is reused, the last matching
        // one winning, else the factory creates one; pushing in saved order keeps the same top.
        for (int pageId : stackPages) {
            List<Fragment> fragList = fragmentManager.getFragments();
            UiPage uipage = null;
            if(fragList !=null && fragList.size() > 0) {
                for (Fragment frag : fragList) {
                    if(!(frag instanceof UiPage)) {
                        continue;
                    }

                    UiPage page = (UiPage)frag;
                    if(page.getPageId() == pageId) {
                        uipage = page;
                    }

                }
            }

            if(uipage==null) {
                uipage = pageFactory.createPage(pageId);
            }
            uipage.setPageId(pageId);
            pageStack.pushPage(uipage);
        }
        // All back-stack entries held by the fragment manager are popped once the page stack is
        // rebuilt.
        clearBackStack();

        if (null == addedPages || addedPages.length == 0) return;
        addedPageIds.clear();
        for (int pageId : addedPages) {
            addedPageIds.add(pageId);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        UiPage uiPage = pageStack.peekPage();
        if (uiPage != null) {
            boolean consumed = uiPage.onKeyDown2(keyCode, event);
            // The top page gets the key first; an unconsumed back with more than one page pops the
            // top, unhides the new top and reports it, while a single page returns false to leave
            // back to the activity.
            if (!consumed && event.getKeyCode() == KeyEvent.KEYCODE_BACK && pageStack.size() > 1) {
                try {
                    popTopPage(true);
                } catch (Exception e) {
                    return false;
                }
                resumeHiddenPage(pageStack.peekPage());
                notifyPageSwitched(pageStack.peekPage().getPageId());

                return true;
            }

            return consumed;
        }

        return false;
    }
}
