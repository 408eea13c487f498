/*
 * Lets the user tick launchable apps from every profile in a multiple-choice list and returns the
 * ticked ones. A caller starts it through one of the static helpers, which put the title, the apps
 * to preselect and the result form into extras. onCreate reads those extras, loads and sorts the
 * apps into mEntries, builds the list and buttons in code, and ticks the preselected rows. Row i
 * of the list is always mEntries.get(i), so a row index is an index into mEntries both when
 * ticking rows and when collecting the result on OK.
 */
package com.welrovan.os14.launcher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.os.Bundle;
import android.os.UserHandle;
import android.os.UserManager;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrovan.os14.launcher.hideapps.App;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Lets the user tick apps, e.g. the apps to hide or to put into a new folder, and returns them
 * under the extra "intent_key_apps":
 * <ul>
 * <li>startActivityForJsonResult: the ticked apps as a JSON list of {@link App}
 * (the form of the hidden-apps and private-folder lists), preselecting the apps of the given JSON;</li>
 * <li>startActivityForComponentNameResult with 4 arguments: an ArrayList of ComponentName;</li>
 * <li>startActivityForComponentNameResult with excluded packages ("a;b;", not offered): the
 * ticked apps as a JSON list of {@link App}.</li>
 * </ul>
 * Cancel returns RESULT_CANCELED.
 */
public class ABCChoseAppsActivity extends Activity {
    private static final String EXTRA_APPS = "intent_key_apps";
    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_JSON = "extra_json";
    private static final String EXTRA_COMPONENTS = "extra_components";
    private static final String EXTRA_EXCLUDE = "extra_exclude_packages";
    /**
     * Chooses the result form: true gives a JSON list of App, false an ArrayList of ComponentName;
     * finishWithResult treats a missing flag as true.
     */
    private static final String EXTRA_RESULT_JSON = "extra_result_json";

    /**
     * Filled once in onCreate and never changed afterwards, so list positions stay valid for
     * preselect and finishWithResult.
     */
    private final ArrayList<Entry> mEntries = new ArrayList<>();
    private ListView mListView;

    /** One launchable activity of one user. */
    private static final class Entry {
        final ComponentName component;
        /**
         * The hash code of the profile's UserHandle, which becomes the App's user handle in the
         * JSON result.
         */
        final int userHash;
        final String label;

        Entry(ComponentName component, int userHash, String label) {
            this.component = component;
            this.userHash = userHash;
            this.label = label;
        }

        @Override
        public String toString() {
            // ArrayAdapter shows an item by its toString, so this is the row text.
            return label;
        }
    }

    public static void startActivityForJsonResult(Activity activity, String json, String title, int requestCode) {
        Intent intent = new Intent(activity, ABCChoseAppsActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_JSON, json);
        intent.putExtra(EXTRA_RESULT_JSON, true);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForComponentNameResult(Activity activity, ArrayList<ComponentName> selected,
            String title, int requestCode) {
        Intent intent = new Intent(activity, ABCChoseAppsActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putParcelableArrayListExtra(EXTRA_COMPONENTS, selected);
        // Only this helper asks for an ArrayList of ComponentName rather than JSON.
        intent.putExtra(EXTRA_RESULT_JSON, false);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startActivityForComponentNameResult(Activity activity, ArrayList<ComponentName> selected,
            String excludePackages, String title, int requestCode) {
        Intent intent = new Intent(activity, ABCChoseAppsActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putParcelableArrayListExtra(EXTRA_COMPONENTS, selected);
        // Package names joined by ';', e.g. "a;b;", which onCreate splits into {a, b}; these
        // packages are not offered at all.
        intent.putExtra(EXTRA_EXCLUDE, excludePackages);
        intent.putExtra(EXTRA_RESULT_JSON, true);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so that leaving by Back or by Cancel reports RESULT_CANCELED; only OK replaces
        // it.
        setResult(RESULT_CANCELED);
        Intent intent = getIntent();
        String title = intent.getStringExtra(EXTRA_TITLE);
        if (title != null) {
            setTitle(title);
        }
        Set<String> excluded = new HashSet<>();
        String exclude = intent.getStringExtra(EXTRA_EXCLUDE);
        if (!TextUtils.isEmpty(exclude)) {
            // String.split drops trailing empty pieces, and the check below skips the empty ones a
            // leading or doubled ';' leaves, so ";a;;b;" gives {a, b}.
            for (String pkg : exclude.split(";")) {
                if (!pkg.isEmpty()) {
                    excluded.add(pkg);
                }
            }
        }
        // Must run before the adapter is set and before preselect, both of which index mEntries.
        loadApps(this, excluded, mEntries);

        mListView = new ListView(this);
        // In multiple-choice mode the ListView keeps the ticks itself; finishWithResult reads them
        // back with isItemChecked.
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, mEntries));
        // Runs after the adapter is set, so the positions passed to setItemChecked match mEntries.
        preselect(intent);

        LinearLayout buttons = new LinearLayout(this);
        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> finish());
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> finishWithResult());
        // A width of 0 with weight 1 on both buttons splits the row into equal halves.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // A height of 0 with weight 1 lets the list take all the height the button row leaves.
        root.addView(mListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    /** Every launchable activity of every profile, sorted by label, less the excluded packages. */
    private static void loadApps(Context context, Set<String> excluded, List<Entry> out) {
        LauncherApps launcherApps = context.getSystemService(LauncherApps.class);
        UserManager userManager = context.getSystemService(UserManager.class);
        // Without either service the list stays empty, and OK then returns an empty selection.
        if (launcherApps == null || userManager == null) {
            return;
        }
        for (UserHandle user : userManager.getUserProfiles()) {
            // A null package asks for the launchable activities of every package in that profile.
            for (LauncherActivityInfo info : launcherApps.getActivityList(null, user)) {
                ComponentName component = info.getComponentName();
                // Filtering by package leaves out every activity of an excluded package.
                if (excluded.contains(component.getPackageName())) {
                    continue;
                }
                out.add(new Entry(component, user.hashCode(), String.valueOf(info.getLabel())));
            }
        }
        Collator collator = Collator.getInstance();
        // Collator orders labels by the default locale's rules rather than by code point. An app
        // installed in two profiles appears twice, once for each profile.
        Collections.sort(out, (a, b) -> collator.compare(a.label, b.label));
    }

    /**
     * Collects flattened component names from both the JSON extra and the component-list extra,
     * then ticks every entry whose flattened component is among them. Because only the component
     * is compared, the same app in another profile is ticked too.
     */
    private void preselect(Intent intent) {
        Set<String> selected = new HashSet<>();
        String json = intent.getStringExtra(EXTRA_JSON);
        if (!TextUtils.isEmpty(json)) {
            try {
                // The anonymous TypeToken subclass keeps the generic type ArrayList<App> available
                // for Gson to read.
                ArrayList<App> apps = new Gson().fromJson(json, new TypeToken<ArrayList<App>>() {
                }.getType());
                if (apps != null) {
                    for (App app : apps) {
                        if (app != null && app.getComponentName() != null) {
                            selected.add(app.getComponentName());
                        }
                    }
                }
            } catch (Exception e) {
                // an unreadable list preselects nothing
            }
        }
        ArrayList<ComponentName> components = intent.getParcelableArrayListExtra(EXTRA_COMPONENTS);
        if (components != null) {
            for (ComponentName component : components) {
                selected.add(component.flattenToString());
            }
        }
        for (int i = 0; i < mEntries.size(); i++) {
            if (selected.contains(mEntries.get(i).component.flattenToString())) {
                mListView.setItemChecked(i, true);
            }
        }
    }

    /**
     * Walks mEntries in label order, so the result lists apps in that order and not in the order
     * they were preselected.
     */
    private void finishWithResult() {
        ArrayList<Entry> checked = new ArrayList<>();
        for (int i = 0; i < mEntries.size(); i++) {
            if (mListView.isItemChecked(i)) {
                checked.add(mEntries.get(i));
            }
        }
        Intent data = new Intent();
        // Defaults to true, so an intent without the flag gets JSON.
        if (getIntent().getBooleanExtra(EXTRA_RESULT_JSON, true)) {
            ArrayList<App> apps = new ArrayList<>();
            for (Entry entry : checked) {
                App app = new App();
                // The flattened form is the same one preselect compares against, so this result
                // can be passed back in as the JSON to preselect.
                app.setComponentName(entry.component.flattenToString());
                app.setUserHandle(entry.userHash);
                apps.add(app);
            }
            data.putExtra(EXTRA_APPS, new Gson().toJson(apps));
        } else {
            ArrayList<ComponentName> components = new ArrayList<>();
            for (Entry entry : checked) {
                components.add(entry.component);
            }
            data.putParcelableArrayListExtra(EXTRA_APPS, components);
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
