/*
 * Lets the user pick launcher apps from a list and returns the picks to the activity that started
 * it. The launchable activities are gathered, sorted by display name and filtered by excluded
 * package, and they become the rows. The picked list is seeded from the passed activities and then
 * from the preselected packages, and the rows' check marks are set from it. After that, row taps
 * and the limit keep the list and the check marks in step, and a tap in single mode or the OK
 * button returns the list.
 */
package com.welrovan.select.activities;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.welrovan.os14.launcher.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Picks apps from the launchable ones. The result (RESULT_OK) carries the picked activities, in
 * the order picked, as the parcelable list "extra_selected".
 */
public class SelectAppsActivity extends Activity {

    /**
     * Intent extra keys. EXTRA_SELECTED carries the passed-in picks and also the returned picks.
     */
    static final String EXTRA_TITLE = "extra_title";
    static final String EXTRA_SELECTED = "extra_selected";
    static final String EXTRA_EXCLUDED = "extra_excluded";
    static final String EXTRA_SELECTED_PACKAGES = "extra_selected_packages";
    static final String EXTRA_SINGLE = "extra_single";
    static final String EXTRA_MAX = "extra_max";

    /**
     * The offered rows, in display-name order; a row's list position is its index here.
     */
    private final List<ResolveInfo> apps = new ArrayList<>();
    /**
     * Picks in the order made, with no duplicates. It can hold passed-in activities that are not
     * offered rows, and those are returned and count toward the limit.
     */
    private final ArrayList<ComponentName> picked = new ArrayList<>();
    private boolean single;
    /**
     * The most picks allowed in multiple mode; 0 means no limit.
     */
    private int max;

    /**
     * Opens the picker with a title; apps whose package is in selectedPackages (';'-separated) or
     * whose activity is in selected start picked; excludedPackages are not offered.
     */
    public static void startForResult(Activity activity, String title, ArrayList<ComponentName> selected,
                                      ArrayList<String> excludedPackages, String selectedPackages,
                                      int requestCode, boolean single) {
        // This variant sets no EXTRA_MAX, so the picker reads 0 and applies no limit.
        Intent intent = new Intent(activity, SelectAppsActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putParcelableArrayListExtra(EXTRA_SELECTED, selected);
        intent.putStringArrayListExtra(EXTRA_EXCLUDED, excludedPackages);
        intent.putExtra(EXTRA_SELECTED_PACKAGES, selectedPackages);
        intent.putExtra(EXTRA_SINGLE, single);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Opens the picker with the given activities picked, allowing at most maxCount. */
    public static void startForResult(Activity activity, ArrayList<ComponentName> selected,
                                      ArrayList<String> excludedPackages, int requestCode, boolean single,
                                      int maxCount) {
        // This variant sets no title, so onCreate falls back to the default select_apps_title
        // string.
        Intent intent = new Intent(activity, SelectAppsActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_SELECTED, selected);
        intent.putStringArrayListExtra(EXTRA_EXCLUDED, excludedPackages);
        intent.putExtra(EXTRA_SINGLE, single);
        intent.putExtra(EXTRA_MAX, maxCount);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String title = intent.getStringExtra(EXTRA_TITLE);
        setTitle(TextUtils.isEmpty(title) ? getString(R.string.select_apps_title) : title);
        single = intent.getBooleanExtra(EXTRA_SINGLE, false);
        max = intent.getIntExtra(EXTRA_MAX, 0);
        ArrayList<ComponentName> selected = intent.getParcelableArrayListExtra(EXTRA_SELECTED);
        List<String> excluded = intent.getStringArrayListExtra(EXTRA_EXCLUDED);
        String selectedPackages = intent.getStringExtra(EXTRA_SELECTED_PACKAGES);
        Set<String> preselectedPackages = new HashSet<>();
        if (!TextUtils.isEmpty(selectedPackages)) {
            // For example, "a.b;c.d" preselects every offered activity of the packages a.b and
            // c.d.
            preselectedPackages.addAll(Arrays.asList(selectedPackages.split(";")));
        }

        PackageManager pm = getPackageManager();
        List<ResolveInfo> found = pm.queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);
        // The sort happens before filtering, so apps and the rows stay alphabetical by label.
        Collections.sort(found, new ResolveInfo.DisplayNameComparator(pm));
        for (ResolveInfo info : found) {
            // The match is by package, so every launcher activity of an excluded package is left
            // out; a null list excludes nothing.
            if (excluded == null || !excluded.contains(info.activityInfo.packageName)) {
                apps.add(info);
            }
        }
        if (selected != null) {
            for (ComponentName cn : selected) {
                // Explicit picks go in first, in their given order; null entries and repeats are
                // dropped.
                if (cn != null && !picked.contains(cn)) {
                    picked.add(cn);
                }
            }
        }
        // Package preselection only looks at offered apps, so an excluded package is never
        // preselected this way, and it adds after the explicit picks.
        for (ResolveInfo info : apps) {
            ComponentName cn = component(info);
            if (preselectedPackages.contains(cn.getPackageName()) && !picked.contains(cn)) {
                picked.add(cn);
            }
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final ListView list = new ListView(this);
        list.setChoiceMode(single ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new AppAdapter());
        // The check marks are set from picked row by row, so a passed-in activity that is not a
        // row shows no check mark.
        for (int i = 0; i < apps.size(); i++) {
            list.setItemChecked(i, picked.contains(component(apps.get(i))));
        }
        list.setOnItemClickListener((parent, view, position, id) -> {
            ComponentName cn = component(apps.get(position));
            // In single mode a tap replaces any earlier picks with this one and returns at once.
            if (single) {
                picked.clear();
                picked.add(cn);
                finishWithResult();
                return;
            }
            // In multiple mode ListView flips the row's check mark before this listener runs, so
            // checked here means the tap just picked the row.
            if (list.isItemChecked(position)) {
                // For example, with max 2 and two picks already made, a third tap unchecks that
                // row again and shows the limit toast, and picked stays at two.
                if (max > 0 && picked.size() >= max) {
                    list.setItemChecked(position, false);
                    Toast.makeText(this, getString(R.string.select_apps_limit, max), Toast.LENGTH_SHORT).show();
                    return;
                }
                picked.add(cn);
            } else {
                // Only the one matching entry is removed, since picked holds no duplicates.
                picked.remove(cn);
            }
        });
        // A zero height with weight 1 lets the list take all the space the OK button leaves.
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(v -> finishWithResult());
        root.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    /**
     * Builds the identity used in picked and in the result: the package plus the activity class
     * name.
     */
    static ComponentName component(ResolveInfo info) {
        return new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
    }

    private void finishWithResult() {
        Intent data = new Intent();
        // A copy of picked is returned, so the order of picking is kept.
        data.putParcelableArrayListExtra(EXTRA_SELECTED, new ArrayList<>(picked));
        setResult(RESULT_OK, data);
        finish();
    }

    private class AppAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return apps.size();
        }

        @Override
        public Object getItem(int position) {
            return apps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused only when it is already a CheckedTextView; otherwise a
            // platform single-choice or multiple-choice row is inflated to match the mode.
            CheckedTextView row = convertView instanceof CheckedTextView ? (CheckedTextView) convertView
                    : (CheckedTextView) getLayoutInflater().inflate(single
                    ? android.R.layout.simple_list_item_single_choice
                    : android.R.layout.simple_list_item_multiple_choice, parent, false);
            ResolveInfo info = apps.get(position);
            PackageManager pm = getPackageManager();
            row.setText(info.loadLabel(pm));
            // The label and icon are loaded from the PackageManager on every getView call, with no
            // cache.
            Drawable icon = info.loadIcon(pm);
            // 32 dp converted to pixels; at density 2.0 the icon is 64 px square and the padding
            // is 32 px.
            int size = (int) (32 * getResources().getDisplayMetrics().density);
            icon.setBounds(0, 0, size, size);
            row.setCompoundDrawablePadding(size / 2);
            // setCompoundDrawables needs the bounds set above. The icon goes on the left, the
            // row's right drawable is kept, and top and bottom are cleared.
            row.setCompoundDrawables(icon, null, row.getCompoundDrawables()[2], null);
            return row;
        }
    }
}
