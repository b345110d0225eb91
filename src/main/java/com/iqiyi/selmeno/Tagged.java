/*
 * Declares no methods; it only adds a type that classes can implement.
 */
package com.iqiyi.selmeno;

public interface Tagged {
}
