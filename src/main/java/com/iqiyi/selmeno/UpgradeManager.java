/*
 * Holds one pending upgrade and a static, ordered list of checkers. tryShowUpgrade takes the
 * pending upgrade, so each upgrade gets a single attempt, and offers it in order only when its
 * versionCode exceeds the installed app's. The first checker that accepts ends the loop.
 * initCheckers must run first, or the list is empty and nothing is shown.
 */
package com.iqiyi.selmeno;

import android.app.Activity;

import com.iqiyi.libraries.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import venus.UpgradeEntity;

public class UpgradeManager {

  private static final List<UpgradeChecker> checkers = new ArrayList<>();

  public static void initCheckers(){
    // Clearing first stops repeated initialisation from adding duplicate checkers.
    checkers.clear();

    checkers.add(new UpgradeDownloader());
  }

  public static void setPendingUpgrade(UpgradeEntity upgrade) {
    sPendingUpgrade = upgrade;
  }

  private static UpgradeEntity sPendingUpgrade;

  public static boolean tryShowUpgrade(Activity activity) {
    UpgradeEntity upgrade = sPendingUpgrade;
    // Cleared before the version test, so an upgrade that is not newer, or that every checker
    // refuses, is dropped; for example, versionCode 120 against an installed 120 returns false and
    // is not kept.
    sPendingUpgrade = null;
    if (upgrade != null && upgrade.versionCode > AppUtils.getAppVersionCode()) {
      for (UpgradeChecker checker : checkers) {
        if (checker.check(activity, upgrade)) {
          return true;
        }
      }
    }
    return false;
  }

  public static void resetCheckers() {
    for(UpgradeChecker checker: checkers){
      checker.reset();
    }
  }
}
