// Stand-in for livefront Bridge 1.x (com.livefront.bridge): Bridge.
package com.livefront.bridge;

import android.content.Context;
import android.os.Bundle;

/**
 * Hands each save and restore of an activity's or fragment's state to the handler given to
 * initialize (straight into the Bundle: nothing is kept aside in memory or on disk).
 */
public class Bridge {
    private static SavedStateHandler sHandler;

    public static void initialize(Context context, SavedStateHandler handler) {
        sHandler = handler;
    }

    public static void saveInstanceState(Object target, Bundle state) {
        sHandler.saveInstanceState(target, state);
    }

    /** The state is null on a first start; the handler is still called, as its contract allows. */
    public static void restoreInstanceState(Object target, Bundle state) {
        sHandler.restoreInstanceState(target, state);
    }
}
