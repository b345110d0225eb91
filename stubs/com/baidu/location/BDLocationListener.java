/*
 * Stand-in for the Baidu location SDK (com.baidu.location, not served by any registry): the
 * callback that LocationClient hands each fix to.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
