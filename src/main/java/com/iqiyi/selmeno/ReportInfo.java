/*
 * Report detail serialized to JSON by SampleJsonUtils: the extra text, a default error code and
 * the sample range.
 */
package com.iqiyi.selmeno;

public class ReportInfo {

    protected int errorCode = -10000;
    protected String extra;

    // 格式為 min/max
    protected String range;

    public ReportInfo(String extra) {
        this.extra = extra;
    }

    /**
     * For example, setRange(10, 100) gives "10/100".
     */
    public void setRange(int min, int max) {
        range = String.valueOf(min) + "/" + String.valueOf(max);
    }

    public String serialize() {
        return SampleJsonUtils.toJson(this);
    }
}
