/*
 * Lets the user pick what a gesture does, or pick an app for a dock icon gesture, and reports or
 * saves the choice. The presence of the key extra picks the mode in onCreate. In action mode a tap
 * on a plain action saves it at once. Action 6 swaps the same window to the app list, and
 * onAppChosen then saves through the key. Action 7 starts a two-step chain in onActivityResult:
 * first pick a shortcut-making app, then run it. The action number is saved only when that chain
 * returns a shortcut.
 */
package com.welrovan.os14.launcher.gesture;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.os.Bundle;
import android.os.Process;
import android.preference.PreferenceManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.setting.data.SettingData;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Chooses what a gesture does.
 * With a preference key (the gesture settings, request 0): the list of actions
 * (array gesture_action_entries); the chosen number is stored under the key. Action 6 then asks
 * for an app, stored as "package;class;label;" under KEY_string; action 7 asks for a shortcut,
 * whose intent (with its name in "shortcut_extra_name") is stored with SettingData.setShortcutIntent.
 * Without a key (dock icon gestures, requests 3 and 4): the list of apps; the chosen app comes
 * back as the component of the RESULT_OK intent.
 */
public class AppChooserActivity extends Activity {
    private static final String EXTRA_KEY = "extra_gesture_key";
    private static final int ACTION_APP = 6;
    private static final int ACTION_SHORTCUT = 7;
    private static final int REQUEST_PICK_SHORTCUT = 1;
    private static final int REQUEST_CREATE_SHORTCUT = 2;

    private String mKey;
    private final ArrayList<LauncherActivityInfo> mApps = new ArrayList<>();

    /**
     * A requestCode of 0 starts the chooser without asking for a result, which suits the action
     * mode that saves to preferences itself; any other code lets the caller read the chosen
     * component in onActivityResult.
     */
    public static void showAppChooserAcivity(Activity activity, String key, int requestCode) {
        Intent intent = new Intent(activity, AppChooserActivity.class);
        intent.putExtra(EXTRA_KEY, key);
        if (requestCode != 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so leaving by Back or any path without a choice reports RESULT_CANCELED to a
        // caller that asked for a result.
        setResult(RESULT_CANCELED);
        mKey = getIntent().getStringExtra(EXTRA_KEY);
        if (mKey == null) {
            showApps();
        } else {
            showActions();
        }
    }

    private void showActions() {
        String[] actions = getResources().getStringArray(R.array.gesture_action_entries);
        ListView listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, actions));
        try {
            // A missing value defaults to "0"; a value that is not a number or is outside the list
            // leaves no row checked.
            int current = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this).getString(mKey, "0"));
            if (current >= 0 && current < actions.length) {
                listView.setItemChecked(current, true);
            }
        } catch (Exception e) {
            // nothing chosen yet
        }
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Neither 6 nor 7 saves here: the action is stored only once the app or shortcut
            // behind it has been chosen, so a cancelled pick keeps the old setting.
            if (position == ACTION_APP) {
                showApps();
            } else if (position == ACTION_SHORTCUT) {
                // ACTION_PICK_ACTIVITY lists the activities that answer ACTION_CREATE_SHORTCUT and
                // returns the chosen one as the result intent.
                Intent pick = new Intent(Intent.ACTION_PICK_ACTIVITY);
                pick.putExtra(Intent.EXTRA_INTENT, new Intent(Intent.ACTION_CREATE_SHORTCUT));
                try {
                    startActivityForResult(pick, REQUEST_PICK_SHORTCUT);
                } catch (Exception e) {
                    Toast.makeText(this, R.string.gesture_no_shortcuts, Toast.LENGTH_SHORT).show();
                }
            } else {
                SettingData.setGuestureAction(this, mKey, String.valueOf(position));
                finish();
            }
        });
        setContentView(listView);
    }

    private void showApps() {
        // Cleared so that showing the list again does not append a second copy of every app.
        mApps.clear();
        LauncherApps launcherApps = getSystemService(LauncherApps.class);
        if (launcherApps != null) {
            // Passing null as the package returns the launchable activities of every package for
            // the current user.
            mApps.addAll(launcherApps.getActivityList(null, Process.myUserHandle()));
        }
        Collator collator = Collator.getInstance();
        // Collator sorts labels in the order of the device's locale rather than by raw character
        // codes.
        Collections.sort(mApps, (a, b) -> collator.compare(String.valueOf(a.getLabel()), String.valueOf(b.getLabel())));
        ArrayList<String> labels = new ArrayList<>();
        for (LauncherActivityInfo info : mApps) {
            labels.add(String.valueOf(info.getLabel()));
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        // List positions match mApps indices because labels was built from mApps in the same
        // sorted order.
        listView.setOnItemClickListener((parent, view, position, id) -> onAppChosen(mApps.get(position)));
        setContentView(listView);
    }

    private void onAppChosen(LauncherActivityInfo info) {
        ComponentName cn = info.getComponentName();
        if (mKey == null) {
            setResult(RESULT_OK, new Intent().setComponent(cn));
        } else {
            // The app is stored under the key plus "_string" as "package;class;label;", and the
            // action under the key itself; for example, key "k" stores the app under "k_string"
            // and "6" under "k".
            SettingData.setNotificationAppsPkg(this, cn.getPackageName() + ";" + cn.getClassName() + ";" + info.getLabel() + ";",
                    mKey + "_string");
            SettingData.setGuestureAction(this, mKey, String.valueOf(ACTION_APP));
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty step stops the shortcut chain and leaves the chooser open.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_PICK_SHORTCUT) {
            // the chosen app's shortcut screen hands back the shortcut
            try {
                startActivityForResult(data, REQUEST_CREATE_SHORTCUT);
            } catch (Exception e) {
                Toast.makeText(this, R.string.gesture_no_shortcuts, Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQUEST_CREATE_SHORTCUT) {
            // A shortcut-making app that returns no shortcut intent leaves the chooser open and
            // saves nothing.
            Intent shortcut = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
            if (shortcut == null) {
                return;
            }
            shortcut.putExtra("shortcut_extra_name", data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
            // The intent is serialised with toUri(0), carrying the name extra with it, and saved
            // before the action number so action 7 never points at a missing shortcut.
            SettingData.setShortcutIntent(this, mKey, shortcut.toUri(0));
            SettingData.setGuestureAction(this, mKey, String.valueOf(ACTION_SHORTCUT));
            finish();
        }
    }
}
