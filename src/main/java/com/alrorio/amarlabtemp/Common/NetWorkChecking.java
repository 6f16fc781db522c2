/*
 * Reads the active network from ConnectivityManager and maps it to one of three fixed strings,
 * which callers compare by exact text.
 */
package com.alrorio.amarlabtemp.Common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Names the current connection. The screens send requests only on "Wifi enabled" or
 * "Mobile data enabled".
 */
public class NetWorkChecking {

    public static String getConnectivityStatusString(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected()) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                return "Wifi enabled";
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                return "Mobile data enabled";
            }
        }
        // Reached with no active network, one that is not connected, or a connected type other
        // than Wi-Fi or mobile, such as Ethernet.
        return "No internet is available";
    }
}
