/*
 * Action carrying a useTime value, which its toString appends.
 */
package com.iqiyi.selmeno;

public class UseTimeAction extends Action {
    public long useTime;

    public String toString() {
        return super.toString() + " useTime: " + useTime;
    }
}
