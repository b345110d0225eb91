/*
 * Fans each pull-to-refresh callback out to a header handler for pull-down, a footer handler for
 * pull-up or loading, and a list of extra handlers that get every event after them. Children are
 * bound with whatever frame and indicator this dispatcher holds when they are set or added, so
 * binding the dispatcher first gives them live references. Events are dropped while indicator is
 * null, that is, before onUiBind or after onComplete().
 */
package com.iqiyi.selmeno;

import java.util.ArrayList;
import java.util.List;

/**
 * 界面刷新的监听
 * 可能有 header footer 以及 其他Layout/View
 */
public class PtrHandlerDispatcher extends AbstractPtrHandler {
    //区分pulldown和pullup UI
    private PtrUiHandler header;

    private PtrUiHandler footer;
    //自定义header/footer外的view UI
    private List<PtrUiHandler> handlers;

    /**
     * Set by the first onStopping and cleared by onReset, so a stop is forwarded once per cycle.
     */
    private boolean completed = false;
    /**
     * Set the header handler of pull-to-refresh.
     * 当下拉的时候会触发该handler
     */
    public void setHeader(PtrUiHandler handler) {
        this.header = handler;
        header.onUiBind(frame, indicator);
    }

    /**
     * Set the footer handler of pull-to-refresh.
     * 当上拉的时候会触发该handler
     */
    public void setFooter(PtrUiHandler handler) {
        this.footer = handler;
        if (footer != null) {
            footer.onUiBind(frame, indicator);
        }
    }

    /**
     * The UI handlers in the list will be fired in order when the event happened
     */
    public void addHandler(PtrUiHandler handler) {
        if (handlers == null) {
            handlers = new ArrayList<>();
        }
        this.handlers.add(handler);
        // Handlers are notified in insertion order. The same handler added twice is bound and
        // notified twice.
        handler.onUiBind(frame, indicator);
    }

    /**
     * Unbinds the handler and removes it from the list
     */
    public void removeHandler(PtrUiHandler handler) {
        if (handlers != null && handler != null) {
            // onComplete() unbinds the handler before it leaves the list. AbstractPtrHandler and
            // PtrHandlerLayout drop their references there.
            handler.onComplete();
            handlers.remove(handler);
        }
    }

    @Override
    public void onReset() {
        if (null == indicator) {
            return;
        }

        Logger.log("PtrAbstract_Holder", "onReset");
        // Clearing completed lets the next onStopping through. A pull-down with a header resets
        // the header; otherwise the footer is reset on pull-up or auto loading, even during a
        // pull-down when no header is set.
        completed = false;
        // 下拉(刷新）
        if (indicator.isPullingDown()  && null != header) {
            header.onReset();
        } else if (indicator.isPullingUp() || frame.autoLoading) {
            //加载更多
            if (null != footer) {
                footer.onReset();
            }
        }

        if (handlers != null) {
            for (PtrUiHandler h : handlers) {
                h.onReset();
            }
        }
    }

    @Override
    public void onPrepare() {
        if (null == indicator) {
            return;
        }

        Logger.log("PtrAbstract_Holder", "onPrepare");
        if (indicator.isPullingDown() && null != header) {
            // 下拉(刷新）
            header.onPrepare();
        } else if (indicator.isPullingUp() || frame.autoLoading) {
            //加载更多
            if (null != footer) {
                footer.onPrepare();
            }
        }

        if (handlers != null) {
            for (PtrUiHandler h : handlers) {
                h.onPrepare();
            }
        }
    }

    @Override
    public void onLoading() {
        if (null == indicator) {
            return;
        }

        Logger.log("PtrAbstract_Holder", "onBeginRefresh");
        // Here the header or footer is chosen by frame status, not by pull direction: REFRESHING
        // goes to the header and LOADING to the footer.
        if (frame.getStatus() == PtrAbstractLayout.Status.PTR_STATUS_REFRESHING && null != header) {
            // 下拉(刷新）
            header.onLoading();
        } else if (frame.getStatus() == PtrAbstractLayout.Status.PTR_STATUS_LOADING) {
            //加载更多
            if (null != footer) {
                footer.onLoading();
            }
        }

        if (handlers != null) {
            for (PtrUiHandler h : handlers) {
                h.onLoading();
            }
        }
    }

    @Override
    public void onStopping(String errorReason, int reasonCode) {
        // The base call only invokes the empty onComplete(String) hook, so frame and indicator are
        // still set for the checks below.
        super.onStopping(errorReason, reasonCode);
        if (null == indicator || completed) {
            return;
        }

        Logger.log("PtrAbstract_Holder", "onComplete");
        completed = true;
        if (frame.getStatus() == PtrAbstractLayout.Status.PTR_STATUS_REFRESHING && null != header) {
            // 下拉(刷新）
            header.onStopping(errorReason, reasonCode);
        } else if (frame.getStatus() == PtrAbstractLayout.Status.PTR_STATUS_LOADING) {
            //加载更多
            if (null != footer) {
                footer.onStopping(errorReason, reasonCode);
            }
        }

        if (handlers != null) {
            for (PtrUiHandler h : handlers) {
                h.onStopping(errorReason, reasonCode);
            }
        }
    }

    @Override
    public void onPositionChanged(boolean isUnderTouch, PtrAbstractLayout.Status status) {
        if (null == indicator) {
            return;
        }
        // Unlike the other events, autoLoading is not consulted here, so the footer gets position
        // changes only while pulling up.
        if (indicator.isPullingDown() && null != header) {
            header.onPositionChanged(isUnderTouch, status);
        } else if (indicator.isPullingUp()) {
            if (null != footer) {
                footer.onPositionChanged(isUnderTouch, status);
            }
        }

        if (handlers != null) {
            for (PtrUiHandler h : handlers) {
                h.onPositionChanged(isUnderTouch, status);
            }
        }
    }
}
