/*
 * Top-level report record turned into JSON, with its ReportInfo's serialized form placed in the
 * stackTrace field.
 */
package com.iqiyi.selmeno;

import android.text.TextUtils;

public class ReportPayload {

    protected String category;

    protected String message;

    protected String stackTrace;

    /**
     * Kept as a string: setRetryCount(5) stores "5", and the default is "3".
     */
    protected String retryCount = String.valueOf(3);

    /**
     * Held only so that serialize can fill stackTrace from it.
     */
    private transient ReportInfo reportInfo;

    public ReportPayload setCategory(String category) {
        this.category = category;
        return this;
    }

    public final ReportPayload setRetryCount(int retryCount) {
        this.retryCount = String.valueOf(retryCount);
        return this;
    }

    public ReportPayload setMessage(String message) {
        this.message = message;
        return this;
    }

    public ReportPayload setReportInfo(ReportInfo reportInfo) {
        this.reportInfo = reportInfo;
        return this;
    }

    public String serialize() {
        try {
            if (reportInfo != null) {
                String payloadString = reportInfo.serialize();
                // An empty ReportInfo string leaves any earlier stackTrace in place.
                if (!TextUtils.isEmpty(payloadString)) {
                    stackTrace = payloadString;
                }
            }
            return SampleJsonUtils.toJson(this);
        } catch (Exception ex) {

            // When Logger.isDebug() is false, a serialization failure yields an empty string
            // instead of an exception.
            if (Logger.isDebug()) {
                throw ex;
            }
        }
        return "";
    }
}
