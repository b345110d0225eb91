/*
 * Debug screen that lists dynamic modules and installs a module package picked from storage. It
 * shows each module name from DebugBridge.getAllModules with the int DefaultSPKit stores for it,
 * and rebuilds that list when a StringIntEvent arrives. Tapping the file field opens a system
 * picker, and onActivityResult turns the returned URI into a path held in mSelectedModuleName.
 * Tapping install checks that path and READ_EXTERNAL_STORAGE, and asks for the permission when
 * needed; onRequestPermissionsResult then resumes the install. Both click handlers wrap their
 * bodies in AspectJ join points and closures handed to ViewClickAspect.
 */
package com.iqiyi.news.plugin.debug.fragments;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.iqiyi.selmeno.BaseFragment;
import com.iqiyi.selmeno.StringIntEvent;
import com.iqiyi.selmeno.ViewClickAspect;
import com.iqiyi.jinshi.debug.R;

import com.iqiyi.libraries.utils.PermissionUtils;
import com.iqiyi.news.plugin.debug.DebugBridge;
import com.iqiyi.news.plugin.debug.utils.ButterKnifeCompat;
import com.iqiyi.spkit.DefaultSPKit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DebugModuleFragment extends BaseFragment {

    static final String TAG = "DebugModuleFragment";
    /**
     * Request code for the picker; onActivityResult acts only on results carrying this code.
     */
    static final int REQ_CODE_SELECT_MODULE_FILE = 102;
    /**
     * Permission request code; onRequestPermissionsResult installs only for this code.
     */
    static final int REQ_PERMISSON_CODE_SELECT_MODULE_FILE = 203;
    final int REQUESTCODE = 202;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.module_file_selecter)
    EditText mModuleFileSelectEt;
    Unbinder mUnbinder;


    ModuleAdapter mAdapter;
    /**
     * Path of the chosen file, set by onActivityResult and read by both install paths. It is null
     * until a file is picked, and a URI scheme other than content or file leaves the previous
     * value in place.
     */
    String mSelectedModuleName;

    /**
     * Static parts for the two click methods, built once and reused by every click to make its
     * join point.
     */
    private static JoinPoint.StaticPart selectModuleFileJoinPoint;
    private static JoinPoint.StaticPart moduleInstallJoinPoint;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("DebugModuleFragment.java", DebugModuleFragment.class);
        selectModuleFileJoinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig("1",
                        "selectModuleFile",
                        "com.iqiyi.news.plugin.debug.fragments.DebugModuleFragment",
                        "android.view.View", "v", "", "void"), 148);
        moduleInstallJoinPoint = factory.makeSJP(
                "method-execution",
                factory.makeMethodSig("1",
                        "onModuleInstallClick",
                        "com.iqiyi.news.plugin.debug.fragments.DebugModuleFragment",
                        "", "", "", "void"), 161);
    }

    public DebugModuleFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.p_debug_debug_module_fragment, container, false);
        // Binding comes first because it fills mRecyclerView and mModuleFileSelectEt, and the
        // adapter must exist before initDynamicModule fills it.
        mUnbinder = ButterKnifeCompat.bind(this, rootView);
        mAdapter = new ModuleAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        initDynamicModule();
        return rootView;
    }

    /**
     * Pairs each module name with the int stored under that name, or 0 when none is stored, so a
     * module with stored value 3 shows as name_v:3. Rows follow the Set's iteration order.
     */
    void initDynamicModule() {
        List<Pair<String, Integer>> dyModules = new ArrayList<>();
        Set<String> allModules = DebugBridge.getAllModules();

        for (String allModule : allModules) {
            dyModules.add(new Pair<>(allModule, DefaultSPKit.getInstance().getInt(allModule, 0)));
        }
        mAdapter.setDataset(dyModules);
    }

    /**
     * Ignores the event's payload and rebuilds the whole list on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateDynamicModules(StringIntEvent stringIntEvent) {
        initDynamicModule();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mUnbinder is null if onCreateView never ran, so unbind is skipped.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. A result without data or without a URI only shows a toast and
        // keeps the previous selection.
        if (requestCode == REQ_CODE_SELECT_MODULE_FILE) {
            if (data == null || data.getData() == null) {
                Toast.makeText(getContext(), "没有选择文件", Toast.LENGTH_SHORT).show();
                return;
            }

            Uri uri = data.getData();
            // A content URI is resolved through DebugBridge.getFilePath above KitKat (API 19) and
            // through a MediaStore query on KitKat and older. A file URI already carries its path.
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    mSelectedModuleName = DebugBridge.getFilePath(getContext(), uri);
                } else {
                    mSelectedModuleName = getRealPathFromURI(uri);
                }
            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                mSelectedModuleName = uri.getPath();
            }
            // The field shows the resolved path, which can be null when getRealPathFromURI finds
            // nothing.
            mModuleFileSelectEt.setText(mSelectedModuleName);
        }
    }

    /**
     * Reads the MediaStore DATA column of the first row for the URI. It returns null when there is
     * no cursor, no row or no such column, and it closes a non-null cursor in every case.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getActivity().getContentResolver().query(contentUri, proj, null, null, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                return column_index < 0 ? null : cursor.getString(column_index);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Opens a chooser over ACTION_GET_CONTENT for any openable file type, and the result returns
     * to onActivityResult under REQ_CODE_SELECT_MODULE_FILE. When no app can handle the intent, a
     * toast is shown instead; the join point is not used.
     */
    static final void selectModuleFileBody(DebugModuleFragment fragment, View view, JoinPoint joinPoint) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        try {
            fragment.startActivityForResult(Intent.createChooser(intent, "选择修复包"), REQ_CODE_SELECT_MODULE_FILE);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(view.getContext(), "先安装文件管理器吧", Toast.LENGTH_SHORT).show();
        }
    }

    // The click is routed through ViewClickAspect, which runs selectModuleFileBody.
    @OnClick(R.id.module_file_selecter)
    public void selectModuleFile(final View view) {
        JoinPoint joinPoint = Factory.makeJP(selectModuleFileJoinPoint, this, this, view);
        ViewClickAspect viewClickAspect = ViewClickAspect.getInstance();
        // Packs this fragment, the view and the join point in the order
        // SelectModuleFileClosure.run unpacks them.
        Object[] vars = new Object[]{this, view, joinPoint};
        viewClickAspect.aroundClickMethod(new DebugModuleFragment$SelectModuleFileClosure(vars).linkClosureAndJoinPoint(69648));
    }

    /**
     * With no selected path it only shows a toast. Otherwise it installs at once if
     * READ_EXTERNAL_STORAGE is granted, or requests that permission so that
     * onRequestPermissionsResult can install after the grant.
     */
    static final void onModuleInstallClickBody(DebugModuleFragment fragment, JoinPoint joinPoint) {
        if (fragment.mSelectedModuleName == null || fragment.mSelectedModuleName.isEmpty()) {
            Toast.makeText(fragment.getContext(), "请选择组件", Toast.LENGTH_SHORT).show();
            return;
        }

        if (PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            fragment.installModuleForDebug(fragment.mSelectedModuleName);
        } else {
            fragment.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQ_PERMISSON_CODE_SELECT_MODULE_FILE);
        }
    }

    // The click is routed through ViewClickAspect, which runs onModuleInstallClickBody.
    @OnClick(R.id.debug_install_now_btn)
    public void onModuleInstallClick() {
        JoinPoint joinPoint = Factory.makeJP(moduleInstallJoinPoint, this, this);
        ViewClickAspect viewClickAspect = ViewClickAspect.getInstance();
        // Index 0 must be the fragment and index 1 the join point, matching
        // ModuleInstallClosure.run.
        Object[] vars = new Object[]{this, joinPoint};
        viewClickAspect.aroundClickMethod(new DebugModuleFragment$ModuleInstallClosure(vars).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, since a single permission is requested; a denial
        // or an empty result does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case REQ_PERMISSON_CODE_SELECT_MODULE_FILE:
                    installModuleForDebug(mSelectedModuleName);
                    break;
            }
        }
    }

    /**
     * The parameter shadows the field. Only paths ending in .apk pass, and the module name is the
     * file name minus that four-character suffix, so /sdcard/foo.apk gives foo. Both values are
     * passed to DebugBridge.installForDebug after a toast shows them.
     */
    void installModuleForDebug(String mSelectedModuleName) {
        if (mSelectedModuleName == null || !mSelectedModuleName.endsWith(".apk")) {
            Toast.makeText(getContext(), "请选择正确的组件", Toast.LENGTH_SHORT).show();
        } else {
            File module = new File(mSelectedModuleName);
            String moudleName = module.getName();
            moudleName = moudleName.substring(0, moudleName.length() - 4);
            Toast.makeText(getContext(), moudleName + "  " + mSelectedModuleName, Toast.LENGTH_SHORT).show();
            DebugBridge.installForDebug(moudleName, mSelectedModuleName);
        }
    }

    /**
     * The item view is the TextView built in onCreateViewHolder, which the cast relies on.
     */
    public static class ModuleViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        ModuleViewHolder(final View itemView) {
            super(itemView);
            textView = (TextView) itemView;
            itemView.setOnClickListener(new DebugModuleFragment$ModuleViewHolder$1(this));
        }
    }

    /**
     * Keeps its own list of (module name, stored int) pairs, filled only through setDataset.
     */
    public static class ModuleAdapter extends RecyclerView.Adapter<ModuleViewHolder> {

        ArrayList<Pair<String, Integer>> mDyModules = new ArrayList<>();

        /**
         * Replaces every row and notifies the adapter; a null list leaves the current rows and
         * does not notify.
         */
        public void setDataset(List<Pair<String, Integer>> dyModules) {
            if (dyModules != null) {
                mDyModules.clear();
                mDyModules.addAll(dyModules);
                notifyDataSetChanged();
            }
        }

        @Override
        public ModuleViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            // Each row is a plain TextView with the debug background colour and 5 px top and
            // bottom padding.
            TextView t = new TextView(parent.getContext());
            t.setBackgroundColor(parent.getResources().getColor(R.color.p_debug_setting_bg));
            t.setPadding(0, 5, 0, 5);
            return new ModuleViewHolder(t);
        }

        @Override
        public void onBindViewHolder(final ModuleViewHolder holder, final int position) {
            // The row text is name + "_v:" + value, so the pair (news, 2) shows as news_v:2.
            holder.textView.setText(mDyModules.get(position).first + "_v:" + mDyModules.get(position).second);
        }

        @Override
        public int getItemCount() {
            return mDyModules.size();
        }
    }

    public static class Module {
        String name;
        String version;

        public String getName() {
            return name;
        }

        public void setName(final String name) {
            this.name = name;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(final String version) {
            this.version = version;
        }
    }

}
