/*
 * Abstract base type for fingerprint results; it declares no members of its own.
 */
package com.iqiyi.selmeno;

public abstract class FingerPrintResult {
}
