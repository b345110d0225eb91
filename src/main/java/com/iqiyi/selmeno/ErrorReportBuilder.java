/*
 * Default ErrorReport that collects report fields through chainable setters, decides whether to
 * report, and builds a serialized payload on demand. Each ErrorReport setter forwards to the
 * method of the same name ending in 2, which returns the concrete type for chaining. Both
 * shouldReport and getReportText keep their first result, so every setter has to run before either
 * is called. The payload combines a ReportInfo, holding extra and the sample range, with the
 * stored category, message and retry count.
 */
package com.iqiyi.selmeno;

import android.support.annotation.Nullable;
import android.text.TextUtils;

public class ErrorReportBuilder implements ErrorReport {

    /**
     * Default sample range: getReportText records it in ReportInfo as "10/100", and shouldReport
     * passes both ends to SampleJsonUtils.shouldSample.
     */
    protected int sampleMin = 10;

    protected int sampleMax = 100;

    protected int retryCount = 3;

    protected String category;

    protected String message;

    protected String extra;

    protected Throwable throwable;

    protected boolean silent;

    protected ReportPayload payload;

    /**
     * 上報的狀態
     * -1=未判斷，0=不上報，1=上報
     */
    private int reportDecision = -1;

    /**
     * 創建需要報告的內容
     */
    protected ReportInfo createReportInfo() {
        return new ReportInfo(extra);
    }

    /**
     * 用reportInfo構建payload
     */
    protected ReportPayload buildPayload(ReportInfo reportInfo) {

        ReportPayload payload = new ReportPayload();
        // The value given to setCategory is held in the field named message and vice versa, so
        // passing message to setCategory here puts the caller's category into the payload's
        // category.
        payload
                .setRetryCount(retryCount)
                .setCategory(message)
                .setMessage(category)
                .setReportInfo(reportInfo);
        return payload;
    }

    @Override
    public ErrorReport setRetryCount(int retryCount) {
        return setRetryCount2(retryCount);
    }

    @Override
    public ErrorReport setCategory(String category) {
        return setCategory2(category);
    }

    @Override
    public ErrorReport setThrowable(Throwable throwable, boolean silent) {
        return setThrowable2(throwable, silent);
    }

    @Override
    public ErrorReport setMessage(String message) {
        return setMessage2(message);
    }

    @Override
    public ErrorReport setExtra(String extra) {
        return setExtra2(extra);
    }

    /**
     * 設置重試計數
     */
    public ErrorReportBuilder setRetryCount2(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public ErrorReportBuilder setCategory2(String category) {
        this.message = category;
        return this;
    }

    public ErrorReportBuilder setMessage2(String message) {
        this.category = message;
        return this;
    }

    /**
     *  發生異常的額外資訊
     */
    public ErrorReportBuilder setExtra2(String extra) {
        this.extra = extra;
        return this;
    }

    public ErrorReportBuilder setThrowable2(Throwable throwable, boolean silent) {
        this.throwable = throwable;
        this.silent = silent;
        return this;
    }

    /**
     * 設置抽樣範圍
     */
    @Override
    public ErrorReport setSampleRange(int min, int max) {
        this.sampleMin = min;
        this.sampleMax = max;
        return this;
    }

    @Override
    @Nullable
    public String getReportText() {
        // Built only on the first call; later setter calls don't change the returned text.
        if (payload == null) {
            ReportInfo reportInfo = createReportInfo();
            if (reportInfo != null) {
                reportInfo.setRange(sampleMin, sampleMax);
            }
            payload = buildPayload(reportInfo);
        }
        return payload != null ? payload.serialize() : null;
    }

    @Override
    public boolean shouldReport() {
        if (reportDecision < 0) {
            // Either field being empty settles the decision at 0 without sampling, and that answer
            // is cached even if the field is set afterwards.
            if (TextUtils.isEmpty(message) || TextUtils.isEmpty(category)) {
                reportDecision = 0;
            } else {
                reportDecision = SampleJsonUtils.shouldSample(sampleMin, sampleMax) ? 1 : 0;
            }
        }
        return reportDecision > 0;
    }

    @Override
    @Nullable
    public Throwable getThrowable() {
        return throwable;
    }

    @Override
    public boolean isSilent() {
        return silent;
    }
}
