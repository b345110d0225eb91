/*
 * BizException subtype the handler chain uses to wrap non-silent reports.
 */
package com.iqiyi.selmeno;

public class WrappedBizException extends BizException {
    public WrappedBizException() {
    }

    public WrappedBizException(Throwable cause) {
        super(cause);
    }
}
