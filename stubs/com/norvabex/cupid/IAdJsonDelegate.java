/* Stand-in for the ad SDK "cupid" (not served, not rebuilt): receives an ad slot's data as JSON. */
package com.norvabex.cupid;

public interface IAdJsonDelegate {
    void OnSlotReady(String json);
}
