package org.velreren.basecore.constant;

import android.app.Application;
import android.support.annotation.Keep;

@Keep
public class ApplicationContext {

    /**
     * Static holder that stays null until something assigns it.
     */
    public static Application app;

    /*
    * mark in which process the ApplicationContext were created
    * */
    public static boolean mIsHostPorcess = true;

}
