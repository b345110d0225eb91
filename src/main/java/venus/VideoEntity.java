/*
 * Video metadata: source and play urls, ids, size, duration, dimensions and platform; ids are
 * longs, other numbers ints.
 */
package venus;

import java.util.List;

public class VideoEntity extends BaseEntity {
    public String url;
    public String bitstream;
    public String playMode;
    public List<String> playUrl;
    public long vid;
    public int width;
    public int height;
    public int duration;
    public int size;
    public int platform;
    public long tvId;
}
