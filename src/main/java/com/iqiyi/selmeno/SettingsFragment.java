/*
 * Runs the settings screen: once the view exists it fills the cache size, version and user id rows
 * and the toolbar, and each resume syncs the push switch with the stored setting. Taps open
 * confirm dialogs for feedback, cache clearing and logout, hand account actions to PassportAgent,
 * and open a debug page after rapid taps on the version row. Cache clearing takes two steps.
 * clearCaches2 shows a progress dialog and clears image caches on a worker thread, and the
 * EventNoPayload it posts is handled on the main thread to close the dialog and blank the size,
 * with cacheSize carrying the text between them.
 */
package com.iqiyi.selmeno;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnSingleClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.iqiyi.App;
import com.iqiyi.libraries.utils.AppUtils;
import com.iqiyi.news.plugin.debug.DebugPluginActivity;
import com.iqiyi.news.plugin.debug.fragments.DebugFragment;
import com.iqiyi.passportsdkagent.client.PassportUtil;
import com.iqiyi.passportsdkagent.client.login.LogoutEvent;
import com.iqiyi.passportsdkagent.client.plugin.PassportAgent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.android.widgets.IOSSwitchView;

public class SettingsFragment extends BaseFragment implements IOSSwitchView.OnSwitchStateChangeListener {

    @BindView(R.id.cache_size_text)
    TextView cacheSizeText;
    /**
     * Display text of the cache size. initView overwrites the default, and an empty string after a
     * clear makes onClickClearCache only show a toast.
     */
    String cacheSize = "10MB";

    @BindView(R.id.push_switcher)
    IOSSwitchView pushSwitcher;
    @BindView(R.id.app_version)
    TextView versionText;
    @BindView(R.id.user_id_text)
    TextView uidText;

    /**
     * Created by clearCaches2 and dismissed by getClearCacheEvent; null until the first clear.
     */
    private ProgressDialog progressDialog;
    /**
     * Uptime milliseconds of the last seven version-row taps, oldest at index 0, kept as a sliding
     * window.
     */
    long[] hits = new long[7];
    /**
     * Never written here, so it keeps the zeros of a new array and is copied over hits to wipe the
     * tap history.
     */
    long[] hitsBackup = new long[7];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 取消监听，避免 setState 的时候会触发
        pushSwitcher.setOnSwitchStateChangeListener(null);
        pushSwitcher.setOn(LoginInit.getInstance().isPushEnabled());
        // Reattached only after setOn, so that user taps, not the sync above, reach
        // onStateSwitched.
        pushSwitcher.setOnSwitchStateChangeListener(this);
    }

    private void initView() {
        cacheSize = FileUtils2.formatFileSize(ImageConfigs.trimAndGetCacheSize());
        cacheSizeText.setText(cacheSize);
        versionText.setText(getString(R.string.setting_version, AppUtils.getAppVersionName()));
        uidText.setText(getString(R.string.setting_uid, PassportUtil.getUserId()));

        setDefaultToolbar();
        setTitle(getResources().getString(R.string.setting));
    }

    @Override
    public StatusBarInfo onCreateStatusBarInfo() {
        return new StatusBarInfo(true, Color.WHITE, true);
    }

    @OnSingleClick(R.id.user_info)
    public void goToUserInfo() {
        PassportAgent.getInstance().nav(4);
    }

    @OnSingleClick(R.id.feedback)
    public void openFeedback() {
        // The hotline string doubles as the dialog title.
        final ConfirmDialog dialog = new ConfirmDialog(super.getContext(),
                App.get().getString(R.string.selmeno_ugc_hotline),
                App.get().getString(R.string.feedback_message),
                App.get().getString(com.iqiyi.userzone.R.string.cache_dialog_cancel),
                R.layout.dialog_cache_layout);
        dialog.setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL opens the dialer with the hotline number filled in; the user still
                // places the call.
                intent.setData(Uri.parse("tel:" + getString(R.string.selmeno_ugc_hotline)));
                startActivity(intent);
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setConfirmTextColor(getResources().getColor(R.color.ng_hot_text));
        dialog.show();
    }

    @OnSingleClick(R.id.clear_cache)
    public void onClickClearCache() {
        // getClearCacheEvent empties cacheSize, so a second clear only reports that the cache is
        // already empty.
        if (cacheSize == null || cacheSize.length() <= 0) {
            showToast("缓存已被清空");
            return;
        }
        final ConfirmDialog dialog = new ConfirmDialog(super.getContext(),
                App.get().getString(R.string.clear_cache_title),
                App.get().getString(R.string.clear_cache_message),
                App.get().getString(com.iqiyi.userzone.R.string.cache_dialog_cancel), R.layout.dialog_cache_layout);
        dialog.setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                clearCaches2();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @OnSingleClick(R.id.privacy)
    public void openPrivacy() {
        showMessageDialog(getString(com.iqiyi.selmeno.fgpush.R.string.privacy_url), com.iqiyi.userzone.R.string.setting_privacy);
    }

    @OnSingleClick(R.id.recover)
    public void recoverAccount() {
        PassportAgent.getInstance().nav(7);
    }

    @OnSingleClick(R.id.unregister)
    public void unregisterAccount() {
        PassportAgent.getInstance().nav(6);
    }

    @OnClick(R.id.setting_version)
    public void onVersionClick() {
        DynamicLog.error("jdoe", "mHits[0] = " + hits[0] + ", SystemClock.uptimeMillis() = " + SystemClock.uptimeMillis());
        System.arraycopy(hits, 1, hits, 0, hits.length - 1); //把从第二位至最后一位之间的数字复制到第一位至倒数第二位
        hits[hits.length - 1] = SystemClock.uptimeMillis(); //给数组最后一位赋值为当前时间
        // True only when the oldest of the seven kept taps is within 3000 ms of now, meaning seven
        // taps in three seconds. For example, taps at 10000, 10400, ... 12400 give 10000 >= 9400
        // and open the page.
        if (hits[0] >= (SystemClock.uptimeMillis() - 3000)) {
            // Resetting the window means another seven fresh taps are needed before the page opens
            // again.
            System.arraycopy(hitsBackup, 0, hits, 0, hits.length);
            if(getContext() != null) {
                DebugPluginActivity.showFragment(getContext(), DebugFragment.class.getName(), getContext().getString(R.string.browser), null);
            }
        }
    }

    @OnSingleClick(R.id.logout2)
    public void logout2() {
        final ConfirmDialog dialog = new ConfirmDialog(super.getContext(),
                App.get().getString(R.string.logout_title),
                App.get().getString(R.string.logout_message),
                App.get().getString(com.iqiyi.userzone.R.string.cache_dialog_cancel),
                R.layout.dialog_cache_layout);
        dialog.setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                PassportAgent.getInstance().logout();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Delivered on the main thread; closes the host activity once the user is logged out, if the
     * fragment is still attached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogOut(LogoutEvent evt) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Opens the URL in WebViewActivity2, titled with the given string resource.
     */
    void showMessageDialog(String url, int titleRes) {
        WebViewActivity2.start(getContext(), getString(titleRes), url, true);
    }


    void clearCaches2() {
        progressDialog = new ProgressDialog(getContext(), R.style.ProgressDialog);
        progressDialog.show();
        // Clearing runs off the main thread; completion is signalled only through the posted
        // event, which getClearCacheEvent handles.
        new Thread("clearCache") {
            @Override
            public void run() {
                Fresco.getImagePipeline().clearCaches();
                EventBusHolder.getBus().post(new EventNoPayload());
            }
        }.start();

    }

    /**
     * Runs on the main thread for each EventNoPayload it receives. The toast reports the size read
     * before the clear, after which the size is blanked; exceptions are printed and swallowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getClearCacheEvent(EventNoPayload e) {
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            showToast("已为您节省" + cacheSize + "空间");
            cacheSize = "";
            cacheSizeText.setText("");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStateSwitched(View view, boolean isSwitchOn) {
        // togglePush is not given isSwitchOn, so it relies on the stored push state matching the
        // switch as set in onResume.
        switch (view.getId()) {
            case R.id.push_switcher:
                if (getContext() != null) {
                    LoginInit.getInstance().togglePush(getContext());
                }
                break;
        }
    }
}
