/*
 * Empty abstract result type, used by EmptyResponseParser as its parser result.
 */
package com.iqiyi.selmeno;

public abstract class BaseResult {


    public BaseResult() {
    }
}
