/*
 * Builds a single-choice list of playable apps in code, saves the picked package and closes.
 * onCreate reads the extras and the saved choice first, fills apps through loadApps, and only then
 * builds the adapter and checks the saved row, since both read that list.
 */
package settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Lists the installed apps that play audio (those that take media buttons or are music apps) and
 * saves the one picked as the control centre's music player ("control_center_music_player").
 * Extras: "isDark" for the dark colours; "isOpenByCenter" when opened from the control centre, in
 * which case the chosen player is started right away.
 */
public class AllSupportAudioAppActivity extends Activity {

    /**
     * Serves both as the preferences file name and as the key inside it.
     */
    static final String PREF = "control_center_music_player";

    private final List<ResolveInfo> apps = new ArrayList<>();
    private String selected;
    private boolean dark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dark = getIntent().getBooleanExtra("isDark", false);
        final boolean openByCenter = getIntent().getBooleanExtra("isOpenByCenter", false);
        setTitle(com.welrovan.os14.launcher.R.string.cc_music_choose_player);
        // Null when nothing was saved yet; in that case no row gets checked below.
        selected = getSharedPreferences(PREF, MODE_PRIVATE).getString(PREF, null);
        loadApps();

        ListView list = new ListView(this);
        list.setBackgroundColor(dark ? Color.BLACK : Color.WHITE);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new BaseAdapter() {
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
                // Reuses a recycled row when it is a CheckedTextView; otherwise it inflates the
                // platform single-choice row.
                CheckedTextView row = convertView instanceof CheckedTextView ? (CheckedTextView) convertView
                        : (CheckedTextView) getLayoutInflater().inflate(
                        android.R.layout.simple_list_item_single_choice, parent, false);
                ResolveInfo info = apps.get(position);
                PackageManager pm = getPackageManager();
                row.setText(info.loadLabel(pm));
                row.setTextColor(dark ? Color.WHITE : Color.BLACK);
                row.setCompoundDrawablePadding(24);
                android.graphics.drawable.Drawable icon = info.loadIcon(pm);
                // 32 dp in pixels, truncated: at density 3 the icon is 96 by 96.
                int size = (int) (32 * getResources().getDisplayMetrics().density);
                icon.setBounds(0, 0, size, size);
                // setCompoundDrawables needs the bounds set above; the row's existing right-side
                // drawable is passed back, so only the left icon changes.
                row.setCompoundDrawables(icon, null, row.getCompoundDrawables()[2], null);
                return row;
            }
        });
        // Checks the row of the saved package so the current choice shows when the list opens.
        for (int i = 0; i < apps.size(); i++) {
            if (apps.get(i).activityInfo.packageName.equals(selected)) {
                list.setItemChecked(i, true);
            }
        }
        list.setOnItemClickListener((parent, view, position, id) -> {
            String pkg = apps.get(position).activityInfo.packageName;
            // apply() writes in the background, so finish() below does not wait for the disk.
            getSharedPreferences(PREF, MODE_PRIVATE).edit().putString(PREF, pkg).apply();
            if (openByCenter) {
                Intent launch = getPackageManager().getLaunchIntentForPackage(pkg);
                // When the package has no launch intent, nothing starts and the activity still
                // closes.
                if (launch != null) {
                    launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(launch);
                    } catch (Exception ignored) {
                    }
                }
            }
            // Closes whether or not the launch worked, since any exception is swallowed.
            finish();
        });
        setContentView(list);
    }

    /** Apps that receive media buttons or are music players, one entry per package. */
    private void loadApps() {
        PackageManager pm = getPackageManager();
        Set<String> seen = new HashSet<>();
        List<ResolveInfo> found = new ArrayList<>();
        // Media-button receivers come first, so for a package found both ways the receiver's entry
        // is the one kept.
        found.addAll(pm.queryBroadcastReceivers(new Intent(Intent.ACTION_MEDIA_BUTTON), 0));
        found.addAll(pm.queryIntentActivities(
                Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MUSIC), 0));
        for (ResolveInfo info : found) {
            // seen.add returns false for a package already met, which skips duplicates.
            if (info.activityInfo == null || !seen.add(info.activityInfo.packageName)) {
                continue;
            }
            // Only packages with a launcher activity are listed, since a pick may be launched
            // straight away.
            if (pm.getLaunchIntentForPackage(info.activityInfo.packageName) != null) {
                apps.add(info);
            }
        }
    }

}
