/*
 * Process-wide singleton that walks a root view's tree on the main thread. It sends a ShowAction
 * for each view that has seat params and passes ViewVisibility.isVisibleRatioAbove with 0.9.
 * submitCollect posts collectRootView, which marks the record collected, registers it by tag,
 * marks the root, and recurses through collectGroup and collectView. RecyclerViews are also passed
 * to RecyclerViewTracker, and ViewStubs get a listener that walks their parent once inflated.
 * sendShowPingback builds params from the legacy tracker and posts the action to the dispatcher.
 */
package com.iqiyi.selmeno;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.iqiyi.qiyipingback.track.param.ParamBuilder;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 参与埋点的视图的入口
 */
public class ViewTrackerManager {
    private static final String TAG = "yk";
    /**
     * Keyed by tagName, so a later record with the same tag replaces the earlier one.
     */
    private Map<String, RootViewRecord> registeredCons = new HashMap<>();

    private RecyclerViewTracker recyclerTracker;
    private GenericViewTracker genericTracker;
    private ViewTrackerManager() {
        // The trackers are built on whichever thread first calls getInstance, so
        // RecyclerViewTracker's handler uses that thread's Looper. Both trackers send their show
        // actions back through sendShowPingback.
        recyclerTracker = new RecyclerViewTracker(this);
        genericTracker = new GenericViewTracker(this);
    }

    /**
     * The main thread's handler, so collections run one at a time in submission order, on the
     * thread that owns the views.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private static volatile ViewTrackerManager instance;
    public static ViewTrackerManager getInstance() {
        // Double-checked locking. The volatile field makes the fully built instance visible to
        // threads that skip the lock.
        if (instance == null) {
            synchronized (ViewTrackerManager.class) {
                if (instance == null) {
                    instance = new ViewTrackerManager();
                }
            }
        }
        return instance;
    }

    private void register(RootViewRecord context) {
        if (context == null) {
            return;
        }
        registeredCons.put(context.tagName, context);
    }

    /**
     * Returns at once; the tree walk happens later on the main thread.
     */
    public void submitCollect(final RootViewRecord con) {

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Marking collected and registering happen here, not at submit time. Until this
                // runs, the record's collected flag is still false, which RecyclerViewTracker's
                // listeners test.
                collectRootView(con);
            }
        });
    }

    public static RootViewRecord createRootCon(View view, String tag) {
        return new RootViewRecord(view, tag);
    }

    public static class RootViewRecord {
        public SoftReference<View> viewRef;
        public String tagName;
        public boolean collected = false;

        public RootViewRecord(View view, String tag) {
            viewRef = new SoftReference<>(view);
            this.tagName = tag;
        }
    }

    public void collectRootView(RootViewRecord con) {
        if (con == null) {
            return;
        }
        try {
            View rootView = con.viewRef.get();
            String tag = con.tagName;
            // Set before the null check, so a reclaimed root still counts as collected and is
            // registered.
            con.collected = true;
            register(con);
            if (rootView == null) {
                return;
            }
            long start = System.currentTimeMillis();
            PingbackLog.debug(TAG, "collectRootView " + rootView + "   tagName: " + tag);
            // This mark makes hasFragmentMark skip this subtree when an enclosing root is walked.
            rootView.setTag(com.iqiyi.qiyipingback.R.id.is_fragment_mark, tag);

            if (rootView instanceof ViewGroup) {
                collectGroup((ViewGroup) rootView, tag, con);
            } else {
                collectView(rootView, tag, con);
            }

            if (PingbackLog.enabled) {
                PingbackLog.debug(TAG, "collectRootView timecost " + (System.currentTimeMillis() - start));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void collectGroup(ViewGroup viewGroup, String prefix, RootViewRecord con) {
        if (viewGroup == null) {
            return;
        }
        // Measured before recursing. A RecyclerView never gets its own show action here, though
        // the loop below still walks its attached children.
        boolean sendShow = ViewVisibility.isVisibleRatioAbove(viewGroup, 0.9F);
        // The prefix only feeds the log. Tag "T" gives "T->" here and "T->->" for a child group,
        // and collectView logs the prefix plus "->" and the view.
        prefix = prefix + "->";
        PingbackLog.debug(TAG, prefix  +  viewGroup );
        genericTracker.track(viewGroup, con);

        if (viewGroup instanceof RecyclerView) {
            recyclerTracker.track((RecyclerView)viewGroup, con);
        } else if (sendShow) {
            sendShowPingback(viewGroup);
        }

        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = viewGroup.getChildAt(i);
            if (v instanceof ViewGroup) {
                // A subtree whose root carries the mark is left to its own record.
                if (hasFragmentMark(v)) {
                    PingbackLog.warn(TAG,prefix + " ignore fragment root View,he will handle himself :" + v.getTag(com.iqiyi.qiyipingback.R.id.is_fragment_mark));
                } else {
                    collectGroup((ViewGroup) v, prefix, con);
                }
            } else {
                collectView(v, prefix, con);
            }
        }
    }

    private boolean hasFragmentMark(View view) {
        return view.getTag(com.iqiyi.qiyipingback.R.id.is_fragment_mark) != null;
    }

    private void collectView(View view, String prefix, RootViewRecord con) {
        boolean sendShow = ViewVisibility.isVisibleRatioAbove(view, 0.9F);
        // The stub itself is never shown; its content is walked after inflation.
        // setOnInflateListener replaces any listener the stub already had.
        if (view instanceof ViewStub) {
            ((ViewStub) view).setOnInflateListener(new StubInflateListener(con));
        } else if (sendShow){
            sendShowPingback(view);
        }

        PingbackLog.debug(TAG, prefix  +  "->" + view );
    }


    protected void sendShowPingback(View view) {
        // Views without seat params are skipped before any switch lookup.
        if (view != null && PingBackManager.getLegacyTracker().getSeat(view) != null) {
            try {
                ViewParamTracker.Switch switcher = PingBackManager.getLegacyTracker().getSwitch(view);
                // Only an explicitly disabled switch blocks sending. A null switch lets the action
                // go with unmodified params.
                if(switcher != null && switcher.isEnabled() == false) {
                    if(PingbackLog.enabled) {
                        PingbackLog.warn(TAG, "ParamSwitch is off");
                    }
                    return;
                }

                ParamBuilder builder = ViewUtils3.buildParams(view, PingBackManager.getLegacyTracker());
                if(switcher != null) {
                    switcher.applyParams(builder);
                }

                // 根据参数创建一个PingBack请求
                ShowAction showAction = new ShowAction();
                showAction.paramBuilder = builder;

                if (PingbackLog.enabled) {
                    PingbackLog.debug(TAG, "sendShowPingback " + view);
                }
                // Posted rather than sent directly, so the action passes through the dispatcher's
                // handler and action stack like any other.
                PingBackManager.getInstance().getDispatcher().post(showAction);

            } catch (Exception e) {
                if (PingbackLog.enabled) {
                    PingbackLog.error(TAG, "sendShowPingback error:" + e.getMessage());
                }
            }
        }
    }



    /**
     * Holds the record, so content inflated later is walked under the same root record.
     */
    class StubInflateListener implements ViewStub.OnInflateListener {
        RootViewRecord con;

        public StubInflateListener(RootViewRecord con) {
            setRootCon(con);
        }
        public void setRootCon(RootViewRecord con) {
            this.con = con;
        }

        @Override
        public void onInflate(ViewStub viewStub, View view) {
            PingbackLog.debug(TAG, "ViewStub " + viewStub + " inflated");
            // Walks the inflated view's parent group, which the stub was replaced in, with a prefix
            // naming the stub.
            if (view != null && view.getParent() instanceof ViewGroup) {
                collectGroup((ViewGroup) view.getParent(), "StubOnInflate:" + viewStub, con);
            }
        }
    }
}
