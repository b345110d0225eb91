/*
 * Places a proxy IUmeng straight into DynamicManager's private static "modules" map by reflection.
 * It then reports the "umeng" install, so MobclickAgent picks up the module. The proxy records
 * each call's name with its arguments after the first, which gives strings such as
 * "onEvent[insumeng, 2]". The @After hook unloads the module so the static map does not carry it
 * into later tests.
 */
package iqiyi.com.dynamic.umeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.iqiyi.libraries.utils.Utils;
import com.iqiyi.selmeno.DynamicManager;
import com.iqiyi.selmeno.StringIntEvent;

import iqiyi.com.dyinterfaces.IUmeng;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The umeng wrapper as the app reaches it: when DynamicManager reports the "umeng" module
 * installed, MobclickAgent loads it from DynamicManager, initializes it and forwards the app's
 * events; once the module is unloaded nothing is forwarded.
 */
@RunWith(RobolectricTestRunner.class)
public class MobclickAgentTest {

    @After
    public void unload() {
        DynamicManager.unloadModule("umeng");
    }

    @Test
    public void installedModuleIsLoadedAndGetsTheEvents() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        DynamicManager.appContext = app;
        final List<String> calls = new ArrayList<>();
        // What the downloaded module's implementation receives.
        IUmeng module = (IUmeng) Proxy.newProxyInstance(IUmeng.class.getClassLoader(), new Class<?>[] {IUmeng.class},
                (proxy, method, args) -> {
                    calls.add(method.getName() + Arrays.asList(args).subList(1, args.length));
                    return null;
                });
        loadedModules().put("umeng", module);

        DynamicManager.reportInstall(new StringIntEvent("umeng", 2));
        // Reporting the install yields three calls in this order: init with false, an "umok"
        // event, then an install event carrying the reported 2.
        assertEquals(Arrays.asList("init[false]", "onEvent[umok]", "onEvent[insumeng, 2]"), calls);

        DynamicManager.unloadModule("umeng");
        MobclickAgent.onEvent(app, "dydl", "1");
        assertFalse(MobclickAgent.isLoaded());
        // The event sent after unloading adds nothing, so the count stays at the three calls made
        // while loading.
        assertEquals(3, calls.size());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> loadedModules() throws Exception {
        // get(null) works only because "modules" is a static field; it returns the live map, not a
        // copy.
        Field field = DynamicManager.class.getDeclaredField("modules");
        field.setAccessible(true);
        return (Map<String, Object>) field.get(null);
    }
}
