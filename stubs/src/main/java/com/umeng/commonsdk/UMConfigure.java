// Stand-in for Umeng common SDK (com.umeng.commonsdk): UMConfigure. Analytics are not rebuilt.
package com.umeng.commonsdk;

import android.content.Context;

/**
 * Umeng set-up: accepted and ignored, as nothing is reported anywhere.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
