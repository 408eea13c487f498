/*
 * Launches one activity in Robolectric for inspection rather than for assertions. It picks the
 * activity, fills its intent, lets the main looper run, then dumps the window's view tree to
 * standard output and renders it to a PNG. The class comes from the activity property, or else
 * from the first HOME, then LAUNCHER, activity the package manager resolves for this package.
 * print walks the tree depth first. save lays the decor view out at its own size, or at a fallback
 * size, before drawing it.
 */
package com.welrovan.os14.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The app's start in Robolectric, run by the README's start command (not part of the test run):
 * creates the manifest's HOME activity (else its LAUNCHER one), or the activity named by
 * -Dactivity=..., with string extras from -Dextras=key=value,..., lets it settle, prints the
 * window's view tree with its texts and saves a PNG of it as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // No display frames: views that animate forever (the welcome ripple) would keep the looper from idling.
        ShadowChoreographer.setPaused(true);
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // An empty property means no activity was requested. A non-empty one skips both manifest
        // lookups.
        String name = System.getProperty("activity", "");
        if (name.isEmpty()) {
            name = findActivity(context, Intent.CATEGORY_HOME);
        }
        if (name == null) {
            name = findActivity(context, Intent.CATEGORY_LAUNCHER);
        }
        if (name == null) {
            throw new IllegalStateException("The manifest names no HOME or LAUNCHER activity: give -Dactivity=");
        }
        // A short manifest name such as .Launcher becomes the package name followed by .Launcher,
        // since Class.forName needs the full name.
        if (name.startsWith(".")) {
            name = context.getPackageName() + name;
        }
        // With no extras property the split yields one empty string, which has no '=' and is
        // skipped. A piece with no key or no '=' is skipped too. Only the first '=' splits, so
        // a=b=c gives key a and value b=c.
        for (String extra : System.getProperty("extras", "").split(",")) {
            int eq = extra.indexOf('=');
            if (eq > 0) {
                intent.putExtra(extra.substring(0, eq), extra.substring(eq + 1));
            }
        }
        intent.setClassName(context, name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs posted work and timers for three simulated seconds so delayed setup settles before
        // the tree is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name);
        print(root, "");
        save(root, new File("target/start.png"));
    }

    private static String findActivity(Context context, String category) {
        Intent query = new Intent(Intent.ACTION_MAIN).addCategory(category).setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(query, 0);
        return found.isEmpty() ? null : found.get(0).activityInfo.name;
    }

    private static void print(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // An id with no resource entry makes getResourceEntryName throw, so the raw number
                // is printed instead.
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException unnamed) {
                line.append(" #").append(view.getId());
            }
        }
        if (view.getVisibility() != View.VISIBLE) {
            // Only non-visible views are marked, and any state other than GONE is reported as
            // invisible.
            line.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static void save(View root, File file) throws Exception {
        // A window that was never laid out reports zero size, so 1080 by 1920 is used. Measuring
        // and laying out with EXACTLY specs forces that size before drawing.
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The quality argument has no effect on lossless PNG. The path is relative to the working
        // directory, so the target directory must already exist or the stream fails to open.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved " + file.getAbsolutePath());
    }
}
