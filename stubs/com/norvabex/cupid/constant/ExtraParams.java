/* Stand-in for the ad SDK "cupid" (not served, not rebuilt): extra parameters of an ad request. */
package com.norvabex.cupid.constant;

public class ExtraParams {
}
