/*
 * Collects two parallel lists, component strings and their labels: four built-in entries of this
 * package first, then every launcher activity sorted by display name. The labels are shown in a
 * multi-choice ListView. Rows are checked when their component appears in the ';'-joined string
 * from FlagSettings. Each click updates the in-memory chosen list and writes the whole list back
 * joined with ';'.
 */
package settings;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.welrovan.os14.launcher.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import Utils.FlagSettings;

/**
 * Picks the apps of the control centre's quick-app row (at most 8): the built-in gallery,
 * calculator, camera and alarm entries and every launchable app. Saved in the form
 * {@link FlagSettings#getQuickAppComponents} reads. Extra "isDark" picks dark colours.
 */
public class ControlCenterControlsSetting extends Activity {

    /**
     * Checked before a component is added, so clicking a ninth row is undone and nothing is saved.
     */
    static final int MAX_APPS = 8;

    /**
     * Index i of components and index i of labels describe the same row, and a ListView position
     * indexes both; addEntry is the only place that appends, which keeps them the same length.
     */
    private final List<String> components = new ArrayList<>();
    private final List<String> labels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean dark = getIntent().getBooleanExtra("isDark", false);
        setTitle(R.string.cc_controls_title);
        String pkg = getPackageName();
        // The built-in entries use this package's name with fixed class names; only their
        // toString() form is stored and compared.
        addEntry(new ComponentName(pkg, "controlCenterGallery"), getString(R.string.open_gallery));
        addEntry(new ComponentName(pkg, "controlCenterCalculator"), getString(R.string.open_calc));
        addEntry(new ComponentName(pkg, "controlCenterCamera"), getString(R.string.open_camera));
        addEntry(new ComponentName(pkg, "controlCenterClock"), getString(R.string.open_alarm));
        PackageManager pm = getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = pm.queryIntentActivities(main, 0);
        Collections.sort(apps, new ResolveInfo.DisplayNameComparator(pm));
        for (ResolveInfo info : apps) {
            addEntry(new ComponentName(info.activityInfo.packageName, info.activityInfo.name),
                    info.loadLabel(pm).toString());
        }

        final ListView list = new ListView(this);
        list.setBackgroundColor(dark ? Color.BLACK : Color.WHITE);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, labels));
        // An empty stored string splits into a single empty element, and remove("") drops it, so
        // nothing saved counts as zero chosen.
        final List<String> chosen = new ArrayList<>(Arrays.asList(
                FlagSettings.getQuickAppComponents(this).split(";")));
        chosen.remove("");
        // A saved component that no longer matches any row stays in chosen, counts toward the
        // limit and is written back on the next click.
        for (int i = 0; i < components.size(); i++) {
            list.setItemChecked(i, chosen.contains(components.get(i)));
        }
        list.setOnItemClickListener((parent, view, position, id) -> {
            String component = components.get(position);
            // In multiple-choice mode the list has already flipped the row's checked state before
            // this listener runs, so checked here means the user just selected it.
            if (list.isItemChecked(position)) {
                if (chosen.size() >= MAX_APPS) {
                    list.setItemChecked(position, false);
                    Toast.makeText(this, R.string.cc_controls_limit, Toast.LENGTH_SHORT).show();
                    return;
                }
                chosen.add(component);
            } else {
                chosen.remove(component);
            }
            // The joined order is the order of selection, since new components are appended to the
            // end of chosen.
            FlagSettings.setQuickAppComponents(this, TextUtils.join(";", chosen));
        });
        setContentView(list);
    }

    /**
     * ComponentName.toString() gives the "ComponentInfo{package/class}" form, which is what the
     * saved string is matched against.
     */
    private void addEntry(ComponentName component, String label) {
        components.add(component.toString());
        labels.add(label);
    }
}
