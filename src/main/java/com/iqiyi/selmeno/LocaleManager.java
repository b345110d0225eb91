/*
 * A process-wide front for one shared LocaleSettings instance. It derives a language code and a
 * short tag from the instance's region and taiwan-mode flag.
 */
package com.iqiyi.selmeno;

public class LocaleManager {

    private static LocaleSettings settings = new LocaleSettings();


    public static boolean isTaiwanMode() {
        return settings.isTaiwanMode();
    }


    public static LocaleSettings.Region2 getRegion() {
        return settings.getRegion();
    }

    /**
     * TW and HK map to "zh_TW". CN, MO and any other region map to "zh_CN".
     */
    public static String getLanguageCode() {
        LocaleSettings.Region2 region = getRegion();
        switch (region) {
            case CN:
                return "zh_CN";
            case TW:
            case HK:
                return "zh_TW";
            case MO:
            default:
                return "zh_CN";
        }
    }

    public static LocaleSettings getSettings() {
        return settings;
    }

    /**
     * The prefix comes from taiwan mode. The suffix is "_s" only for region CN and "_t" for TW, HK
     * and MO. For example, taiwan mode off with region HK gives "cn_t".
     */
    public static String getLangTag() {
        if (isTaiwanMode()) {
            return getRegion() == LocaleSettings.Region2.CN ? "tw_s" : "tw_t";
        } else {
            return getRegion() == LocaleSettings.Region2.CN ? "cn_s" : "cn_t";
        }
    }
}
