// Stand-in for the OPPO push SDK alias/tag result, renamed into the app package (not served).
package com.iqiyi.selmeno;

public class PushSubscription {
}
