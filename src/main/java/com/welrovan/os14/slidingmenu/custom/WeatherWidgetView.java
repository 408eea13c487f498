/*
 * Runs a home-screen weather widget that shows current conditions and a row of six hourly slots.
 * initViews inflates the layout, caches its views and starts the first refreshWeather, which binds
 * the stored weather right away and then hands getWeather to NetworkHelper to query and parse a
 * forecast, posting a WeatherUpdateRunnable when one parses. bindWeather fills the slots from that
 * forecast or, without one, from a low-to-high estimate kept in hourlyTemps; a change of unit or
 * current temperature clears that cache. onMeasure fixes the widget to the stored height and
 * shrinks each text until it fits a share of that height.
 */
package com.welrovan.os14.slidingmenu.custom;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.CommonUtils;

import com.welrovan.os14.R;
import com.welrovan.os14.launcher.CellLayout;
import com.welrovan.os14.widget.BaseWidget;
import com.midelor.util.NetworkHelper;
import com.weather.widget.WeatherForecast;
import com.weather.widget.WeatherHelper;
import com.weather.widget.WidgetWeatherActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class WeatherWidgetView extends BaseWidget implements WidgetWeatherActivity.WeatherUpdateListener {
    /**
     * Unit used by the last bind; bindWeather compares it with the stored unit preference to see
     * when the unit has changed.
     */
    boolean celsius;
    TextView cityText;
    TextView conditionText;
    ViewGroup contentContainer;
    TextView currentTemp;
    ImageView emptyIcon;
    /**
     * Height handed to setMeasuredDimension in onMeasure; set to the content's natural height in
     * initViews, or by setHeight.
     */
    private int height;
    ArrayList<HourlyHolder> hourlyItems;
    /**
     * Cache of estimated temperatures keyed by hour of day (0 to 23), used only when no hourly
     * forecast is bound.
     */
    HashMap<Integer, Integer> hourlyTemps;
    int layoutResId;
    ImageView iconHolder;
    TextView rangeText;
    ImageView weatherIcon;

    /**
     * Groups the time, icon and temperature views of one hourly slot; list order in hourlyItems is
     * the slot order bindWeather fills.
     */
    public static class HourlyHolder {
        public TextView timeText;
        public ImageView iconView;
        public TextView tempText;

        HourlyHolder(TextView txtTime, ImageView imgIcon, TextView txtTemp) {
            this.timeText = txtTime;
            this.iconView = imgIcon;
            this.tempText = txtTemp;
        }
    }

    public WeatherWidgetView(Context context) {
        super(context);
        // initViews assigns a different layout id before inflating, so this value is not the one
        // inflated there.
        this.layoutResId = R.layout.widget_weather_one_hour_1_5;
    }

    /**
     * Removes every 'C' and 'F' character, not only unit suffixes, so it suits temperatures
     * only.
     */
    private String stripUnit(String str) {
        // Null or empty input comes back unchanged instead of failing on replace.
        return !TextUtils.isEmpty(str) ? str.replace("C", "").replace("F", "") : str;
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.weather);
    }

    @Override // com.welrovan.os14.widget.BaseWidget
    protected void initViews() {
        super.initViews();
        this.layoutResId = R.layout.widget_weather_six_hour_1_4;
        this.hourlyItems = new ArrayList<>();
        this.hourlyTemps = new HashMap<>();
        LayoutInflater.from(widgetContext).inflate(this.layoutResId, contentView, true);
        // -1 is the ARGB int for opaque white, so both gradient ends are the same colour.
        contentView.setGradientStartColor(-1);
        contentView.setGradientEndColor(-1);
        // A measure spec of 0 is UNSPECIFIED, so this gives the layout's natural height, which
        // onMeasure later forces on the widget.
        contentView.measure(0, 0);
        this.height = contentView.getMeasuredHeight();
        this.currentTemp = (TextView) findViewById(R.id.widget_weather_current_temperature);
        this.conditionText = (TextView) findViewById(R.id.widget_weather_condition);
        this.rangeText = (TextView) findViewById(R.id.widget_weather_range);
        this.cityText = (TextView) findViewById(R.id.widget_weather_city);
        this.weatherIcon = (ImageView) findViewById(R.id.widget_weather_icon);
        this.contentContainer = (ViewGroup) findViewById(R.id.widget_weather_main_layout);
        this.iconHolder = (ImageView) findViewById(R.id.widget_weather_icon_holder);
        this.emptyIcon = (ImageView) findViewById(R.id.widget_weather_icon_empty);
        contentView.setOnClickListener(new WeatherClickListener(this));
        // Six slots are built in order hour1 to hour6; bindWeather fills them left to right from
        // the next full hour.
        TextView hour1_time = (TextView) findViewById(R.id.hour1_time);
        TextView hour1_temp = (TextView) findViewById(R.id.hour1_temp);
        ImageView hour1_icon = (ImageView) findViewById(R.id.hour1_icon);
        HourlyHolder holder = new HourlyHolder(hour1_time, hour1_icon, hour1_temp);
        this.hourlyItems.add(holder);
        TextView hour2_time = (TextView) findViewById(R.id.hour2_time);
        TextView hour2_temp = (TextView) findViewById(R.id.hour2_temp);
        ImageView hour2_icon = (ImageView) findViewById(R.id.hour2_icon);
        HourlyHolder holder2 = new HourlyHolder(hour2_time, hour2_icon, hour2_temp);
        this.hourlyItems.add(holder2);
        TextView hour3_time = (TextView) findViewById(R.id.hour3_time);
        TextView hour3_temp = (TextView) findViewById(R.id.hour3_temp);
        ImageView hour3_icon = (ImageView) findViewById(R.id.hour3_icon);
        HourlyHolder holder3 = new HourlyHolder(hour3_time, hour3_icon, hour3_temp);
        this.hourlyItems.add(holder3);
        TextView hour4_time = (TextView) findViewById(R.id.hour4_time);
        TextView hour4_temp = (TextView) findViewById(R.id.hour4_temp);
        ImageView hour4_icon = (ImageView) findViewById(R.id.hour4_icon);
        HourlyHolder holder4 = new HourlyHolder(hour4_time, hour4_icon, hour4_temp);
        this.hourlyItems.add(holder4);
        TextView hour5_time = (TextView) findViewById(R.id.hour5_time);
        TextView hour5_temp = (TextView) findViewById(R.id.hour5_temp);
        ImageView hour5_icon = (ImageView) findViewById(R.id.hour5_icon);
        HourlyHolder holder5 = new HourlyHolder(hour5_time, hour5_icon, hour5_temp);
        this.hourlyItems.add(holder5);
        TextView hour5_time2 = (TextView) findViewById(R.id.hour6_time);
        TextView hour6_temp = (TextView) findViewById(R.id.hour6_temp);
        ImageView hour6_icon = (ImageView) findViewById(R.id.hour6_icon);
        HourlyHolder holder6 = new HourlyHolder(hour5_time2, hour6_icon, hour6_temp);
        this.hourlyItems.add(holder6);
        // The argument is ignored; refreshWeather reads stored weather from preferences itself.
        refreshWeather(null);
        // 8 is View.GONE, so the header takes no space.
        headerView.setVisibility(8);
    }

    @Override // com.weather.widget.WidgetWeatherActivity.WeatherUpdateListener
    public void refreshWeather(final WeatherHelper.WeatherInfo weatherInfo) {
        // The weatherInfo parameter is not read; the shown data always comes from the weather
        // preferences.
        final WeatherHelper.WeatherInfo recentWeather = WidgetWeatherActivity.getRecentWeather(WidgetWeatherActivity.getWeatherPrefs(getContext()), null);
        if (recentWeather != null) {
            // Binding is posted to the view's queue, and the forecast query is only started when
            // stored weather exists to pass along.
            post(() -> bindWeather(null, recentWeather));
            NetworkHelper.runThenCallback(() -> {
                WeatherWidgetView.this.getWeather(recentWeather);
            },null);
        } else {
            // Without stored weather the empty state is bound at once, on the calling thread.
            bindWeather(null, null);
        }
    }

    void getWeather(WeatherHelper.WeatherInfo recentWeather) {
        // An empty or null query result ends here with no update, leaving the stored weather on
        // screen.
        String equeryWeather = WidgetWeatherActivity.queryWeather(WidgetWeatherActivity.getWeatherPrefs(getContext()), null);
        if (!TextUtils.isEmpty(equeryWeather)) {
            final WeatherForecast r = WeatherHelper.parseForecast(equeryWeather, recentWeather);
            if (r != null) {
                // The parsed forecast is applied through a posted runnable, so view updates go
                // through the view's queue.
                post(new WeatherUpdateRunnable(this, r, recentWeather));
            }
        }
    }

    public void setHeight(int height) {
        this.height = height;
    }


    public void bindWeather(WeatherForecast r, final WeatherHelper.WeatherInfo weatherInfo) {
        // Slots start at the next full hour: at 23:40 the hour is 23, so index becomes 0.
        int index = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        index = (index + 1) % 24;
        if (weatherInfo != null) {
            this.emptyIcon.setVisibility(View.GONE);
            findViewById(R.id.widget_weather_temperature).setVisibility(View.VISIBLE);
            findViewById(R.id.widget_weather_degree).setVisibility(View.VISIBLE);
            this.weatherIcon.setVisibility(View.VISIBLE);
            String unitDegree;
            SharedPreferences preferences = getContext().getSharedPreferences("widget_weather_preference", 0);
            // Missing "unit" preference counts as Fahrenheit; switching unit clears the estimate
            // cache so cached numbers in the old unit are not reused.
            if (preferences.getString("unit", "F").equals("C")) {
                unitDegree = "°C";
                if (!this.celsius) {
                    this.hourlyTemps.clear();
                }
                this.celsius = true;
            } else {
                unitDegree = "°F";
                if (this.celsius) {
                    this.hourlyTemps.clear();
                }
                this.celsius = false;
            }
            // stripUnit removes the C or F, so degree is just the degree sign for either unit.
            String degree = stripUnit(unitDegree);
            String currentTemperature = weatherInfo.getCurrentTemp();
            // A new current temperature means the day's data changed, so estimates are rebuilt
            // from the new high and low.
            if (!TextUtils.equals(currentTemperature, this.currentTemp.getText())) {
                this.hourlyTemps.clear();
            }
            this.currentTemp.setText(currentTemperature);
            try {
                this.weatherIcon.setImageResource(weatherInfo.getIconRes());
            } catch (Exception e) {
                this.weatherIcon.setImageResource(R.drawable.weather_frag_01);
            }
            this.conditionText.setText(weatherInfo.getCondition());
            this.rangeText.setText(stripUnit(weatherInfo.getHighTemp()) + "/" + stripUnit(weatherInfo.getLowTemp()));
            if (this.cityText != null) {
                this.cityText.setText(weatherInfo.getCity());
            }
            int defaultNum = 0;
            int temMin = 0;
            // Temperatures that do not parse leave the value at 0; if the low parses and the high
            // does not, only the high stays 0.
            try {
                String temMinStrp = weatherInfo.getLowTemp();
                temMin = Integer.parseInt(temMinStrp.replace("°C", "").replace("°F", "").trim());
                String temMaxStrp = weatherInfo.getHighTemp();
                defaultNum = Integer.parseInt(temMaxStrp.replace("°C", "").replace("°F", "").trim());
            } catch (Exception e2) {
            }
            // Seconds since the epoch, compared with each hourly entry's time.
            long time = System.currentTimeMillis() / 1000;
            if (r != null) {
                List<WeatherForecast.HourlyWeather> all = r.getHourlyList();
                // Finds the first entry later than now and fills the slots from there; if none is
                // later, the slots keep what they showed.
                for (int i = 0; i < all.size(); i++) {
                    if (time < all.get(i).time) {
                        for (int j = 0; j < this.hourlyItems.size(); j++) {
                            int k = i + j;
                            // When the forecast runs out, the remaining slots keep their earlier
                            // contents.
                            if (k >= all.size()) {
                                return;
                            }
                            WeatherForecast.HourlyWeather weatherHourly = all.get(k);
                            HourlyHolder holder = this.hourlyItems.get(j);
                            String hourlyTemp = weatherHourly.temperature;
                            if (this.celsius) {
                                // Hourly temperatures are converted only for Celsius; otherwise
                                // the stored string is shown as is.
                                hourlyTemp = WidgetWeatherActivity.toCelsius(hourlyTemp);
                            }
                            holder.tempText.setText(hourlyTemp + degree);
                            int icon = weatherHourly.getIconRes();
                            // -1 means the entry has no icon of its own, so the current
                            // condition's icon is used.
                            if (icon == -1) {
                                icon = weatherInfo.getIconRes();
                            }
                            holder.iconView.setImageResource(icon);
                            // The label counts up from the next full hour rather than reading the
                            // entry's own time, wrapping 23 to 0.
                            holder.timeText.setText(index + ":00");
                            int index2 = index + 1;
                            if (index2 == 24) {
                                index2 = 0;
                            }
                            index = index2;
                        }
                        return;
                    }
                }
                // With a forecast present the estimate below is never used, even when no entry
                // matched.
                return;
            }
            // Without an hourly forecast, estimate each hour from the day's low and high
            int diff = defaultNum - temMin;
            Iterator<HourlyHolder> it = this.hourlyItems.iterator();
            while (it.hasNext()) {
                HourlyHolder holder2 = it.next();
                // Cache lookup is done per slot; the whole table is only rebuilt when the slot's
                // hour is missing.
                int hour = index % 24;
                Integer cache = this.hourlyTemps.get(Integer.valueOf(hour));
                if (cache == null) {
                    // The peak hours 14 and 15 take the high, and the night hours 23, 0 and 1 take
                    // the low, but each pair is written only when the missing hour is one of them.
                    if (hour == 14 || hour == 15) {
                        this.hourlyTemps.put(14, defaultNum);
                        this.hourlyTemps.put(15, defaultNum);
                    }
                    if (hour == 0 || hour == 1 || hour == 23) {
                        this.hourlyTemps.put(0, temMin);
                        this.hourlyTemps.put(1, temMin);
                        this.hourlyTemps.put(23, temMin);
                    }
                    // Hours 2 to 13 rise in steps of diff/13 from the low, and hours 16 to 22 fall
                    // in steps of diff/7 from the high; min and max keep the ends inside the
                    // low-high range.
                    float dayd = (float) diff;
                    float one18 = dayd / 13.0f;
                    float one6 = dayd / 7.0f;
                    this.hourlyTemps.put(2, (int) Math.ceil((one18 * 1.0f) + temMin));
                    this.hourlyTemps.put(3, (int) Math.ceil((one18 * 2.0f) + temMin));
                    this.hourlyTemps.put(4, (int) Math.ceil((one18 * 3.0f) + temMin));
                    this.hourlyTemps.put(5, (int) Math.ceil((one18 * 4.0f) + temMin));
                    this.hourlyTemps.put(6, (int) Math.ceil((one18 * 5.0f) + temMin));
                    this.hourlyTemps.put(7, (int) Math.ceil((one18 * 6.0f) + temMin));
                    this.hourlyTemps.put(8, (int) Math.ceil((one18 * 8.0f) + temMin));
                    this.hourlyTemps.put(9, (int) Math.ceil((one18 * 9.0f) + temMin));
                    this.hourlyTemps.put(10, (int) Math.floor((one18 * 10.0f) + temMin));
                    this.hourlyTemps.put(11, (int) Math.floor((one18 * 11.0f) + temMin));
                    this.hourlyTemps.put(12, (int) Math.floor((one18 * 12.0f) + temMin));
                    this.hourlyTemps.put(13, (int) Math.min(defaultNum, Math.floor((one18 * 13.0f) + temMin)));
                    this.hourlyTemps.put(16, (int) Math.floor(defaultNum - (one6 * 1.0f)));
                    this.hourlyTemps.put(17, (int) Math.floor(defaultNum - (one6 * 2.0f)));
                    this.hourlyTemps.put(18, (int) Math.floor(defaultNum - (one6 * 3.0f)));
                    this.hourlyTemps.put(19, (int) Math.ceil(defaultNum - (one6 * 4.0f)));
                    this.hourlyTemps.put(20, (int) Math.ceil(defaultNum - (one6 * 5.0f)));
                    this.hourlyTemps.put(21, (int) Math.ceil(defaultNum - (one6 * 6.0f)));
                    this.hourlyTemps.put(22, (int) Math.max(temMin, Math.ceil(defaultNum - (one6 * 7.0f))));
                    cache = this.hourlyTemps.get(Integer.valueOf(hour));
                }
                // Every slot in this branch shows the current condition's icon, since no per-hour
                // icon exists.
                CommonUtils.setTextViewValue(cache, degree, holder2.tempText);
                holder2.iconView.setImageResource(weatherInfo.getIconRes());
                holder2.timeText.setText(index + ":00");
                index++;
                if (index == 24) {
                    index = 0;
                }
            }
            return;
        }
        // Empty state: prompt text in place of the temperature, blank slots and the placeholder
        // icon.
        this.currentTemp.setText(getResources().getString(R.string.find_out_more));
        this.conditionText.setText("");
        this.rangeText.setText("");
        if (this.cityText != null) {
            this.cityText.setText("");
        }
        Iterator<HourlyHolder> it2 = this.hourlyItems.iterator();
        while (it2.hasNext()) {
            HourlyHolder holder3 = it2.next();
            holder3.tempText.setText("");
            holder3.iconView.setImageDrawable(null);
            holder3.timeText.setText("");
        }
        this.emptyIcon.setVisibility(View.VISIBLE);
        this.weatherIcon.setVisibility(View.GONE);
    }

    @Override // com.welrovan.os14.widget.BaseWidget, android.view.View
    protected void onMeasure(int w, int h) {
        // Width follows the parent's spec, but height is always the stored field, whatever the
        // parent offers.
        int width = MeasureSpec.getSize(w);
        setMeasuredDimension(width, this.height);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        lp.height = this.height;
        lp.width = (width - getPaddingLeft()) - getPaddingRight();
        // 49 is Gravity.TOP | Gravity.CENTER_HORIZONTAL.
        lp.gravity = 49;
        // 1073741824 is MeasureSpec.EXACTLY, so the content is forced to exactly this size.
        int widthSpec = MeasureSpec.makeMeasureSpec(lp.width, 1073741824);
        int heightSpec = MeasureSpec.makeMeasureSpec(lp.height, 1073741824);
        contentView.measure(widthSpec, heightSpec);
        ViewGroup.LayoutParams darkLp = contentView.getLayoutParams();
        ViewGroup.LayoutParams cellLp = getLayoutParams();
        int heightSize = darkLp.height;
        if (cellLp instanceof CellLayout.LayoutParams) {
            // Inside a CellLayout the budget is the height of one cell row times two, using
            // integer division: 600 over 3 rows gives 400.
            heightSize = (darkLp.height / ((CellLayout.LayoutParams) cellLp).cellVSpan) * 2;
        }
        // Shrink each text until it fits its share of the widget height
        this.currentTemp.setTextSize(14);
        // Size 14 is in scale-independent pixels; the loop then steps down 2 raw pixels at a time
        // until the text is at most 12% of heightSize, 48 px for a budget of 400.
        this.currentTemp.measure(0, 0);
        int currentTempHeight = this.currentTemp.getMeasuredHeight();
        while (((double) heightSize) * 0.12d < ((double) currentTempHeight)) {
            TextView textView = this.currentTemp;
            textView.setTextSize(0, (int) (textView.getTextSize() - 2.0f));
            this.currentTemp.measure(0, 0);
            currentTempHeight = this.currentTemp.getMeasuredHeight();
        }
        // The icon holder and its parent are made exactly as tall as the temperature text, and the
        // holder square.
        View viewGroup = (View) this.iconHolder.getParent();
        int ms = MeasureSpec.makeMeasureSpec(currentTempHeight, 1073741824);
        viewGroup.measure(0, ms);
        ImageView imageView = this.iconHolder;
        ms = MeasureSpec.makeMeasureSpec(currentTempHeight, 1073741824);
        int ms2 = MeasureSpec.makeMeasureSpec(currentTempHeight, 1073741824);
        imageView.measure(ms, ms2);
        // The condition text starts at 43sp and may take up to 28.8% of the budget.
        this.conditionText.setTextSize(43);
        this.conditionText.measure(0, 0);
        int conditionHeight = this.conditionText.getMeasuredHeight();
        while (((double) heightSize) * 0.288d < ((double) conditionHeight)) {
            TextView textView2 = this.conditionText;
            textView2.setTextSize(0, (int) (textView2.getTextSize() - 2.0f));
            this.conditionText.measure(0, 0);
            conditionHeight = this.conditionText.getMeasuredHeight();
        }
        // Read from the earlier content measure; this icon is not re-measured here.
        int weatherIconHeight = this.weatherIcon.getMeasuredHeight();
        this.rangeText.setTextSize(13);
        this.rangeText.measure(0, 0);
        int rangeHeight = this.rangeText.getMeasuredHeight();
        while (((double) heightSize) * 0.115d < ((double) rangeHeight)) {
            TextView textView3 = this.rangeText;
            textView3.setTextSize(0, (int) (textView3.getTextSize() - 2.0f));
            this.rangeText.measure(0, 0);
            rangeHeight = this.rangeText.getMeasuredHeight();
        }
        // The city text takes the range text's final pixel size, so the two lines match.
        this.cityText.setTextSize(0, this.rangeText.getTextSize());
        this.cityText.measure(0, 0);
        int cityHeight = this.cityText.getMeasuredHeight();
        int hourlyTimeHeight = 0;
        float hourlyTimeFontSize = -1.0f;
        if (this.hourlyItems.size() > 0) {
            HourlyHolder holder = this.hourlyItems.get(0);
            TextView hourlyTime = holder.timeText;
            hourlyTime.setTextSize(12);
            holder.timeText.measure(0, 0);
            hourlyTimeHeight = holder.timeText.getMeasuredHeight();
            while (((double) heightSize) * 0.11d < ((double) hourlyTimeHeight)) {
                TextView hourlyTime2 = holder.timeText;
                hourlyTime2.setTextSize(0, (int) (hourlyTime2.getTextSize() - 2.0f));
                holder.timeText.measure(0, 0);
                hourlyTimeHeight = holder.timeText.getMeasuredHeight();
                // The size is recorded only if the loop ran, so the fallback of -1 means the first
                // slot already fit at 12sp.
                hourlyTimeFontSize = holder.timeText.getTextSize();
            }
        }
        // When shrinking was needed, every slot's time and temperature get the same size and a
        // fixed height so the row stays even.
        if (hourlyTimeFontSize > 0.0f) {
            Iterator<HourlyHolder> it = this.hourlyItems.iterator();
            while (it.hasNext()) {
                HourlyHolder holder2 = it.next();
                holder2.timeText.setTextSize(0, hourlyTimeFontSize);
                holder2.tempText.setTextSize(0, hourlyTimeFontSize);
                holder2.timeText.measure(0, MeasureSpec.makeMeasureSpec(hourlyTimeHeight, 1073741824));
                holder2.tempText.measure(0, MeasureSpec.makeMeasureSpec(hourlyTimeHeight, 1073741824));
                ((ViewGroup) holder2.timeText.getParent()).measure(0, 0);
            }
        }
        if (this.contentContainer != null) {
            int top = this.contentContainer.getPaddingTop();
            int bottom = this.contentContainer.getPaddingBottom();
            // Space left after the five measured parts; when it is below the current vertical
            // padding it replaces that padding, split evenly top and bottom.
            int minHeight = ((((heightSize - currentTempHeight) - conditionHeight) - weatherIconHeight) - rangeHeight) - cityHeight;
            if (minHeight < top + bottom) {
                this.contentContainer.setPadding(this.contentContainer.getPaddingLeft(), minHeight / 2, this.contentContainer.getPaddingRight(), minHeight / 2);
            }
        }
    }
}
