/*
 * Base class for view models; ViewModelStore calls onCleared when it drops one.
 */
package com.iqiyi.selmeno;

public abstract class ViewModel {
    protected void onCleared(){}
}
