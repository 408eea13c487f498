/*
 * Shows every launchable app of the current user in a locale-sorted single-choice list and saves
 * the tapped one for a notification counter. The current choice arrives as an extra and is matched
 * against each app to preselect its row. Only the package and class prefix are compared, so a
 * label that changed since saving still matches. The chosen app is saved only when a counter key
 * was passed. The activity always closes after a tap and returns no result.
 */
package com.welrovan.os14.launcher.hide;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.os.Bundle;
import android.os.Process;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welrovan.os14.launcher.setting.data.SettingData;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Picks the app whose unread count a counter shows (missed calls, messages, Gmail). The current
 * choice ("package;class;label;") is preselected; a tap saves the app under the counter's key
 * with SettingData.setNotificationAppsPkg, which also turns the counter on, and closes.
 */
public class ABCChoseNotificationAppActivity extends Activity {
    private static final String EXTRA_PKGS = "extra_pkgs";
    private static final String EXTRA_KEY = "extra_key";

    private final ArrayList<LauncherActivityInfo> mApps = new ArrayList<>();

    /**
     * Started without a result; the choice reaches the caller only through the saved setting.
     */
    public static void startActivity(Activity activity, String pkgs, String key) {
        Intent intent = new Intent(activity, ABCChoseNotificationAppActivity.class);
        intent.putExtra(EXTRA_PKGS, pkgs);
        intent.putExtra(EXTRA_KEY, key);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String key = getIntent().getStringExtra(EXTRA_KEY);
        String current = getIntent().getStringExtra(EXTRA_PKGS);
        LauncherApps launcherApps = getSystemService(LauncherApps.class);
        if (launcherApps != null) {
            mApps.addAll(launcherApps.getActivityList(null, Process.myUserHandle()));
        }
        Collator collator = Collator.getInstance();
        Collections.sort(mApps, (a, b) -> collator.compare(String.valueOf(a.getLabel()), String.valueOf(b.getLabel())));
        ArrayList<String> labels = new ArrayList<>();
        int checked = -1;
        for (int i = 0; i < mApps.size(); i++) {
            LauncherActivityInfo info = mApps.get(i);
            labels.add(String.valueOf(info.getLabel()));
            ComponentName cn = info.getComponentName();
            // For example, a current value of "com.a;com.a.Main;Phone;" matches the app whose
            // component is com.a/com.a.Main. The trailing ";" stops "com.a.Main" from matching a
            // longer class such as "com.a.MainX".
            if (current != null && current.startsWith(cn.getPackageName() + ";" + cn.getClassName() + ";")) {
                checked = i;
            }
        }
        ListView listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, labels));
        if (checked >= 0) {
            listView.setItemChecked(checked, true);
            // Scrolls the list so the preselected app is in view when the list opens.
            listView.setSelection(checked);
        }
        listView.setOnItemClickListener((parent, view, position, id) -> {
            LauncherActivityInfo info = mApps.get(position);
            ComponentName cn = info.getComponentName();
            String value = cn.getPackageName() + ";" + cn.getClassName() + ";" + info.getLabel() + ";";
            // With no key, a tap just closes the list without saving anything.
            if (key != null) {
                SettingData.setNotificationAppsPkg(this, value, key);
            }
            finish();
        });
        setContentView(listView);
    }
}
