/*
 * Serializable record of a tvId with width, height and bitstream values.
 */
package com.iqiyi.selmeno.venus;

import java.io.Serializable;

public class VideoBean implements Serializable {
    public long tvId;
    public int width;
    public int height;
    public String bitstream;
}
