/*
 * Stand-in for the host's router library (org.velreren.video.router; not in the tree, not served):
 * a router address ("iqiyi://router/...") with the parameters the target page reads.
 */
package org.velreren.video.router.intent;

import android.os.Bundle;

public class QYIntent {
    private final String url;
    private final Bundle extras = new Bundle();

    public QYIntent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public Bundle getExtras() {
        return extras;
    }

    public QYIntent withParams(String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    public QYIntent withParams(String key, String value) {
        extras.putString(key, value);
        return this;
    }
}
