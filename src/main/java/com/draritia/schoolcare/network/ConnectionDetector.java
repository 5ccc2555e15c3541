/*
 * Asks the system ConnectivityManager for the active network and reports true only when one exists
 * and is connected. A null manager or the absence of an active network both give false, so callers
 * can treat false as offline.
 */
package com.draritia.schoolcare.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the phone has a connected network.
 */
public class ConnectionDetector {

    private Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when there is no active network, hence the null
            // check before isConnected.
            return networkInfo != null && networkInfo.isConnected();
        }
        return false;
    }
}
