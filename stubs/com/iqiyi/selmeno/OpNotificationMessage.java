// Stand-in for an OPPO push SDK message type, renamed into the app package (not served); push delivery is not rebuilt.
package com.iqiyi.selmeno;

public class OpNotificationMessage {
    public void prepare() {
    }
}
