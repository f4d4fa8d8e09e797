package com.tk160.yicai.utlis;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.tk160.yicai.app.App;

/**
 * Shows a toast on the application context, from any thread. A new toast replaces the one still
 * showing, so repeated messages do not queue up. A null or empty message shows nothing.
 */
public class AppToast {

    private static Toast toast;

    public static void showToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(final String msg, final int duration) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showToast(msg, duration);
                }
            });
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(App.getAppContext(), msg, duration);
        toast.show();
    }
}
