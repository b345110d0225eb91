/* Stand-in for the native player engine (Puma/MctoPlayer; not served, not rebuilt): what a movie is prepared from. */
package com.norvabex.player.mctoplayer;

public class MctoPlayerMovieParams {
    public String tvid;
    public String vid;
    public String filename;
    public int type;
    public long start_time;
    public boolean is_charge;
    public String extend_info;
    public MctoPlayerMovieSetting player_movie_setting;
    public int cupid_vvid;
    public boolean is_video_offline;
    public String vrs_param;
    public String vrs_vd_data;
}
