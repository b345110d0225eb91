/*
 * A serializable pair of priorities, one for the item and one for its group. Its serialVersionUID
 * is fixed, so Java serialization keeps treating stored forms as the same class version.
 */
package com.iqiyi.selmeno;

import java.io.Serializable;

public class ScheduleBean implements Serializable {

    private static final long serialVersionUID = 6878404336225862966L;

    public int prority;

    public int groupPriority;

    @Override
    public String toString() {
        return "ScheduleBean{" +
                "prority=" + prority +
                ", groupPriority=" + groupPriority +
                "}";
    }
}
