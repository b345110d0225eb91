/*
 * Builds the objects for classes annotated with InstanceFactoryRef, in place of reflective
 * construction.
 */
package com.iqiyi.selmeno;

public interface InstanceFactory {
    Object createInstance();
}
