/*
 * Supplies ShapeView with app icon views placed at fixed grid points from a built-in coordinate
 * table, built from the saved app selection and the launcher's app list. The constructor fills the
 * coordinate table and gathers the app list, from the launcher model or from a package manager
 * query when the model is empty. The setters store the items, count, mode and title flag.
 * ShapeView reads these back through getItem and getPosition. One shared touch listener animates
 * icon presses, and one click listener opens the app picker or launches the tagged app, depending
 * on mode.
 */
package com.welrovan.os14.widget.freestyle.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.media.R;

import com.welrovan.os14.launcher.AppInfo;
import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.LauncherAppState;
import com.welrovan.os14.launcher.LauncherModel;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.widget.freestyle.FreeStyleWidgetView;
import com.welrovan.select.activities.SelectAppsActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FreeStyleGridAdapter implements ShapeView.ShapeAdapter {
    /**
     * Must be an Activity for the casts in both listeners; in mode 1 a click on an empty slot also
     * casts it to Launcher.
     */
    public Context context;
    private List<AppInfo> allApps;
    private final View.OnTouchListener touchListener;
    private List<FreeStyleAppInfo> items;
    /**
     * Chooses which coordinate table getPosition reads, split at 13 items.
     */
    public int itemCount;
    public int screenWidth;
    private int mode;
    /**
     * Indexed as [table][slot] = {column, row}; the first table has 14 slots, the second 12.
     */
    private int[][][] positionTable;
    private View.OnClickListener clickListener;
    private boolean showTitle;
    FreeStyleWidgetView freeStyleWidgetView;

    @Override
    public void setItems(List<FreeStyleAppInfo> items) {
        this.items = items;
    }

    @Override
    public int getSlotCount() {
        return 14;
    }

    @Override
    public void setItemCount(int count) {
        this.itemCount = count;
    }

    @Override
    public int getLayoutId() {
        return 102;
    }

    @Override
    public ShapeView.Point2 getPosition(int i) {
        // x is (column + 1) fourteenths of the screen width and y is (row + 1) twelfths of it,
        // multiplied before dividing so integer division loses less. Example: width 1080 with 6
        // items, slot 0 reads {6, 3} from the second table, giving x = 7*1080/14 = 540 and y =
        // 4*1080/12 = 360.
        int size = this.itemCount;
        int coordinateX = 0;
        int coordinateY = 0;
        // A slot index past the chosen table's length skips both branches and comes back as (0,
        // 0).
        if (size < 13) {
            if (i < 12) {
                coordinateX = ((this.positionTable[1][i][0] + 1) * this.screenWidth) / 14;
                coordinateY = ((this.positionTable[1][i][1] + 1) * this.screenWidth) / 12;
            }
        } else if (i < 14) {
            coordinateX = ((this.positionTable[0][i][0] + 1) * this.screenWidth) / 14;
            coordinateY = ((this.positionTable[0][i][1] + 1) * this.screenWidth) / 12;
        }
        return new ShapeView.Point2(coordinateX, coordinateY);

    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public int getColumnCount() {
        return 12;
    }

    @Override
    public int getRowCount() {
        return 1;
    }

    @Override
    public int getItemCount() {
        return this.itemCount;
    }

    @Override
    public View getItem(int index) {
        int size;
        // The icon size comes from a mode-specific dimension resource; any other mode gives 0.
        switch (this.mode) {
            case 0:
                size = this.context.getResources().getDimensionPixelSize(2131165592);
                break;
            case 1:
                size = this.context.getResources().getDimensionPixelSize(2131165290);
                break;
            default:
                size = 0;
                break;

        }
        // The first saved item whose position matches this slot index is used; later duplicates of
        // that position are ignored.
        for (FreeStyleAppInfo item : this.items) {
            if (item.position == index) {
                ComponentName cn2 = item.componentName;
                AppInfo appInfo = null;
                // Looks the saved component up by equality in the app list; no match leaves
                // appInfo null.
                Iterator<AppInfo> iterator = this.allApps.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    AppInfo appInfo1 = iterator.next();
                    if (appInfo1.componentName.equals(cn2)) {
                        appInfo = appInfo1;
                        break;
                    }
                }

                View validApp = null;
                if (appInfo == null) {
                    validApp = null;
                } else {
                    switch (this.mode) {
                        case 0:
                            validApp = View.inflate(this.context, 2131493114, null);
                            break;
                        case 1:
                            validApp = View.inflate(this.context, 2131493115, null);
                            break;
                    }
                    ImageView view1 = validApp.findViewById(R.id.icon);
                    TextView textView1 = validApp.findViewById(R.id.title);
                    view1.setImageBitmap(appInfo.iconBitmap);
                    validApp.setOnTouchListener(this.touchListener);
                    if (this.showTitle) {
                        textView1.setText(appInfo.title);
                    } else {
                        textView1.setVisibility(View.GONE);
                    }
                    // The tag is what the click listener reads: in mode 1 a tagged view launches
                    // its app, an untagged one opens the picker.
                    validApp.setTag(cn2);
                }
                // An unresolved saved app returns null and is left out by ShapeView.refreshViews,
                // whereas an empty slot still gets a placeholder.
                if (validApp == null) {
                    return null;
                }
                // Fixed width of one icon; the height is left to the inflated layout so a shown
                // title fits underneath.
                validApp.setLayoutParams(new ViewGroup.LayoutParams(size, -2));
                validApp.setOnClickListener(this.clickListener);
                // The slot index is stored as the view id.
                validApp.setId(index);
                return validApp;
            }
        }
        // Slot without a saved item: a square placeholder with no tag and no touch listener.
        View empty = View.inflate(this.context, 2131493111, null);
        empty.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        empty.setOnClickListener(this.clickListener);
        empty.setId(index);
        return empty;
    }

    @Override
    public void onItemSelected(int i) {

    }

    @Override
    public void setFreeStyleWidgetView(FreeStyleWidgetView freeStyleWidgetView) {
        this.freeStyleWidgetView = freeStyleWidgetView;
    }

    @Override
    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public FreeStyleGridAdapter(Context context) {
        // Slot grid coordinates: the first table is used for 13 or more apps, the second for up to 12.
        this.positionTable = new int[][][]{new int[][]{new int[]{6, 2}, new int[]{8, 1}, new int[]{10, 0}, new int[]{12, 1}, new int[]{12, 4}, new int[]{10, 6}, new int[]{8, 8}, new int[]{6, 10}, new int[]{4, 8}, new int[]{2, 6}, new int[]{0, 4}, new int[]{0, 1}, new int[]{2, 0}, new int[]{4, 1}}, new int[][]{new int[]{6, 3}, new int[]{8, 1}, new int[]{11, 2}, new int[]{12, 4}, new int[]{11, 6}, new int[]{9, 8}, new int[]{6, 10}, new int[]{3, 8}, new int[]{1, 6}, new int[]{0, 4}, new int[]{1, 2}, new int[]{4, 1}}};
        this.showTitle = false;
        this.items = new ArrayList();
        this.mode = 0;
        // Animates the icon child on press and release, keeping each end frame with setFillAfter.
        // canAnimate stops a new press-down animation until 100 ms after the last ACTION_UP.
        // Returning false everywhere leaves the event to the view, so clicks still fire.
        this.touchListener = new View.OnTouchListener() {
            private boolean canAnimate;

            {
                this.canAnimate = true;
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Views lacking an icon child are not animated.
                View icon = v.findViewById(R.id.icon);
                if (icon == null) {
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN && this.canAnimate) {
                    Animation animation = AnimationUtils.loadAnimation(FreeStyleGridAdapter.this.context, R.anim.free_style_icon_press_down);
                    animation.setFillAfter(true);
                    icon.startAnimation(animation);
                    this.canAnimate = false;
                    return false;
                } else if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                } else {
                    Animation animation2 = AnimationUtils.loadAnimation(FreeStyleGridAdapter.this.context, R.anim.free_style_icon_press_up);
                    animation2.setFillAfter(true);
                    Runnable setCanAnimated = new Runnable() {
                        @Override
                        public void run() {
                            canAnimate = true;
                        }
                    };
                    // canAnimate is restored after 100 ms through the handler of the Activity
                    // window's decor view.
                    icon.startAnimation(animation2);
                    ((Activity) FreeStyleGridAdapter.this.context).getWindow().getDecorView().getHandler().removeCallbacks(setCanAnimated);
                    ((Activity) FreeStyleGridAdapter.this.context).getWindow().getDecorView().getHandler().postDelayed(setCanAnimated, 100);
                    return false;
                }
            }
        };
        this.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shared loop counter for whichever branch builds a component list below.
                int i = 0;
                switch (v.getId()) {
                    default:
                        // Mode 0 sends every click to SelectAppsActivity with request code 4001,
                        // the saved components and itemCount; mode 1 decides by the view's tag.
                        switch (FreeStyleGridAdapter.this.mode) {
                            case 0:
                                ArrayList<ComponentName> list2 = new ArrayList<>();
                                while (i < FreeStyleGridAdapter.this.items.size()) {
                                    list2.add(FreeStyleGridAdapter.this.items.get(i).componentName);
                                    i++;
                                }
                                SelectAppsActivity.startForResult(
                                        (Activity) FreeStyleGridAdapter.this.context, list2, null, 4001, false, FreeStyleGridAdapter.this.itemCount);
                                return;
                            case 1:
                                ComponentName cn = (ComponentName) v.getTag();
                                if (cn == null) {
                                    ArrayList<ComponentName> list3 = new ArrayList<>();
                                    while (i < FreeStyleGridAdapter.this.items.size()) {
                                        list3.add(FreeStyleGridAdapter.this.items.get(i).componentName);
                                        i++;
                                    }
                                    Launcher launcher = (Launcher) FreeStyleGridAdapter.this.context;
                                    // The Launcher receives this widget view before the picker is
                                    // opened.
                                    launcher.freeStyleWidgetView = FreeStyleGridAdapter.this.freeStyleWidgetView;
                                    SelectAppsActivity.startForResult(
                                            (Activity) FreeStyleGridAdapter.this.context, list3, null, 4001, false, FreeStyleGridAdapter.this.itemCount);
                                    return;
                                } else {
                                    // Launches the tagged component's main activity.
                                    Intent launcherIntent = new Intent();
                                    launcherIntent.setFlags(268435456);
                                    launcherIntent.setAction("android.intent.action.MAIN");
                                    launcherIntent.setComponent(cn);
                                    try {
                                        FreeStyleGridAdapter.this.context.startActivity(launcherIntent);
                                        return;
                                    } catch (Exception e) {
                                        // A failed launch shows a long toast instead of being
                                        // ignored as in the circle adapter.
                                        Toast.makeText(FreeStyleGridAdapter.this.context, "App not found", Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                }
                            default:
                                return;
                        }
                }
            }
        };
        // context and screenWidth are assigned before the app scan, which can return early.
        this.context = context;
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        LauncherModel model = LauncherAppState.getInstance().getModel();
        // The starting list comes from the launcher model's all-apps data.
        this.allApps = (ArrayList) model.mBgAllAppsList.data.clone();
        // Fallback when the model has no apps: every activity matching the main action and
        // launcher category.
        if (this.allApps.size() == 0) {
            PackageManager packageManager = context.getPackageManager();
            Intent mainIntent = new Intent("android.intent.action.MAIN", null);
            mainIntent.addCategory("android.intent.category.LAUNCHER");
            List<ResolveInfo> apps = packageManager.queryIntentActivities(mainIntent, 0);
            if (apps == null || apps.isEmpty()) {
                // With no launcher activities found, allApps stays empty and every saved item maps
                // to no view.
                return;
            }
            String hiddneApps = null;
            // In guest mode a component is left out when its flattened name plus ';' appears in
            // the hidden-apps string.
            if (Launcher.isGuestMode) {
                hiddneApps = SettingData.getCommonSetHiddenAppsForGuestMode(context);
            }
            for (int j = 0; j < apps.size(); j++) {
                ResolveInfo appInfo = apps.get(j);
                String cnStr = new ComponentName(
                        appInfo.activityInfo.applicationInfo.packageName, appInfo.activityInfo.name).flattenToString();
                if (hiddneApps == null || !hiddneApps.contains(cnStr + ";")) {
                    this.allApps.add(new AppInfo(appInfo, model.mIconCache));
                }
            }
        }
    }
}
