/*
 * A single shared instance keeps weak references, so an attached activity can still be garbage
 * collected. exitApp finishes the activities still alive and then forgets every entry.
 */
package com.ixvaza.traditionpos.component.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Tracks the activities attached to it so that exitApp can close them all.
 */
public class AppHelper {
    private static final AppHelper INSTANCE = new AppHelper();
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static AppHelper getInstance() {
        return INSTANCE;
    }

    public void attach(Activity activity) {
        // Only exitApp removes entries, and attaching the same activity twice adds it twice.
        activities.add(new WeakReference<>(activity));
    }

    public void exitApp() {
        for (WeakReference<Activity> ref : activities) {
            Activity activity = ref.get();
            if (activity != null && !activity.isFinishing()) activity.finish();
        }
        activities.clear();
    }
}
