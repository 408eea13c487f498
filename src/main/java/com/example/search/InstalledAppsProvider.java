package com.example.search;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import com.example.search.model.AppInfo2;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The app lists of the search screen and the control centre, read from the system: every app with
 * a launcher icon, and the ones used lately. The application hands its AppProvider calls to this.
 */
public class InstalledAppsProvider implements AppProvider {
    private final Context context;

    public InstalledAppsProvider(Context context) {
        // The application context, so the provider never holds on to an activity.
        this.context = context.getApplicationContext();
    }

    /** Every app with a launcher icon, by label. */
    @Override
    public ArrayList<AppInfo2> getAllApps() {
        PackageManager packageManager = context.getPackageManager();
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // There is one entry per launcher activity, so an app with two of them is listed twice.
        // Every label and icon is loaded again on each call.
        List<ResolveInfo> activities = packageManager.queryIntentActivities(launcherIntent, 0);
        ArrayList<AppInfo2> apps = new ArrayList<>();
        for (ResolveInfo info : activities) {
            AppInfo2 app = new AppInfo2();
            app.title = info.loadLabel(packageManager);
            app.icon = info.loadIcon(packageManager);
            app.intent = Intent.makeMainActivity(new ComponentName(
                    info.activityInfo.packageName, info.activityInfo.name));
            apps.add(app);
        }
        final Collator collator = Collator.getInstance();
        // Collator orders by the default locale's rules. String.valueOf keeps a null label from
        // throwing.
        Collections.sort(apps, (a, b) -> collator.compare(String.valueOf(a.title), String.valueOf(b.title)));
        return apps;
    }

    /**
     * The apps used in the last seven days, most recent first. The system gives these only after
     * the user allows usage access to this app; until then the list is empty.
     */
    @Override
    public ArrayList<AppInfo2> getRecentApps() {
        ArrayList<AppInfo2> recent = new ArrayList<>();
        // Context.USAGE_STATS_SERVICE is public only from API 22, so older systems get the empty
        // list.
        if (Build.VERSION.SDK_INT < 22) {
            return recent;
        }
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (usageStatsManager == null) {
            return recent;
        }
        long now = System.currentTimeMillis();
        List<UsageStats> stats;
        try {
            // Seven days back from now, which is now minus 604,800,000 ms. The daily buckets can
            // hold the same package more than once.
            stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - TimeUnit.DAYS.toMillis(7), now);
        } catch (SecurityException e) {
            return recent;
        }
        if (stats == null || stats.isEmpty()) {
            return recent;
        }
        List<UsageStats> used = new ArrayList<>();
        for (UsageStats stat : stats) {
            // A zero last-use time marks an app that was not used in the window. This app itself
            // is left out.
            if (stat.getLastTimeUsed() > 0 && !context.getPackageName().equals(stat.getPackageName())) {
                used.add(stat);
            }
        }
        // Newest first, so a package's place in the result comes from its latest use.
        Collections.sort(used, (a, b) -> Long.compare(b.getLastTimeUsed(), a.getLastTimeUsed()));
        ArrayList<AppInfo2> all = getAllApps();
        for (UsageStats stat : used) {
            for (AppInfo2 app : all) {
                // Matches by package and takes that package's first launcher activity. A package
                // met again skips entries already listed and takes its next launcher activity, if
                // it has one.
                if (stat.getPackageName().equals(app.intent.getComponent().getPackageName()) && !recent.contains(app)) {
                    recent.add(app);
                    break;
                }
            }
        }
        return recent;
    }
}
