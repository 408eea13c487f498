/*
 * Edits the stored settings of one free-style widget, keyed by its id, and shows them live in a
 * ShapeView preview: item count, size ratio, container width and height steps, and whether app
 * titles show. onCreate picks the shape from a stored pattern or from the style extra, restores
 * each control from preferences, and then attaches listeners that update the preview adapter. Done
 * writes everything through saveSettings and, in create mode, also returns RESULT_OK. Cancel
 * finishes without saving, but apps chosen through request 4001 are saved at once.
 */
package com.welrovan.os14.widget.freestyle;

import Utils.AppUtils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.widget.freestyle.util.FreeStyleAppInfo;
import com.welrovan.os14.widget.freestyle.util.FreeStyleGridAdapter;
import com.welrovan.os14.widget.freestyle.util.FreeStylePrefs;
import com.welrovan.os14.widget.freestyle.util.ShapeView;
import com.midelor.util.LauncherUtilities;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FreeStyleSettingActivity extends AppCompatActivity {

    private int appWidgetId;
    private int maxWidth, maxHeight;
    /**
     * Width and height in container steps, saved later as the grid column and row sizes; the
     * seekbars allow 2 to 4.
     */
    private int widthSteps = 4, heightSteps = 4;

    private boolean enableAppTitle;
    /**
     * Preview size ratio from 0.30 to 1.00: the size seekbar runs 0..70, and 30 is added before
     * dividing by 100.
     */
    private float scale;
    private ArrayList<FreeStyleAppInfo> selectedApps;

    private View widgetContainer;
    private ShapeView shapeView;
    private ShapeView.ShapeAdapter shapeStyle;
    private SeekBar layoutSizeSeekBar;
    private boolean isCreateSetting;

    private final CompoundButton.OnCheckedChangeListener switchListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            enableAppTitle = isChecked;
            shapeStyle.setShowTitle(enableAppTitle);
            shapeView.refreshViews();
            shapeView.invalidate();
        }
    };
    private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            int id = seekBar.getId();


            if (id == R.id.seekbar_number) {
                // The seekbar max is the row count, so each step adds (slots - columns) / rows
                // items, starting from one row of columns. With 12 slots, 3 columns and 3 rows the
                // step is 3, and progress 0..3 gives 3, 6, 9 or 12 items; integer division drops
                // any remainder.
                int step = (shapeStyle.getSlotCount() - shapeStyle.getColumnCount()) / shapeStyle.getRowCount();
                shapeStyle.setItemCount((step * progress) + shapeStyle.getColumnCount());
                shapeView.refreshViews();
                shapeView.invalidate();
            } else if (id == R.id.seekbar_size) {
                // Progress 0 gives 0.30 and progress 70 gives 1.00.
                scale = (progress + 30) / 100f;
                applyScale();
                shapeView.invalidate();
            } else if (id == R.id.seekbar_width) {
                // The width and height seekbars run 0..2, which maps to 2..4 steps.
                applyWidth(progress + 2);
            } else if (id == R.id.seekbar_height) {
                applyHeight(progress + 2);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only create mode reports RESULT_OK; in edit mode the caller gets the default
            // RESULT_CANCELED. Done and Cancel both finish.
            if (v.getId() == R.id.done) {
                saveSettings();
                if (isCreateSetting) {
                    setResult(Activity.RESULT_OK);
                }
            }
            finish();
        }
    };


    private void applyScale() {
        // The same params are set back after the ratio changes, which asks for a new layout; the
        // cast needs a FrameLayout parent.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) shapeView.getLayoutParams();
        shapeView.setSizeRatio(scale);
        shapeView.setLayoutParams(layoutParams);
    }

    private void applyWidth(int progress) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) widgetContainer.getLayoutParams();
        // Each step is a quarter of maxWidth, so 4 steps nearly fill it: with maxWidth 702, 175 *
        // 4 = 700 pixels.
        layoutParams.width = ((maxWidth / 4) * progress);
        widthSteps = progress;
        widgetContainer.setLayoutParams(layoutParams);
        applyScale();
        widgetContainer.invalidate();
    }

    private void applyHeight(int progress) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) widgetContainer.getLayoutParams();
        // Height uses fifths, so even 4 steps reach only 4/5 of maxHeight: with maxHeight 1248,
        // 249 * 4 = 996 pixels.
        layoutParams.height = ((maxHeight / 5) * progress);
        heightSteps = progress;
        widgetContainer.setLayoutParams(layoutParams);
        applyScale();
        widgetContainer.invalidate();
    }

    /**
     * Edit mode sends no style extra and uses request code 4002, so onCreate depends on the stored
     * switch pattern.
     */
    public static void launchSetting(Activity activity, int appWidgetId) {
        Intent intent = new Intent(activity, FreeStyleSettingActivity.class);
        intent.putExtra("appWidgetId", appWidgetId);
        intent.putExtra("extra_is_create_setting", false);
        activity.startActivityForResult(intent, 4002);
    }

    /**
     * Create mode: any id other than the two style views adds no style extra. The context must be
     * an Activity, and the widget id becomes the request code that FreeStyleSelectStyleActivity
     * checks.
     */
    public static void startWithStyle(Context context, int appWidgetId, int styleId) {
        Intent intent = new Intent(context, FreeStyleSettingActivity.class);
        if (styleId == R.id.style_0) {
            intent.putExtra("widget_style", 0);
        } else if (styleId == R.id.style_1) {
            intent.putExtra("widget_style", 1);
        }

        intent.putExtra("appWidgetId", appWidgetId);
        intent.putExtra("extra_is_create_setting", true);
        ((Activity) context).startActivityForResult(intent, appWidgetId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the result of request 4001. Each component gets its list position as its index,
        // and the list is saved right away, before Done.
        if (resultCode == Activity.RESULT_OK && requestCode == 4001) {
            //Update the widget
            List<ComponentName> selectedComponents = data.getParcelableArrayListExtra("extra_selected");

            ArrayList<FreeStyleAppInfo> apps = new ArrayList<>();
            for (int i = 0; i < selectedComponents.size(); i++) {
                apps.add(new FreeStyleAppInfo(i, selectedComponents.get(i)));
            }

            FreeStylePrefs.saveApps(FreeStyleSettingActivity.this, appWidgetId, apps);

            selectedApps = apps;
            shapeStyle.setItems(apps);
            shapeView.refreshViews();
            shapeView.invalidate();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.free_style_setting_activity);
        LauncherUtilities.tintStatusBarWindow(this, getWindow(), 0);
        appWidgetId = getIntent().getIntExtra("appWidgetId", -1);
        // Without a valid id the layout is shown, but no control gets a listener.
        if (appWidgetId < 0) {
            return;
        }
        isCreateSetting = getIntent().getBooleanExtra("extra_is_create_setting", false);

        // A stored pattern of 101 or 102 picks shape 0 or 1 and takes priority over the style
        // extra. Any other value falls back to the extra, and with neither the screen does
        // nothing.
        switch (FreeStylePrefs.getSwitchPattern(this, appWidgetId)) {
            case 101:
                shapeStyle = AppUtils.createShape(this, 0);
                break;
            case 102:
                shapeStyle = AppUtils.createShape(this, 1);
                break;
        }

        if (shapeStyle == null) {
            shapeStyle = AppUtils.createShape(this, getIntent().getIntExtra("widget_style", -1));
        }

        if (shapeStyle == null) {
            return;
        }

        shapeStyle.onItemSelected(appWidgetId);
        selectedApps = FreeStylePrefs.loadApps(FreeStyleSettingActivity.this, appWidgetId);
        shapeView = findViewById(R.id.shape_view);
        Switch showTitleSwitch = findViewById(R.id.switch_bt);
        SeekBar numberSeekBar = findViewById(R.id.seekbar_number);
        layoutSizeSeekBar = findViewById(R.id.seekbar_size);
        SeekBar seekBarW = findViewById(R.id.seekbar_width);
        SeekBar seekBarH = findViewById(R.id.seekbar_height);
        widgetContainer = findViewById(R.id.widget_container);
        TextView doneTv = findViewById(R.id.done);
        TextView cancel = findViewById(R.id.cancel);

        doneTv.setOnClickListener(clickListener);
        cancel.setOnClickListener(clickListener);

        // When (slots - columns) divides evenly by rows, the top position equals the slot count.
        numberSeekBar.setMax(shapeStyle.getRowCount());
        layoutSizeSeekBar.setMax(70);
        seekBarW.setMax(2);
        seekBarH.setMax(2);
        TextView min = findViewById(R.id.desc_min);
        TextView max = findViewById(R.id.desc_max);

        min.setText("" + shapeStyle.getColumnCount());
        max.setText("" + shapeStyle.getSlotCount());

        int allowedCount = FreeStylePrefs.getAppsCount(this, appWidgetId);

        // A stored count inside the range is mapped back to progress with the listener's step:
        // with 3 columns and step 3, a count of 9 gives progress 2. Outside the range, a new grid
        // widget starts full and any other widget starts at one row.
        if (shapeStyle.getColumnCount() <= allowedCount && allowedCount <= shapeStyle.getSlotCount()) {
            int step = (shapeStyle.getSlotCount() - shapeStyle.getColumnCount()) / shapeStyle.getRowCount();

            numberSeekBar.setProgress((allowedCount - shapeStyle.getColumnCount()) / step);
            shapeStyle.setItemCount(allowedCount);
        } else {
            if (isCreateSetting && shapeStyle instanceof FreeStyleGridAdapter) {
                numberSeekBar.setProgress(shapeStyle.getRowCount());
                shapeStyle.setItemCount(shapeStyle.getSlotCount());
            } else {
                numberSeekBar.setProgress(0);
                shapeStyle.setItemCount(shapeStyle.getColumnCount());
            }
        }

        int layoutSize = FreeStylePrefs.getLayoutSize(this, appWidgetId);
        // The stored size is a percentage, so 65 gives progress 35 and scale 0.65.
        layoutSizeSeekBar.setProgress(layoutSize - 30);
        scale = layoutSize / 100f;
        maxWidth = ((int) (getResources().getDisplayMetrics().widthPixels * .65));
        maxHeight = ((int) (getResources().getDisplayMetrics().heightPixels * .65));

        // Both default to 4 steps when nothing is stored.
        applyWidth(getSharedPreferences("free_style_share_pre", MODE_MULTI_PROCESS).getInt(appWidgetId + "free_style_grid_column_size", 4));
        applyHeight(getSharedPreferences("free_style_share_pre", MODE_MULTI_PROCESS).getInt(appWidgetId + "free_style_grid_row_size", 4));
        enableAppTitle = FreeStylePrefs.isAppTitleEnabled(this, appWidgetId);
        showTitleSwitch.setChecked(enableAppTitle);

        shapeStyle.setShowTitle(enableAppTitle);
        shapeStyle.setItems(selectedApps);

        // Listeners are attached only after every control is set, so the setProgress and
        // setChecked calls above do not fire them.
        showTitleSwitch.setOnCheckedChangeListener(switchListener);
        numberSeekBar.setOnSeekBarChangeListener(seekBarListener);
        layoutSizeSeekBar.setOnSeekBarChangeListener(seekBarListener);
        seekBarW.setOnSeekBarChangeListener(seekBarListener);
        seekBarH.setOnSeekBarChangeListener(seekBarListener);

        shapeView.setAdapter(shapeStyle);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Each value goes through its own editor and apply, under a key prefixed with the widget id so
     * that each widget keeps its own settings.
     */
    public void saveSettings() {
        //Save the switch pattern
        int switchPattern = shapeStyle.getLayoutId();

        getSharedPreferences("free_style_share_pre", MODE_MULTI_PROCESS)
                .edit()
                .putInt(appWidgetId + "free_style_switch_pattern", switchPattern)
                .apply();

        //Save the choosed Apps
        FreeStylePrefs.saveApps(this, appWidgetId, selectedApps);

        //Save apps count
        int appsCount = shapeStyle.getItemCount();

        getSharedPreferences("free_style_share_pre", MODE_MULTI_PROCESS)
                .edit()
                .putInt(appWidgetId + "free_style_apps_count", appsCount)
                .apply();

        //Save layout size
        int layoutSize = layoutSizeSeekBar.getProgress() + 30;

        getSharedPreferences("free_style_share_pre", MODE_MULTI_PROCESS)
                .edit()
                .putInt(appWidgetId + "free_style_layout_size", layoutSize)
                .apply();

        //Save AppTitle
        boolean enableAppTitle = this.enableAppTitle;

        getSharedPreferences("free_style_share_pre", MODE_MULTI_PROCESS)
                .edit()
                .putBoolean(appWidgetId + "free_style_enable_app_title", enableAppTitle)
                .apply();

        //Save width and height
        getSharedPreferences("free_style_share_pre", MODE_MULTI_PROCESS)
                .edit()
                .putInt(appWidgetId + "free_style_grid_column_size", widthSteps)
                .putInt(appWidgetId + "free_style_grid_row_size", heightSteps)
                .apply();
    }
}
