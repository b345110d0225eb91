/*
 * Base step in the upgrade-prompt chain. check passes only when isAllowedToShow and then
 * isAllowedAfterCheck both return true, and both hooks default to true for subclasses to narrow.
 */
package com.iqiyi.selmeno;

import android.app.Activity;

import venus.UpgradeEntity;

class UpgradeChecker {

  /**
   * Being final, check lets subclasses change the outcome only through the two hooks; the second
   * hook is skipped when the first refuses.
   */
  final boolean check(Activity activity, UpgradeEntity upgrade) {
    if (isAllowedToShow(activity, upgrade)) {
      return isAllowedAfterCheck(activity, upgrade);
    }
    return false;
  }

  public void reset() {
  }

  protected boolean isAllowedToShow(Activity activity, UpgradeEntity upgrade) {
    return true;
  }

  protected boolean isAllowedAfterCheck(Activity activity, UpgradeEntity upgrade) {
    return true;
  }
}
