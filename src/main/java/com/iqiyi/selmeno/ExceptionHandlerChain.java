/*
 * Decides which ReportableException, if any, an ErrorReport becomes; the caller then reports it.
 * Each call creates a HandlerResult that subclass hooks or filters can mark to show they dealt
 * with the report. The built-in filter list is static, so every chain instance shares the same
 * filters in the same order.
 */
package com.iqiyi.selmeno;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.LinkedList;
import java.util.List;

/**
 * Non-silent reports go to dispatchNonSilent and then a WrappedBizException. Silent reports go to
 * dispatchSilent, then the built-in filters, then a BizRuntimeException wrapper.
 */
public class ExceptionHandlerChain<T extends ErrorReport> {

    /**
     * Order matters: runHandlers stops at the first filter whose accepts returns true, so an
     * earlier filter shadows later ones for reports both accept.
     */
    protected static LinkedList<ExceptionFilter> handlers;

    static {
        handlers = new LinkedList<>();
        handlers.add(new ClassCastLoadException.ClassCastLoadExceptionHandler());
        handlers.add(new ClassNotFoundLoadException.ClassNotFoundLoadExceptionHandler());
        handlers.add(new ConcurrentModificationLoadException.ConcurrentModificationLoadExceptionHandler());
        handlers.add(new IndexOutOfBoundsLoadException.IndexOutOfBoundsLoadExceptionHandler());
        handlers.add(new InflateLoadException.InflateLoadExceptionHandler());
        handlers.add(new IllegalStateLoadException.IllegalStateLoadExceptionHandler());
        handlers.add(new NullPointerLoadException.NullPointerLoadExceptionHandler());
        handlers.add(new OutOfMemoryLoadException.OutOfMemoryLoadExceptionHandler());
        handlers.add(new ResourceNotFoundLoadException.ResourceNotFoundLoadExceptionHandler());
    }

    /**
     *  如果返回一個ReportableException實例，你必須呼叫這個實例的方法上傳例外情況。
     *
     *  當返回 null 證明了該異常已經被handler處理掉了，或者是這個handler中處理的其一種特殊情況。
     *
     */
    @Nullable
    public final ReportableException handle(T reportInfo) {

        // ErrorReportBuilder caches its first shouldReport answer, so a report already approved by
        // its caller gets the same answer here.
        if(reportInfo == null || !reportInfo.shouldReport()) {
            return null;
        }
        return reportInfo.isSilent() ? handleSilent(reportInfo) : handleNonSilent(reportInfo);
    }

    private ReportableException handleNonSilent(@NonNull T reportInfo) {

        HandlerResult result = new HandlerResult();
        //dispatch to child class
        ReportableException reportableException = dispatchNonSilent(reportInfo, result);
        //子類未處理時，包裝成WrappedBizException
        if (reportableException == null && !result.isHandled()) {

            // Reached only when the hook neither returned an exception nor marked the report
            // handled; a hook that only calls markHandled makes handle return null.
            reportableException = wrapAsBizException(reportInfo);
        }
        return reportableException;
    }

    private ReportableException handleSilent(@NonNull T reportInfo) {

        HandlerResult result = new HandlerResult();
        //dispatch to child class
        ReportableException reportableException = dispatchSilent(reportInfo, result);
        //子類未處理時，交給內建的handlers處理
        if (reportableException == null && !result.isHandled()) {

            reportableException = dispatchBuiltInHandlers(reportInfo, result);
        }
        return reportableException;
    }

    @NonNull
    private ReportableException wrapAsBizException(@NonNull T reportInfo) {

        // The throwable may be null if none was set; reading the report text here fixes an
        // ErrorReportBuilder's payload.
        ReportableException exception = new WrappedBizException(reportInfo.getThrowable());
        exception.setReportText(reportInfo.getReportText());
        return exception;
    }

    @NonNull
    private ReportableException dispatchBuiltInHandlers(@NonNull T reportInfo, HandlerResult result) {

        // runHandlers returns null when no filter accepts, when the accepting filter consumes the
        // report, or when each accepting filter threw while Logger.isDebug() was false.
        ReportableException reportableException = runHandlers(reportInfo, handlers, result);
        //沒有得到結果時，我們重新封裝這個原來的異常
        if (reportableException == null) {

            Throwable throwable = reportInfo.getThrowable();
            String extra = reportInfo.getReportText();
            // BizRuntimeException hands the original cause to the sink unless that cause is a plain
            // Exception.
            reportableException = new BizRuntimeException(throwable);
            reportableException.setReportText(extra);
        }
        return reportableException;
    }

    /**
     *  依次呼叫ExceptionFilter處理這個異常，使用第一個接受它的filter的結果。
     */
    @Nullable
    protected final ReportableException runHandlers(T reportInfo, List<ExceptionFilter> handlers, HandlerResult result) {

        // A null report, or a null or empty list, yields null without touching result.
        if (reportInfo == null || handlers == null || handlers.isEmpty()) {
            return null;
        }

        ReportableException bogAddition = null;

        // Only the first accepting filter acts: it either marks the report handled or builds the
        // exception from the throwable and report text, and then the loop stops.
        for (ExceptionFilter handler : handlers) {
            try {

                if (!handler.accepts(reportInfo)) {
                    continue;
                }
                if (handler.consumes(reportInfo)) {

                    result.markHandled();
                } else {
                    bogAddition = handler.buildException(reportInfo.getThrowable(), reportInfo.getReportText());
                }
                break;
            } catch (Exception ex) {

                // A filter that throws is skipped and the next one tried when Logger.isDebug() is
                // false; otherwise the exception propagates to the caller.
                if (Logger.isDebug()) {
                    throw ex;
                }
            }
        }
        return bogAddition;
    }

    /**
     * Subclass hook: returning non-null skips wrapping, while returning null after
     * result.markHandled() makes handle return null.
     */
    @Nullable
    protected ReportableException dispatchNonSilent(@NonNull T reportInfo, HandlerResult result) {
        return null;
    }

    /**
     * Silent counterpart; returning null without marking handled passes the report to the built-in
     * filters.
     */
    @Nullable
    protected ReportableException dispatchSilent(@NonNull T reportInfo, HandlerResult result) {
        return null;
    }

    /**
     *  記錄是否會被實例ExceptionFilter#consumes處理
     */
    public static class HandlerResult {
        private boolean isHandled = false;

        public void markHandled() {
            isHandled = true;
        }

        public boolean isHandled() {
            return isHandled;
        }
    }
}
