/*
 * Shows the current weather and six hourly forecast slots in a launcher widget, and is the base of
 * the five-day widget. initializeWidget calls resetLayoutId, initViews and updateWeather in that
 * order, so the layout id is fixed before it is inflated and the views exist before data is bound.
 * updateWeather re-reads the stored current weather and, when there is some, parses the forecast
 * in the background and posts bindWeatherData to the UI thread. bindWeatherData fills the slots
 * from hourly forecasts after the current time or, with no forecast, from temperatures estimated
 * from the day's high and low and kept in tempCache.
 */
package com.welrovan.os14.widget.weather;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.os14.launcher.CellLayout;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.widget.BaseWidget;
import com.midelor.util.NetworkHelper;
import app.util.CommonUtils;
import com.weather.widget.WidgetWeatherActivity;
import com.weather.widget.WeatherForecast;
import com.weather.widget.WeatherData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class WeatherWidgetView extends BaseWidget implements WidgetWeatherActivity.WeatherListener{
   
    TextView conditionText;
    TextView temperatureText;
    TextView highLowText;
    TextView cityText;
    ImageView stateIcon;
    ImageView iconView;
    /**
     * Mirrors the unit setting as last read in bindWeatherData; subclasses read it to format their
     * own temperatures.
     */
    boolean useCelsius;
    /**
     * Six hourly slots in on-screen order, built by initViews.
     */
    ArrayList<ForecastSlot> forecastSlots;
    ViewGroup forecastContainer;
    /**
     * Estimated temperature for each hour of the day, 0 to 23, used only when no forecast is
     * available. It is cleared when the unit or the condition text changes and is otherwise reused
     * across binds.
     */
    HashMap<Integer, Integer> tempCache;

    /**
     * Layout that initViews inflates; subclasses change it in resetLayoutId.
     */
    int layoutId = R.layout.cmcc_widget_weather_view;

    /**
     * Views of one hourly column: hour label, icon and temperature.
     */
    public static class ForecastSlot {
        public TextView dayText;
        public ImageView iconView;
        public TextView tempText;

        ForecastSlot(TextView dayText,ImageView iconView,TextView tempText) {
            this.dayText = dayText;
            this.iconView = iconView;
            this.tempText = tempText;
        }
    }
    
    public WeatherWidgetView(Context context) {
        super(context);
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.weather);
    }

    @Override
    protected void initializeWidget() {
        super.initializeWidget();
        // The order matters: initViews inflates layoutId, and updateWeather needs the views that
        // initViews looks up.
        resetLayoutId();
        initViews();
        updateWeather(null);
    }

    @Override
    public void updateWeather(final WeatherData.CurrentWeather w) {
        // The parameter is not used; the saved current weather is re-read on each call, and the
        // forecast is bound below only when that weather exists.
        final WeatherData.CurrentWeather curW = WidgetWeatherActivity.loadCurrentWeather(WidgetWeatherActivity.getWeatherPreferences(getContext()), null);

        if (curW != null) {
            // The forecast JSON is loaded and parsed off the UI thread, then bound through post.
            // If there is no JSON or parsing yields null, the current weather is bound alone.
            NetworkHelper.runThenCallback(
                    () -> {
                        String json = WidgetWeatherActivity.loadForecastJson(WidgetWeatherActivity.getWeatherPreferences(getContext()), null);
                        WeatherForecast parsed = null;
                        if (!TextUtils.isEmpty(json)) {
                            parsed = WeatherData.parseForecast(json, curW);
                        }
                        // A final copy is needed so that the posted lambda can capture it.
                        final WeatherForecast forecastData = parsed;
                        post(() -> {
                            try {
                                // Exceptions thrown while binding are caught and ignored, so a
                                // failure leaves the views only as far as they were filled.
                                bindWeatherData(forecastData ,curW);
                            } catch (Exception e) {
                            }
                        });
                    },null);

        }else{
            // With no stored weather, binds at once with nulls to show the can't-retrieve state.
            bindWeatherData(null,null);
        }
    }

    public void initViews() {
        // New lists on each call; the slots are collected again from the newly inflated views.
        forecastSlots = new ArrayList<>();
        tempCache = new HashMap<>();
        // Uses layoutId, so resetLayoutId must already have run.
        LayoutInflater.from(context).inflate(layoutId, widgetContainer, true);
        widgetContainer.setGradientStartColor(-13727553);
        widgetContainer.setGradientEndColor(-10245942);
        conditionText = findViewById(R.id.weatherview_current_condition);
        temperatureText = findViewById(R.id.weatherview_temp);
        highLowText = findViewById(R.id.weatherview_highlow);
        cityText = findViewById(R.id.weatherview_city);
        iconView = findViewById(R.id.weatherview_current_weather_icon);
        forecastContainer = findViewById(R.id.weatherview_forecast);
        stateIcon = findViewById(R.id.weatherview_city_icon);
        // A tap launches the weather activity and registers this view as its listener, so
        // updateWeather can be called back.
        widgetContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WidgetWeatherActivity.launch(context);
                WidgetWeatherActivity.setWeatherListener(WeatherWidgetView.this);
            }
        });

        // All six slot ids must exist in the inflated layout, since bindWeatherData uses the views
        // of every slot without null checks.
        TextView dayText;
        TextView tempText;
        ImageView iconView;
        dayText = findViewById(R.id.weatherview_five_day_1);
        tempText = findViewById(R.id.weatherview_five_temp_1);
        iconView = findViewById(R.id.weatherview_five_weather_icon_1);
        forecastSlots.add(new ForecastSlot(dayText, iconView, tempText));
        dayText = findViewById(R.id.weatherview_five_day_2);
        tempText = findViewById(R.id.weatherview_five_temp_2);
        iconView = findViewById(R.id.weatherview_five_weather_icon_2);
        forecastSlots.add(new ForecastSlot(dayText, iconView, tempText));
        dayText = findViewById(R.id.weatherview_five_day_3);
        tempText = findViewById(R.id.weatherview_five_temp_3);
        iconView = findViewById(R.id.weatherview_five_weather_icon_3);
        forecastSlots.add(new ForecastSlot(dayText, iconView, tempText));
        dayText = findViewById(R.id.weatherview_five_day_4);
        tempText = findViewById(R.id.weatherview_five_temp_4);
        iconView = findViewById(R.id.weatherview_five_weather_icon_4);
        forecastSlots.add(new ForecastSlot(dayText, iconView, tempText));
        dayText = findViewById(R.id.weatherview_five_day_5);
        tempText = findViewById(R.id.weatherview_five_temp_5);
        iconView = findViewById(R.id.weatherview_five_weather_icon_5);
        forecastSlots.add(new ForecastSlot(dayText, iconView, tempText));
        dayText = findViewById(R.id.weatherview_five_day_6);
        tempText = findViewById(R.id.weatherview_five_temp_6);
        iconView = findViewById(R.id.weatherview_five_weather_icon_6);
        forecastSlots.add(new ForecastSlot(dayText, iconView, tempText));
    }

    public void resetLayoutId(){
        layoutId = R.layout.cmcc_widget_weather_view;
    }

    public void bindWeatherData (WeatherForecast forecastData,WeatherData.CurrentWeather curW) {

        // The first slot is labelled with the next full hour; for example, at 23:40 it is (23 + 1)
        // % 24 = 0, shown as 0:00.
        int hourInt = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1) % 24;
        // Both stay 0 if the high and low strings below cannot be parsed.
        int highInt = 0;
        int lowInt = 0;
        if(curW != null) {
            iconView.setVisibility(VISIBLE);
            // This view is shown without a null check, so the layout must contain it; the divider
            // is optional.
            findViewById(R.id.weatherview_pic1).setVisibility(View.VISIBLE);
            View divider = findViewById(R.id.weatherview_divider);
            if (divider != null) {
                divider.setVisibility(View.VISIBLE);
            }
            // Mode 0 is private mode. Only the exact value "C" selects Celsius, and a missing
            // value counts as "F".
            SharedPreferences settings = getContext().getSharedPreferences("widget_weather_preference", 0);
            String unit;
            if (settings.getString("unit", "F").equals("C")) {
                // Switching the unit clears the estimates, so they are rebuilt in the new unit.
                if (!useCelsius) {
                    tempCache.clear();
                    useCelsius = true;
                }
                unit = "\u00b0C";
            } else {
                if (useCelsius) {
                    tempCache.clear();
                    useCelsius = false;
                }
                unit = "\u00b0F";
            }

            String condiText = curW.getCondition();
            // Compared before setText: a new condition text drops the cached estimates, so they
            // are rebuilt from this call's high and low.
            if(!TextUtils.equals(condiText, conditionText.getText())){
                tempCache.clear();
            }
            conditionText.setText(condiText);
            try{
                iconView.setImageResource(curW.getIconResource());
            }catch (Exception e){
                iconView.setImageResource(R.drawable.weather_na);
            }
            temperatureText.setText(curW.getTemperature());
            // Shown as high/low, for example "75°/60°".
            highLowText.setText(curW.getHigh() + "/" + curW.getLow());

            if(cityText != null) {
                cityText.setText(curW.getCity());
            }
            try {
                // Strips the unit and parses the number, so " 60°F" gives 60. The low is parsed
                // before the high, so a failure on the high leaves lowInt set and highInt at 0.
                String ss = curW.getLow().replace("\u00b0C", "");
                ss = ss.replace("\u00b0F", "");
                lowInt = Integer.parseInt(ss.trim());

                ss = curW.getHigh().replace("\u00b0C", "");
                ss = ss.replace("\u00b0F", "");
                highInt = Integer.parseInt(ss.trim());
            } catch (Exception e) {
            }

            // Current time in seconds, compared with each hourly entry's time, which must
            // therefore be in seconds too.
            long nTime = System.currentTimeMillis()/1000;
            if(forecastData != null) {
                List<WeatherForecast.HourlyForecast> forecastList = forecastData.getHourlyForecasts();
                // Finds the first hourly entry later than now, then fills slot j from entry i + j.
                // For example, with 10 entries and the first future one at index 7, slots 0 to 2
                // get entries 7 to 9 and slots 3 to 5 keep their old content. If no entry is in
                // the future, no slot changes.
                for(int i=0;i<forecastList.size();i++) {
                    if(nTime < forecastList.get(i).time){
                        for(int j=0;j<forecastSlots.size();j++) {
                            int p = i + j;
                            if(p < forecastList.size()) {
                                WeatherForecast.HourlyForecast hf = forecastList.get(p);
                                ForecastSlot slot = forecastSlots.get(j);
                                String ss = hf.temperature;
                                if (useCelsius) {
                                    // Hourly values are converted with toCelsius when Celsius is
                                    // selected.
                                    ss=WidgetWeatherActivity.toCelsius(ss);
                                }
                                slot.tempText.setText(ss + unit);
                                int resid = hf.getIconResource();
                                // -1 means the entry has no icon, so the current weather's icon is
                                // used.
                                if(resid == -1) {
                                    resid = curW.getIconResource();
                                }
                                slot.iconView.setImageResource(resid);
                                // Labels count up from the next hour and wrap from 23 to 0.
                                slot.dayText.setText(hourInt + ":00");
                                hourInt ++;
                                if (hourInt==24) hourInt = 0;
                            }else{
                                break;
                            }
                        }
                        // Only the first future entry starts the fill.
                        break;
                    }
                }
            }else{
                for (ForecastSlot slot : forecastSlots) {
                    // The modulo keeps the hour within 0 to 23.
                    int fixedHours = hourInt % 24;
                    // On a cache miss the whole table for hours 2 to 13 and 16 to 22 is rebuilt,
                    // plus the fixed values for the group the current hour belongs to.
                    Integer cachedTemp = tempCache.get(fixedHours);
                    if (cachedTemp == null) {
                        int diffMaxandMin = highInt - lowInt;
                        // 14:00 and 15:00 are set to the high, and 23:00 to 1:00 to the low, only
                        // when the current slot hour is one of them. Together with the table below
                        // this gives a value for every hour, so cachedTemp is never null
                        // afterwards.
                        if (fixedHours == 14 || fixedHours == 15) {
                            tempCache.put(14, highInt);
                            tempCache.put(15, highInt);
                        }
                        if(fixedHours == 0 || fixedHours == 1 || fixedHours == 23) {
                            tempCache.put(0, lowInt);
                            tempCache.put(1, lowInt);
                            tempCache.put(23, lowInt);
                        }
                        // Estimated hourly temperatures: rising from the low up to 13:00, falling from the high after 15:00
                        float minsAdd = (float)diffMaxandMin/13;
                        // For example, a low of 60 and a high of 86 give a difference of 26, a
                        // morning step of 26/13 = 2 and an evening step of 26/7 ≈ 3.71. Then 2:00
                        // is ceil(62) = 62, 12:00 is floor(84) = 84, 16:00 is floor(82.29) = 82
                        // and 19:00 is ceil(71.14) = 72.
                        float maxsSub = (float)diffMaxandMin/7;
                        tempCache.put(2, (int) Math.ceil((1.0f * minsAdd) + lowInt));
                        tempCache.put(3, (int) Math.ceil((2.0f * minsAdd) + lowInt));
                        tempCache.put(4, (int) Math.ceil((3.0f * minsAdd) + lowInt));
                        tempCache.put(5, (int) Math.ceil((4.0f * minsAdd) + lowInt));
                        tempCache.put(6, (int) Math.ceil((5.0f * minsAdd) + lowInt));
                        tempCache.put(7, (int) Math.ceil((6.0f * minsAdd) + lowInt));
                        tempCache.put(8, (int) Math.ceil((8.0f * minsAdd) + lowInt));
                        tempCache.put(9, (int) Math.ceil((9.0f * minsAdd) + lowInt));
                        tempCache.put(10,(int) Math.floor((10.0f * minsAdd) + lowInt));
                        tempCache.put(11,(int) Math.floor((11.0f * minsAdd) + lowInt));
                        tempCache.put(12,(int) Math.floor((12.0f * minsAdd) + lowInt));
                        // Clamped so that 13:00 never exceeds the high.
                        tempCache.put(13,(int) Math.min(highInt,Math.floor((13.0f * minsAdd) + lowInt)));
                        tempCache.put(16,(int) Math.floor(highInt - (1.0f * maxsSub)));
                        tempCache.put(17,(int) Math.floor(highInt - (2.0f * maxsSub)));
                        tempCache.put(18,(int) Math.floor(highInt - (3.0f * maxsSub)));
                        tempCache.put(19,(int) Math.ceil(highInt - (4.0f * maxsSub)));
                        tempCache.put(20,(int) Math.ceil(highInt - (5.0f * maxsSub)));
                        tempCache.put(21,(int) Math.ceil(highInt - (6.0f * maxsSub)));
                        // Clamped so that 22:00 never goes below the low.
                        tempCache.put(22,(int) Math.max(lowInt,Math.ceil(highInt - (7.0f * maxsSub))));
                        cachedTemp = tempCache.get(fixedHours);
                    }
                    CommonUtils.setTextViewValue(cachedTemp, unit,slot.tempText);
                    // This path has no per-hour conditions, so every slot shows the current icon.
                    slot.iconView.setImageResource(curW.getIconResource());
                    slot.dayText.setText(hourInt + ":00");
                    hourInt ++;
                    if (hourInt==24) hourInt = 0;
                }
            }
        }else{
            // With no weather, all texts and slot icons are cleared and the main icon is hidden;
            // the non-null branch makes it visible again.
            conditionText.setText(getResources().getString(R.string.weatherservice_cant_retrieve));
            temperatureText.setText("");
            highLowText.setText("");
            if(cityText != null) {
                cityText.setText("");
            }
            for (ForecastSlot slot : forecastSlots) {
                slot.tempText.setText("");
                slot.iconView.setImageDrawable(null);
                slot.dayText.setText("");
            }
            iconView.setVisibility(GONE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.LayoutParams lp1 = widgetContainer.getLayoutParams();
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) getLayoutParams();
        // Height of a two-cell block: the container height divided by the vertical cell span,
        // times two; for example, 600 with a span of 4 gives 300.
        int computedHeight = lp1.height/lp.cellVSpan*2;
        // Each text starts at a fixed sp size and shrinks in 2 px steps until its unspecified
        // measured height fits its share of computedHeight, here 12%, which is 36 px out of 300.
        conditionText.setTextSize(14);
        conditionText.measure(0, 0);
        int baseHeight = conditionText.getMeasuredHeight();
        while(computedHeight*0.12 < baseHeight){
            conditionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(conditionText.getTextSize() - 2f));
            conditionText.measure(0, 0);
            baseHeight = conditionText.getMeasuredHeight();
        }
        // The state icon and its parent get the condition line's final height.
        int iconMeasureSpec = MeasureSpec.makeMeasureSpec(baseHeight, MeasureSpec.EXACTLY);
        ((View)stateIcon.getParent()).measure(0, iconMeasureSpec);
        stateIcon.measure(iconMeasureSpec, iconMeasureSpec);
        temperatureText.setTextSize(43);
        temperatureText.measure(0, 0);
        int baseHeight2 = temperatureText.getMeasuredHeight();
        // The temperature may take up to 28.8% of computedHeight, which is 86.4 px out of 300.
        while(computedHeight*0.288 < baseHeight2){
            temperatureText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(temperatureText.getTextSize() - 2f));
            temperatureText.measure(0, 0);
            baseHeight2 = temperatureText.getMeasuredHeight();
        }
        // This height comes from the measure pass in super.onMeasure.
        int iconViewHeight = iconView.getMeasuredHeight();
        highLowText.setTextSize(13);
        highLowText.measure(0, 0);
        int baseHeight3 = highLowText.getMeasuredHeight();
        while(computedHeight*0.115 < baseHeight3){
            highLowText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(highLowText.getTextSize() - 2f));
            highLowText.measure(0, 0);
            baseHeight3 = highLowText.getMeasuredHeight();
        }
        // The city text copies the final pixel size of the high/low text.
        cityText.setTextSize(TypedValue.COMPLEX_UNIT_PX, highLowText.getTextSize());
        cityText.measure(0, 0);
        int baseHeight4 = cityText.getMeasuredHeight();
        if(forecastSlots.size()>0) {
            WeatherWidgetView.ForecastSlot slot = forecastSlots.get(0);
            // Stays -1 when the first label already fits, and then no slot's size is changed here.
            float tempTextSize = -1f;
            // Only the first slot's label is sized and measured; its final size is then copied to
            // the day and temperature texts of every slot.
            slot.dayText.setTextSize(12);
            slot.dayText.measure(0, 0);
            int baseHeight5 = slot.dayText.getMeasuredHeight();
            // The limit is 11% of computedHeight.
            while(computedHeight*0.11 < baseHeight5){
                slot.dayText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(slot.dayText.getTextSize() - 2f));
                slot.dayText.measure(0, 0);
                baseHeight5 = slot.dayText.getMeasuredHeight();
                tempTextSize = slot.dayText.getTextSize();
            }
            if(tempTextSize > 0) {
                for (WeatherWidgetView.ForecastSlot slot1 : forecastSlots) {
                    slot1.dayText.setTextSize(TypedValue.COMPLEX_UNIT_PX, tempTextSize);
                    slot1.tempText.setTextSize(TypedValue.COMPLEX_UNIT_PX, tempTextSize);
                    // Each slot's texts are measured with the label's final height as an exact
                    // height, and then the row's parent is measured again.
                    slot1.dayText.measure(0,MeasureSpec.makeMeasureSpec(baseHeight5, MeasureSpec.EXACTLY));
                    slot1.tempText.measure(0,MeasureSpec.makeMeasureSpec(baseHeight5, MeasureSpec.EXACTLY));
                    ((ViewGroup)slot1.dayText.getParent()).measure(0, 0);
                }
            }
        }
        if(forecastContainer != null) {
            int paddingTop = forecastContainer.getPaddingTop();
            int paddingBottom = forecastContainer.getPaddingBottom();
            int totalPadding = paddingBottom + paddingTop;
            // For example, 300 minus 36, 86, 60, 30 and 30 leaves 58; if the top plus bottom
            // padding is larger, each side becomes 29.
            int leftSpaceH = computedHeight - baseHeight - baseHeight2 - iconViewHeight - baseHeight3 - baseHeight4;
            if (leftSpaceH < totalPadding) {
                ViewGroup viewGroup = forecastContainer;
                int paddingLeft = viewGroup.getPaddingLeft();
                int paddingHori = leftSpaceH / 2;
                viewGroup.setPadding(paddingLeft, paddingHori, forecastContainer.getPaddingRight(), paddingHori);
            }
        }
    }

}
