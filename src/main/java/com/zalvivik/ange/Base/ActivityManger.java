package com.zalvivik.ange.Base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities: BaseActivity adds each one in onCreate and removes it in onDestroy.
 */
public class ActivityManger {

    public static List<Activity> activityList = new ArrayList<>();

    public static void addac(Activity activity) {
        activityList.add(activity);
    }

    public static void removeac(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * Finishes every open activity. An activity started just before this call is not in the list
     * yet, so it stays.
     */
    public static void finshApp() {
        for (Activity activity : new ArrayList<>(activityList)) {
            activity.finish();
        }
    }
}
