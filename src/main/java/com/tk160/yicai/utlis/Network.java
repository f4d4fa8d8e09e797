package com.tk160.yicai.utlis;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tk160.yicai.app.App;

/**
 * Network state through ConnectivityManager.
 */
public class Network {

    /** True when there is an active, connected network. A null context uses the application's. */
    public static boolean isNetworkConnected(Context ctx) {
        Context c = ctx != null ? ctx : App.getAppContext();
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
