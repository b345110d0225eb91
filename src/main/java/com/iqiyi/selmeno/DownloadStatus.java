/*
 * Seven named download states, from DEFAULT to STARTING, with no data attached.
 */
package com.iqiyi.selmeno;

public enum  DownloadStatus {
    DEFAULT,
    DOWNLOADING,
    FINISHED,
    WAITING,
    FAILED,
    PAUSING,
    STARTING
}
