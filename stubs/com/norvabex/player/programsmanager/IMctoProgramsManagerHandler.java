/* Stand-in for the native player engine's preload manager (not served, not rebuilt): its reports to the app. */
package com.norvabex.player.programsmanager;

public interface IMctoProgramsManagerHandler {
    void OnProgramPushed(String result);

    void OnProgramPlaying(String item);

    void OnProgramDeleted(String item);
}
