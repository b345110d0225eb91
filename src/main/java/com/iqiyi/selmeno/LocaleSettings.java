/*
 * A mutable holder of region, script and IP flags. It defaults to region CN, Script.ZH, mainland
 * IP on, and every other flag off. LocaleManager keeps one shared instance.
 */
package com.iqiyi.selmeno;

public class LocaleSettings {

    public enum Region2 {
        CN, TW, HK, MO,
    }

    public enum Script {
        ZH, TW
    }

    private boolean taiwanMode = false; // 国语模式
    private boolean taiwanIp = false; // 港台 ip
    private boolean mainlandIp = true; // 大陆 ip
    private Region2 region = Region2.CN; // 系统地区设置
    private Script script = Script.ZH;
    private boolean traditional = false;

    public boolean isTaiwanMode() {
        return taiwanMode;
    }

    /**
     * The script is derived here, so it always follows the last taiwan mode set. A null Boolean
     * throws NullPointerException when it is unboxed.
     */
    public void setTaiwanMode(Boolean newTaiwanMode) {
        this.taiwanMode = newTaiwanMode;
        this.script = taiwanMode ? Script.TW : Script.ZH;
    }

    public Region2 getRegion() {
        return region;
    }

    /**
     * Null is ignored, so region is never null and region.name() in toString cannot fail.
     */
    public void setRegion(Region2 region) {
        if (null != region) {
            this.region = region;
        }
    }

    public boolean isTaiwanIp() {
        return taiwanIp;
    }

    public void setTaiwanIp(boolean taiwanIp) {
        this.taiwanIp = taiwanIp;
    }

    public boolean isMainlandIp() {
        return mainlandIp;
    }

    public void setMainlandIp(boolean mainlandIp) {
        this.mainlandIp = mainlandIp;
    }

    public boolean isTraditional() {
        return traditional;
    }

    public void setTraditional(boolean traditional) {
        this.traditional = traditional;
    }

    /**
     * The script field is left out. The sysLang entry shows the region name.
     */
    @Override
    public String toString() {
        return "{" +
                "isTaiwanMode:" + taiwanMode +
                ", isTaiwanIP:" + taiwanIp +
                ", isMainlandIP:" + mainlandIp +
                ", isTraditional:" + traditional +
                ", sysLang:" + region.name() +
                '}';
    }
}
