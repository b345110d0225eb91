// Stand-in for the mobile operators' one-tap login SDK, which no registry serves and which is not
// rebuilt: no number can be prefetched, so the prefetch stays unset and the phone login page asks
// for the number.
package com.iqiyi.selmeno;

public class PhoneLoginHelper {

    public static void prepare() {
    }
}
