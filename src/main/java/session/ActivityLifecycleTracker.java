/*
 * Counts started activities by adding one on each start callback and subtracting one on each stop
 * callback, once register has attached the single shared instance to the application. When an
 * activity resumes while the count is exactly one, it asks SessionManager to restore or start a
 * session. When a stop brings the count to zero, it records the exit time so a quick return can
 * reuse the session.
 */
package session;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Conta le Activity avviate dell'applicazione e avvisa il {@link SessionManager}
 * quando l'app torna in primo piano e quando l'ultima Activity viene fermata
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Starts minus stops; zero means no activity is currently started.
     */
    private int activityCount = 0;
    private boolean registered;

    private static class InstanceHolder {
        private final static ActivityLifecycleTracker instance = new ActivityLifecycleTracker();
    }

    public static ActivityLifecycleTracker getInstance() {
        return InstanceHolder.instance;
    }

    private boolean isOnlyActivity() {
        return activityCount == 1;
    }

    private boolean isNoneStarted() {
        return activityCount == 0;
    }

    /**
     * Registra una sola volta questo tracker come {@link Application.ActivityLifecycleCallbacks}
     * @param application Istanza dell'applicazione in uso
     */

    public synchronized void register(Application application) {
        // The flag stops repeated calls from adding the same callbacks twice, which would double
        // every count change.
        if (!registered) {
            application.registerActivityLifecycleCallbacks(this);
            registered = true;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Start runs before resume, so the first activity resumes with the count at 1.
        if (isOnlyActivity()) {
            SessionManager.getInstance().ensureSession(activity.getApplicationContext());
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        activityCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activityCount--;
        // Only the stop of the last started activity counts as leaving the app.
        if (isNoneStarted()) {
            SessionManager.getInstance().recordExit(activity.getApplicationContext());
        }
    }

    private ActivityLifecycleTracker() {
    }
}
