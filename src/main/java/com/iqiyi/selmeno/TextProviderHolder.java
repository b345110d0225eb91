/*
 * Keeps one static ContextTextProvider. PinnedSectionListView appends its text to error reports
 * when it is non-null.
 */
package com.iqiyi.selmeno;

import android.content.Context;

public class TextProviderHolder {

    private static ContextTextProvider provider;

    public interface ContextTextProvider{
        String getText(Context context);
    }

    public static ContextTextProvider getProvider() {
        return provider;
    }
}
