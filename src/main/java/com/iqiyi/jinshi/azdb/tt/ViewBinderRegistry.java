/*
 * Builds a lookup, once at class load, from view-owning classes to the constructors of their
 * binding classes. Each constructor takes the owner and a root View and yields an Unbinder. Every
 * class is found by name through reflection, so there are no compile-time references to them.
 * Callers read the map through getMap and can invoke a stored constructor with an owner instance
 * and its view. All entries go into one static map, filled inside a single try block.
 */
package com.iqiyi.jinshi.azdb.tt;

import android.view.View;

import butterknife.Unbinder;

import java.lang.reflect.Constructor;
import java.util.LinkedHashMap;
import java.util.Map;

public class ViewBinderRegistry {
    /**
     * A LinkedHashMap keeps entries in the order they are put, which is the order of the static
     * block below.
     */
    private static Map<Class<?>, Constructor<? extends Unbinder>> map =
            new LinkedHashMap<Class<?>, Constructor<? extends Unbinder>>();

    static {
        // One try covers every lookup. The first ClassNotFoundException or NoSuchMethodException
        // jumps to the catch, so the pairs after it are never added, while the ones before it stay
        // in the map. For example, if the fourth owner class is absent, the map ends with three
        // entries.
        try {
            // Raw Class lets each owner be passed to getConstructor as the first parameter type.
            // The cast to Constructor<? extends Unbinder> is unchecked and is not verified here.
            Class tmp;

            // Each pair follows the same pattern: load the owner, then look up the binding class's
            // public constructor whose parameters are exactly (owner, View). The owner class is
            // also the map key.
            tmp = Class.forName("com.iqiyi.news.plugin.debug.adapters.FlowTypeAdapter$ViewHolder");
            map.put(tmp, (Constructor<? extends Unbinder>) Class.forName("com.iqiyi.news.plugin.debug.adapters.FlowTypeAdapter$ViewHolder_ViewBinding")
                    .getConstructor(tmp, View.class));

            // The binding class is paired by its explicit name on each line, not derived from the
            // owner's name, so a renamed class must be updated here by hand.
            tmp = Class.forName("com.iqiyi.jinshi.qa");
            map.put(tmp, (Constructor<? extends Unbinder>) Class.forName("com.iqiyi.jinshi.qc")
                    .getConstructor(tmp, View.class));

            tmp = Class.forName("com.iqiyi.jinshi.nz");
            map.put(tmp, (Constructor<? extends Unbinder>) Class.forName("com.iqiyi.jinshi.ok")
                    .getConstructor(tmp, View.class));

            tmp = Class.forName("com.iqiyi.jinshi.pu");
            map.put(tmp, (Constructor<? extends Unbinder>) Class.forName("com.iqiyi.jinshi.pv")
                    .getConstructor(tmp, View.class));

            tmp = Class.forName("com.iqiyi.news.plugin.debug.fragments.DebugModuleFragment");
            map.put(tmp, (Constructor<? extends Unbinder>) Class.forName("com.iqiyi.news.plugin.debug.fragments.DebugModuleFragment_ViewBinding")
                    .getConstructor(tmp, View.class));

            tmp = Class.forName("com.iqiyi.jinshi.nv");
            map.put(tmp, (Constructor<? extends Unbinder>) Class.forName("com.iqiyi.jinshi.nw")
                    .getConstructor(tmp, View.class));

            tmp = Class.forName("com.iqiyi.news.plugin.debug.fragments.DebugDistributionsBoxFragment");
            map.put(tmp, (Constructor<? extends Unbinder>) Class.forName("com.iqiyi.news.plugin.debug.fragments.DebugDistributionsBoxFragment_ViewBinding")
                    .getConstructor(tmp, View.class));

            // The binding chosen for an owner need not share its simple name, as with this pair.
            // getConstructor still requires that binding's constructor to accept exactly this
            // owner type.
            tmp = Class.forName("com.iqiyi.news.plugin.debug.adapters.FlowTypeAdapter$aux");
            map.put(tmp, (Constructor<? extends Unbinder>) Class.forName("com.iqiyi.news.plugin.debug.adapters.FlowTypeAdapter$EditViewHolder_ViewBinding")
                    .getConstructor(tmp, View.class));

            tmp = Class.forName("com.iqiyi.jinshi.on");
            map.put(tmp, (Constructor<? extends Unbinder>) Class.forName("com.iqiyi.jinshi.oq")
                    .getConstructor(tmp, View.class));

            tmp = Class.forName("com.iqiyi.news.plugin.debug.fragments.DebugDocumentManagementFragment");
            map.put(tmp, (Constructor<? extends Unbinder>) Class.forName("com.iqiyi.news.plugin.debug.fragments.DebugDocumentManagementFragment_ViewBinding")
                    .getConstructor(tmp, View.class));

            tmp = Class.forName("com.iqiyi.jinshi.oz");
            map.put(tmp, (Constructor<? extends Unbinder>) Class.forName("com.iqiyi.jinshi.pa")
                    .getConstructor(tmp, View.class));

            tmp = Class.forName("com.iqiyi.news.plugin.debug.fragments.DebugNewsArticleFragment");
            map.put(tmp, (Constructor<? extends Unbinder>) Class.forName("com.iqiyi.news.plugin.debug.fragments.DebugNewsArticleFragment_ViewBinding")
                    .getConstructor(tmp, View.class));

            tmp = Class.forName("com.iqiyi.jinshi.ov");
            map.put(tmp, (Constructor<? extends Unbinder>) Class.forName("com.iqiyi.jinshi.ox")
                    .getConstructor(tmp, View.class));

            tmp = Class.forName("com.iqiyi.news.plugin.debug.fragments.DebugVideoFragment");
            map.put(tmp, (Constructor<? extends Unbinder>) Class.forName("com.iqiyi.news.plugin.debug.fragments.DebugVideoFragment_ViewBinding")
                    .getConstructor(tmp, View.class));

            tmp = Class.forName("com.iqiyi.jinshi.or");
            map.put(tmp, (Constructor<? extends Unbinder>) Class.forName("com.iqiyi.jinshi.ou")
                    .getConstructor(tmp, View.class));

            tmp = Class.forName("com.iqiyi.news.plugin.debug.fragments.DebugFragment$con");
            map.put(tmp, (Constructor<? extends Unbinder>) Class.forName("com.iqiyi.news.plugin.debug.fragments.DebugFragment$FlowDialogHelper_ViewBinding")
                    .getConstructor(tmp, View.class));

            tmp = Class.forName("com.iqiyi.news.plugin.debug.fragments.DebugFragment$aux");
            map.put(tmp, (Constructor<? extends Unbinder>) Class.forName("com.iqiyi.news.plugin.debug.fragments.DebugFragment$DebugDialogHelper_ViewBinding")
                    .getConstructor(tmp, View.class));

            tmp = Class.forName("com.iqiyi.jinshi.lk");
            map.put(tmp, (Constructor<? extends Unbinder>) Class.forName("com.iqiyi.jinshi.ll")
                    .getConstructor(tmp, View.class));

            tmp = Class.forName("com.iqiyi.jinshi.pj");
            map.put(tmp, (Constructor<? extends Unbinder>) Class.forName("com.iqiyi.jinshi.pm")
                    .getConstructor(tmp, View.class));

            tmp = Class.forName("com.iqiyi.news.plugin.debug.DebugPluginActivity");
            map.put(tmp, (Constructor<? extends Unbinder>) Class.forName("com.iqiyi.news.plugin.debug.DebugPluginActivity_ViewBinding")
                    .getConstructor(tmp, View.class));

            tmp = Class.forName("com.iqiyi.news.plugin.debug.fragments.DeviceInfoFragment");
            map.put(tmp, (Constructor<? extends Unbinder>) Class.forName("com.iqiyi.news.plugin.debug.fragments.DeviceInfoFragment_ViewBinding")
                    .getConstructor(tmp, View.class));

            tmp = Class.forName("com.iqiyi.jinshi.pe");
            map.put(tmp, (Constructor<? extends Unbinder>) Class.forName("com.iqiyi.jinshi.pf")
                    .getConstructor(tmp, View.class));

            tmp = Class.forName("com.iqiyi.jinshi.pg");
            map.put(tmp, (Constructor<? extends Unbinder>) Class.forName("com.iqiyi.jinshi.ph")
                    .getConstructor(tmp, View.class));

            tmp = Class.forName("com.iqiyi.news.plugin.debug.fragments.DebugDistributionsBoxFragment$con");
            map.put(tmp, (Constructor<? extends Unbinder>) Class.forName("com.iqiyi.news.plugin.debug.fragments.DebugDistributionsBoxFragment$SwitchItemHolder_ViewBinding")
                    .getConstructor(tmp, View.class));

            tmp = Class.forName("com.iqiyi.jinshi.pb");
            map.put(tmp, (Constructor<? extends Unbinder>) Class.forName("com.iqiyi.jinshi.pc")
                    .getConstructor(tmp, View.class));

            // Nested classes are written with $ separators, the binary-name form Class.forName
            // expects.
            tmp = Class.forName("com.iqiyi.news.plugin.debug.fragments.DebugDocumentManagementFragment$MyAdapter$aux");
            map.put(tmp, (Constructor<? extends Unbinder>) Class.forName("com.iqiyi.news.plugin.debug.fragments.DebugDocumentManagementFragment$MyAdapter$ItemViewHolder_ViewBinding")
                    .getConstructor(tmp, View.class));

            tmp = Class.forName("com.iqiyi.news.plugin.debug.fragments.DebugFragment");
            map.put(tmp, (Constructor<? extends Unbinder>) Class.forName("com.iqiyi.news.plugin.debug.fragments.DebugFragment_ViewBinding")
                    .getConstructor(tmp, View.class));

        } catch (Exception e) {
            // Failures are only printed, so class initialization still completes and later lookups
            // just find fewer entries.
            e.printStackTrace();
        }
    }

    /**
     * Returns the shared static map itself, not a copy, so any change a caller makes is seen by
     * every other caller. A missing key yields null from get, meaning no binding was registered
     * for that class.
     */
    public static Map<Class<?>, Constructor<? extends Unbinder>> getMap() {
        return map;
    }
}
