/*
 * Hosts a debug settings screen. It binds switches, text fields and buttons, builds two dialogs
 * for choosing a news filter type and a debug environment, and opens sub-screens, a file chooser
 * and routed pages. Most click handlers do no work themselves: each builds an AspectJ JoinPoint
 * from a static part prepared at class load, packs receiver, view and join point into a closure,
 * and hands it to ViewClickAspect.aroundClick. The matching static ...Body method runs only if the
 * aspect proceeds. The two dialog helpers share mFlowType and mDebugType with the fragment and
 * reach it through getOuterFragment.
 */
package com.iqiyi.news.plugin.debug.fragments;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnSingleClick;
import butterknife.Unbinder;

import com.iqiyi.selmeno.DynamicLog;
import com.iqiyi.selmeno.ViewClickAspect;
import com.iqiyi.jinshi.debug.R;
import com.iqiyi.news.plugin.debug.DebugBridge;
import com.iqiyi.news.plugin.debug.DebugPluginActivity;
import com.iqiyi.news.plugin.debug.adapters.FlowTypeAdapter;
import android.support.v7.widget.DividerItemDecoration;
import org.teldetix.android.widgets.IOSSwitchView;
import com.iqiyi.news.plugin.debug.utils.ButterKnifeCompat;
import com.iqiyi.news.plugin.debug.widgets.EasyDialog;
import com.iqiyi.news.plugin.debug.widgets.SelectDebugEnvironmentDialog;
import com.iqiyi.spkit.APIHostSPKit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The fragment is itself the switch listener, so every switch wired in initSwitches reports to
 * onStateSwitched.
 */
public class DebugFragment extends DebugBaseFragment implements IOSSwitchView.OnSwitchStateChangeListener {

    /**
     * Filled once by the static initializer below. Every click handler passes one of these to
     * Factory.makeJP, so they must be set before the first click.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;
    private static JoinPoint.StaticPart selectHotFixFileStaticPart = null;
    private static JoinPoint.StaticPart updateHotFixStaticPart = null;
    private static JoinPoint.StaticPart searchButtonClickStaticPart = null;
    private static JoinPoint.StaticPart schemaGetButtonClickStaticPart = null;
    private static JoinPoint.StaticPart schemaGoButtonClickStaticPart = null;

    static {
        initStaticParts();
    }

    // 点击切面织入所需的连接点静态信息
    private static void initStaticParts() {
        // The Factory records the source file name and declaring class. Each makeSJP call pairs
        // one handler's method signature with the "method-execution" join-point kind.
        Factory factory = new Factory("DebugFragment.java", DebugFragment.class);
        // If a handler is renamed or its parameters change, its signature here no longer describes
        // it.
        onClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.iqiyi.news.plugin.debug.fragments.DebugFragment", "android.view.View",
                "view", "", "void"), 363);
        selectHotFixFileStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "selectHotFixFile", "com.iqiyi.news.plugin.debug.fragments.DebugFragment",
                "android.view.View", "v", "", "void"), 405);
        updateHotFixStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "updateHotFix", "com.iqiyi.news.plugin.debug.fragments.DebugFragment", "android.view.View",
                "v", "", "void"), 419);
        // Search and the two schema handlers take no parameters, so their signatures carry empty
        // parameter strings and their makeJP calls pass no View.
        searchButtonClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onSearchButtonClick", "com.iqiyi.news.plugin.debug.fragments.DebugFragment", "", "", "",
                "void"), 429);
        schemaGetButtonClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onSchemaGetButtonClick", "com.iqiyi.news.plugin.debug.fragments.DebugFragment", "", "", "",
                "void"), 444);
        schemaGoButtonClickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onSchemaGoButtonClick", "com.iqiyi.news.plugin.debug.fragments.DebugFragment", "", "", "",
                "void"), 449);
    }

    @BindView(2131493782)
    IOSSwitchView wifiSwitch;
    /**
     * Read only by initSwitches to set wifiSwitch; it defaults to false.
     */
    boolean wifiDebug;

    @BindView(2131492958)
    IOSSwitchView CSSSwitch;
    /**
     * CSSSwitch starts on only when this equals 1; the field defaults to 0.
     */
    int jspatchLoadStatus;
    /**
     * Indexed by mFlowType both for the filter label and for the selected row of the filter
     * dialog, so mFlowType must stay within 0 to 2.
     */
    public static final String[] FLOW_TYPES = new String[]{"不过滤", "视频", "图集"};
    /**
     * Built in onCreateView, shown from onClickBody, and dismissed by FlowDialogHelper on cancel
     * or on an item choice.
     */
    EasyDialog mFlowTypeDialog;
    /**
     * Pool for getVideoId. It must stay non-empty, because Random.nextInt throws on a bound of 0.
     */
    public static long[] videoIds = new long[]{
            599550570l,
            636650570l,
            663060570l,
            636360570l,
            634460570l,
            665560570l,
            610760570l,
            639960570l,
            663070570l,
            425070570l,
            651270570l,
            658870570l,
            659080570l,
            634380570l,
            635480570l,
            636780570l,
            638880570l,
            660290570l,
    };
    /**
     * Pool for getGellaryId, 13 entries, so indices 0 to 12. One id also appears in videoIds.
     */
    public static long[] gellaryIds = new long[]{
            641800570l,
            635310570l,
            672610570l,
            648230570l,
            635440570l,
            665540570l,
            636940570l,
            639960570l,
            665070570l,
            416270570l,
            416970570l,
            635180570l,
            639280570l,
    };
    @BindView(2131492915)
    IOSSwitchView block_switch;
    @BindView(2131493563)
    IOSSwitchView swipeback_view;

    @BindView(2131492991)
    IOSSwitchView debug_mode_isv;

    @BindView(2131493211)
    View ll_debug_mode;

    @BindView(2131493205)
    View ll_block_canary;

    @BindView(2131493275)
    TextView filterTypeTV;

    @BindView(2131492989)
    IOSSwitchView debug_log_mode;

    @BindView(R.id.debug_log_switch)
    IOSSwitchView debug_log_switch;

    @BindView(2131493174)
    IOSSwitchView json_debugview;

    @BindView(2131493210)
    View ll_debug_json;

    @BindView(2131492976)
    LinearLayout mDocumentManagement;

    @BindView(2131493084)
    EditText jsUrlEditText;

    @BindView(2131493002)
    TextView hotFixFileET;

    @BindView(2131492977)
    View debugJSBridge;

    @BindView(2131493525)
    IOSSwitchView showContentSource;

    @BindView(2131493065)
    TextView debugTypeTv;

    @BindView(2131493497)
    TextView mSearchButton;

    @BindView(2131493499)
    EditText mSearchContentView;

    @BindView(2131493488)
    TextView mSchemaGetButton;

    @BindView(2131493489)
    TextView mSchemaGoButton;

    @BindView(2131493487)
    EditText mSchemaContentView;

    /**
     * Index into FLOW_TYPES. It starts at 0, and in this class only
     * FlowDialogHelper.onFlowTypeItemClick changes it.
     */
    int mFlowType;
    /**
     * Index into sDebugType. It starts at 0, is set by DebugDialogHelper.onFlowTypeItemClick, and
     * onCreateView checks its range before showing the label.
     */
    int mDebugType;
    SelectDebugEnvironmentDialog mSelectDebugEnvironmentDialog;

    /**
     * Static, so every instance shares it. The last slot starts as DebugBridge.getIPAddress() at
     * class load and is overwritten when a new address is confirmed in the environment dialog,
     * whose last row is an edit field.
     */
    public static String[] sDebugType = new String[]{"测试", "线上", "预上线", "运营同学专用", DebugBridge.getIPAddress()};


    public static int INTERVAL = 1000;
    static Random mRandom = new Random();
    /**
     * Picks uniformly. With 18 ids, nextInt(18) yields 0 to 17, and the id at that index is
     * returned.
     */
    public static long getVideoId() {
        int index = mRandom.nextInt(videoIds.length);
        return videoIds[index];
    }
    /**
     * Same scheme as getVideoId: nextInt(13) gives an index from 0 to 12.
     */
    public static long getGellaryId() {
        int index = mRandom.nextInt(gellaryIds.length);
        return gellaryIds[index];
    }

    /**
     * Holds the binding made in onCreateView; onDestroyView releases it.
     */
    Unbinder mUnbinder;

    /**
     * Set on the first long press of the title and never reset in this class, so later long
     * presses are not consumed.
     */
    boolean mIsDocumentManagementOpen = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the keyboard in its current state when the screen opens. Skipped if there is no
        // activity or window yet.
        if (getActivity() != null && getActivity().getWindow() != null) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.p_debug_debug_fragment, container, false);
        // Binding must come first, because every @BindView field used below is null until this
        // returns.
        mUnbinder = ButterKnifeCompat.bind(this, view);

        // mFlowType must already be a valid FLOW_TYPES index here, or the array access throws.
        filterTypeTV.setText(FLOW_TYPES[mFlowType]);
        // The helper constructors read mFlowType and mDebugType to mark the selected row, so the
        // rows reflect the values at this moment.
        FlowDialogHelper flowDialogHelper = new FlowDialogHelper(FLOW_TYPES);
        mFlowTypeDialog = new EasyDialog(super.getActivity())
                .setLayout(flowDialogHelper.getView())
                .setBackgroundColor(super.getActivity().getResources().getColor(R.color.p_debug_white))
                .setGravity(EasyDialog.GRAVITY_BOTTOM)
                .setIvTriangle(false)
                .setTouchOutsideDismiss(true)
                .setMatchParent(true)
                .setBackgroundAnimation(true)
                .setMarginLeftAndRight(40, 40)
                .setOutsideColor(super.getActivity().getResources().getColor(R.color.p_debug_dialog_bg_black));

        // Guards only the label. If mDebugType is out of range, the DebugDialogHelper below marks
        // no row as selected.
        if (mDebugType >= 0 && mDebugType < sDebugType.length) {
            debugTypeTv.setText(sDebugType[mDebugType]);
        }
        DebugDialogHelper debugDialogHelper = new DebugDialogHelper(sDebugType);
        mSelectDebugEnvironmentDialog = new SelectDebugEnvironmentDialog(super.getActivity());
        mSelectDebugEnvironmentDialog.setLayout(debugDialogHelper.getView())
                .setBackgroundColor(super.getActivity().getResources().getColor(R.color.p_debug_white))
                .setOutsideColor(super.getActivity().getResources().getColor(R.color.p_debug_dialog_bg_black))
                .setMarginLeftAndRight(40, 40);


        // Both rows start hidden even though their switches get listeners in initSwitches.
        ll_block_canary.setVisibility(View.GONE);
        ll_debug_mode.setVisibility(View.GONE);
        initSwitches();

        // 长按标题打开文件管理功能
        ((TextView) getActivity().findViewById(R.id.p_pecker_title)).setOnLongClickListener(new View.OnLongClickListener() {
            @Override

            public boolean onLongClick(View v) {
                // The title is looked up in the activity's layout, not the fragment's. The method
                // returns true to consume only the first long press; after that it returns false,
                // so the press is handled as normal.
                if (!mIsDocumentManagementOpen) {
                    mIsDocumentManagementOpen = true;
                    mDocumentManagement.setVisibility(View.VISIBLE);
                    Toast.makeText(DebugFragment.this.getContext(), "已打开文件管理功能", Toast.LENGTH_SHORT).show();
                    return true;
                }
                return false;
            }
        });

        return view;
    }

    /**
     * Request code shared by selectHotFixFileBody and onActivityResult; results with any other
     * code pass through untouched.
     */
    static final int REQ_CODE_SELECT_FILE = 100;
    /**
     * Path chosen in onActivityResult, then checked and used by updateHotFixBody. It is null until
     * a file is picked.
     */
    String hotFixFile;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not read. A result without data, as on a cancelled chooser, only shows a
        // toast.
        if (requestCode == REQ_CODE_SELECT_FILE) {
            if (data == null || data.getData() == null) {
                Toast.makeText(getContext(), "没有选择文件", Toast.LENGTH_SHORT).show();
                return;
            }
            Uri uri = data.getData();

            // content URIs are turned into a file path: above KITKAT (API 19) through
            // DebugBridge.getFilePath, and at or below it through a MediaStore query. Schemes
            // other than content and file leave hotFixFile as it was, so the previous path is
            // shown again.
            if ("content".equalsIgnoreCase(uri.getScheme())) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    hotFixFile = DebugBridge.getFilePath(getContext(), uri);
                } else {
                    hotFixFile = getRealPathFromURI(uri);

                }

            } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                hotFixFile = uri.getPath();
            }
            hotFixFileET.setText(hotFixFile);
        }
    }

    /**
     * Returns the MediaStore DATA column of the first row. It returns null when the query gives no
     * cursor, the cursor has no rows, or the column is absent. Any cursor returned is closed.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String res = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getActivity().getContentResolver().query(contentUri, proj, null, null, null);
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (column_index >= 0) {
                    res = cursor.getString(column_index);
                }
            }
            cursor.close();
        }
        return res;
    }

    /**
     * Initial states are set before any listener is attached, so these setOn calls cannot reach
     * onStateSwitched through this fragment. debug_log_switch always starts off, and
     * debug_log_mode shows whether a non-default log sink is in place.
     */
    void initSwitches() {
        wifiSwitch.setOn(wifiDebug);
        CSSSwitch.setOn(jspatchLoadStatus == 1);
        debug_log_mode.setOn(!DynamicLog.isDefaultLogSink());
        debug_log_switch.setOn(false);
        swipeback_view.setOn(true);

        // Nine switches report to this fragment in all.
        wifiSwitch.setOnSwitchStateChangeListener(this);
        CSSSwitch.setOnSwitchStateChangeListener(this);
        debug_mode_isv.setOnSwitchStateChangeListener(this);
        json_debugview.setOnSwitchStateChangeListener(this);
        block_switch.setOnSwitchStateChangeListener(this);
        swipeback_view.setOnSwitchStateChangeListener(this);
        showContentSource.setOnSwitchStateChangeListener(this);

        debug_log_mode.setOnSwitchStateChangeListener(this);
        debug_log_switch.setOnSwitchStateChangeListener(this);
    }

    /**
     * Owns the content view of the filter dialog: a titled list of the given type names with one
     * row marked selected. It is also the adapter's click listener, and its cancel button and rows
     * write back into the fragment's dialog, mFlowType and filter label. DebugDialogHelper reuses
     * its fields and layout.
     */
    class FlowDialogHelper implements FlowTypeAdapter.FlowTypeClickListener {
        /**
         * Used only by onCancel to build its JoinPoint, and set once when the class initialises.
         */
        private static JoinPoint.StaticPart onCancelStaticPart = null;

        @BindView(2131493107)
        TextView titleView;

        @BindView(2131493434)
        RecyclerView recyclerView;

        /**
         * Root of the inflated layout, handed to the dialog through getView.
         */
        protected View dialogView;
        LinearLayoutManager layoutManager;
        /**
         * One entry per type name, in the same order, so an adapter position is also an index into
         * the names array.
         */
        protected List<FlowTypeAdapter.FlowTypeItem> items;

        protected FlowTypeAdapter adapter;

        static {
            initCancelStaticPart();
        }

        private static void initCancelStaticPart() {
            Factory factory = new Factory("DebugFragment.java", FlowDialogHelper.class);
            onCancelStaticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onCancel", "com.iqiyi.news.plugin.debug.fragments.DebugFragment$FlowDialogHelper",
                    "android.view.View", "view", "", "void"), 526);
        }

        /**
         * Does nothing, so a subclass constructor can inflate and bind its own view without this
         * class doing it first. DebugDialogHelper depends on this through its implicit super()
         * call.
         */
        public FlowDialogHelper(){

        }

        public FlowDialogHelper(String[] typeNames) {
            dialogView = LayoutInflater.from(DebugFragment.this.getContext()).inflate(R.layout.p_debug_flow_type_dialog_layout, null);
            // Must come before titleView and recyclerView are used below, because they are null
            // until bound.
            ButterKnifeCompat.bind(this, dialogView);
            titleView.setText("新闻过滤");
            items = new ArrayList<>(typeNames.length);
            // Example: with three names and mFlowType 1, the selected flags come out false, true,
            // false.
            for (int i = 0; i < typeNames.length; i++) {
                if (i == mFlowType) {
                    items.add(new FlowTypeAdapter.FlowTypeItem(typeNames[i], true));
                } else {
                    items.add(new FlowTypeAdapter.FlowTypeItem(typeNames[i], false));
                }
            }
            adapter = new FlowTypeAdapter(DebugFragment.super.getActivity(), items);
            adapter.setClickListener(this);
            layoutManager = new LinearLayoutManager(DebugFragment.super.getActivity());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new DividerItemDecoration(
                    DebugFragment.super.getActivity(), DividerItemDecoration.HORIZONTAL));
        }

        public View getView() {
            return dialogView;
        }

        /**
         * Static, so it reaches the enclosing fragment through getOuterFragment. It dismisses the
         * filter dialog without changing mFlowType.
         */
        static final void onCancelBody(FlowDialogHelper helper, View view, JoinPoint joinPoint) {
            helper.getOuterFragment().mFlowTypeDialog.dismiss();
        }

        @OnClick(2131493104)
        public void onCancel(View view){
            // This method changes nothing itself. The dismissal happens in onCancelBody, and only
            // if the aspect lets the closure run.
            JoinPoint joinPoint = Factory.makeJP(onCancelStaticPart, this, this, view);
            ViewClickAspect aspect = ViewClickAspect.aspectOf();
            Object[] state = {this, view, joinPoint};
            aspect.aroundClick(new DebugFragment$FlowDialogHelper$OnCancelClosure(state).linkClosureAndJoinPoint(69648));
        }

        @Override
        public void onFlowTypeItemClick(int position) {
            mFlowType = position;
            mFlowTypeDialog.dismiss();
            filterTypeTV.setText(items.get(position).getType());
            for (int i = 0; i < items.size(); i++) {
                if (i == mFlowType) {
                    items.get(i).setSelected(true);
                } else {
                    items.get(i).setSelected(false);
                }
            }
            // A full refresh, so both the old and the new selected rows redraw.
            adapter.notifyDataSetChanged();
        }

        /**
         * Gives the static body methods, which have no DebugFragment.this, access to the enclosing
         * fragment.
         */
        private DebugFragment getOuterFragment(){
            return DebugFragment.this;
        }
    }

    @Override
    public void onStateSwitched(View stateSwitchView, boolean on) {
        // Only R.id.debug_log_switch, the id bound to debug_log_switch, is matched. Others fall
        // through without effect. Exceptions are printed and ignored.
        try {
            switch (stateSwitchView.getId()) {
                case R.id.debug_log_switch: {
                    // Enabling also lowers the level to VERBOSE, and disabling sets it to ASSERT,
                    // the highest android.util.Log priority.
                    DynamicLog.setEnabled(on);
                    if (on) DynamicLog.setLevel(Log.VERBOSE);
                    else DynamicLog.setLevel(Log.ASSERT);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the action by the clicked view's id. Ids missing from this chain do nothing, even if
     * onClick is bound to them. setDefaultLoacation is called before each show of the filter
     * dialog.
     */
    static final void onClickBody(DebugFragment fragment, View view, JoinPoint joinPoint) {
        if (view.getId() == R.id.debug_news_filter) {
            fragment.mFlowTypeDialog.setDefaultLoacation().show();
        } else if(view.getId() == R.id.debug_env_layout) {
            fragment.mSelectDebugEnvironmentDialog.show();
        }else if(view.getId() == R.id.debug_env_module) {
            DebugPluginActivity.showFragment(fragment.getActivity(), DebugModuleFragment.class.getName(), "组件调试", null);
        }else if(view.getId() == R.id.debug_env_video) {
            DebugPluginActivity.showFragment(fragment.getActivity(), DebugVideoFragment.class.getName(), "视频调试", null);
        }
        else if(view.getId() == R.id.debug_env_jsBridge) {
            // Routes to a fixed web page instead of opening a fragment.
            DebugBridge.createRouteIntentBy((fragment.getActivity()), "http://static.newsapp.example/ext/toutiao_tool/NewsJsBridgeDebug.html");
        }
        else if(view.getId() == R.id.debug_env_document_management) {
            DebugPluginActivity.showFragment(fragment.getActivity(), DebugDocumentManagementFragment.class.getName(), "文件管理", null);
        }else if(view.getId() == R.id.debug_env_article) {
            DebugPluginActivity.showFragment(fragment.getActivity(), DebugNewsArticleFragment.class.getName(), "图文图集页调试", null);
        }
        else if(view.getId() == R.id.debug_distribution_box_layout) {
            DebugPluginActivity.showFragment(fragment.getActivity(), DebugDistributionsBoxFragment.class.getName(), "配电箱", null);
        }
    }

    /**
     * Registered for eleven view ids. All the work is deferred to onClickBody through the aspect.
     */
    @OnClick({2131492993, 2131492978, 2131492980, 2131492979, 2131492983, 2131492982, 2131492977, 2131492976,
            2131492975, 2131492973, 2131492981})
    public void onClick(View view) {
        // The fragment is passed as both this and target, and view is the only argument recorded
        // in the join point.
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
        ViewClickAspect aspect = ViewClickAspect.aspectOf();
        Object[] state = {this, view, joinPoint};
        aspect.aroundClick(new DebugFragment$OnClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    @OnSingleClick(2131493173)
    public void save() {
        // Saves the field's text as it is, even when empty. Unlike the @OnClick handlers, this
        // runs without the aspect closure.
        String content = jsUrlEditText.getText().toString();
        //写文件
        DebugBridge.saveCSSFile(getContext(), content);
    }

    @OnSingleClick(2131492972)
    public void onDeviceInfoClick(View view) {
        // Opens the device-info screen directly, without the aspect.
        DebugPluginActivity.showFragment(super.getActivity(), DeviceInfoFragment.class.getName(), "设备信息", null);
    }

    @OnSingleClick(2131492983)
    public void onDebugVideoClick(View view) {
        DebugPluginActivity.showFragment(getActivity(), DebugVideoFragment.class.getName(), "视频调试", null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null if the view was never created. Each onCreateView assigns a fresh unbinder.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }


    /**
     * Asks, through a chooser, for one openable document of any type. The answer arrives in
     * onActivityResult under REQ_CODE_SELECT_FILE. If no app can handle the request, a toast is
     * shown instead.
     */
    static final void selectHotFixFileBody(DebugFragment fragment, View v, JoinPoint joinPoint) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // 创建一个类别为可打开的Intent
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // 搜索所有文档
        intent.setType("*/*");
        try {
            fragment.startActivityForResult(Intent.createChooser(intent, "选择修复包"), REQ_CODE_SELECT_FILE);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(v.getContext(), "先安装文件管理器吧", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 选取本地文件
     *
     * @param v
     */
    @OnClick(2131493002)
    public void selectHotFixFile(View v) {
        JoinPoint joinPoint = Factory.makeJP(selectHotFixFileStaticPart, this, this, v);
        ViewClickAspect aspect = ViewClickAspect.aspectOf();
        Object[] state = {this, v, joinPoint};
        aspect.aroundClick(new DebugFragment$SelectHotFixFileClosure(state).linkClosureAndJoinPoint(69648));
    }

    static final void updateHotFixBody(DebugFragment fragment, View v, JoinPoint joinPoint) {
        // All three checks must pass: the path is set, the file exists, and it is readable.
        // Otherwise a toast is shown and no update runs. For example, a null path from a failed
        // MediaStore lookup stops at isEmpty.
        if (TextUtils.isEmpty(fragment.hotFixFile) || !new File(fragment.hotFixFile).exists() || !new File(fragment.hotFixFile).canRead()) {
            Toast.makeText(v.getContext(), "文件不存在或者没有读写权限", Toast.LENGTH_SHORT).show();
            return;
        }
        DebugBridge.updateHostFix(fragment.getContext(), fragment.hotFixFile);
    }

    /**
     * 执行热更新
     *
     * @param v
     */
    @OnClick(2131493008)
    public void updateHotFix(View v) {
        JoinPoint joinPoint = Factory.makeJP(updateHotFixStaticPart, this, this, v);
        ViewClickAspect aspect = ViewClickAspect.aspectOf();
        Object[] state = {this, v, joinPoint};
        aspect.aroundClick(new DebugFragment$UpdateHotFixClosure(state).linkClosureAndJoinPoint(69648));
    }

    /**
     * There are three outcomes. Digits only, such as "123", searches id 123. An empty field
     * searches defaultNewId. Any other text, such as "abc", does nothing. A digit string too large
     * for a long, such as twenty nines, makes parseLong throw and ends in onSearchFailed.
     */
    static final void onSearchButtonClickBody(DebugFragment fragment, JoinPoint joinPoint) {
        try {
            String newsIdStr = fragment.mSearchContentView.getText().toString();
            if (!TextUtils.isEmpty(newsIdStr) && TextUtils.isDigitsOnly(newsIdStr)) {
                long newsId = Long.parseLong(newsIdStr);
                DebugBridge.searchFeedById(fragment.getRxTaskID(), newsId);
            } else if (TextUtils.isEmpty(newsIdStr)) {
                DebugBridge.searchFeedById(fragment.getRxTaskID(), fragment.defaultNewId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            fragment.onSearchFailed();
        }
    }

    @OnClick(2131493497)
    public void onSearchButtonClick() {
        JoinPoint joinPoint = Factory.makeJP(searchButtonClickStaticPart, this, this);
        ViewClickAspect aspect = ViewClickAspect.aspectOf();
        Object[] state = {this, joinPoint};
        aspect.aroundClick(new DebugFragment$SearchButtonClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    // 搜索框为空时使用的默认新闻ID
    long defaultNewId = 284067980570l;

    /**
     * Opens a fixed page through the route bridge; the schema text field is not read.
     */
    static final void onSchemaGetButtonClickBody(DebugFragment fragment, JoinPoint joinPoint) {
        DebugBridge.createRouteIntentBy(fragment.getContext(), "http://static.newsapp.example/ext/toutiao_tool/appGuideTest.html");
    }

    @OnClick(2131493488)
    public void onSchemaGetButtonClick() {
        JoinPoint joinPoint = Factory.makeJP(schemaGetButtonClickStaticPart, this, this);
        ViewClickAspect aspect = ViewClickAspect.aspectOf();
        Object[] state = {this, joinPoint};
        aspect.aroundClick(new DebugFragment$SchemaGetButtonClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    static final void onSchemaGoButtonClickBody(DebugFragment fragment, JoinPoint joinPoint) {
            // The text is routed as typed, without trimming, so only a completely empty field is
            // refused.
            String content = fragment.mSchemaContentView.getText().toString();
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(fragment.getContext(), "Schema不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            DebugBridge.createRouteIntentBy(fragment.getContext(), content);
    }

    @OnClick(2131493489)
    public void onSchemaGoButtonClick() {
        JoinPoint joinPoint = Factory.makeJP(schemaGoButtonClickStaticPart, this, this);
        ViewClickAspect aspect = ViewClickAspect.aspectOf();
        Object[] state = {this, joinPoint};
        aspect.aroundClick(new DebugFragment$SchemaGoButtonClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    void onSearchFailed() {
        // Clears the field so the hint explaining the failure becomes visible.
        mSearchContentView.setText("");
        mSearchContentView.setHint("搜索请求失败，请输入正确的news_id");
    }

    /**
     * Reuses the filter dialog's layout and bindings for the environment dialog. Its rows are the
     * sDebugType names, the last row becomes an editable address, and a choice writes mDebugType
     * and persisted values through APIHostSPKit. It overrides onCancel and adds onOK, each with
     * its own static part and closure.
     */
    class DebugDialogHelper extends FlowDialogHelper {
        private static JoinPoint.StaticPart dialogCancelStaticPart = null;
        private static JoinPoint.StaticPart dialogOkStaticPart = null;

        static {
            initDialogStaticParts();
        }

        private static void initDialogStaticParts() {
            Factory factory = new Factory("DebugFragment.java", DebugDialogHelper.class);
            dialogCancelStaticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onCancel", "com.iqiyi.news.plugin.debug.fragments.DebugFragment$DebugDialogHelper",
                    "android.view.View", "view", "", "void"), 580);
            dialogOkStaticPart = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onOK", "com.iqiyi.news.plugin.debug.fragments.DebugFragment$DebugDialogHelper",
                    "android.view.View", "view", "", "void"), 585);
        }

        /**
         * Implicitly calls the empty FlowDialogHelper constructor, then inflates and binds on its
         * own, so the view is created once.
         */
        DebugDialogHelper(String[] typeNames) {
            dialogView = LayoutInflater.from(DebugFragment.this.getContext()).inflate(R.layout.p_debug_flow_type_dialog_layout, null);
            ButterKnifeCompat.bind(this, dialogView);
            titleView.setText("调试环境");
            items = new ArrayList<>(typeNames.length);
            for (int i = 0; i < typeNames.length; i++) {
                if (i == mDebugType) {
                    items.add(new FlowTypeAdapter.FlowTypeItem(typeNames[i], true));
                } else {
                    items.add(new FlowTypeAdapter.FlowTypeItem(typeNames[i], false));
                }
            }
            // The last entry must exist: an empty typeNames array makes the index -1, and get
            // throws. With the five sDebugType entries, index 4 becomes the edit row.
            items.get(items.size() - 1).mViewType = FlowTypeAdapter.TYPE_EDIT_TEXT;
            adapter = new FlowTypeAdapter(DebugFragment.super.getActivity(), items);
            adapter.setClickListener(this);
            layoutManager = new LinearLayoutManager(DebugFragment.super.getActivity());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new DividerItemDecoration(
                    DebugFragment.super.getActivity(), DividerItemDecoration.HORIZONTAL));
        }

        /**
         * Closes through the environment dialog's onDialogDismiss and leaves mDebugType unchanged.
         */
        static final void onCancelBody(DebugDialogHelper helper, View view, JoinPoint joinPoint) {
            helper.getOuterFragment().mSelectDebugEnvironmentDialog.onDialogDismiss();
        }

        @Override
        @OnClick(2131493104)
        public void onCancel(View view) {
            // Both this class's binding and the inherited one dispatch to this override, so cancel
            // always uses dialogCancelStaticPart here.
            JoinPoint joinPoint = Factory.makeJP(dialogCancelStaticPart, this, this, view);
            ViewClickAspect aspect = ViewClickAspect.aspectOf();
            Object[] state = {this, view, joinPoint};
            aspect.aroundClick(new DebugFragment$DebugDialogHelper$OnCancelClosure(state).linkClosureAndJoinPoint(69648));
        }

        @Override
        public void onFlowTypeItemClick(int position) {
            // mDebugType and the persisted "debug_env" value are written before the range check,
            // so they change for any position passed in, including one that returns early.
            mDebugType = position;
            APIHostSPKit.getInstance().putInt("debug_env", mDebugType);

            if (items == null || position < 0 || position >= items.size()) {
                return;
            }
            boolean isCurrentTextViewValidated = true;
            // For the last row, the typed address is read from that row's current view. If the row
            // is not attached, findViewByPosition returns null and the choice stops after the two
            // writes above, leaving the label, flags and dialog as they were.
            if (position == items.size() - 1) {
                View view = layoutManager.findViewByPosition(position);

                EditText editText = view == null ? null : (EditText) view.findViewById(R.id.flow_type_text);
                if (editText == null) {
                    isCurrentTextViewValidated = false;
                } else {
                    // The trimmed text is persisted under "ip_address", written into the static
                    // sDebugType so later dialogs show it, and set as the row's label. A value
                    // with surrounding spaces is stored without them.
                    String newIp = editText.getText().toString().trim();
                    APIHostSPKit.getInstance().putString("ip_address", newIp);
                    sDebugType[position] = newIp;
                    items.get(position).setType(newIp);
                }
            }
            if (!isCurrentTextViewValidated) {
                return;
            }
            // Example: position 2 of five sets the label to that row's type, selects only row 2,
            // refreshes the list and dismisses the dialog.
            debugTypeTv.setText(items.get(position).getType());
            for (int i = 0; i < items.size(); i++) {
                if (i == mDebugType) {
                    items.get(i).setSelected(true);
                } else {
                    items.get(i).setSelected(false);
                }
            }
            adapter.notifyDataSetChanged();
            mSelectDebugEnvironmentDialog.onDialogDismiss();
        }

        static final void onOKBody(DebugDialogHelper helper, View view, JoinPoint joinPoint) {
            // Confirms whichever row the adapter reports as selected, so OK and tapping a row
            // share one path, including the range check.
            helper.onFlowTypeItemClick(helper.adapter.getSelectPosition());
        }

        @OnClick(2131493105)
        public void onOK(View v) {
            // Like onCancel, this only builds the join point and closure; the confirmation happens
            // in onOKBody if the aspect proceeds.
            JoinPoint joinPoint = Factory.makeJP(dialogOkStaticPart, this, this, v);
            ViewClickAspect aspect = ViewClickAspect.aspectOf();
            Object[] state = {this, v, joinPoint};
            aspect.aroundClick(new DebugFragment$DebugDialogHelper$OnOKClosure(state).linkClosureAndJoinPoint(69648));
        }

        /**
         * Lets the static onCancelBody and onOKBody reach the enclosing fragment's environment
         * dialog.
         */
        private DebugFragment getOuterFragment() {
            return DebugFragment.this;
        }
    }


}
