package com.tk160.yicai.utlis;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * One modal loading dialog at a time: startLoad shows it with a message, stopLoad closes it.
 */
public class ProgressDialogUtil {

    private static ProgressDialogUtil instance;
    private ProgressDialog dialog;

    public static synchronized ProgressDialogUtil getInstance() {
        if (instance == null) {
            instance = new ProgressDialogUtil();
        }
        return instance;
    }

    /** Replaces any dialog still showing. Does nothing for a null or finishing screen. */
    public void startLoad(Context ctx, String msg) {
        stopLoad();
        if (ctx == null || (ctx instanceof Activity && ((Activity) ctx).isFinishing())) {
            return;
        }
        dialog = new ProgressDialog(ctx);
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        dialog.show();
    }

    public void stopLoad() {
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // the window is already gone
            }
            dialog = null;
        }
    }
}
