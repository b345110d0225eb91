package com.iqiyi.selmeno;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import dalvik.system.PathClassLoader;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import static org.robolectric.Shadows.shadowOf;

/**
 * Binding one of the app's own services works as on a device: the first bind creates the service
 * and hands its onBind binder to the connection (Robolectric alone hands a null binder). A binder a
 * test set itself with setComponentNameAndServiceForBindService is left alone. The app's context
 * answers a dex class loader over the host's, as a device's does (the player engine's start asks it
 * for its native libraries).
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ShadowLocalServiceBinding extends ShadowContextImpl {
    private static final Map<ComponentName, IBinder> BINDERS = new HashMap<>();
    private static Application boundFor;
    private static PathClassLoader dexClassLoader;

    @Implementation
    @Override
    protected ClassLoader getClassLoader() {
        ClassLoader host = super.getClassLoader();
        if (dexClassLoader == null || dexClassLoader.getParent() != host) {
            dexClassLoader = new PathClassLoader("", host);
        }
        return dexClassLoader;
    }

    @Implementation
    @Override
    protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        ComponentName component = intent.getComponent();
        Application app = RuntimeEnvironment.getApplication();
        if (app != boundFor) {
            // each test starts a new application: its services are new too
            BINDERS.clear();
            boundFor = app;
        }
        if (component != null && app != null && component.getPackageName().equals(app.getPackageName())
                && !BINDERS.containsKey(component)) {
            try {
                Class<?> cls = Class.forName(component.getClassName());
                if (Service.class.isAssignableFrom(cls)) {
                    @SuppressWarnings("unchecked")
                    Service service = Robolectric.buildService((Class<? extends Service>) cls, intent).create().get();
                    IBinder binder = service.onBind(intent);
                    BINDERS.put(component, binder);
                    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, binder);
                }
            } catch (ClassNotFoundException e) {
                // not one of the app's classes: Robolectric's default binding
            }
        }
        return super.bindService(intent, connection, flags);
    }
}
