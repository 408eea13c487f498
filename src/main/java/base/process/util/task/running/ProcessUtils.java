package base.process.util.task.running;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Lists the running app processes the system lets this app see.
 */
public final class ProcessUtils {

    private ProcessUtils() {
    }

    /** The running processes, or null when the system gives none. */
    public static List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Callers must handle null both from a missing service and from the system itself.
        return activityManager == null ? null : activityManager.getRunningAppProcesses();
    }
}
