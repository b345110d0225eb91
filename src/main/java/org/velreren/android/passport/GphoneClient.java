/*
 * Declares a kept PassportClient subclass with no members of its own.
 */
package org.velreren.android.passport;

import android.support.annotation.Keep;

import com.iqiyi.selmeno.PassportClient;

@Keep
public class GphoneClient extends PassportClient {
}
