/*
 * Invisible fragment added to an Activity to report that Activity's lifecycle. Each callback
 * forwards its event to the Activity's LifecycleRegistry, and create, start and resume first
 * notify the optional observer. inject adds one instance per Activity and makes it attach at once.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.arch.lifecycle.LifecycleRegistryOwner;
import android.os.Bundle;
import android.support.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ReportFragment extends Fragment {
    /**
     * This is the same tag string the architecture library uses, so inject skips an Activity that
     * already holds a fragment under this tag.
     */
    private static final String REPORT_FRAGMENT_TAG = "android.arch.lifecycle.LifecycleDispatcher.report_fragment_tag";
    private LifecycleCallbacks observer;

    private void dispatchEvent(LifecycleCallbacks listener) {
        if (listener != null) {
            listener.onCreate();
        }
    }

    private void notifyStart(LifecycleCallbacks listener) {
        if (listener != null) {
            listener.onStart();
        }
    }

    private void notifyResume(LifecycleCallbacks listener) {
        if (listener != null) {
            listener.onResume();
        }
    }

    public static void inject(Activity activity) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        // The tag check keeps one instance per Activity across repeated inject calls.
        if (fragmentManager.findFragmentByTag(REPORT_FRAGMENT_TAG) == null) {
            fragmentManager.beginTransaction().add(new ReportFragment(), REPORT_FRAGMENT_TAG).commit();
            // Runs the add now, so the fragment is attached before inject returns instead of
            // later.
            fragmentManager.executePendingTransactions();
        }
    }

    /**
     * The observer is notified first, then the registry; all the up events keep this order.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dispatchEvent(observer);
        this.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    public void onStart() {
        super.onStart();
        notifyStart(observer);
        this.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    public void onResume() {
        super.onResume();
        notifyResume(observer);
        this.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    public void onPause() {
        super.onPause();
        this.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
    }

    public void onStop() {
        super.onStop();
        this.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    public void onDestroy() {
        super.onDestroy();
        this.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        // The observer reference is dropped after the last event.
        this.observer = null;
    }

    private void handleLifecycleEvent(Lifecycle.Event event) {
        Activity activity = this.getActivity();
        // An Activity that is neither owner type gets no event, and neither does one whose
        // Lifecycle is not a LifecycleRegistry. A null Activity fails both checks.
        if (activity instanceof LifecycleRegistryOwner) {
            ((LifecycleRegistryOwner) activity).getLifecycle().handleLifecycleEvent(event);
        } else if (activity instanceof LifecycleOwner) {
            Lifecycle lifecycle = ((LifecycleOwner) activity).getLifecycle();
            if (lifecycle instanceof LifecycleRegistry) {
                ((LifecycleRegistry) lifecycle).handleLifecycleEvent(event);
            }
        }
    }

    /**
     * Receives only the create, start and resume steps; pause, stop and destroy go to the registry
     * alone.
     */
    interface LifecycleCallbacks {
        void onCreate();

        void onStart();

        void onResume();
    }
}
