/*
 * Checked exception for a missing system permission. The message constructor puts a fixed label in
 * front of the given permission name.
 */
package com.iqiyi.selmeno;

public class PermissionException extends Exception {
    private static String MESSAGE_PREFIX = "No System Permission: ";
    
    public PermissionException() {
        super();
    }
    
    /**
     * 
     * @param message   permission name, like android.permission.INTERNET
     */
    public PermissionException(String message) {
        super(MESSAGE_PREFIX + message);
    }
    
}
