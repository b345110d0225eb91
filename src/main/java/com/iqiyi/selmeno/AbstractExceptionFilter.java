/*
 * Base filter whose consumes returns false unless overridden, so any report it accepts goes on to
 * buildException.
 */
package com.iqiyi.selmeno;

import android.support.annotation.NonNull;

public abstract class AbstractExceptionFilter<T extends ErrorReport> implements ExceptionFilter<T> {
    @Override
    public boolean consumes(@NonNull T exception) {
        //Not consume exception by default.
        return false;
    }
}
