/*
 * Reports connectivity through ConnectivityManager: whether any active network is connected, or
 * whether Wi-Fi in particular is connected.
 */
package com.galdelix.s3photo.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public abstract class NetworkTool {
    public static boolean checkConnection(final Context context) {
        final ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Starts as true so that a missing ConnectivityManager counts as connected; otherwise the
        // active network must exist and be connected.
        boolean isConnected = true;
        if (connectivityManager != null) {
            final NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            isConnected = activeNetwork != null && activeNetwork.isConnected();
        }
        return isConnected;
    }

    public static boolean isWifi(final Context context) {
        final ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Same default here: without a ConnectivityManager the device is reported as connected to
        // Wi-Fi.
        boolean isConnected = true;
        if (connectivityManager != null) {
            final NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            isConnected = networkInfo != null && networkInfo.isConnected();
        }
        return isConnected;
    }
}
