/*
 * Lets the user pick a clock widget theme from a grid. onCreate reads the start type and drop
 * flag, records the starting theme key, and tries to open a context on the external theme package.
 * The first window-focus event starts LoadTask, which builds the theme list in the background and
 * then inflates the previews and installs a ClockThemeAdapter on the main thread. A tap saves the
 * chosen key. When the window loses focus with a saved key that differs from the starting one, an
 * update broadcast goes to the launcher package. start() sets the static launcher reference and
 * exit flag that onDestroy reads.
 */
package com.welrovan.os14.widget.clock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.AppUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ClockSettingActivity extends Activity implements AdapterView.OnItemClickListener {
    private GridView gridView;
    private ClockThemeAdapter adapter;
    private List<ClockTheme> themes;
    private LayoutInflater inflater;
    private Handler handler;
    /**
     * Static, set by start() before the activity is created, and read in onDestroy.
     */
    private static boolean showWidgetsOnExit = false;
    private boolean firstLoad = true;
    private LayoutInflater themeInflater;
    private Context themeContext;
    /**
     * Key at open, used to mark the selected theme and as the baseline for change detection; it is
     * not updated after a tap.
     */
    private String selectedThemeKey;
    /**
     * Index in themes of the selected entry, or -1 when none is selected.
     */
    private int selectedIndex = -1;
    private static WeakReference<Launcher> launcherRef;
    private int startType;
    private boolean isDropWidget;
    private ProgressBar progressBar;

    /**
     * Set once an update broadcast is sent; it stops onDestroy from reopening the widgets view.
     */
    private boolean themeChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clock_setting_activity);
        // A missing extra counts as type 102, which preselects the stored key.
        startType = getIntent().getIntExtra("extra_start_type", 102);
        isDropWidget = getIntent().getBooleanExtra("extra_is_drop_widget", false);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        progressBar.setVisibility(View.VISIBLE);
        gridView = (GridView) findViewById(R.id.grid_view);
        gridView.setOnItemClickListener(this);
        handler = new ClockSettingHandler(this);
        themes = new ArrayList<>();
        // Type 101 uses an empty key and type 102 the stored key. Any other type leaves the key
        // null, so no theme key matches.
        switch (startType) {
            case 101:
                selectedThemeKey = "";
                break;
            case 102:
                selectedThemeKey = SettingData.getWidgetClockThemeKey(this);
                break;
        }

        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        try {
            // If the theme package is absent, the exception is logged and themeContext and
            // themeInflater stay null. addThemesFromPackage then returns early.
            themeContext = createPackageContext("com.kk.kkwidget.kkclockwidgettheme", Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (themeContext != null) {
            themeInflater = (LayoutInflater) themeContext.getSystemService(LAYOUT_INFLATER_SERVICE);
        }
        firstLoad = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        inflater = null;
        themeInflater = null;
        themeContext = null;
        progressBar = null;
        // release also clears the themes list, since the adapter holds the activity's own list.
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
        // Acts only while the launcher is still alive. It reopens the widgets view only if the
        // caller asked for it and no theme change was broadcast.
        if (launcherRef != null && launcherRef.get() != null) {
            if (!themeChanged && showWidgetsOnExit) {
                launcherRef.get().showWidgetsView(true, true);
            }
            launcherRef.clear();
        }
    }

    static void addDefaultThemes(ClockSettingActivity activity) {
        activity.addTheme(R.layout.clock_theme, "kk_clock_theme_key_default_first", TextUtils.equals(activity.selectedThemeKey, "kk_clock_theme_key_default_first"), false);
        activity.addTheme(R.layout.clock_theme_second, "kk_clock_theme_key_default_second", TextUtils.equals(activity.selectedThemeKey, "kk_clock_theme_key_default_second"), false);
    }

    /**
     * Adds nothing if either named array is missing (id 0) or their lengths differ. Entries
     * without a layout id are skipped, but keys stay matched by index i.
     */
    static void addThemesFromPackage(ClockSettingActivity activity) {
        if(activity.themeContext == null){
            return;
        }
        Resources resources = activity.themeContext.getResources();
        int arrayResId = resources.getIdentifier("widget_clock_style_list_id", "array", "com.kk.kkwidget.kkclockwidgettheme");
        int keyArrayResId = resources.getIdentifier("widget_clock_style_list_key", "array", "com.kk.kkwidget.kkclockwidgettheme");
        if (arrayResId == 0 || keyArrayResId == 0) {
            return;
        }
        TypedArray array = resources.obtainTypedArray(arrayResId);
        String[] keys = resources.getStringArray(keyArrayResId);
        if (array.length() != keys.length) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            int layoutResId = array.getResourceId(i, 0);
            if (layoutResId != 0) {
                activity.addTheme(layoutResId, keys[i], TextUtils.equals(activity.selectedThemeKey, keys[i]), true);
            }
        }
        array.recycle();
    }

    /**
     * Records the selected position before adding: a first selected theme gets index 0.
     */
    private void addTheme(int layoutResId, String key, boolean selected, boolean fromPackage) {
        if (selected) {
            selectedIndex = themes.size();
        }
        themes.add(new ClockTheme(layoutResId, key, selected, fromPackage));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        // Runs 50 ms later on the main-thread handler, using the position captured at click time.
        handler.postDelayed(new Runnable() {
            public void run() {
                ClockTheme theme = themes.get(position);
                // The "more" entry only opens the store listing and leaves the selection
                // unchanged. Tapping the selected entry again does nothing.
                if (TextUtils.equals(theme.key, "kk_clock_theme_key_default_more")) {
                    AppUtil.gotoGooglePlay(ClockSettingActivity.this, "com.kk.kkwidget.kkclockwidgettheme");
                    return;
                } else if (position == selectedIndex) {
                    return;
                }

                SettingData.setWidgetClockThemeKey(ClockSettingActivity.this, theme.key);
                theme.selected = true;
                // Clears the old check mark only when a theme was already selected.
                if (selectedIndex != -1)
                    themes.get(selectedIndex).selected = false;
                selectedIndex = position;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }, 50);
    }

    /**
     * context must be a Launcher; the cast throws ClassCastException otherwise. The static fields
     * are set right after startActivity, before the new activity runs.
     */
    public static void start(Context context, int startType, boolean isDropWidget, boolean showWidgetsOnExit) {
        Intent intent = new Intent(context, ClockSettingActivity.class);
        intent.putExtra("extra_start_type", startType);
        intent.putExtra("extra_is_drop_widget", isDropWidget);
        context.startActivity(intent);
        launcherRef = new WeakReference<Launcher>((Launcher) context);
        ClockSettingActivity.showWidgetsOnExit = showWidgetsOnExit;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        // firstLoad makes the theme list load only once, on the first focus event.
        if (firstLoad) {
            new LoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{null});
            firstLoad = false;
        }
        // Compares the key at open with the stored key, so every later focus loss after a change
        // sends the broadcast again.
        if (!hasFocus && !TextUtils.equals(selectedThemeKey, SettingData.getWidgetClockThemeKey(this))) {
            // Type 101 broadcasts only when a theme is selected, and passes along the drop flag.
            if (startType == 101) {
                if (selectedIndex != -1) {
                    themeChanged = true;
                    Intent intent = new Intent("action_clock_view_update");
                    intent.putExtra("extra_is_drop_widget", isDropWidget);
                    intent.setPackage("com.welrovan.os14.launcher");
                    sendBroadcast(intent);
                }
            } else {
                themeChanged = true;
                sendBroadcast(new Intent("action_clock_view_update").setPackage("com.welrovan.os14.launcher"));
            }
        }
        super.onWindowFocusChanged(hasFocus);
    }

    private class LoadTask extends AsyncTask<Integer, Void, List<ClockTheme>> {

        @Override
        protected List<ClockTheme> doInBackground(Integer... params) {
            addDefaultThemes(ClockSettingActivity.this);
            // When the package is missing, a "more" entry is added instead, which onItemClick
            // turns into a store link.
            if (AppUtil.isInstalledPackage(ClockSettingActivity.this, "com.kk.kkwidget.kkclockwidgettheme")) {
                addThemesFromPackage(ClockSettingActivity.this);
            } else {
                addTheme(R.layout.clock_theme_more, "kk_clock_theme_key_default_more", false, false);
            }
            return themes;
        }

        @Override
        protected void onPostExecute(List<ClockTheme> clockThemes) {
            // onDestroy nulls these fields, so a task that finishes after the activity closes does
            // nothing.
            if (progressBar == null || inflater == null) {
                return;
            }
            progressBar.setVisibility(View.GONE);
            for (ClockTheme theme : themes) {
                // Package themes are inflated with the package's inflater so their resource ids
                // resolve there. themeInflater is set whenever such themes exist, because they are
                // added only when themeContext is non-null.
                if (theme.fromPackage) {
                    theme.view = themeInflater.inflate(theme.layoutRes, null);
                } else {
                    theme.view = inflater.inflate(theme.layoutRes, null);
                }
            }
            refreshAdapter( ClockSettingActivity.this);
            super.onPostExecute(clockThemes);
        }
    }

    /**
     * The new adapter holds the activity's themes list by reference, not a copy.
     */
    static void refreshAdapter(ClockSettingActivity activity) {
        if (activity.adapter != null) {
            activity.adapter.release();
        }
        activity.adapter = new ClockThemeAdapter(activity.inflater, activity.themes, activity.themeInflater);
        activity.gridView.setAdapter(activity.adapter);
    }
}
