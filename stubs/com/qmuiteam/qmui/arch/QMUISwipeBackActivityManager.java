/* Replacement for QMUI arch's QMUISwipeBackActivityManager (com.qmuiteam.qmui.arch): keeps the stack of live activities. */
package com.qmuiteam.qmui.arch;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class QMUISwipeBackActivityManager implements Application.ActivityLifecycleCallbacks {
    private final List<Activity> activities = new ArrayList<>();

    /**
     * Each call registers a fresh manager that nothing can reach, unlike QMUI's, which init stores
     * for getInstance.
     */
    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new QMUISwipeBackActivityManager());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
