/*
 * Adds nothing to InterflowTransferActivity and exists only as a separate activity class.
 */
package com.iqiyi.selmeno;

public class AuthorizationLiteActivity extends InterflowTransferActivity {
}
