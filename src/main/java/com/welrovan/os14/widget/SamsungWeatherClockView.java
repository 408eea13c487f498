/*
 * Weather widget view that shows city, condition text, an icon and an update time read from the
 * weather preferences. Tapping the icon or the city opens WidgetWeatherActivity with this view
 * registered as its loaded listener. Tapping the text area calls refreshWeather, which starts a
 * WeatherRequestTask when a network is up and stored info exists, and the click handler then spins
 * the refresh icon. onCitySelected parses on TaskExecutor and hands the result to
 * populateWeatherViews, which saves it and posts AnimationEndRunnable to the view. onLoadFailed
 * stops the spinner.
 */
package com.welrovan.os14.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welrovan.os14.R;
import com.midelor.util.LauncherUtils;
import com.weather.widget.WeatherApi;
import com.weather.widget.WeatherRequestTask;
import com.weather.widget.WeatherResult;
import com.weather.widget.WidgetWeatherActivity;

import com.midelor.util.TaskExecutor;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SamsungWeatherClockView extends ConstraintLayout
        implements WeatherRequestTask.Listener, WidgetWeatherActivity.OnWeatherLoadedListener {
    /**
     * Last loaded weather info; refreshWeather and updateViews replace it, and the background task
     * in onCitySelected reads it when it runs.
     */
    private WeatherApi.WeatherInfo weatherInfo;
    private TextView cityText;
    private TextView dateText;
    private View refreshArea;
    private ImageView weatherIcon;
    private TextView conditionText;
    private ImageView refreshIcon;
    /**
     * Endless rotation on the refresh icon; a new one is created on each successful refresh click,
     * and it is ended by onLoadFailed or by the next click.
     */
    ObjectAnimator refreshAnimator;
    private ImageView secondaryIcon;
    private SharedPreferences preferences;
    /**
     * Current request; refreshWeather cancels it before starting a replacement.
     */
    WeatherRequestTask loadTask;

    public SamsungWeatherClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SamsungWeatherClockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCitySelected(final String city, int position) {
        // The response is saved through the editor on the calling thread before parsing starts on
        // TaskExecutor.
        WidgetWeatherActivity.saveWeatherResponse(city, preferences.edit());
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                WeatherResult weather = null;
                // Any exception while parsing leaves weather null, and the result is then dropped
                // without touching the views.
                try {
                    weather = WeatherApi.parseResponse(city, weatherInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (weather != null) {
                    // This runs on the executor thread; populateWeatherViews hands its view work
                    // back through view.post.
                    SamsungWeatherClockView.populateWeatherViews(SamsungWeatherClockView.this, weather,
                            weatherInfo, LauncherUtils.getCurrentTime());
                }
            }
        });
    }

    @Override
    public void onLoadFailed(Exception exception) {
        if (refreshAnimator != null) {
            // Ending the animator is posted to the view's message queue, so it runs on the UI
            // thread whatever thread reports the failure.
            post(new Runnable() {
                @Override
                public void run() {
                    refreshAnimator.end();
                }
            });
        }
    }

    @Override
    public void onWeatherLoaded(WeatherApi.WeatherInfo weatherInfo) {
        // The passed info is ignored; updateViews reloads it from preferences.
        updateViews();
    }

    /**
     * Returns true only when a request was started, which tells the click handler to spin the
     * icon. With no network it does nothing. With a network but no stored info it opens
     * WidgetWeatherActivity instead and returns false.
     */
    public boolean refreshWeather(Context context) {
        weatherInfo = WidgetWeatherActivity.loadWeatherInfo(
                context.getSharedPreferences("widget_weather_preference",
                        Context.MODE_PRIVATE), null);
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable()) {
            if (weatherInfo != null) {
                String url = WeatherApi.buildRequestUrl(weatherInfo);
                if (loadTask != null) {
                    loadTask.cancel(!loadTask.isCancelled());
                }
                loadTask = new WeatherRequestTask();
                loadTask.setListener(this);
                loadTask.setRequestCode(102);
                loadTask.execute(url);
                return true;
            }
            WidgetWeatherActivity.setOnWeatherLoadedListener(this);
            WidgetWeatherActivity.start(getContext());
        }
        return false;
    }

    /**
     * Applies one color to the three texts and as a color filter to the three icons;
     * onFinishInflate must have run first, or these fields are still null.
     */
    public void applyTextColor(int color) {
        cityText.setTextColor(color);
        dateText.setTextColor(color);
        conditionText.setTextColor(color);
        refreshIcon.setColorFilter(color);
        weatherIcon.setColorFilter(color);
        secondaryIcon.setColorFilter(color);
    }

    /**
     * Reloads info from WidgetWeatherActivity's preferences. A non-negative condition code sets
     * the icon and an update-time line; city and condition text are set whenever info exists, and
     * placeholder resources are shown when it does not.
     */
    public void updateViews() {
        Context context = getContext();
        SharedPreferences prefs = WidgetWeatherActivity.getPreferences(context);
        this.weatherInfo = WidgetWeatherActivity.loadWeatherInfo(prefs, null);
        String date;
        if (this.weatherInfo != null) {
            if (this.weatherInfo.getConditionCode() >= 0) {
                // The time comes from the preferences field set in onFinishInflate; 0 means none
                // was saved, so the current time is shown instead.
                long updateTime = WidgetWeatherActivity.getUpdateTime(this.preferences, 0L);
                if (updateTime == 0L) {
                    updateTime = LauncherUtils.getCurrentTime();
                }
                try {
                    this.weatherIcon.setImageResource(this.weatherInfo.getIconRes());
                } catch (Exception e) {}
                // The pattern gives an unpadded month, a two-digit day and 24-hour time, in the
                // default locale.
                date = (new SimpleDateFormat("M/dd HH:mm")).format(new Date(updateTime));
                TextView label = this.dateText;
                StringBuilder builder = new StringBuilder();
                builder.append(this.getResources().getString(2131822434));
                builder.append(date);
                label.setText(builder.toString());
            }
            this.cityText.setText(this.weatherInfo.getCityName());
            // The condition text is replaced only when non-empty, so an earlier text or the layout
            // default stays.
            if (!TextUtils.isEmpty(this.weatherInfo.getConditionText())) {
                this.conditionText.setText(this.weatherInfo.getConditionText());
            }
        } else {
            this.weatherIcon.setImageResource(2131233152);
            this.conditionText.setText(2131822433);
            this.dateText.setText(2131822429);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.conditionText = findViewById(R.id.weatherText);
        this.cityText = findViewById(R.id.cityText);
        this.dateText = findViewById(R.id.dateText);
        this.refreshArea = findViewById(R.id.text_area);
        this.weatherIcon = findViewById(R.id.weatherIcon);
        this.refreshIcon = findViewById(R.id.refresh_icon);
        this.secondaryIcon = findViewById(R.id.weatherIcon_2);
        this.preferences = WidgetWeatherActivity.getPreferences(getContext());
        this.updateViews();
        this.weatherIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WidgetWeatherActivity.setOnWeatherLoadedListener(SamsungWeatherClockView.this);
                WidgetWeatherActivity.start(SamsungWeatherClockView.this.getContext());
            }
        });
        this.cityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WidgetWeatherActivity.setOnWeatherLoadedListener(SamsungWeatherClockView.this);
                WidgetWeatherActivity.start(SamsungWeatherClockView.this.getContext());
            }
        });
        this.refreshArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The spinner starts only when refreshWeather actually launched a request.
                if (SamsungWeatherClockView.this.refreshWeather(SamsungWeatherClockView.this.getContext())) {
                    // Both pivot coordinates use half the width, which centres the rotation for a
                    // square icon.
                    SamsungWeatherClockView.this.refreshIcon.setPivotX((float) SamsungWeatherClockView.this.refreshIcon.getWidth() / 2.0F);
                    SamsungWeatherClockView.this.refreshIcon.setPivotY((float) SamsungWeatherClockView.this.refreshIcon.getWidth() / 2.0F);
                    // Ending any earlier spin keeps two animators from driving the same rotation.
                    if (SamsungWeatherClockView.this.refreshAnimator != null) {
                        SamsungWeatherClockView.this.refreshAnimator.end();
                    }
                    SamsungWeatherClockView.this.refreshAnimator = ObjectAnimator.ofFloat(SamsungWeatherClockView.this.refreshIcon, View.ROTATION, 0.0F, 360.0F);
                    // 600 ms per turn; a repeat count of -1 repeats until ended.
                    SamsungWeatherClockView.this.refreshAnimator.setDuration(600L).setRepeatCount(-1);
                    SamsungWeatherClockView.this.refreshAnimator.start();
                }
            }
        });
    }

    // Copies the parsed weather into the stored info, saves it and refreshes the view.
    static void populateWeatherViews(SamsungWeatherClockView view, WeatherResult weather, WeatherApi.WeatherInfo info, long clockTime) {
        // A null view throws a NullPointerException here.
        if (view == null) {
            throw null;
        }
        // Nothing is saved or posted when either the parsed result or the stored info is null.
        if (weather != null && info != null) {
            StringBuilder weatherInfo = new StringBuilder();
            // With unit C, the temperature is converted by toCelsius and gets °C, and a missing
            // temperature returns without saving. Any other unit, including none, appends the raw
            // value with °F.
            if (TextUtils.equals("C", view.preferences.getString("unit", ""))) {
                if (weather.getCondition().temperature == null) {
                    return;
                }
                weatherInfo.append(WidgetWeatherActivity.toCelsius(weather.getCondition().temperature));
                weatherInfo.append("°C");
            } else {
                weatherInfo.append(weather.getCondition().temperature);
                weatherInfo.append("°F");
            }
            int[] icons = WeatherResult.getIconResources();
            int [] tints = WeatherResult.getTintColors();
            // The condition code string is parsed as an int and capped at 48 to index the icon and
            // tint tables; e.g. code 50 uses index 48. A non-numeric code throws
            // NumberFormatException.
            int iconIndex = Math.min(48, Integer.parseInt(weather.getCondition().code));
            // A clockTime of 0 falls back to the current time.
            long clock = (clockTime == 0) ? LauncherUtils.getCurrentTime() : clockTime;
            SharedPreferences.Editor editor = view.preferences.edit();
            WidgetWeatherActivity.saveUpdateTime(clock, editor);
            info.setTemperature(weatherInfo.toString());
            info.setIconRes(icons[iconIndex]);
            info.setConditionCode(iconIndex);
            info.setTintColor(tints[iconIndex]);
            info.setDetails(weather.details);
            info.setSummary(weather.summary);
            WidgetWeatherActivity.saveWeatherInfo(info, editor);
            // Saving happens on the calling thread, while the follow-up view work is posted to run
            // on the view's thread.
            view.post(new AnimationEndRunnable(view));
        }
    }
}
