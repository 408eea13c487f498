/*
 * Shows the current weather and up to six forecast days for the saved city. The constructor reads
 * the cached city and weather JSON and the unit and refresh-hours preferences, then registers for
 * preference changes. On attach, refreshDisplay either redraws from data that is still fresh or
 * starts a WeatherTask with request code 102. onResult saves and parses the returned JSON and
 * calls showWeather, which marks the data loaded and fills the text views and forecast grid.
 * Tapping the header or weather container opens WidgetWeatherActivity, which can report a new city
 * through onCityChanged, and the arrow toggles the forecast section.
 */
package com.welrovan.os14.slidingmenu.custom;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.slidingmenu.lib.BlurConstraintLayoutWidget;
import com.weather.widget.WeatherApi;
import com.weather.widget.WeatherResult;
import com.weather.widget.WeatherTask;
import com.weather.widget.WidgetWeatherActivity;

import java.util.ArrayList;
import java.util.List;

public class WeatherWidgetView2 extends BlurConstraintLayoutWidget implements SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener, WidgetWeatherActivity.CityListener, WeatherTask.Callback {
   /**
    * Set by showWeather; together with the two time windows, it must be true for refreshDisplay to
    * redraw without fetching.
    */
   private boolean dataLoaded;
   private boolean hasError;
   /**
    * True once any result has been shown; onClick passes it to the weather activity as the
    * have_history extra.
    */
   private boolean hasHistory;
   /**
    * Read from preference_unit, where 1 selects Fahrenheit, and copied into the forecast adapter.
    */
   private boolean useFahrenheit;
   WeatherResult weatherData;
   private View header;
   private LinearLayout forecastContainer;
   private RecyclerView forecastList;
   private WeatherListAdapter forecastAdapter;
   private WeatherApi.City currentCity;
   private TextView locationText;
   private TextView tempRangeText;
   private TextView currentTempText;
   private TextView descriptionText;
   private TextView updatedText;
   private AppCompatImageView rotateIcon;
   private TextView titleText;
   private ImageView weatherIcon;
   private ConstraintLayout weatherLayout;
   /**
    * Redraw window in milliseconds, taken from the preference_auto_refresh hours value, e.g. 3
    * hours gives 3*60*60*1000 = 10,800,000.
    */
   public int refreshIntervalMs;
   /**
    * Set every time fetchWeather runs, even when no request is sent.
    */
   private long lastRequestTime;
   /**
    * Set only when a fetched result parses to non-null.
    */
   private long lastUpdateTime;
   private SharedPreferences prefs;
   private Context context;
   /**
    * Latest fetch task; the next fetch cancels it before replacing it.
    */
   private WeatherTask weatherFetcher;
   private boolean expanded;

   public WeatherWidgetView2(Context context) {
      super(context, null);
      this.dataLoaded = false;
      this.hasError = false;
      this.hasHistory = false;
      this.useFahrenheit = true;
      this.currentCity = WidgetWeatherActivity.loadCity(WidgetWeatherActivity.getPreferences(context), null);

      // The cached JSON is parsed for the saved city so the widget has data before any fetch; a
      // parse failure leaves weatherData null.
      try {
         this.weatherData = WeatherApi.parseWeather(WidgetWeatherActivity.loadWeatherJson(context.getSharedPreferences("widget_weather_preference", 0), null), this.currentCity);
      } catch (Exception e) {
      }

      this.refreshIntervalMs = 3600000;
      this.lastRequestTime = 0L;
      this.lastUpdateTime = 0L;
      this.context = context;
      if(WeatherWidgetView2.this.context instanceof Launcher) {
         this.prefs = ((Launcher)WeatherWidgetView2.this.context).getSharedPrefs();
      }

      this.prefs.registerOnSharedPreferenceChangeListener(this);
      this.dataLoaded = false;
      this.useFahrenheit = this.getIntPref("preference_unit") == 1;

      // A missing or unparseable preference counts as 1, so the window then defaults to one hour,
      // replacing the value set above.
      this.refreshIntervalMs = this.getIntPref("preference_auto_refresh") * 60 * 60 * 1000;
      LayoutInflater.from(this.context).inflate(R.layout.weather_widget_view, this, true);
      this.header = this.findViewById(R.id.weather_header);
      this.locationText = (TextView)this.findViewById(R.id.location);
      this.tempRangeText = (TextView)this.findViewById(R.id.high_low);
      this.currentTempText = (TextView)this.findViewById(R.id.current_temperature);
      this.descriptionText = (TextView)this.findViewById(R.id.desc);
      this.updatedText = (TextView)this.findViewById(R.id.updated);
      this.titleText = (TextView)this.findViewById(R.id.title);
      this.rotateIcon = (AppCompatImageView)this.findViewById(R.id.expand_button);
      this.weatherIcon = (ImageView)this.findViewById(R.id.weather_icon);
      this.forecastContainer = (LinearLayout)this.findViewById(R.id.forecast_container);
      this.forecastList = (RecyclerView)this.findViewById(R.id.forecast_list);
      this.weatherLayout = (ConstraintLayout)this.findViewById(R.id.weather_id);
      // Six columns match the six days that updateForecast keeps.
      this.forecastList.setLayoutManager(new GridLayoutManager(context, 6));
      this.forecastAdapter = new WeatherListAdapter(this.context, this.darkTheme);
      this.forecastAdapter.showFahrenheit = this.useFahrenheit;
      this.forecastList.setAdapter(this.forecastAdapter);
      this.setOnClickListener(this);
      this.header.setOnClickListener(this);
      this.rotateIcon.setOnClickListener(this);
      this.getViewTreeObserver().addOnScrollChangedListener(new ScrollListener(this));
      int textColor = this.getWidgetTextColor();
      ((TextView)this.header.findViewById(R.id.header_view_title)).setTextColor(textColor);
      this.locationText.setTextColor(textColor);
      this.tempRangeText.setTextColor(textColor);
      this.currentTempText.setTextColor(textColor);
      this.descriptionText.setTextColor(textColor);
      this.updatedText.setTextColor(textColor);
      this.titleText.setTextColor(textColor);
      Drawable arrow = this.getResources().getDrawable(R.drawable.control_center_header_arrow);
      this.rotateIcon.setImageDrawable(arrow);
      this.rotateIcon.setColorFilter(textColor);
      // The arrow alpha is the title alpha scaled to 0..255 and truncated, e.g. 0.5 gives 127.
      arrow.setAlpha((int)(this.getTitleAlpha() * 255.0F));
      this.titleText.setAlpha(this.getTitleAlpha());
      this.tempRangeText.setAlpha(this.getSubtitleAlpha());
      this.descriptionText.setAlpha(this.getSubtitleAlpha());
      this.updatedText.setAlpha(this.getSubtitleAlpha());
   }

   /**
    * These preferences store numbers as strings. A missing key yields the default "1", and any
    * failure to read or parse also yields 1, e.g. a stored "abc" gives 1.
    */
   private int getIntPref(String key) {
      int value;
      try {
         value = Integer.parseInt(this.prefs.getString(key, "1"));
      } catch (Throwable e) {
         value = 1;
      }

      return value;
   }

   /**
    * Stamps the request time first, then starts a WeatherTask only when a city with a non-empty
    * key is known. Any previous task is cancelled, with interruption allowed only if it was not
    * already cancelled.
    */
   private void fetchWeather() {
      this.lastRequestTime = System.currentTimeMillis();
      if(this.currentCity != null && !TextUtils.isEmpty(this.currentCity.getKey())) {
         String url = WeatherApi.buildQueryUrl(this.currentCity);
         AsyncTask previous = this.weatherFetcher;
         if(previous != null) {
            previous.cancel(this.weatherFetcher.isCancelled() ^ true);
         }

         this.weatherFetcher = new WeatherTask();
         this.weatherFetcher.setCallback(this);
         // 102 is the only request code that onResult acts on.
         this.weatherFetcher.setRequestCode(102);
         this.weatherFetcher.execute(new String[]{url});
      }

   }

   /**
    * Keeps at most the first six days. Each iconCode must be a numeric string; otherwise parseInt
    * throws, and when called from showWeather the grid keeps its previous items.
    */
   private void updateForecast(List<WeatherResult.ForecastDay> forecast) {
      ArrayList<WeatherDayItem> items = new ArrayList();

      for(int index = 0; index < 6 && index < forecast.size(); ++index) {
         WeatherResult.ForecastDay day = (WeatherResult.ForecastDay)forecast.get(index);
         WeatherDayItem item = new WeatherDayItem();
         item.low = day.low;
         item.high = day.high;
         item.iconCode = Integer.parseInt(day.iconCode);
         item.day = day.day;
         items.add(item);
      }

      this.forecastAdapter.setItems(items);
   }

   /**
    * Fills the text and icon views from weatherData and currentCity. Any exception is printed, and
    * views set before it keep their new values.
    */
   private void updateViews() {
      if(this.weatherData != null) {
         try {
            WeatherResult.CurrentConditions current = this.weatherData.getCurrent();
            // When both descriptions are empty, the previous text stays.
            if(!TextUtils.isEmpty(current.description)) {
               this.descriptionText.setText(current.description);
            } else if(!TextUtils.isEmpty(current.fallbackDescription)) {
               this.descriptionText.setText(current.fallbackDescription);
            }

            this.updatedText.setText(this.getResources().getString(R.string.control_weater_udpate, new Object[]{this.weatherData.getUpdate().updatedTime}));
            // An icon resource of 0 means the city has none, so the n/a drawable is shown instead.
            int iconRes = this.currentCity.getIconRes();
            ImageView icon = this.weatherIcon;
            if(iconRes == 0) {
               iconRes = R.drawable.weather_na;
            }

            icon.setImageResource(iconRes);
            this.locationText.setText(this.currentCity.getCityName());
            this.currentTempText.setText(this.weatherData.currentTemp);
            // The range line shows day 0 as high / low, e.g. 25° / 18°; in Fahrenheit mode each
            // value passes through formatTemp first.
            if(this.weatherData.getForecast().size() > 0) {
               if(this.useFahrenheit) {
                  this.tempRangeText.setText(String.format("%s° / %s°", new Object[]{WidgetWeatherActivity.formatTemp(((WeatherResult.ForecastDay)this.weatherData.getForecast().get(0)).high), WidgetWeatherActivity.formatTemp(((WeatherResult.ForecastDay)this.weatherData.getForecast().get(0)).low)}));
               } else {
                  this.tempRangeText.setText(String.format("%s° / %s°", new Object[]{((WeatherResult.ForecastDay)this.weatherData.getForecast().get(0)).high, ((WeatherResult.ForecastDay)this.weatherData.getForecast().get(0)).low}));
               }
            }
         } catch (Throwable e) {
            e.printStackTrace();
         }

      }
   }

   private void refreshDisplay() {
      this.weatherLayout.setVisibility(0);
      // The text is refreshed when fresh enough: within refreshIntervalMs of the last update
      // and within 6 h (21,600,000 ms) of the last request. Otherwise a fetch is started.
      if(this.dataLoaded && System.currentTimeMillis() - this.lastUpdateTime < (long)this.refreshIntervalMs && System.currentTimeMillis() - this.lastRequestTime < 21600000L) {
         this.updateViews();
      } else {
         this.fetchWeather();
      }

      // showWeather runs in both cases, so held data stays on screen while a fetch is pending;
      // with null data it changes nothing.
      this.showWeather(this.weatherData);
   }

   /**
    * Saves the raw JSON before parsing, so the cache is replaced even if parsing fails. A null
    * parse keeps the old weatherData and lastUpdateTime, and showWeather(null) then changes
    * nothing.
    */
   @Override
   public void onResult(String json, int requestCode) {
      if(requestCode == 102) {
         WidgetWeatherActivity.saveWeatherJson(json, WidgetWeatherActivity.getPreferences(this.getContext()).edit());

         try {
            WeatherResult result = WeatherApi.parseWeather(json, this.currentCity);
            if(result != null) {
               this.weatherData = result;
               this.lastUpdateTime = System.currentTimeMillis();
            }

            this.showWeather(result);
         } catch (Exception e) {
         }
      }

   }

   @Override
   public void onError(Exception e) {
   }

   /**
    * The passed city is not used; the city and cached JSON are read back from preferences. Nothing
    * changes if no city is saved or the JSON parses to null.
    */
   @Override
   public void onCityChanged(WeatherApi.City city) {
      WeatherApi.City savedCity = WidgetWeatherActivity.loadCity(WidgetWeatherActivity.getPreferences(this.context), null);
      if(savedCity != null) {
         this.currentCity = savedCity;

         try {
            WeatherResult result = WeatherApi.parseWeather(WidgetWeatherActivity.loadWeatherJson(WidgetWeatherActivity.getPreferences(this.context), null), savedCity);
            if(result != null) {
               this.weatherData = result;
               this.refreshDisplay();
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

      }
   }

   /**
    * Applies the same freshness check as attaching, fetching only when the data is stale.
    */
   public final void refreshNow() {
      this.refreshDisplay();
   }

   /**
    * Swaps the header for the content layout and sets dataLoaded and hasHistory. The temperature
    * is read from weatherData, which in every call shown here is the same object as result.
    */
   public void showWeather(WeatherResult result) {
      if(result != null) {
         this.findViewById(R.id.content_layout).setVisibility(View.VISIBLE);
         this.header.setVisibility(View.GONE);

         try {
            this.hasHistory = true;
            this.dataLoaded = true;
            this.rotateIcon.setVisibility(0);
            this.currentTempText.setText(this.weatherData.currentTemp);
            this.updateViews();
            List<WeatherResult.ForecastDay> forecast = result.getForecast();
            // A null or empty forecast leaves the grid's previous items in place.
            if(forecast != null && !forecast.isEmpty()) {
               this.updateForecast(forecast);
            }
         } catch (Throwable e) {
         }

      }
   }

   @Override
   public final void onAttachedToWindow() {
      super.onAttachedToWindow();
      this.refreshDisplay();
   }

   @Override
   public final void onClick(View clicked) {
      int id = clicked.getId();
      StringBuilder logMessage = new StringBuilder();
      String prefix = "onclick View = ";
      logMessage.append(prefix).append(clicked);
      if(id == R.id.expand_button) {
         this.expanded ^= true;
         if(this.expanded) {
            // Expanding turns the arrow to 90 degrees over 268 ms while the forecast container is
            // animated open; collapsing turns it back to 0 and animates it closed.
            this.rotateIcon.animate().rotation(90.0F).setDuration(268L).start();
            this.animateExpand(this.forecastContainer, true);
         } else {
            this.rotateIcon.animate().rotation(0.0F).setDuration(268L).start();
            this.animateExpand(this.forecastContainer, false);
         }
      } else if (id == R.id.weather_container || id == R.id.weather_header) {
          Intent intent = new Intent(context, WidgetWeatherActivity.class);
          // have_history is sent only after some result has been shown.
          if (this.hasHistory) {
              intent.putExtra("have_history", true);
          }

          // This widget, which implements CityListener, is handed to WidgetWeatherActivity before
          // the activity starts.
          WidgetWeatherActivity.registerWidget(this);
          intent.addFlags(268435456);
          context.startActivity(intent);
      }

   }

   @Override
   public final void onDetachedFromWindow() {
      // Undoes the listener registration made in the constructor.
      this.prefs.unregisterOnSharedPreferenceChangeListener(this);
      super.onDetachedFromWindow();
   }

   @Override
   public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
      // A null key is ignored, and unknown keys leave action at -1, which matches no case below.
      if(key != null) {
         int action = -1;
         switch(key) {
         case "preference_unit":
            action = 0;
            break;
         case "city":
            action = 2;
            break;
         case "preference_auto_refresh":
            action = 1;
            break;
         case "current_temp":
            action = 3;
            break;
         default:
            break;
         }

         switch(action) {
         // Unit change: a value of 1 means Fahrenheit. The forecast grid rebinds at once and a new
         // fetch starts; the value is read from this.prefs rather than from the SharedPreferences
         // passed in.
         case 0:
            boolean fahrenheit = false;
            if(this.getIntPref(key) == 1) {
               fahrenheit = true;
            }

            this.useFahrenheit = fahrenheit;
            this.forecastAdapter.showFahrenheit = fahrenheit;
            this.forecastAdapter.notifyDataSetChanged();
            this.fetchWeather();
            break;
         case 1:
            // Converts hours to milliseconds, e.g. 2 gives 7,200,000; only the next freshness
            // check in refreshDisplay uses it.
            this.refreshIntervalMs = 60 * this.getIntPref(key) * 60 * 1000;
            break;
         case 2:
         // City and current_temp changes redraw from the data already held, without fetching.
         case 3:
            this.updateViews();
         }

      }
   }

   /**
    * Reapplies the theme's text color to every label and to a freshly loaded arrow drawable, then
    * rebinds the forecast grid so its cells pick up the dark flag.
    */
   @Override
   public final void refresh(boolean dark) {
      super.refresh(dark);
      if(this.rotateIcon != null) {
         this.rotateIcon.setColorFilter(this.getWidgetTextColor());
      }

      this.forecastAdapter.darkTheme = dark;
      int textColor = this.getWidgetTextColor();
      this.locationText.setTextColor(textColor);
      ((TextView)this.header.findViewById(R.id.header_view_title)).setTextColor(textColor);
      this.tempRangeText.setTextColor(textColor);
      this.currentTempText.setTextColor(textColor);
      this.descriptionText.setTextColor(textColor);
      this.updatedText.setTextColor(textColor);
      this.titleText.setTextColor(textColor);
      Drawable arrow = this.getResources().getDrawable(R.drawable.control_center_header_arrow);
      this.rotateIcon.setImageDrawable(arrow);
      this.rotateIcon.setColorFilter(textColor);
      this.forecastAdapter.notifyDataSetChanged();
   }

   /**
    * One forecast cell: the day label and high/low as strings, plus the icon code parsed to an
    * int.
    */
   public static class WeatherDayItem {
      public String day;
      public String high;
      public int iconCode;
      public String low;
   }
}
