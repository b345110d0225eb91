/*
 * Carries the details of one playback request: album and tv ids, video name, start position,
 * source, cid, resolution and list id, plus channel, program, ctype, boss, preview, m3u8 and local
 * path values that can only be set afterwards through setters. The private constructor means the
 * nested Builder is the only way to create an instance. The Builder takes the two ids up front,
 * collects the optional values through chained calls, and build() copies them in. The class is
 * Serializable with a fixed serialVersionUID.
 */
package hessian;

import java.io.Serializable;


public class Qimo implements Serializable {
    public static final int FROM_ICON_PLAY = 1;
    public static final int FROM_PUSH_ASISTANT = 2;

    /**
     * Initial value of from_where until setFrom_where replaces it.
     */
    public static final int FORM_DEFAULT = -1;

    /**
     * Fixed id, so serialization matches on this value instead of one computed from the class
     * shape.
     */
    private static final long serialVersionUID = -2832384876149784107L;

    /**
     * Public and also reachable through getters and setters; both come from the Builder
     * constructor.
     */
    public String album_id;
    public String tv_id;

    private String videoName;

    /**
     * Public; getSeekTime and setSeekTime read and write this same field.
     */
    public long playTime;

    private int nFromSource;

    private int cid;

   private  int resolution;

    private String pListId;

    public String getPrviewType() {
        return prviewType;
    }

    public void setPrviewType(String prviewType) {
        this.prviewType = prviewType;
    }

    /**
     * Preview fields start as empty strings rather than null, so callers can compare them without
     * a null check.
     */
    private String  prviewType="";
    public String getPrv() {
        return prv;
    }

    public void setPrv(String prv) {
        this.prv = prv;
    }

    private String  prv="";

    private int from_where = FORM_DEFAULT;
    private String channel_id;
    private String ctype;
    /**
     * Starts as the string "-1"; setBoss stores whatever it is given, with no mapping.
     */
    private String boss = "-1";
    private String program_id;
    //开始的时间戳  MILLI_SECOND
    private long begTimeStamp = 0;

    public String getM3u8Url() {
        return m3u8Url;
    }

    public void setM3u8Url(String m3u8Url) {
        this.m3u8Url = m3u8Url;
    }

    private String m3u8Url="";

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    private String localPath="";

    public int getFrom_where() {
        return from_where;
    }

    public void setFrom_where(int from_where) {
        this.from_where = from_where;
    }

    public void setBegTimeStamp(long begTimeStamp) {
        this.begTimeStamp = begTimeStamp;
    }

    public long getBegTimeStamp() {
        return begTimeStamp;
    }

    /**
     * Copies only the Builder's eight values; channel_id, ctype and program_id stay null, boss
     * stays "-1" and from_where stays FORM_DEFAULT.
     */
    private Qimo(Builder builder) {

        this.album_id = builder.album_id;
        this.tv_id = builder.tv_id;
        this.videoName = builder.videoName;
        this.playTime = builder.playTime;
        this.nFromSource = builder.nFromSource;
        this.cid = builder.cid;
        this.resolution=builder.resolution;
        this.pListId = builder.pListId;

        // Overwrites the field's 0 initializer with the creation time in epoch milliseconds;
        // setBegTimeStamp can replace it later.
        begTimeStamp = System.currentTimeMillis();

    }

    public String getAlbum_id() {
        return album_id;
    }

    public void setAlbum_id(String album_id) {
        this.album_id = album_id;
    }

    public String getTv_id() {
        return tv_id;
    }

    public void setpListId(String pListId) {
        this.pListId = pListId;
    }

    public String getpListId() {
        return pListId;
    }

    public void setTv_id(String tv_id) {
        this.tv_id = tv_id;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public long getSeekTime() {
        return playTime;
    }

    public void setSeekTime(long playTime) {
        this.playTime = playTime;
    }

    public int getFromSource() {
        return nFromSource;
    }

    public void setFromSource(int nFromSource) {
        this.nFromSource = nFromSource;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getResolution() {
        return resolution;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setProgram_id(String program_id) {
        this.program_id = program_id;
    }

    public String getProgram_id() {
        return program_id;
    }

    public void setBoss(String boss) {
        this.boss = boss;
    }

    public String getBoss() {
        return boss;
    }

    /**
     * A "-1" becomes an empty string, while null and any other value are stored as given; for
     * example "-1" gives "" and "3" gives "3".
     */
    public void setCtype(String ctype) {
        if (ctype != null && ctype.equals("-1")) {
            this.ctype = "";
        } else {
            this.ctype = ctype;
        }
    }

    public String getCtype() {
        return ctype;
    }

    /**
     * Prints only nine fields, so cid, pListId, program_id, from_where and the preview values
     * never appear; unset strings print as "null".
     */
    @Override
    public String toString() {
        return " aid = " + album_id +
                " tid = " + tv_id +
                " videoName = " + videoName +
                " boss = " + boss +
                " ctype = " + ctype +
                " resolution = " + resolution +
                " playTime = " + playTime +
                " channelId = " + channel_id +
                " localPath = "  + localPath;
    }

    /**
     * Mutable collector whose unset numbers stay 0 and unset strings stay null in the built
     * object.
     */
    public static class Builder {
        private String album_id;
        private String tv_id;

        private String videoName;

        private long playTime;

        private int nFromSource;

        private int cid;

       private int  resolution ;

        private String pListId;

        /**
         * The two ids are the only required inputs; neither is checked for null.
         */
        public Builder(String album_id,  String tv_id) {
            this.album_id = album_id;
            this.tv_id = tv_id;
        }

        public Builder videoName(String videoName) {
            this.videoName = videoName;
            return this;
        }

        public Builder playTime(long playTime) {
            this.playTime = playTime;
            return this;
        }

        public Builder nFromSource(int nFromSource) {
            this.nFromSource = nFromSource;
            return this;
        }

        public Builder cid(int cid) {
            this.cid = cid;
            return this;
        }

        public Builder resolution(int resolution) {
            this.resolution = resolution;
            return this;
        }

        public Builder pListId(String pListId) {
            this.pListId = pListId;
            return this;
        }

        /**
         * Each call returns a new Qimo from the current values, so one Builder can produce several
         * instances.
         */
        public Qimo build() {
            return new Qimo(this);
        }
    }

}
