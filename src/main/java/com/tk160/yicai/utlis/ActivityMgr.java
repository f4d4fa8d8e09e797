package com.tk160.yicai.utlis;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open BaseActivity screens, so that a logout can close them all.
 */
public class ActivityMgr {

    private static ActivityMgr instance;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized ActivityMgr getInstance() {
        if (instance == null) {
            instance = new ActivityMgr();
        }
        return instance;
    }

    public void putActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Whether activity is the only tracked screen, as after the 403 logout opened LoginActivity. */
    public boolean isOnly(Activity activity) {
        return activities.size() == 1 && activities.contains(activity);
    }

    /** Finishes every tracked screen and forgets them. */
    public void removeAll() {
        // finish() leads to onDestroy, which calls removeActivity: iterate over a copy.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
