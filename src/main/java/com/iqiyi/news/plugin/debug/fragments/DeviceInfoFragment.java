/*
 * A debug screen that shows device, build and patch information, and copies two identifiers to the
 * clipboard. onCreateView inflates the layout, binds the views through the generated binding
 * class, and fills each field once from app-level helpers, Build constants and /proc/meminfo. Each
 * copy button routes its click through ViewClickAspect: the handler builds a JoinPoint from a
 * static part prepared in the static initializer. It then packs {this, view, joinPoint} into a
 * closure and passes the linked join point to aroundClick. The clipboard work sits in a static
 * body method, which runs only if the aspect proceeds into the closure.
 */
package com.iqiyi.news.plugin.debug.fragments;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.iqiyi.App;
import com.iqiyi.selmeno.DeviceInfo2;
import com.iqiyi.jinshi.debug.R;
import com.iqiyi.selmeno.PingbackConfig2;
import com.iqiyi.selmeno.ViewClickAspect;
import com.iqiyi.libraries.utils.AppUtils;
import com.iqiyi.news.plugin.debug.DebugBridge;
import com.iqiyi.news.plugin.debug.utils.ButterKnifeCompat;
import com.iqiyi.spkit.SettingSPKit;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

public class DeviceInfoFragment extends DebugBaseFragment {
    static final String TAG = "DeviceInfoFragment";
    /**
     * Built once in the static initializer and shared by every instance; each click creates a
     * fresh JoinPoint from it.
     */
    private static JoinPoint.StaticPart devCopyJoinPoint;
    private static JoinPoint.StaticPart devV2CopyJoinPoint;
    @BindView(R.id.tv_git_version)
    TextView tv_git_version;
    @BindView(R.id.device_id)
    EditText deviceIdText;
    @BindView(R.id.device_id_v2)
    EditText deviceIdTextV2;
    @BindView(R.id.device_id_v2l)
    EditText deviceIdTextV2L;
    @BindView(R.id.build_time)
    TextView buildTimeText;
    @BindView(R.id.build_user)
    TextView buildUserText;
    @BindView(R.id.ppuid_tv)
    TextView mPPuidTv;
    @BindView(R.id.telephone_tv)
    TextView mteleTv;
    @BindView(R.id.ab_group_id)
    TextView mABGroupTextView;
    @BindView(R.id.debug_version_code)
    TextView mVersionCodeView;
    @BindView(R.id.debug_version_name)
    TextView mVersionNameView;
    @BindView(R.id.debug_tinker_info)
    TextView mTinkerInfoView;
    @BindView(R.id.debug_init_version_code)
    TextView mInitVersionView;
    @BindView(R.id.pecker_info_version)
    TextView peckerVersion;
    @BindView(R.id.cpu_info)
    TextView mCPUInfo;
    @BindView(R.id.height_width)
    TextView mHeightAndWidth;
    @BindView(R.id.total_memory)
    TextView mTotalMemory;
    @BindView(R.id.system_version)
    TextView mSystemVersion;
    @BindView(R.id.device_brand)
    TextView mDeviceBrand;
    @BindView(R.id.system_model)
    TextView mSystemModel;

    static {
        // Runs at class load, so both static parts exist before any click handler can reference
        // them.
        initJoinPoints();
    }

    ///////////// UI event handler ////////////////

    @OnClick(R.id.debug_copydevid)
    public void ondevcopybtnClick(View view) {
        // The fragment is passed as both `this` and target, and the clicked view is the single
        // argument.
        JoinPoint joinPoint = Factory.makeJP(devCopyJoinPoint, (Object) this, (Object) this, view);
        ViewClickAspect aspect = ViewClickAspect.getInstance();
        // This order is the contract with CopyDeviceIdClosure.run, which casts state[0..2] back by
        // position.
        Object[] state = {this, view, joinPoint};
        // linkClosureAndJoinPoint returns a ProceedingJoinPoint tied to this closure. Proceeding
        // on it runs the closure, so the clipboard body depends entirely on aroundClick calling
        // proceed.
        aspect.aroundClick(new DeviceInfoFragment$CopyDeviceIdClosure(state).linkClosureAndJoinPoint(69648));
    }

    private static void initJoinPoints() {
        Factory pointFactory = new Factory("DeviceInfoFragment.java", DeviceInfoFragment.class);
        // Describes the public method ondevcopybtnClick(View view) returning void as a
        // method-execution join point. These strings must keep matching the real method name and
        // parameter if it is renamed.
        devCopyJoinPoint = pointFactory.makeSJP("method-execution", pointFactory.makeMethodSig("1", "ondevcopybtnClick", "com.iqiyi.news.plugin.debug.fragments.DeviceInfoFragment", "android.view.View", "view", "", "void"), 214);
        devV2CopyJoinPoint = pointFactory.makeSJP("method-execution", pointFactory.makeMethodSig("1", "ondevV2copybtnClick", "com.iqiyi.news.plugin.debug.fragments.DeviceInfoFragment", "android.view.View", "view", "", "void"), 221);

    }

    /**
     * Static so the closure can call it with the fragment passed in explicitly. The joinPoint
     * argument is received but not read here.
     */
    static final void ondevcopybtnClickBody(DeviceInfoFragment deviceInfoFragment, View view, JoinPoint joinPoint) {
        ClipboardManager clipboardManager = (ClipboardManager) deviceInfoFragment.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the value from DeviceInfo2.getDeviceId, not the text shown in deviceIdText, which
        // comes from getU().
        clipboardManager.setText(DeviceInfo2.getDeviceId(deviceInfoFragment.getContext()));
        Toast.makeText(deviceInfoFragment.getActivity(), "已复制到剪切板", Toast.LENGTH_SHORT).show();
    }

    @OnClick(R.id.debug_copydevid_v2)
    public void ondevV2copybtnClick(View view) {
        // Mirrors ondevcopybtnClick but uses the V2 static part and closure.
        JoinPoint joinPoint = Factory.makeJP(devV2CopyJoinPoint, (Object) this, (Object) this, view);
        ViewClickAspect aspect = ViewClickAspect.getInstance();
        Object[] state = {this, view, joinPoint};
        aspect.aroundClick(new DeviceInfoFragment$CopyDeviceIdV2Closure(state).linkClosureAndJoinPoint(69648));
    }

    static final void ondevV2copybtnClickBody(DeviceInfoFragment deviceInfoFragment, View view, JoinPoint joinPoint) {
        ClipboardManager clipboardManager = (ClipboardManager) deviceInfoFragment.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the same getQYidV2() value that onCreateView puts into deviceIdTextV2.
        clipboardManager.setText(PingbackConfig2.getParamProvider().getQYidV2());
        Toast.makeText(deviceInfoFragment.getActivity(), "已复制到剪切板", Toast.LENGTH_SHORT).show();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.p_debug_fragment_device_info, container, false);
        // Binding must come before any field use below, because every @BindView field is null
        // until then.
        mUnbinder = ButterKnifeCompat.bind(this, view);
        deviceIdText.setText(PingbackConfig2.getParamProvider().getU());
        deviceIdTextV2.setText(PingbackConfig2.getParamProvider().getQYidV2());
        // Fills the second V2 field from DebugBridge rather than from the pingback parameter
        // provider used on the line above.
        deviceIdTextV2L.setText(DebugBridge.getQYIDV2(getContext()));
        buildTimeText.setText(DebugBridge.streamToString());
        buildUserText.setText(DebugBridge.getBuildUser());
        tv_git_version.setText("GIT_REVISION: " + DebugBridge.getGitVesion());
        mVersionCodeView.setText(String.valueOf(AppUtils.getAppVersionCode()));
        mVersionNameView.setText(AppUtils.getAppVersionName());
        HashMap map = DebugBridge.getTinkerInfo(App.getInstance());
        // A null map from getTinkerInfo is shown as "No Patch"; otherwise the map's toString() is
        // shown.
        mTinkerInfoView.setText(map == null ? "No Patch" : map.toString());
        // Defaults to 0 when the preference was never written, so the field reads "0".
        int init_version = SettingSPKit.getInstance().getInt("init_install_version", 0);
        mInitVersionView.setText(init_version + "");
        peckerVersion.setText(DebugBridge.getPeckerVersion());

        mSystemModel.setText(Build.MODEL);
        mDeviceBrand.setText(Build.BRAND);
        mSystemVersion.setText(Build.VERSION.RELEASE);
        mTotalMemory.setText(getTotalMemory());
        mHeightAndWidth.setText(getHeightAndWidth());
        // The CPU row shows Build.HARDWARE; getCpuInfo is not called here.
        mCPUInfo.setText(Build.HARDWARE);
        return view;
    }


    /**
     * Returns the whitespace-separated tokens of the first /proc/cpuinfo line from the third token
     * on, each followed by a space. For example, "Processor : AArch64 rev 4" gives "AArch64 rev 4
     * ". An IOException yields "".
     */
    String getCpuInfo() {
        String cpuInfoPath = "/proc/cpuinfo";
        String firstLine = "";
        String[] cpuInfo = {""};
        String[] tokens;
        try {
            FileReader fr = new FileReader(cpuInfoPath);
            BufferedReader reader = new BufferedReader(fr, 8192);
            firstLine = reader.readLine();
            tokens = firstLine.split("\\s+");
            // Starts at index 2 to skip the field name and the colon token.
            for (int i = 2; i < tokens.length; i++) {
                cpuInfo[0] = cpuInfo[0] + tokens[i] + " ";
            }

            reader.close();
        } catch (IOException e) {
        }
        return cpuInfo[0] + "";
    }

    @SuppressLint("DigitDetector")
    String getTotalMemory() {
        long initial_memory = 0;
        FileReader fileReader = null;
        try {
            fileReader = new FileReader("/proc/meminfo");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(fileReader, 8192);
        String line = null;
        try {
            line = reader.readLine();
            String[] msg = line.split("\\s+");
            long KB = Long.parseLong(msg[1]);
            // Integer division truncates. For example, "MemTotal: 3809244 kB" gives 3809244 / 1024
            // = 3719, returned as "3719MB".
            initial_memory = KB / 1024;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return initial_memory + "MB";
    }

    /**
     * Uses the default display's pixel size and returns height first, so a 1080-wide, 1920-tall
     * screen gives "1920x1080".
     */
    public String getHeightAndWidth() {
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        return height + "x" + width;
    }
}
