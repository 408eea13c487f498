/*
 * Supplies ShapeView with one view per slot, placed on a circle and built from the saved app
 * selection and the launcher's app list. The constructor gathers the app list once. It uses the
 * launcher model, or a package manager query when the model is empty. setItems, setItemCount,
 * setMode and setShowTitle then fill in the state that getItem and getPosition read whenever
 * ShapeView rebuilds or lays out. Every app view shares one touch listener for the press
 * animation. Every view shares one click listener that either opens the app picker or launches the
 * tagged app, depending on mode.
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

public class FreeStyleCircleAdapter implements ShapeView.ShapeAdapter {
    /**
     * Must be an Activity, because both listeners cast it to one; in mode 1 a click on an empty
     * slot also casts it to Launcher.
     */
    private Context context;
    /**
     * Apps that getItem can resolve by component name; filled once in the constructor.
     */
    private List<AppInfo> allApps;
    private View.OnTouchListener touchListener;
    /**
     * Saved selections, each carrying the slot position it occupies; starts as an empty list so
     * getItem works before setItems is called.
     */
    private List<FreeStyleAppInfo> items;
    /**
     * Number of slots on the circle; getPosition divides 360 by it, so it must be above zero
     * before ShapeView lays out.
     */
    private int itemCount;
    private int screenWidth;
    /**
     * Read by getItem to pick the layout and icon size, and by the click listener to choose
     * between opening the picker (0) and launching apps (1).
     */
    private int mode;
    private final View.OnClickListener clickListener;
    private boolean showTitle;
    /**
     * Handed to the Launcher just before the picker opens from an empty slot in mode 1.
     */
    FreeStyleWidgetView freeStyleWidgetView;


    @Override
    public void setItems(List<FreeStyleAppInfo> items) {
        this.items = items;
    }

    @Override
    public int getSlotCount() {
        return 20;
    }

    @Override
    public void setItemCount(int count) {
        this.itemCount = count;
    }

    @Override
    public int getLayoutId() {
        return 101;
    }

    @Override
    public ShapeView.Point2 getPosition(int i) {
        // Centre of the circle in screen-width pixel units; ShapeView later scales these
        // coordinates to its own size.
        int cwidth = this.screenWidth / 2;
        float density = this.context.getResources().getDisplayMetrics().density;
        // The radius is the screen width divided by 2.5.
        int distance = (int) (((float) this.screenWidth) / 2.5f);
        // Items are spaced evenly on a circle, starting at the top.
        double angle = ((double) i) * ((double) (360 / this.itemCount)) - 90.0d;
        // Multiplying by pi/180 turns the degree angle into radians. Example: a screen 1080 wide
        // with 6 items gives centre 540 and radius 432; slot 0 at -90 degrees lands on (540, 108),
        // and slot 1 at -30 degrees on about (914, 324).
        double radians = angle * 0.017453292519943295d;
        return new ShapeView.Point2((int) (Math.cos(radians) * distance + cwidth), (int) (Math.sin(radians) * distance + cwidth));

    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public int getColumnCount() {
        return 6;
    }

    @Override
    public int getRowCount() {
        return 14;
    }

    @Override
    public int getItemCount() {
        return this.itemCount;
    }

    @Override
    public View getItem(int i) {
        int iconSize = 0;
        // The icon width comes from a mode-specific dimension resource and is used for both app
        // views and placeholders.
        switch (this.mode) {
            case 0:
                iconSize = this.context.getResources().getDimensionPixelSize(2131165592);
                break;
            case 1:
                iconSize = this.context.getResources().getDimensionPixelSize(2131165290);
                break;
        }
        // Linear scan of the saved items; the first one whose position equals this slot index
        // wins, so a duplicated position shows only one app.
        for (FreeStyleAppInfo item : this.items) {
            if (item.position == i) {
                ComponentName cn2 = item.componentName;
                AppInfo appInfo = null;
                // Resolves the saved component against the app list; an app missing from the list
                // leaves appInfo null.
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
                View view = null;
                if (appInfo == null) {
                    view = null;
                } else {
                    switch (this.mode) {
                        case 0:
                            view = View.inflate(this.context, 2131493114, null);
                            break;
                        case 1:
                            view = View.inflate(this.context, 2131493115, null);
                            break;
                    }
                    ImageView view1 = view.findViewById(R.id.icon);
                    TextView textView1 = view.findViewById(R.id.title);
                    view1.setImageBitmap(appInfo.iconBitmap);
                    view.setOnTouchListener(this.touchListener);
                    if (this.showTitle) {
                        textView1.setText(appInfo.title);
                    } else {
                        textView1.setVisibility(View.GONE);
                    }
                    // The component tag drives the click listener: in mode 1 a tagged view
                    // launches its app, while an untagged placeholder opens the picker.
                    view.setTag(cn2);
                }
                // A saved app that cannot be resolved yields no view at all, which
                // ShapeView.refreshViews skips, unlike a free slot, which gets a placeholder.
                if (view == null) {
                    return null;
                }
                // Width is pinned to the icon size, while the height comes from the inflated
                // layout so a visible title still fits.
                view.setLayoutParams(new ViewGroup.LayoutParams(iconSize, -2));
                view.setOnClickListener(this.clickListener);
                // The view id is set to the slot index.
                view.setId(i);
                return view;
            }
        }
        // No saved item for this slot: a square placeholder with no tag and no touch listener, so
        // tapping it reaches the picker branch without animation.
        View empty = View.inflate(this.context, 2131493111, null);
        empty.setLayoutParams(new ViewGroup.LayoutParams(iconSize, iconSize));
        empty.setOnClickListener(this.clickListener);
        empty.setId(i);
        return empty;
    }

    @Override
    public void onItemSelected(int i) {

    }

    @Override
    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    @Override
    public void setFreeStyleWidgetView(FreeStyleWidgetView freeStyleWidgetView) {
        this.freeStyleWidgetView = freeStyleWidgetView;
    }

    public FreeStyleCircleAdapter(Context context) {
        this.showTitle = false;
        this.items = new ArrayList();
        this.mode = 0;
        // Plays a press-down animation on ACTION_DOWN and a press-up one on ACTION_UP, keeping the
        // last frame of each through setFillAfter. canAnimate blocks a second press-down until 100
        // ms after a release. Every branch returns false, so the view still handles the event and
        // the click listener fires.
        this.touchListener = new View.OnTouchListener() {
            private boolean canAnimate;

            {
                this.canAnimate = true;
            }


            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Views without an icon child get no animation.
                View icon = v.findViewById(R.id.icon);
                if (icon == null) {
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN && this.canAnimate) {
                    Animation animation = AnimationUtils.loadAnimation(FreeStyleCircleAdapter.this.context, R.anim.free_style_icon_press_down);
                    animation.setFillAfter(true);
                    icon.startAnimation(animation);
                    this.canAnimate = false;
                    return false;
                } else if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                } else {
                    Animation animation2 = AnimationUtils.loadAnimation(FreeStyleCircleAdapter.this.context, R.anim.free_style_icon_press_up);
                    animation2.setFillAfter(true);
                    Runnable setCanAnimated = new Runnable() {
                        @Override
                        public void run() {
                            canAnimate = true;
                        }
                    };
                    // canAnimate is set back to true 100 ms later, using the handler of the
                    // Activity window's decor view.
                    icon.startAnimation(animation2);
                    ((Activity) FreeStyleCircleAdapter.this.context).getWindow().getDecorView().getHandler().removeCallbacks(setCanAnimated);
                    ((Activity) FreeStyleCircleAdapter.this.context).getWindow().getDecorView().getHandler().postDelayed(setCanAnimated, 100);
                    return false;
                }
            }
        };
        // The outer switch on the view id has only a default branch, so every click is decided by
        // mode and tag alone.
        this.clickListener =  new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    default:
                        // Mode 0: any slot, filled or empty, opens SelectAppsActivity with request
                        // code 4001, the saved components and itemCount. Mode 1: see the tag check
                        // below.
                        switch (FreeStyleCircleAdapter.this.mode) {
                            case 0:
                                ArrayList<ComponentName> list2 = new ArrayList<>();
                                for (int i = 0; i < FreeStyleCircleAdapter.this.items.size(); i++) {
                                    list2.add(FreeStyleCircleAdapter.this.items.get(i).componentName);
                                }
                                SelectAppsActivity.startForResult(
                                        (Activity) FreeStyleCircleAdapter.this.context, list2, null, 4001, false, FreeStyleCircleAdapter.this.itemCount);
                                return;
                            case 1:
                                ComponentName cn = (ComponentName) v.getTag();
                                if (cn == null) {
                                    ArrayList<ComponentName> list3 = new ArrayList<>();
                                    for (int i2 = 0; i2 < FreeStyleCircleAdapter.this.items.size(); i2++) {
                                        list3.add(FreeStyleCircleAdapter.this.items.get(i2).componentName);
                                    }
                                    Launcher launcher = (Launcher) FreeStyleCircleAdapter.this.context;
                                    // The Launcher is given this widget view before the picker
                                    // starts.
                                    launcher.freeStyleWidgetView = FreeStyleCircleAdapter.this.freeStyleWidgetView;
                                    SelectAppsActivity.startForResult(
                                            (Activity) FreeStyleCircleAdapter.this.context, list3, null, 4001, false, FreeStyleCircleAdapter.this.itemCount);
                                    return;
                                }
                                // Starts the tagged component's main activity; any exception from
                                // startActivity is caught and ignored, so a failed launch does
                                // nothing visible.
                                Intent launcherIntent = new Intent();
                                launcherIntent.setFlags(268435456);
                                launcherIntent.setAction("android.intent.action.MAIN");
                                launcherIntent.setComponent(cn);
                                try {
                                    FreeStyleCircleAdapter.this.context.startActivity(launcherIntent);
                                    return;
                                } catch (Exception e) {
                                    return;
                                }
                            default:
                                return;
                        }
                }
            }
        };
        // context and screenWidth are set before the app scan so they are in place even when the
        // scan returns early.
        this.context = context;
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        LauncherModel model = LauncherAppState.getInstance().getModel();
        // Starts from the launcher model's all-apps data.
        this.allApps = (ArrayList) model.mBgAllAppsList.data.clone();
        // Fallback when the model holds no apps yet: ask the package manager for every activity
        // with the main action and launcher category.
        if (this.allApps.size() == 0) {
            PackageManager packageManager = context.getPackageManager();
            Intent mainIntent = new Intent("android.intent.action.MAIN", null);
            mainIntent.addCategory("android.intent.category.LAUNCHER");
            List<ResolveInfo> apps = packageManager.queryIntentActivities(mainIntent, 0);
            if (apps == null || apps.isEmpty()) {
                // No launcher activities leaves allApps empty, so every saved item then resolves
                // to no view.
                return;
            }
            String hiddneApps = null;
            // In guest mode the hidden apps come back as one string; an activity is skipped when
            // its flattened component name followed by ';' occurs in it.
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
