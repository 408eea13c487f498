package com.welrovan.os14.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;

import com.welrovan.os14.launcher.setting.data.SettingData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The home screen: installed apps are loaded, shown as icons, and a tap launches the app. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    /** Starts the Launcher past its first-run welcome screen. */
    public static Launcher startLauncher(Context context) {
        announceNetwork(context);
        SettingData.setIsFirstRunWelcome(context, false);
        // A fresh process: the model (a singleton) loads and registers its callbacks for this test's app.
        ReflectionHelpers.setStaticField(LauncherAppState.class, "INSTANCE", null);
        // Android creates the app's providers before any of its code runs; Robolectric only on first use.
        Robolectric.setupContentProvider(LauncherProvider.class, "com.welrovan.os14.launcher.settings");
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // The home screen stands once the model's worker thread has loaded it and the Launcher has bound it.
        waitFor(() -> !(Boolean) ReflectionHelpers.getField(launcher, "mWorkspaceLoading"));
        return launcher;
    }

    /** Android tells a network callback of the networks there are as it registers; Robolectric leaves that to the test. */
    public static void announceNetwork(Context context) {
        // A fresh process: the app's one network monitor (a static) registers with this test's app.
        ReflectionHelpers.setStaticField(com.midelor.util.NetworkHelper.class, "monitor", null);
        com.midelor.util.NetworkHelper.init(context);
        android.net.ConnectivityManager connectivity = context.getSystemService(android.net.ConnectivityManager.class);
        for (android.net.ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(connectivity.getActiveNetwork());
        }
    }

    public static ComponentName installApp(Context context, String pkg, String label) {
        ComponentName component = new ComponentName(pkg, pkg + ".MainActivity");
        ActivityInfo info = new ActivityInfo();
        info.packageName = pkg;
        info.name = component.getClassName();
        info.nonLocalizedLabel = label;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        LauncherActivityInfoInternal internal = new LauncherActivityInfoInternal(info, null, Process.myUserHandle());
        LauncherActivityInfo activity = ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                ClassParameter.from(Context.class, context),
                ClassParameter.from(LauncherActivityInfoInternal.class, internal));
        shadowOf(context.getSystemService(LauncherApps.class)).addActivity(Process.myUserHandle(), activity);
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = pkg;
        packageInfo.applicationInfo = info.applicationInfo;
        shadowOf(context.getPackageManager()).installPackage(packageInfo);
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(component, filter);
        return component;
    }

    /** Runs the main looper until the model's worker thread has handed its results over. */
    public static void waitFor(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            java.util.concurrent.locks.LockSupport.parkNanos(50_000_000L);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The icon whose item launches the given component. */
    public static View findIcon(View view, ComponentName component) {
        return findView(view, v -> v.getTag() instanceof ShortcutInfo && ((ShortcutInfo) v.getTag()).intent != null
                && component.equals(((ShortcutInfo) v.getTag()).intent.getComponent()));
    }

    /** The first view in view's tree, depth first, that match accepts. */
    public static View findView(View view, java.util.function.Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findView(group.getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void installedAppShowsOnHomeAndTapLaunchesIt() throws Exception {
        ComponentName notes = installApp(context, "com.example.notes", "Notes");
        Launcher launcher = startLauncher(context);
        View home = launcher.findViewById(R.id.drag_layer);
        waitFor(() -> findIcon(home, notes) != null);

        View icon = findIcon(home, notes);
        assertNotNull("the app's icon is on the home screen", icon);
        assertTrue(icon instanceof BubbleTextView);
        icon.performClick();

        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(notes, started.getComponent());
    }

    @Test
    public void dockShowsItsLabelsBySetting() {
        ComponentName phone = installApp(context, "com.example.phone", "Phone");
        IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
        dial.addCategory(Intent.CATEGORY_DEFAULT);
        dial.addDataScheme("tel");
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(phone, dial);
        Launcher launcher = startLauncher(context);
        waitFor(() -> findIcon(launcher.mHotseat, phone) != null);
        assertEquals("no dock labels by default", 0, ((BubbleTextView) findIcon(launcher.mHotseat, phone)).getCurrentTextColor());

        SettingData.setShowDockAppLabel(context, true);
        Launcher next = startLauncher(context);
        waitFor(() -> findIcon(next.mHotseat, phone) != null);
        assertTrue("the label shows", ((BubbleTextView) findIcon(next.mHotseat, phone)).getCurrentTextColor() >>> 24 > 0);
    }
}
