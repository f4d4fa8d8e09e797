// Stand-in for livefront Bridge 1.x (com.livefront.bridge): SavedStateHandler.
package com.livefront.bridge;

import android.os.Bundle;

/**
 * The app's code that writes a target's state into a Bundle and reads it back.
 */
public interface SavedStateHandler {
    void saveInstanceState(Object target, Bundle state);

    void restoreInstanceState(Object target, Bundle state);
}
