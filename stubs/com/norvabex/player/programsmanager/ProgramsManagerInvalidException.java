/* Stand-in for the native player engine's preload manager (not served, not rebuilt): thrown once the manager is gone. */
package com.norvabex.player.programsmanager;

public class ProgramsManagerInvalidException extends Exception {
    public ProgramsManagerInvalidException(String message) {
        super(message);
    }
}
