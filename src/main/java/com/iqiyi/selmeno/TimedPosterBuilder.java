/*
 * Configuration builder for TimedPoster. build sets eventInheritance, logNoSubscriberMessages and
 * strictMethodVerification to false on the builder itself, so earlier settings of these are
 * ignored.
 */
package com.iqiyi.selmeno;

public class TimedPosterBuilder extends BusConfig {

    private boolean debugEnabled;

    /*package */ TimedPosterBuilder() { }

    /** Builds a TimedPoster from the current configuration. */
    public TimedPoster build() {
        if (DebugLog.isEnabled()) {
            this.debugEnabled = true;
        }
        eventInheritance = false;
        logNoSubscriberMessages = false;
        strictMethodVerification = false;
        return new TimedPoster(this);
    }
}
