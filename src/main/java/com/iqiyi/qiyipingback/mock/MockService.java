/*
 * Test-control IntentService that switches a process-wide mock flag and relays commands to the
 * event bus. The flag lives in a static volatile field and is mirrored to the "mock_service"
 * preferences, so init can restore it whenever the service is created; isMock reads only the
 * in-memory value. Each started intent is handled on the worker thread by its action: mock on and
 * mock off store the flag, kill ends the current process, and clear and reinstall-plugins post
 * events through EventBusHolder.
 */
package com.iqiyi.qiyipingback.mock;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.Process;
import android.support.annotation.Nullable;

import com.iqiyi.selmeno.EventBusHolder;
import com.iqiyi.selmeno.MockOnEvent;
import com.iqiyi.selmeno.ReinstallPluginsEvent;
import com.iqiyi.selmeno.MockClearEvent;
import com.iqiyi.selmeno.PingbackLog;

public class MockService extends IntentService {
    /**
     * volatile so that a change made on the worker thread is seen by callers of isMock on other
     * threads.
     */
    private static volatile boolean mockEnabled;
    private final String tag = MockService.class.getSimpleName();

    public static final boolean isMock() {
        return mockEnabled;
    }

    /**
     * The in-memory flag is set first and apply writes asynchronously, so isMock sees the change
     * before the preference reaches disk. The context must be non-null, since getSp returns null
     * for null.
     */
    public static void setMock(Context context, boolean enable) {
        mockEnabled = enable;
        getSp(context).edit().putBoolean("IQIYI_NEWS_MOCK", enable).apply();
    }

    /**
     * Until this runs, isMock returns false whatever value is stored.
     */
    public static void init(Context context) {
        mockEnabled = getSp(context).getBoolean("IQIYI_NEWS_MOCK", false);
    }

    /**
     * Returns null for a null context instead of throwing.
     */
    public static SharedPreferences getSp(Context context) {
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences("mock_service", Context.MODE_PRIVATE);
    }

    /**
     * A constructor is required, and must call the super IntentService(String)
     * constructor with a name for the worker thread.
     */
    public MockService() {
        super("MockService");
    }

    public MockService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Restores the stored flag each time the service is created, because the static field
        // starts as false in a new process.
        MockService.init(this);
    }

    /**
     * The IntentService calls this method from the default worker thread with
     * the intent that started the service. When this method returns, IntentService
     * stops the service, as appropriate.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        final String action = intent.getAction();
        if (PingbackLog.enabled) {
            PingbackLog.debug(tag, "action :" + action);
        }
        if ("com.iqiyi.test.action.ACTION_MOCK_ON".equals(action)) {
            MockService.setMock(this, true);
            // Only mock-on posts an event; mock-off just stores the flag.
            EventBusHolder.post(new MockOnEvent());
            if (PingbackLog.enabled) {
                PingbackLog.debug(tag, "mock is on");
            }
        } else if ("com.iqiyi.test.action.ACTION_MOCK_OFF".equals(action)) {
            MockService.setMock(this, false);
            if (PingbackLog.enabled) {
                PingbackLog.debug(tag, "mock is off");
            }
        } else if ("com.iqiyi.test.action.ACTION_KILL".equals(action)) {
            // Ends the process hosting this service at once, so nothing after this line runs.
            Process.killProcess(Process.myPid());
        } else if ("com.iqiyi.test.action.ACTION_CLEAR".equals(action)) {
            EventBusHolder.post(new MockClearEvent());
        } else if ("com.iqiyi.test.action.ACTION_REINSTALL_PLUGINS".equals(action)) {
            EventBusHolder.post(new ReinstallPluginsEvent());
        } else {
            if (PingbackLog.enabled) {
                PingbackLog.error(tag, "unknown action " + action);
            }
        }
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started with intents.
        return null;
    }

}
