/* Stand-in for the ad SDK "cupid" (not served, not rebuilt): receives an ad slot's data for the app. */
package com.norvabex.cupid;

public interface IAdObjectAppDelegate {
    void OnSlotReady(Object data);
}
