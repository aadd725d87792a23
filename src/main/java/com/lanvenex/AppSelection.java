/*
 * Holds a process-wide static for the chosen "more" category and a connectivity check that asks
 * ConnectivityManager for the active network.
 */
package com.lanvenex;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AppSelection {

    // Which category the "more" row opened in MoreAppActivity: 1, 2 or 3
    public static int selected;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null NetworkInfo means no active network, so this returns false.
        return info != null && info.isConnected();
    }
}
