// Stand-in for the Vivo push SDK message type, renamed into the app package (not served): its parameters.
package com.iqiyi.selmeno;

import java.util.Map;

public class VivoPushMessage {
    private Map<String, String> params;

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
