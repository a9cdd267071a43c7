package zzy.nearby.util;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的界面，提供当前界面、跳转与全部关闭
 */
public class NavigationController implements Application.ActivityLifecycleCallbacks {

    /**
     * It only sees activities reported through its callbacks once registered; the list has no
     * locking, so use it from the main thread.
     */
    private static final NavigationController instance = new NavigationController();

    private final List<Activity> activities = new ArrayList<>();

    public static NavigationController getInstance() {
        return instance;
    }

    public Activity getCurrentActivity() {
        // The last created activity not yet destroyed. Pause and resume are not tracked.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public void jumpTo(Class<? extends Activity> target, Bundle extras, boolean finishCurrent) {
        Activity current = getCurrentActivity();
        // With no live activity, the jump is dropped without notice.
        if (current == null) {
            return;
        }
        Intent intent = new Intent(current, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        current.startActivity(intent);
        if (finishCurrent) {
            // Start first, so the finishing activity is still the context that launches the
            // target.
            current.finish();
        }
    }

    public void clear() {
        // Iterates a copy, so destroy callbacks removing entries cannot disturb the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // Emptied at once; later onActivityDestroyed calls find nothing to remove.
        activities.clear();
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
