/*
 * Shows video-related debug toggles whose state lives in DefaultSPKit preferences. On view
 * creation the layout is inflated and bound, and the PUMA line is filled from DebugBridge. Three
 * switches are then set from stored booleans before this fragment starts listening to them, and
 * each later toggle writes its boolean back under the same key. Turning on the PUMA log output
 * also requests external storage write permission when it is missing.
 */
package com.iqiyi.news.plugin.debug.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.Unbinder;

import com.iqiyi.jinshi.debug.R;
import com.iqiyi.news.plugin.debug.DebugBridge;
import org.teldetix.android.widgets.IOSSwitchView;
import com.iqiyi.news.plugin.debug.utils.ButterKnifeCompat;
import com.iqiyi.spkit.DefaultSPKit;

/**
 * 和视频相关的调试开关
 */

public class DebugVideoFragment extends Fragment implements IOSSwitchView.OnSwitchStateChangeListener{
    @BindView(R.id.debug_video_soft)
    IOSSwitchView videoSoft;
    @BindView(R.id.debug_texture_matrix)
    IOSSwitchView debug_matrix;
    @BindView(R.id.debug_puma_log_output)
    IOSSwitchView debug_pumalog;
    @BindView(R.id.debug_player_type)
    IOSSwitchView debug_player_type;
    @BindView(R.id.debug_touch_bound)
    IOSSwitchView debug_touch_bound;
    @BindView(R.id.pumainfo)
    TextView pumaInfo;
    @BindView(R.id.debug_water_mark_text)
    TextView waterMarkInfo;
    @BindView(R.id.debug_water_mark)
    IOSSwitchView debug_water_mark;
    @BindView(R.id.debug_puma_preload)
    IOSSwitchView debug_puma_preload;
    @BindView(R.id.debug_continuous_play_auto)
    IOSSwitchView debug_continuous_play_auto;
    @BindView(R.id.debug_allow_video_zoom)
    IOSSwitchView debug_allow_video_zoom;
    Unbinder mUnbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.p_debug_debug_video_fragment, container, false);
        // initSwitches reads the bound fields, so binding must come first.
        mUnbinder = ButterKnifeCompat.bind(this, v);
        initSwitches();
        return v;
    }

    void initSwitches()
    {
        // Listeners are attached only after setOn, so restoring a stored value is not reported to
        // onStateSwitched by these calls.
        DefaultSPKit spToolKit = DefaultSPKit.getInstance();

        pumaInfo.setText("PUMA:  " + DebugBridge.getPumaVer());
        // A key that was never written reads as false, so on first use these switches show off.
        boolean videoSoftOn = spToolKit.getBoolean("BOOL_KEY_VIDEO_SOFT", false);
        videoSoft.setOn(videoSoftOn);
        videoSoft.setOnSwitchStateChangeListener(this);

        boolean pumalogOn = spToolKit.getBoolean("BOOL_PUMA_LOG_OUTPUT", false);
        debug_pumalog.setOn(pumalogOn);
        debug_pumalog.setOnSwitchStateChangeListener(this);

        boolean playerTypeOn = spToolKit.getBoolean("BOOL_SHOW_PLAYER_TYPE", false);
        debug_player_type.setOn(playerTypeOn);
        debug_player_type.setOnSwitchStateChangeListener(this);
    }

    @Override
    public void onStateSwitched(View view, boolean isOn) {
        // Each case writes under the key initSwitches reads for the same switch, so the next
        // created view shows the last choice. The keys must stay identical in both places.
        switch (view.getId()) {
            case R.id.debug_video_soft: {
                DefaultSPKit.getInstance().putBoolean("BOOL_KEY_VIDEO_SOFT", isOn);
            }
            break;
            case R.id.debug_puma_log_output: {
                DefaultSPKit.getInstance().putBoolean("BOOL_PUMA_LOG_OUTPUT", isOn);
                if (isOn) {
                    // Permission is requested only when the log is switched on and write access is
                    // not yet granted, and switching off just stores false. 111 is the request
                    // code the permission result callback will carry.
                    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 111);
                    }
                }
            }
            break;
            case R.id.debug_player_type: {
                DefaultSPKit.getInstance().putBoolean("BOOL_SHOW_PLAYER_TYPE", isOn);
            }
            break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mUnbinder is set only in onCreateView, so the check skips unbinding when no binding was
        // made.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }
}
