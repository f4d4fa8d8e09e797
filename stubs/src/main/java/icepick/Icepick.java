// Stand-in for Icepick 3.x (frankiesardo icepick): Icepick.
package icepick;

import android.os.Bundle;

/**
 * Saves and restores a target's @State fields. The app declares none, so both do nothing.
 */
public class Icepick {
    public static void saveInstanceState(Object target, Bundle state) {
    }

    public static void restoreInstanceState(Object target, Bundle state) {
    }
}
