/* Stand-in for the ad SDK "cupid" (not served, not rebuilt): parameters handed to the SDK's native side. */
package com.norvabex.cupid.model;

public class CupidPlayRoutines {
}
