/*
 * Tells whether the device has a connected network, using one ConnectivityManager cached in a
 * static field. isNetworkAvailable creates that manager lazily and checks the active network
 * first. Only when the active network is missing or not connected does it scan all networks
 * through findConnectedNetwork. The scan reads the cached field directly, so it depends on
 * isNetworkAvailable having set it first.
 */
package com.iqiyi.selmeno;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

@SuppressLint("MissingPermission")
public class NetworkStatus2 {
    /**
     * The field is volatile so that the double-checked initialisation publishes the fully assigned
     * manager to other threads.
     */
    private static volatile ConnectivityManager connectivityManager;

    private NetworkStatus2() {
        //hide constructor
    }

    @SuppressLint("WrongConstant")
    private static void initConnectivityManager(@NonNull Context context) {
        // The unlocked check skips the lock after the first call, and the inner check stops two
        // threads that both saw null from each creating a manager.
        if (connectivityManager == null) {
            synchronized (NetworkStatus2.class) {
                if (connectivityManager == null) {
                    // The application context is used so the cached manager is not tied to
                    // whatever context the caller passed.
                    connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                }
            }
        }
    }

    /**
     * <p>检查当前有可用的网络连接</p>
     *
     * @return 有可用的网络
     */
    @Nullable
    private static NetworkInfo findConnectedNetwork() {

        ConnectivityManager connectivityManager = NetworkStatus2.connectivityManager;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, the per-Network API is used, and networks with VPN transport are
            // skipped in this scan.
            final Network[] networks = connectivityManager.getAllNetworks();
            if (networks != null && networks.length > 0) {
                for (Network network : networks) {
                    final NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
                    if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                        //skip the network which has the VPN transport
                        continue;
                    }
                    try {
                        final NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                        if (networkInfo != null && networkInfo.isConnected()) {
                            return networkInfo;
                        }
                    } catch (NullPointerException e) {
                        // 忽略该网络，继续检查下一个
                    }
                }
            }
        } else {
            // On older releases, the first connected NetworkInfo from the full list is returned.
            final NetworkInfo[] infos = connectivityManager.getAllNetworkInfo();
            if (infos != null && infos.length > 0) {
                for (NetworkInfo info : infos) {
                    if (info != null && info.isConnected()) {
                        return info;
                    }
                }
            }
        }

        return null;
    }

    /**
     * <p>判断网络是否可用.</p>
     * <p>
     * 同时调用 getActiveNetworkInfo 和 对所有 NetworkInfo的遍历
     * </p>
     *
     * @param context context
     * @return boolean
     */
    public static boolean isNetworkAvailable(Context context) {
        // A null context returns false without touching the manager.
        if (context == null) {
            return false;
        }
        initConnectivityManager(context);

        NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
        if (activeInfo != null && activeInfo.isConnected()) {
            return true;
        } else {
            return findConnectedNetwork() != null;
        }
    }
}
