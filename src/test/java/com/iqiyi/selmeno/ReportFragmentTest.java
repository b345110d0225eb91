/*
 * Checks two lifecycle pieces: a ReportFragment injected into a plain Activity that owns a
 * LifecycleRegistry moves that registry's state as the activity runs, and a ViewModelProvider over
 * a ViewModelStore keeps one model per class until the store is cleared. The activity injects
 * twice to show that a second inject adds no second fragment.
 */
package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleRegistry;
import android.arch.lifecycle.LifecycleRegistryOwner;
import android.os.Bundle;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ReportFragmentTest {

    /**
     * Returns its own registry from getLifecycle, so the injected fragment has a registry to move
     * as the activity goes through its lifecycle.
     */
    public static class OwnerActivity extends Activity implements LifecycleRegistryOwner {
        final LifecycleRegistry registry = new LifecycleRegistry(this);

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            ReportFragment.inject(this);
            // The second call on the same activity must add nothing; countReportFragments expects
            // exactly one.
            ReportFragment.inject(this);
        }

        @Override
        public LifecycleRegistry getLifecycle() {
            return registry;
        }
    }

    /**
     * Counts onCleared calls, so the test can see the store clear each model once.
     */
    static class Counter extends ViewModel {
        int cleared;

        @Override
        protected void onCleared() {
            cleared++;
        }
    }

    @Test
    public void headlessFragmentDrivesTheActivityRegistry() {
        ActivityController<OwnerActivity> controller = Robolectric.buildActivity(OwnerActivity.class).setup();
        OwnerActivity activity = controller.get();
        assertEquals(1, countReportFragments(activity));
        assertEquals(Lifecycle.State.RESUMED, activity.registry.getCurrentState());
        // After setup (create, start, resume) the state is RESUMED; pause and stop take it back
        // down to CREATED, and destroy to DESTROYED.
        controller.pause().stop();
        assertEquals(Lifecycle.State.CREATED, activity.registry.getCurrentState());
        controller.destroy();
        assertEquals(Lifecycle.State.DESTROYED, activity.registry.getCurrentState());
    }

    @Test
    public void providerKeepsOneModelPerClassUntilTheStoreClears() {
        ViewModelStore store = new ViewModelStore();
        final ViewModelProvider provider = new ViewModelProvider(store, new ViewModelProvider.Factory() {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                try {
                    // Builds any model class by reflection through a no-argument constructor
                    // reachable from this package; a checked failure is rethrown unchecked.
                    return modelClass.newInstance();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
        Counter first = provider.get(Counter.class);
        assertSame(first, provider.get(Counter.class));
        // Clearing calls onCleared on the stored model once and empties the store, so the next get
        // builds a new Counter.
        store.clear();
        assertEquals(1, first.cleared);
        assertNotSame(first, provider.get(Counter.class));
        // An anonymous subclass of ViewModel; the provider is expected to refuse it with
        // IllegalArgumentException.
        final Class<? extends ViewModel> anonymous = new ViewModel() { }.getClass();
        assertThrows(IllegalArgumentException.class, new ThrowingRunnable() {
            @Override
            public void run() {
                provider.get(anonymous);
            }
        });
    }

    private static int countReportFragments(Activity activity) {
        int n = 0;
        // Counts by type, since other fragments could be attached to the activity.
        for (android.app.Fragment f : activity.getFragmentManager().getFragments()) {
            if (f instanceof ReportFragment) n++;
        }
        return n;
    }
}
