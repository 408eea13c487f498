/*
 * A square, blurred tile with four icon buttons: wifi, two switch toggles, and a settings button
 * that opens the switch settings screen. A tap on the wifi icon calls tap() on the shared
 * WifiObserved instance. The icon is redrawn through onWifiChange while this widget is registered
 * as a listener, from attach to detach. The two toggles bind their own icons and flip when tapped.
 * onMeasure squares the tile and gives every icon a square of half the tile minus the container's
 * top padding.
 */
package com.welrovan.os14.widget;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welrovan.os14.launcher.CellLayout;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.blur.BlurDrawable;
import com.welrovan.os14.launcher.util.WifiObserved;
import com.welrovan.os14.switchwidget.SettingSwitchActivity;

public class WifiSwitchWidget extends BaseWidget implements WifiObserved.WifiObserver {

    com.welrovan.os14.switchwidget.switches.SoundSwitch firstToggle;
    com.welrovan.os14.switchwidget.switches.BrightnessSwitch secondToggle;
    private BlurDrawable blurBackground;

    private ViewGroup container;
    private ImageView wifiIcon;
    private ImageView firstToggleIcon;
    private ImageView secondToggleIcon;
    private ImageView settingsButton;

    public WifiSwitchWidget(Context context) {
        super(context);
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.widget_wifi);
    }

    @Override
    protected void initView() {
        super.initView();
        LayoutInflater.from(launcher).inflate(R.layout.wifi_control_layout, widgetContainer, true);

        container = findViewById(R.id.wifi_control_container);
        wifiIcon = findViewById(R.id.wifi_control_wifi_icon);
        firstToggleIcon = findViewById(R.id.wifi_control_rotate_icon);
        secondToggleIcon = findViewById(R.id.wifi_control_airplane_icon);
        settingsButton = findViewById(R.id.wifi_control_settings_button);

        blurBackground = new BlurDrawable(launcher.
                mBlurWallpaperProvider, getResources().getDimensionPixelSize(R.dimen.blur_radius), 3);
        widgetContainer.setBackgroundDrawable(blurBackground);

        settingsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(launcher, SettingSwitchActivity.class);
                intent.putExtra("WidgetId", 15);
                launcher.startActivity(intent);
            }
        });

        wifiIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The icon itself changes only in onWifiChange and onAttachedToWindow, not in this
                // handler.
                WifiObserved.getWifiObserved(launcher).tap();
            }
        });

        firstToggle = new com.welrovan.os14.switchwidget.switches.SoundSwitch(launcher);
        firstToggle.bindView(firstToggleIcon);
        firstToggleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstToggle.toggle();
            }
        });

        secondToggle = new com.welrovan.os14.switchwidget.switches.BrightnessSwitch(launcher);
        secondToggle.bindView(secondToggleIcon);
        secondToggleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                secondToggle.toggle();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        WifiObserved.getWifiObserved(launcher).addListener(this);

        // Status 3 means wifi is on
        if (WifiObserved.getWifiObserved(launcher).getWifiStatus() == 3) {
            wifiIcon.setImageResource(R.drawable.ic_wifi_blue);
        } else {
            wifiIcon.setImageResource(R.drawable.ic_wifi_off_blue);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        WifiObserved.getWifiObserved(launcher).removeListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        ViewGroup.LayoutParams lp = widgetContainer.getLayoutParams();
        CellLayout.LayoutParams pp = (CellLayout.LayoutParams) getLayoutParams();
        // Integer division runs before the doubling, and the smaller axis wins. For example,
        // height 400 over 2 rows and width 800 over 4 columns both give 400.
        int size = Math.min(lp.height / pp.cellVSpan * 2, lp.width / pp.cellHSpan * 2);

        lp.height = size;
        lp.width = size;
        widgetContainer.measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
        container.measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
        // For example, a 400 tile gives 200 here. With a top padding of 16, every icon becomes 184
        // square.
        size = (int) (size / 2.0f);

        size -= container.getPaddingTop();
        int iconMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        wifiIcon.measure(iconMeasureSpec, iconMeasureSpec);
        firstToggleIcon.measure(iconMeasureSpec, iconMeasureSpec);
        secondToggleIcon.measure(iconMeasureSpec, iconMeasureSpec);
        settingsButton.measure(iconMeasureSpec, iconMeasureSpec);

        // The same size is also written into each icon's layout params, so later layout passes
        // keep it rather than using the inflated sizes.
        ViewGroup.LayoutParams l = wifiIcon.getLayoutParams();
        l.height = size;
        l.width = size;

        l = firstToggleIcon.getLayoutParams();
        l.height = size;
        l.width = size;

        l = secondToggleIcon.getLayoutParams();
        l.height = size;
        l.width = size;

        l = settingsButton.getLayoutParams();
        l.height = size;
        l.width = size;
    }

    @Override
    public void onWifiChange(int wifiState) {
        if (wifiIcon != null) {
            if (wifiState == 3) {
                wifiIcon.setImageResource(R.drawable.ic_wifi_blue);
            } else {
                wifiIcon.setImageResource(R.drawable.ic_wifi_off_blue);
            }
        }
    }
}
