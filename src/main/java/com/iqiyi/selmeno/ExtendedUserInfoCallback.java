/*
 * Adds an onExtraStep callback to the UserInfoCallback2 outcomes.
 */
package com.iqiyi.selmeno;

public interface ExtendedUserInfoCallback extends UserInfoCallback2 {
 void onExtraStep();
}
