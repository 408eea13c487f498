/*
 * Shows a launcher widget with a battery ring, a percentage label, and buttons for search, the
 * notification panel and the control center. The constructor inflates the layout into the
 * inherited widgetContainer and seeds the ring and label from the current BatteryObserved level.
 * While the widget is attached, onBatteryChange keeps them current: the listener is added in
 * onAttachedToWindow and removed in onDetachedFromWindow. onClick routes taps by comparing view
 * identity. onMeasure makes the container a square and gives the ring and each button half of its
 * side.
 */
package com.welrovan.os14.widget.battery;

import Utils.PermissionUtil;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.util.CommonUtils;

import com.battery.battery.BatteryActivity;
import com.example.search.SearchActivity;
import com.welrovan.os14.launcher.CellLayout;
import com.welrovan.os14.launcher.LauncherSetting;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.blur.BlurDrawable;
import com.welrovan.os14.launcher.blur.BlurWallpaperProvider;
import com.welrovan.os14.launcher.util.BatteryObserved;
import com.welrovan.os14.notificationtoolbar.OverlayService;
import com.welrovan.os14.widget.BaseWidget;

public class BatteryWidget extends BaseWidget implements BatteryObserved.BatteryObserver, View.OnClickListener {
    private BatteryCircleView circleView;
    private TextView levelText;
    private ImageView controlCenterButton, notificationButton, searchButton;

    public BatteryWidget(Context context) {
        super(context);
        // Clears the will-not-draw flag, so this view's own drawing pass runs.
        setWillNotDraw(false);
        LayoutInflater.from(context).inflate(R.layout.battery_widget, widgetContainer);
        circleView = (BatteryCircleView) findViewById(R.id.battery_view);
        levelText = (TextView) findViewById(R.id.battery_level_text);
        searchButton = (ImageView) findViewById(R.id.search_button);
        notificationButton = (ImageView) findViewById(R.id.notification_button);
        controlCenterButton = (ImageView) findViewById(R.id.control_center_button);

        BatteryObserved batteryObserved = BatteryObserved.getBatteryObserved(getContext());
        //保证第一次渲染时显示正确的电量
        levelText.setText(batteryObserved.getBatteryLevel() + "%");
        // Float division keeps the fraction: level 75 gives 0.75 × 360 = 270 degrees, where
        // integer division would give 0.
        circleView.setProgress((batteryObserved.getBatteryLevel() / 100.0f) * 360);
        BlurWallpaperProvider mBlurWallpaperProvider = launcher.mBlurWallpaperProvider;
        float radius = (float) getResources().getDimensionPixelSize(R.dimen.blur_radius);
        BlurDrawable mBlurDrawable = new BlurDrawable(mBlurWallpaperProvider, radius, 1);
        // The blurred wallpaper drawable becomes the container background and is also stored in
        // the inherited blurDrawable field.
        widgetContainer.setBackgroundDrawable(blurDrawable = mBlurDrawable);

        circleView.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        notificationButton.setOnClickListener(this);
        controlCenterButton.setOnClickListener(this);
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.battery);
    }

    @Override
    public void applyColorStyle() {
        super.applyColorStyle();
        if (isWhiteStyle) {
            levelText.setTextColor(Color.WHITE);
            notificationButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            controlCenterButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            searchButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        } else {
            notificationButton.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
            controlCenterButton.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
            searchButton.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
        }
        // Guarded because applyColorStyle may run, through the base constructor, before circleView
        // is assigned. The new tint shows on the ring's next draw.
        if (circleView != null) {
            circleView.tinted = isWhiteStyle;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        BatteryObserved.getBatteryObserved(getContext()).addListener(this);
        // Redraws the ring on reattach. Level changes that happened while detached were not
        // delivered, since the listener is removed in onDetachedFromWindow.
        circleView.invalidate();
    }

    @Override
    public void onBatteryChange(int level, int status) {
        // The status argument is not used; only the level drives the ring and the label.
        circleView.setProgress((level / 100.0f) * 360);
        CommonUtils.setTextViewValue(level, "%", levelText);
    }

    @Override
    public void onClick(View v) {
        if (v == searchButton) {
            launcher.setRecentAppsToSearchPage();
            SearchActivity.launchSearch(launcher, false, false);
        } else if (v == notificationButton) {
            // The first tap only opens the notification-center settings page and records the
            // preference flag. Later taps go on to the permission check and the overlay service.
            if (!PreferenceManager.getDefaultSharedPreferences(launcher).getBoolean("open_notification_setting", false)) {
                LauncherSetting.startLauncherSetting(launcher, "pref_notification_center");
                PreferenceManager.getDefaultSharedPreferences(launcher).edit().putBoolean("open_notification_setting", true).apply();
                return;
            }
            // The panel needs the draw-over-other-apps permission; without it, tips are shown and
            // nothing else happens.
            if (!PermissionUtil.hasDrawOverPermission(launcher)) {
                LauncherSetting.showDrawOverPermissionDialogTips(launcher);
                return;
            }
            // Stays false below KitKat or when no overlay service instance exists, and then the
            // failure toast is shown.
            boolean showing = false;
            if (Utilities.ATLEAST_KITKAT) {
                OverlayService service = OverlayService.instance;
                if (service != null) {
                    showing = service.isNotificationShowing();
                }
            }
            if (!showing) {
                Toast.makeText(launcher, R.string.open_notification_failed, Toast.LENGTH_LONG).show();
            }
        } else if (v == controlCenterButton) {
            // Same three-step flow as the notification button, with its own preference key,
            // settings page and failure message.
            if (!PreferenceManager.getDefaultSharedPreferences(launcher).getBoolean("open_control_center_setting", false)) {
                LauncherSetting.startLauncherSetting(launcher, "pref_control_center");
                PreferenceManager.getDefaultSharedPreferences(launcher).edit().putBoolean("open_control_center_setting", true).apply();
                return;
            }
            if (!PermissionUtil.hasDrawOverPermission(launcher)) {
                LauncherSetting.showDrawOverPermissionDialogTips(launcher);
                return;
            }
            boolean showing = false;
            if (Utilities.ATLEAST_KITKAT) {
                OverlayService service = OverlayService.instance;
                if (service != null) {
                    showing = service.isControlCenterShowing();
                }
            }
            if (!showing) {
                Toast.makeText(launcher, R.string.open_control_center_failed, Toast.LENGTH_LONG).show();
            }
        }else if(v == circleView){
            BatteryActivity.launch(launcher);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        BatteryObserved.getBatteryObserved(getContext()).removeListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent pass runs first, so the container's layout params hold the sizes the side is
        // derived from.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.LayoutParams layoutParams = widgetContainer.getLayoutParams();
        CellLayout.LayoutParams lp = ((CellLayout.LayoutParams) getLayoutParams());
        // Each span's per-cell size times two, taking the smaller axis. A 400×300 container over
        // 4×2 cells gives min(200, 300) = 200.
        int size = Math.min(layoutParams.width / lp.cellHSpan * 2, layoutParams.height / lp.cellVSpan * 2);
        layoutParams.width = size;
        layoutParams.height = size;
        widgetContainer.measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));

        // The ring gets half the container side, for example 100 of 200.
        size = size / 2;
        ViewGroup.LayoutParams params = circleView.getLayoutParams();
        circleView.measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
        params.width = size;
        params.height = size;
        // The ring's LayoutParams instance, now side × side, is set on all three buttons so they
        // get the same size.
        notificationButton.setLayoutParams(params);
        controlCenterButton.setLayoutParams(params);
        searchButton.setLayoutParams(params);
        // Stroke is 10% of the ring's inner width. With a side of 100 and padding 10 on each side,
        // that is (100 − 20) × 0.1 = 8.
        circleView.setStrokeWidth((int) ((params.width - (circleView.getPaddingLeft() + circleView.getPaddingRight())) * 0.10f));

    }
}
