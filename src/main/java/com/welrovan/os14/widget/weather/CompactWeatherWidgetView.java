/*
 * Shows the stored current weather (condition, icon, temperature, high/low and city) in a compact
 * widget and scales its text to the cell size. The constructor inflates the layout into
 * widgetContainer, looks up the views, makes a tap open WidgetWeatherActivity and register this
 * view as its listener, then fills the views once. updateWeather re-reads the saved weather
 * through WidgetWeatherActivity on every call, so its argument does not change the result.
 * onMeasure shrinks each text in 2 px steps until it fits a fixed share of the container height,
 * then narrows the forecast container's vertical padding when too little height is left.
 */
package com.welrovan.os14.widget.weather;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.welrovan.os14.launcher.CellLayout;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.widget.BaseWidget;
import app.util.CommonUtils;
import com.weather.widget.WidgetWeatherActivity;
import com.weather.widget.WeatherData;

public class CompactWeatherWidgetView extends BaseWidget implements WidgetWeatherActivity.WeatherListener{
    TextView conditionText;
    AppCompatTextView temperatureText;
    TextView highLowText;
    TextView cityText;
    ImageView weatherIcon;
    ImageView iconView;
    ViewGroup forecastContainer;

    public CompactWeatherWidgetView(Context context) {
        super(context);
        // Inflating comes first because every findViewById below looks up a view of this layout,
        // which is attached under widgetContainer.
        LayoutInflater.from(this.context).inflate(R.layout.cmcc_widget_weather_view_compact, widgetContainer, true);
        widgetContainer.setGradientStartColor(-13727553);
        widgetContainer.setGradientEndColor(-10245942);
        conditionText = findViewById(R.id.weatherview_current_condition);
        iconView = findViewById(R.id.weatherview_city_icon);
        temperatureText = findViewById(R.id.weatherview_temp);
        highLowText = findViewById(R.id.weatherview_highlow);
        cityText = findViewById(R.id.weatherview_city);
        weatherIcon = findViewById(R.id.weatherview_current_weather_icon);
        forecastContainer = findViewById(R.id.forecast_container);
        // A tap opens the weather activity and then registers this view, so the activity can call
        // updateWeather on it later.
        widgetContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                WidgetWeatherActivity.launch(CompactWeatherWidgetView.this.context);
                WidgetWeatherActivity.setWeatherListener(CompactWeatherWidgetView.this);
            }
        });
        // Fills the views right after construction; a null argument is fine because updateWeather
        // ignores it.
        updateWeather(null);
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.weather);
    }

    @Override
    public void updateWeather(WeatherData.CurrentWeather w) {
        // The parameter is not used; the current weather is loaded from the weather preferences on
        // every call, and a null result leads to the can't-retrieve branch below.
        WeatherData.CurrentWeather curW = WidgetWeatherActivity.loadCurrentWeather(WidgetWeatherActivity.getWeatherPreferences(getContext()), null);
        if (curW != null) {
            conditionText.setText(curW.getCondition());
            // If setting the icon resource throws, the weather_na drawable is shown instead.
            try{
                weatherIcon.setImageResource(curW.getIconResource());
            }catch (Exception e){
                weatherIcon.setImageResource(R.drawable.weather_na);
            }
            temperatureText.setText(curW.getTemperature());
            // Builds, for example, "H:75° L:60°" from a high of "75°" and a low of "60°".
            highLowText.setText(CommonUtils.newBuilderFromString("H:").append(curW.getHigh())
                    .append(" L:").append(curW.getLow()).toString());
            cityText.setText(curW.getCity());
        } else {
            // Without stored weather a can't-retrieve message is shown and the other texts are
            // cleared; the weather icon keeps its previous image.
            conditionText.setText(getResources().getString(R.string.weatherservice_cant_retrieve));
            temperatureText.setText("");
            highLowText.setText("");
            cityText.setText("");
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ViewGroup.LayoutParams layoutParams = widgetContainer.getLayoutParams();
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) getLayoutParams();
        // Side of a two-cell square: the container height divided by the vertical cell span, times
        // two, with the integer division done first. For example, height 600 with cellVSpan 4
        // gives 300, and width 400 with cellHSpan 4 gives 200; the smaller value, 200, is kept.
        // Both spans must be non-zero.
        int computedHeight = layoutParams.height/lp.cellVSpan*2;
        int computedWidth = layoutParams.width/lp.cellHSpan*2;
        computedHeight = Math.min(computedHeight, computedWidth);
        int computedHeightMeasureSpec = MeasureSpec.makeMeasureSpec(computedHeight, MeasureSpec.EXACTLY);
        // The same exact spec is used for width and height, so the container is measured as a
        // square.
        widgetContainer.measure(computedHeightMeasureSpec, computedHeightMeasureSpec);
        // The start size is in sp, while the loop below steps down in pixels; measuring with 0, 0
        // (unspecified) gives the text's natural height.
        conditionText.setTextSize(14);
        conditionText.measure(0, 0);
        int baseHeight = conditionText.getMeasuredHeight();
        // Shrinks until the line is at most 12% of the container height, for example 72 px for a
        // container 600 px tall.
        while(layoutParams.height*0.12 < baseHeight){
            conditionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(conditionText.getTextSize() - 2f));
            conditionText.measure(0, 0);
            baseHeight = conditionText.getMeasuredHeight();
        }
        // The icon beside the condition and its parent get the condition line's final height, so
        // the row lines up.
        int iconMeasureSpec = MeasureSpec.makeMeasureSpec(baseHeight, MeasureSpec.EXACTLY);
        ((View)iconView.getParent()).measure(0, iconMeasureSpec);
        iconView.measure(iconMeasureSpec, iconMeasureSpec);
        temperatureText.setTextSize(43);
        temperatureText.measure(0, 0);
        int baseHeight2 = temperatureText.getMeasuredHeight();
        // The temperature may take up to 28.8% of the container height.
        while(layoutParams.height*0.288 < baseHeight2){
            temperatureText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(temperatureText.getTextSize() - 2f));
            temperatureText.measure(0, 0);
            baseHeight2 = temperatureText.getMeasuredHeight();
        }
        // This height comes from the measure pass run by super.onMeasure.
        int iconViewHeight = weatherIcon.getMeasuredHeight();
        highLowText.setTextSize(13);
        highLowText.measure(0, 0);
        int baseHeight3 = highLowText.getMeasuredHeight();
        while(layoutParams.height*0.115 < baseHeight3){
            highLowText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(highLowText.getTextSize() - 2f));
            highLowText.measure(0, 0);
            baseHeight3 = highLowText.getMeasuredHeight();
        }
        // The city line reuses the high/low line's final pixel size, so the two match.
        cityText.setTextSize(TypedValue.COMPLEX_UNIT_PX, highLowText.getTextSize());
        cityText.measure(0, 0);
        int baseHeight4 = cityText.getMeasuredHeight();
        int paddingTop = forecastContainer.getPaddingTop();
        int paddingBottom =  forecastContainer.getPaddingBottom();
        int totalPadding = paddingBottom + paddingTop;
        // Height left for the forecast block; for example, 200 minus 24, 60, 50, 20 and 20 leaves
        // 26.
        int leftSpaceH = computedHeight - baseHeight - baseHeight2 - iconViewHeight - baseHeight3 - baseHeight4;
        // When the leftover is less than the current top plus bottom padding, each side gets half
        // of it, for example 13 px out of 26.
        if(leftSpaceH < totalPadding) {
            ViewGroup viewGroup = forecastContainer;
            int paddingLeft = viewGroup.getPaddingLeft();
            int paddingHori = leftSpaceH/2;
            viewGroup.setPadding(paddingLeft, paddingHori, forecastContainer.getPaddingRight(), paddingHori);
        }
    }

}
