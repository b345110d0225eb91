/*
 * Lets a page item switch its own display for audio-only playback.
 */
package com.iqiyi.selmeno;

public interface AudioOnlyModeListener extends PageItem {
    void setAudioOnlyMode(boolean activated);
}
