/*
 * Lets the user tick which apps show notification badges. onCreate builds one row per launchable
 * package of the current user, sorted by label, and ticks rows from the saved setting. save()
 * encodes the ticked rows back. Row positions and mPackages indexes must stay matched, because
 * save() maps checked positions to packages through them.
 */
package com.welrovan.os14.launcher.notificationbadge;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.welrovan.os14.launcher.setting.data.SettingData;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;

/**
 * Chooses which apps show unread badges. The choice is saved as "pkg;pkg;" with
 * SettingData.setShowBadgeApps; an empty value (every app ticked) means all apps and ";" none, as
 * ShowBadgeListenerService reads it.
 */
public class DefaultBadgeAppsActivity extends Activity {
    /**
     * Row i of the list stands for mPackages.get(i), in the same order as the labels given to the
     * adapter.
     */
    private final ArrayList<String> mPackages = new ArrayList<>();
    private ListView mListView;

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, DefaultBadgeAppsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<LauncherActivityInfo> apps = new ArrayList<>();
        LauncherApps launcherApps = getSystemService(LauncherApps.class);
        if (launcherApps != null) {
            apps.addAll(launcherApps.getActivityList(null, Process.myUserHandle()));
        }
        Collator collator = Collator.getInstance();
        // Sorting happens before de-duplication, so a package with several launcher activities is
        // named by its alphabetically first label.
        Collections.sort(apps, (a, b) -> collator.compare(String.valueOf(a.getLabel()), String.valueOf(b.getLabel())));
        ArrayList<String> labels = new ArrayList<>();
        for (LauncherActivityInfo info : apps) {
            String pkg = info.getComponentName().getPackageName();
            if (!mPackages.contains(pkg)) {
                mPackages.add(pkg);
                labels.add(String.valueOf(info.getLabel()));
            }
        }
        mListView = new ListView(this);
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, labels));
        String saved = SettingData.getShowBadgeApps(this);
        for (int i = 0; i < mPackages.size(); i++) {
            // An empty saved value ticks every row; otherwise a row is ticked when "pkg;" occurs
            // in it. For example, "com.x;" ticks only com.x, and ";" ticks none.
            mListView.setItemChecked(i, TextUtils.isEmpty(saved) || saved.contains(mPackages.get(i) + ";"));
        }

        LinearLayout buttons = new LinearLayout(this);
        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> finish());
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> save());
        // A zero width with weight 1 on both buttons splits the row into two equal halves.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // A zero height with weight 1 lets the list take all height the buttons leave over.
        root.addView(mListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private void save() {
        // LinkedHashSet keeps the list order in the saved string.
        LinkedHashSet<String> chosen = new LinkedHashSet<>();
        for (int i = 0; i < mPackages.size(); i++) {
            if (mListView.isItemChecked(i)) {
                chosen.add(mPackages.get(i));
            }
        }
        StringBuilder value = new StringBuilder();
        if (chosen.isEmpty()) {
            // not empty, so it does not read as "all apps", and names no package
            value.append(';');
        } else if (chosen.size() < mPackages.size()) {
            for (String pkg : chosen) {
                value.append(pkg).append(';');
            }
        }
        // Only OK writes the setting; Cancel finishes without changing it.
        SettingData.setShowBadgeApps(this, value.toString());
        finish();
    }
}
