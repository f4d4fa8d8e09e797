// Stand-in for the yyl videolist library (com.yyl.videolist): utils.V.
package com.yyl.videolist.utils;

import android.app.Activity;
import android.view.View;

/**
 * findViewById with the cast done for the caller.
 */
public class V {
    @SuppressWarnings("unchecked")
    public static <T extends View> T findV(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }
}
