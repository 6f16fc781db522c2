package com.alrorio.amarlabtemp.Common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Registered by every screen for connectivity changes; tells the user when neither Wi-Fi nor
 * mobile data is on.
 */
public class NetworkChangeListener extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String status = NetWorkChecking.getConnectivityStatusString(context);
        if (!status.equals("Wifi enabled") && !status.equals("Mobile data enabled")) {
            Toast.makeText(context, status, Toast.LENGTH_SHORT).show();
        }
    }
}
