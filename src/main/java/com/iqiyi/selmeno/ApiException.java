/*
 * Checked exception type that declares no fields or constructors of its own.
 */
package com.iqiyi.selmeno;

public class ApiException extends Exception {
}
