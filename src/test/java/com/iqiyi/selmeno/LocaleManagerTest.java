/*
 * Checks that LocaleManager.getLanguageCode follows the region held in its static LocaleSettings.
 * The @After hook puts the region back to CN, because this state outlives each test.
 */
package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

public class LocaleManagerTest {

    @After
    public void resetRegion() {
        LocaleManager.getSettings().setRegion(LocaleSettings.Region2.CN);
    }

    @Test
    public void languageCodeFollowsTheSharedRegion() {
        assertEquals("zh_CN", LocaleManager.getLanguageCode());
        LocaleManager.getSettings().setRegion(LocaleSettings.Region2.HK);
        assertEquals("zh_TW", LocaleManager.getLanguageCode());
        // Setting a null region keeps the code from the previous region, here zh_TW from HK.
        LocaleManager.getSettings().setRegion(null);
        assertEquals("zh_TW", LocaleManager.getLanguageCode());
        // MO maps to zh_CN, not to zh_TW.
        LocaleManager.getSettings().setRegion(LocaleSettings.Region2.MO);
        assertEquals("zh_CN", LocaleManager.getLanguageCode());
    }
}
