/*
 * Keeps a process-wide list of live activities in the order they were added. Activities can then
 * be finished newest first, by exact class, or all at once. The single instance is created on
 * first use.
 */
package cn.alrino.oggs.app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开的Activity栈：界面在onCreate时加入、onDestroy时移除，用于按类关闭界面或全部关闭
 */
public class ActivityStack {
    private static ActivityStack instance;
    private final List<Activity> activities = new ArrayList<Activity>();

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭最后加入的Activity
     */
    public void finishActivity() {
        if (!activities.isEmpty()) {
            // The activity is removed before finish is called, so the later removeActivity from
            // BaseActivity.onDestroy finds nothing and changes nothing.
            activities.remove(activities.size() - 1).finish();
        }
    }

    /**
     * 关闭该类的所有Activity；栈中没有时什么也不做
     */
    public void finishActivity(Class<?> cls) {
        // Iterates over a copy so removing from the real list inside the loop cannot throw
        // ConcurrentModificationException. The class match is exact, so subclasses of cls are left
        // open.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (activity.getClass() == cls) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }

    public void finishAllActivities() {
        // Iterates over a copy, then clears the real list in one step once every activity has been
        // told to finish.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
