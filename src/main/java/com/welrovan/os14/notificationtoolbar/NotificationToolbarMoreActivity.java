/*
 * Shows a multiple-choice list of the six toolbar buttons, checked from the saved value, and saves
 * again after every tap that leaves between one and five buttons checked. Positions in the labels
 * array and in tabs must line up, since index i links a label to its TAB_* name. Each save writes
 * the preference and starts LauncherService with the toolbar action, so that the notification is
 * rebuilt.
 */
package com.welrovan.os14.notificationtoolbar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.welrovan.os14.launcher.LauncherService;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.setting.data.SettingData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lets the user pick the buttons of the persistent notification toolbar ("more" button). The
 * choice is saved as "pref_notification_toolbar_more" (TAB_* names separated by ';') and the
 * toolbar notification is rebuilt.
 */
public class NotificationToolbarMoreActivity extends Activity {

    public static final String TAB_ALL_APPS = "TAB_ALL_APPS";
    public static final String TAB_WIFI = "TAB_WIFI";
    public static final String TAB_DATA = "TAB_DATA";
    public static final String TAB_BATTERY = "TAB_BATTERY";
    public static final String TAB_TORCH = "TAB_TORCH";
    public static final String TAB_BOOST = "TAB_BOOST";
    /** Every button the toolbar can hold, in display order. */
    public static final String TOOLBAR_MORE_ITEMS = "TAB_ALL_APPS;TAB_WIFI;TAB_DATA;TAB_BATTERY;TAB_TORCH;TAB_BOOST;";

    /** The toolbar has room for this many buttons besides "more". */
    static final int MAX_ITEMS = 5;

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the caller may pass a context that is not an
     * activity, such as a service.
     */
    public static void openToolbarMore(Context context) {
        Intent intent = new Intent(context, NotificationToolbarMoreActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private final List<String> tabs = Arrays.asList(TAB_ALL_APPS, TAB_WIFI, TAB_DATA, TAB_BATTERY, TAB_TORCH, TAB_BOOST);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.notification_toolbar_more_title);
        String[] labels = {
                getString(R.string.all_apps_button_label), getString(R.string.setting_title_wlan),
                getString(R.string.setting_title_data), getString(R.string.setting_title_battery),
                getString(R.string.notification_toolbar_torch), getString(R.string.setting_title_boost)};
        final ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, labels));
        // split drops the empty piece after the final ';', so "TAB_WIFI;TAB_TORCH;" gives two
        // names, and only those rows start checked.
        List<String> current = Arrays.asList(SettingData.getNotificationToolbarMore(this).split(";"));
        for (int i = 0; i < tabs.size(); i++) {
            list.setItemChecked(i, current.contains(tabs.get(i)));
        }
        // In multiple-choice mode the ListView toggles the tapped row before this listener runs,
        // so the checked states already hold the new choice.
        list.setOnItemClickListener((parent, view, position, id) -> {
            List<String> chosen = new ArrayList<>();
            for (int i = 0; i < tabs.size(); i++) {
                if (list.isItemChecked(i)) {
                    chosen.add(tabs.get(i));
                }
            }
            // A sixth check, or clearing the last one, is undone by toggling the row back: with
            // five checked, tapping a sixth unchecks it again and shows the limit toast, and
            // nothing is saved.
            if (chosen.size() > MAX_ITEMS || chosen.isEmpty()) {
                list.setItemChecked(position, !list.isItemChecked(position));
                Toast.makeText(this, R.string.notification_toolbar_more_limit, Toast.LENGTH_SHORT).show();
                return;
            }
            // The trailing ';' matches the TOOLBAR_MORE_ITEMS format, for example
            // "TAB_ALL_APPS;TAB_TORCH;".
            save(TextUtils.join(";", chosen) + ";");
        });
        setContentView(list);
    }

    /**
     * apply writes to disk in the background, but readers of the same SharedPreferences object see
     * the new value at once.
     */
    private void save(String value) {
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("pref_notification_toolbar_more", value).apply();
        // Operation 100 makes LauncherService rebuild the toolbar notification.
        startService(new Intent(this, LauncherService.class)
                .setAction("com.welrovan.os14.launcher.ACTION_NOTIFICATION_TOOLBAR")
                .putExtra("extra_tools_notify_operation", 100));
    }
}
