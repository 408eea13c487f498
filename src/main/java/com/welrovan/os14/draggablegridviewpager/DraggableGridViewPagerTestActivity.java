/*
 * Builds the list once in onCreate. loadApps puts the current user's launchable activities into
 * mApps: first those named in the saved order, in that order, then the rest sorted by label. mApps
 * is the only model; each move edits it and refresh copies its labels into mAdapter, so list
 * positions and mApps indices match. Cancel or Back leave the saved order untouched.
 */
package com.welrovan.os14.draggablegridviewpager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.os.Bundle;
import android.os.Process;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.setting.data.SettingData;

import common.prefs.store.SettingsStore;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The custom app order of the drawer (sort "3"): the apps in their saved order (new apps at the
 * end, by name); a tap offers to move the app to the top, up, down or to the bottom. Done saves
 * the order (flattened components joined by ";", "pref_apps_custom_order"), switches the drawer
 * sort to 3 and returns RESULT_OK.
 */
public class DraggableGridViewPagerTestActivity extends Activity {
    private static final String PREF_CUSTOM_ORDER = "pref_apps_custom_order";

    /**
     * Apps in display order; indices equal ListView positions.
     */
    private final ArrayList<LauncherActivityInfo> mApps = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result stays RESULT_CANCELED unless save replaces it.
        setResult(RESULT_CANCELED);
        setTitle(R.string.custom_order_title);
        loadApps();
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        refresh();
        ListView listView = new ListView(this);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> showMoveDialog(position));

        LinearLayout buttons = new LinearLayout(this);
        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> finish());
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(v -> save());
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(done, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private void loadApps() {
        LauncherApps launcherApps = getSystemService(LauncherApps.class);
        ArrayList<LauncherActivityInfo> all = new ArrayList<>();
        if (launcherApps != null) {
            all.addAll(launcherApps.getActivityList(null, Process.myUserHandle()));
        }
        Collator collator = Collator.getInstance();
        // Collator sorts by the default locale's rules instead of raw char values.
        Collections.sort(all, (a, b) -> collator.compare(String.valueOf(a.getLabel()), String.valueOf(b.getLabel())));
        String saved = PreferenceManager.getDefaultSharedPreferences(this).getString(PREF_CUSTOM_ORDER, "");
        if (!TextUtils.isEmpty(saved)) {
            // Each saved component is moved out of the sorted list into mApps, keeping the saved
            // order. Entries that do not parse (cn is null) or match no installed activity are
            // passed over, and what remains in all is appended, still sorted. With saved "B;X" and
            // apps A, B, C, the result is B, A, C.
            for (String flat : saved.split(";")) {
                ComponentName cn = ComponentName.unflattenFromString(flat);
                for (int i = 0; cn != null && i < all.size(); i++) {
                    if (all.get(i).getComponentName().equals(cn)) {
                        mApps.add(all.remove(i));
                        break;
                    }
                }
            }
        }
        mApps.addAll(all);
    }

    private void refresh() {
        List<String> labels = new ArrayList<>();
        for (LauncherActivityInfo info : mApps) {
            labels.add(String.valueOf(info.getLabel()));
        }
        // The adapter is refilled from mApps after every change, so the two never drift apart.
        mAdapter.clear();
        mAdapter.addAll(labels);
        mAdapter.notifyDataSetChanged();
    }

    private void showMoveDialog(int position) {
        String[] moves = getResources().getStringArray(R.array.custom_order_moves);
        new AlertDialog.Builder(this)
                .setTitle(mAdapter.getItem(position))
                .setItems(moves, (dialog, which) -> {
                    // The app is removed first, so targets are indices in the shortened list:
                    // which 0 is the top, 1 up, 2 down and anything else the bottom. From position
                    // 3, "up" reinserts at 2 and "down" at 4, one place lower. "Down" from the
                    // last row gives mApps.size() and leaves it last.
                    LauncherActivityInfo app = mApps.remove(position);
                    int target;
                    switch (which) {
                        case 0:
                            target = 0;
                            break;
                        case 1:
                            target = Math.max(0, position - 1);
                            break;
                        case 2:
                            target = Math.min(mApps.size(), position + 1);
                            break;
                        default:
                            target = mApps.size();
                            break;
                    }
                    mApps.add(target, app);
                    refresh();
                })
                .show();
    }

    private void save() {
        StringBuilder order = new StringBuilder();
        // Every component is followed by ';', including the last; String.split drops the trailing
        // empty string when loadApps reads it back.
        for (LauncherActivityInfo info : mApps) {
            order.append(info.getComponentName().flattenToString()).append(';');
        }
        SettingsStore.getInstance(this).putString(SettingsStore.getPrefName(this), PREF_CUSTOM_ORDER, order.toString());
        // Switching the drawer to sort 3 makes the saved order the one in use.
        SettingData.setAppsSort(this, 3);
        setResult(RESULT_OK);
        finish();
    }
}
