/*
 * Abstract lookup returning the Parser meant for a requested result class.
 */
package com.iqiyi.selmeno;

import android.support.annotation.NonNull;

public abstract class ParserProvider {
    public abstract <T> Parser<T> getParser(@NonNull Class<T> clazz);
}
