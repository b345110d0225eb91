/*
 * Declares no methods; implementing it only tags a class as this type.
 */
package com.iqiyi.selmeno;

public interface Marker {

}
