/* Stand-in for the native player engine (Puma/MctoPlayer; not served, not rebuilt): the events a player sends to the app. */
package com.norvabex.player.mctoplayer;

public interface IMctoPlayerHandler {
    void OnSeekSuccess(long timeMs);

    void OnWaiting(boolean isWaiting);

    void OnPlayerStateChanged(int playerState);

    void OnVideoSizeChanged(int left, int top, int width, int height);

    void OnStart();

    void OnError(MctoPlayerError error);

    void OnPrepared();

    void OnLiveStreamCallback(int i, String s);

    void OnSendPingback(int pingbackType, int error);

    void OnMctoPlayerCallback(int i, String s);

    void OnAdPrepared();

    void OnAdCallback(int i, String s);

    void OnTrialWatching(int pingbackType, long playerTime, long systemTime, String url);

    void OnShowSubtitle(String url);

    void OnSubtitleLanguageChanged(int lang);

    void OnSnapShot(byte[] bytes, int w, int h, int format);

    void OnNotifyStreamState(int streamType, MctoPlayerMovieSetting current, MctoPlayerMovieSetting next);
}
