/*
 * Forwards player engine callbacks to a PlayerConfig listener, turning each into a listener call
 * that also passes the wrapping PumaPlayerWrapper. State codes are split into two fields, video
 * size is read back from the player through getVideoInfo, and JSON payloads are reduced to their
 * media_type. Callbacks that arrive while no listener is set reach no one, and several engine
 * callbacks are accepted but do nothing.
 */
package com.iqiyi.selmeno;

import android.text.TextUtils;

import com.norvabex.player.mctoplayer.IMctoPlayerHandler;
import com.norvabex.player.mctoplayer.MctoPlayerError;
import com.norvabex.player.mctoplayer.MctoPlayerInvalidException;
import com.norvabex.player.mctoplayer.MctoPlayerMovieSetting;
import com.norvabex.player.mctoplayer.MctoPlayerVideoInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件分发，将播放器事件转发给 listener
 */
public class PlayerEventDispatcher implements IMctoPlayerHandler {

    /**
     * Passed back as the source in every listener call, and queried for duration and video info.
     */
    PumaPlayerWrapper player;
    /**
     * May stay null; each forwarding path checks it first.
     */
    PlayerConfig listener;

    public PlayerEventDispatcher(PumaPlayerWrapper player) {
        this.player = player;
    }

    public void setListener(PlayerConfig listener) {
        this.listener = listener;
    }

    @Override
    public void OnSeekSuccess(long positon) {
    	Logger.verbose("PumaPlayer", "OnSeekSuccess: " + positon);
        if (listener != null) {
            // The seek position is passed along with the current duration read from the wrapper.
            listener.onSeekSuccess(player, player.getDuration(), positon);
        }
    }

    @Override
    public void OnWaiting(boolean isWaiting) {
    	Logger.verbose("PumaPlayer", "OnWaiting: " + isWaiting);
        if (listener != null) {
            // Waiting maps to buffer progress 0, and the end of waiting maps to 100.
            listener.onBufferProgress(player, isWaiting ? 0L : 100L);
        }
    }

    @Override
    public void OnPlayerStateChanged(int state) {
    	// The low 16 bits hold mps and bits 16 to 30 hold ps; for example, state 0x00030010 gives
    	// mps 16 and ps 3, which reports onReady.
    	int mps = state & 0xFFFF;
    	int ps =  (state & 0x7FFF0000) >> 16;
    	Logger.verbose("PumaPlayer", "OnPlayerStateChanged: " + state + " ,mps: " + mps + "  ," + "ps: " + ps);
        if (listener == null) {
            return;
        }

		// Any mps below 16 reports buffering at 0; ps is only logged.
		if (mps < 16) {
            listener.onBufferProgress(player, 0L);
        } else if (mps == 16) {// prepared
            listener.onReady(player);
        }

        if (mps == 2) { // playing
            Logger.verbose("PumaPlayer", "OnPlayerStateChanged: ");
        } else if (mps == 32) {// completed
            listener.onCompleted(player);
        }
    }

    @Override
    public void OnVideoSizeChanged(int left, int top, int width, int height) {
    	Logger.debug("PumaPlayer", "OnVideoRenderAreaChanged: videoWidth: " + width + " , videoHeight: " + height);
        // A zero width or height is ignored, and a size is reported only while getVideoInfo
        // returns info.
        if (width == 0 || height == 0) {
            return;
        }
        MctoPlayerVideoInfo videoInfo = getVideoInfo();
        if (videoInfo != null && listener != null) {
            listener.onVideoSizeChanged(left, top, width, height);
        }
    }

    @Override
    public void OnStart() {
        // 获取默认的宽高
        int videoWidth = 0;
        int videoHeight = 0;
        // The initial size is reported before onStart only when both dimensions are nonzero;
        // onStart itself still gets 0 x 0 when info is missing.
        MctoPlayerVideoInfo videoInfo = getVideoInfo();
        if (videoInfo != null) {
            videoWidth = videoInfo.width;
            videoHeight = videoInfo.height;
            if (videoWidth != 0 && videoHeight != 0) {
                if (listener != null) {
                    listener.onVideoSizeChanged(0, 0, videoWidth, videoHeight);
                }
            }
        }

        if (listener != null) {
            listener.onStart(player, videoWidth, videoHeight);
        }
    }

    @Override
    public void OnError(MctoPlayerError error) {
        if (listener != null) {
            listener.onError(player, error);
        }
    }

    @Override
    public void OnPrepared() {
        // 获取默认的宽高
        int videoWidth = 0;
        int videoHeight = 0;
        // Without video info, onPrepared receives 0 x 0.
        MctoPlayerVideoInfo videoInfo = getVideoInfo();
        if (videoInfo != null) {
            videoWidth = videoInfo.width;
            videoHeight = videoInfo.height;
        }

        if (listener != null) {
            listener.onPrepared(player, videoWidth, videoHeight);
        }
    }

    @Override
    public void OnLiveStreamCallback(int i, String s) {

    }

    @Override
    public void OnSendPingback(int pingackType, int error) {

    }

    @Override
    public void OnMctoPlayerCallback(int i, String s) {
        // The listener gets the payload's media_type. It gets an empty string for code 10000 or an
        // empty payload, and the raw payload when parsing or the lookup fails.
        if (listener != null) {
        	String str = "";
        	try {
                if (!TextUtils.isEmpty(s) && i != 10000) {
                    JSONObject content = new JSONObject(s);
                    str = content.getString("media_type");
                }
            } catch (Exception e) {
                e.printStackTrace();
                str = s;
            }

            listener.onCallback(player, String.valueOf(i), str);
        }

        Logger.verbose("PumaPlayer", "OnQYPlayerCallback: i "+i+ "s : " + s);
        // Code 15 is parsed again to log the video decoder type when media_type is 0; codes 16 to
        // 18 are at most logged.
        if (i == 15) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                Integer media_type = (Integer) jsonObject.get("media_type");
                if (media_type == 0) {
                    //video
                    Logger.verbose("PumaPlayer", "OnQYPlayerCallback: decoder type----->" + (Integer) jsonObject.get("decoder_type"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (i == 16) {

        } else if (17 == i) {
            Logger.info("PumaPlayer", "<pst-------17 && 18-----> <--  " + i + "  --> " + "------" + s);
        } else if ( i == 18) {
            Logger.info("PumaPlayer", "<pst-------17 && 18-----> <--  " + i + "  --> " + "------"+ s);
        }
    }

    @Override
    public void OnAdPrepared() {

    }

    @Override
    public void OnAdCallback(int i, String s) {

    }

    @Override
    public void OnTrialWatching(int pingbackType, long playerTime, long systemTime, String url) {

    }

    @Override
    public void OnShowSubtitle(String url) {

    }

    @Override
    public void OnSubtitleLanguageChanged(int lang) {

    }


    @Override
    public void OnSnapShot(byte[] bytes, int w, int h, int format) {

    }

    @Override
    public void OnNotifyStreamState(int state, MctoPlayerMovieSetting currentMovieSetting,
            MctoPlayerMovieSetting switchMovieSetting) {
        if (listener != null) {
            listener.onStreamStateChanged(player, state, currentMovieSetting, switchMovieSetting);
        }
    }

    /**
     * Returns null when the wrapper or its player is missing, or when the player throws
     * MctoPlayerInvalidException.
     */
    public MctoPlayerVideoInfo getVideoInfo() {
        if (player == null || player.getPlayer() == null) {
            return null;
        }
        try {
            return player.getPlayer().GetVideoInfo();
        } catch (MctoPlayerInvalidException ignored) {
        }

        return null;
    }
}
