// Stand-in for Umeng analytics (com.umeng.analytics): MobclickAgent. Analytics are not rebuilt.
package com.umeng.analytics;

import android.content.Context;

/**
 * Page reports: recorded nowhere.
 */
public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
