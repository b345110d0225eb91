package com.iqiyi.selmeno;

/**
 * The pull-to-refresh container as its UI handlers see it.
 */
public interface PtrHost {

    PtrAbstractLayout.Status getStatus();

    void addUiHandler(PtrUiHandler handler);

    void removeUiHandler(PtrUiHandler handler);
}
