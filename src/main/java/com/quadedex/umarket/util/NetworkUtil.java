/*
 * Reports whether the device has an active network that is connected or connecting, using the
 * MainApp instance as context.
 */
package com.quadedex.umarket.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quadedex.umarket.MainApp;

public class NetworkUtil {
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) MainApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // No active network info means there is no default network, so false.
        return network != null && network.isConnectedOrConnecting();
    }
}
