/*
 * Extends the hourly weather widget with five daily cards, each showing a day, a high, a low and
 * an icon. resetLayoutId swaps in the five-day layout id before the parent's initViews inflates
 * it, and initViews then adds the card views after the parent has collected its own.
 * bindWeatherData lets the parent fill current and hourly data first, keeps the newest non-null
 * forecast, and fills the cards only when that forecast has at least five daily entries.
 */
package com.welrovan.os14.widget.weather;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.os14.launcher.R;
import com.weather.widget.WidgetWeatherActivity;
import com.weather.widget.WeatherForecast;
import com.weather.widget.WeatherData;

import java.util.ArrayList;
import java.util.List;

public class FiveDayWeatherWidgetView extends WeatherWidgetView implements WidgetWeatherActivity.WeatherListener {

    /**
     * Views of one daily card.
     */
    private static class DayCard {
        TextView dayText;
        TextView highText;
        TextView lowText;
        ImageView iconView;

        DayCard(TextView dayText, TextView highText, TextView lowText, ImageView iconView) {
            this.dayText = dayText;
            this.highText = highText;
            this.lowText = lowText;
            this.iconView = iconView;
        }
    }

    /**
     * Cards in on-screen order, day 1 to 5; card i shows daily forecast i.
     */
    ArrayList<DayCard> dayCards;
    /**
     * Latest non-null forecast, kept so that a bind with a null forecast still redraws the cards
     * from earlier data.
     */
    WeatherForecast forecast;


    public FiveDayWeatherWidgetView(Context context) {
        super(context);
        // Requests a load once construction is done; the parent's updateWeather reads the stored
        // weather whatever the argument is.
        updateWeather(null);
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.weather);
    }

    @Override
    public void initViews() {
        // Must run first: it inflates layoutId and looks up the shared views, and the lookups
        // below need that inflated layout.
        super.initViews();
        dayCards = new ArrayList<>();
        TextView dayText;
        TextView highText;
        TextView lowText;
        ImageView iconView;
        dayText = findViewById(R.id.weatherview_day_1);
        highText = findViewById(R.id.weatherview_high_1);
        lowText = findViewById(R.id.weatherview_low_1);
        iconView = findViewById(R.id.weatherview_weather_1);
        dayCards.add(new DayCard(dayText, highText, lowText, iconView));
        dayText = findViewById(R.id.weatherview_day_2);
        highText = findViewById(R.id.weatherview_high_2);
        lowText = findViewById(R.id.weatherview_low_2);
        iconView = findViewById(R.id.weatherview_weather_2);
        dayCards.add(new DayCard(dayText, highText, lowText, iconView));
        dayText = findViewById(R.id.weatherview_day_3);
        highText = findViewById(R.id.weatherview_high_3);
        lowText = findViewById(R.id.weatherview_low_3);
        iconView = findViewById(R.id.weatherview_weather_3);
        dayCards.add(new DayCard(dayText, highText, lowText, iconView));
        dayText = findViewById(R.id.weatherview_day_4);
        highText = findViewById(R.id.weatherview_high_4);
        lowText = findViewById(R.id.weatherview_low_4);
        iconView = findViewById(R.id.weatherview_weather_4);
        dayCards.add(new DayCard(dayText, highText, lowText, iconView));
        dayText = findViewById(R.id.weatherview_day_5);
        highText = findViewById(R.id.weatherview_high_5);
        lowText = findViewById(R.id.weatherview_low_5);
        iconView = findViewById(R.id.weatherview_weather_5);
        dayCards.add(new DayCard(dayText, highText, lowText, iconView));
    }

    @Override
    public void resetLayoutId(){
        // Called before initViews, so the parent inflates this layout instead of its default.
        layoutId = R.layout.cmcc_widget_weather_5day_view;
    }

    @Override
    public void bindWeatherData (WeatherForecast forecastData,WeatherData.CurrentWeather curW) {
        // Runs first so the parent updates useCelsius from the unit setting before the cards below
        // read it.
        super.bindWeatherData(forecastData, curW);
        try {
            if(forecastData != null){
                forecast =  forecastData;
            }
            // Before any forecast has arrived, forecast is null, this check throws and the catch
            // leaves the cards unchanged; with fewer than five days the cards are also left as
            // they were.
            if (dayCards != null && forecast.getDailyForecasts() != null &&
                    forecast.getDailyForecasts().size() >= 5) {

                int[] resArray = WeatherForecast.getIconResources();

                List<WeatherForecast.DailyForecast> forcastList = forecast.getDailyForecasts();
                for (int i = 0; i < forcastList.size() && i < dayCards.size(); i++) {
                    DayCard card = dayCards.get(i);
                    WeatherForecast.DailyForecast df = forcastList.get(i);
                    card.dayText.setText(df.day);
                    // Daily highs and lows are converted with toCelsius for Celsius and shown
                    // unchanged with °F otherwise.
                    if (useCelsius) {
                        card.highText.setText(WidgetWeatherActivity.toCelsius(df.high) + "\u00b0C");
                        card.lowText.setText(WidgetWeatherActivity.toCelsius(df.low) + "\u00b0C");
                    } else {
                        card.highText.setText(df.high + "\u00b0F");
                        card.lowText.setText(df.low + "\u00b0F");
                    }
                    // The code is used as an index into the icon array. An out-of-range code keeps
                    // the old icon, and a non-numeric code throws, which stops the loop and leaves
                    // the later cards not updated.
                    int resid = Integer.parseInt(df.code);
                    if (resid >= 0 && resid < resArray.length) {
                        card.iconView.setImageResource(resArray[resid]);
                    }
                }
            }
        }catch (Exception e){
            // Errors are only printed; cards filled before the failure keep their new values.
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        widgetContainer.getLayoutParams();
    }
}
