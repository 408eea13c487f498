/*
 * A sidebar panel that inflates its layout lazily, eight seconds after construction or on the
 * first refreshWidgets call, then fills a vertical container with widget views chosen by a
 * semicolon-separated setting string. The built flag keeps initViews from running twice.
 * populateWidgets can run again from onWindowVisibilityChanged when the static needsRebuild flag
 * is set, which clears and refills the container. Widgets that slide with the panel are collected
 * in translatedViews, which onMenuSlide shifts together with the search bar. The search bar's
 * BlurDrawable calls back into refresh to switch the search text between black and white.
 */
package com.welrovan.os14.slidingmenu.lib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.R;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.search.SearchActivity;
import com.welrovan.os14.launcher.DragLayer;
import com.welrovan.os14.launcher.Insettable;
import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.blur.BlurDrawable;
import com.welrovan.os14.launcher.graphics.IconNormalizer;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.BackupUtil;
import com.example.search.view.ObservableNestedScrollView;
import com.welrovan.os14.slidingmenu.custom.SidebarClockWidget;
import com.welrovan.os14.slidingmenu.custom.SidebarTaboolaNews;
import com.welrovan.os14.slidingmenu.custom.CalendarWidget;
import com.welrovan.os14.slidingmenu.custom.SidebarWidgetContainer;
import com.welrovan.os14.slidingmenu.custom.WeatherWidgetView;
import com.welrovan.os14.slidingmenu.custom.ClockView;
import com.welrovan.os14.slidingmenu.custom.RecentAppsView;
import com.welrovan.os14.slidingmenu.custom.WeatherWidgetView2;
import com.midelor.util.NetworkHelper;
import com.weather.widget.WidgetWeatherActivity;
import com.weather.widget.WeatherData;
import com.weather.widget.WeatherParser;
import common.prefs.store.SettingsStore;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SidebarLayoutCustom extends FrameLayout implements Insettable, BlurDrawable.OnColorModeChange {
    /**
     * Static, so one assignment marks every instance. Each instance reads and clears it on its
     * next window visibility change. If that instance's container is not inflated yet, the flag is
     * still cleared and no rebuild happens.
     */
    public static boolean needsRebuild = false;
    private Context context;
    
    // Layout views
    private ConstraintLayout constraintRoot;
    /**
     * Holds the widgets in setting order, then the news widget, then the bottom spacer. It stays
     * null until initViews runs, so later methods check it before use.
     */
    private ViewGroup widgetContainer;
    private BlurConstraintLayout searchBar;
    private AppCompatTextView searchText;
    private ObservableNestedScrollView scrollView;
    private View headerView;
    
    // Sidebar widgets
    private WeatherWidgetView2 weatherWidget;
    private WeatherWidgetView weatherOs14Widget;
    private RecentAppsView recentWidget;
    private CalendarWidget calendarWidget;
    private ClockView clockView;
    private SidebarTaboolaNews newsWidget;
    private SidebarClockWidget textClockWidget;
    
    /**
     * Only the WeatherWidgetView2, recent and news widgets are added here. Calendar, clock, text
     * clock, OS14 weather and flip widgets stay still when the menu slides.
     */
    private final HashSet<View> translatedViews = new HashSet<>();
    /**
     * Always the last child of the container. Its height is later taken from the drag layer's
     * bottom inset.
     */
    private View bottomSpacer = null;
    @Override
    public void setInsets(Rect insets) {

    }

    /**
     * Set at the start of initViews, so inflation and widget population happen at most once
     * through that method.
     */
    boolean built = false;
    public SidebarLayoutCustom(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only stores the context and schedules the build. No child view exists until initViews runs,
     * so every view field is null before then.
     */
    public SidebarLayoutCustom(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        ViewConfiguration configuration = ViewConfiguration.get(context);
        configuration.getScaledTouchSlop();
        setBackgroundDrawable(null);
        
        // Build the sidebar lazily
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread 8000 ms after construction. If refreshWidgets has already
                // built the sidebar, initViews returns at once.
                initViews();
            }
        }, 8000);
    }

    /**
     * Inflates sidebar_layout_custom into this view and caches its children. It then wires the
     * search bar color callback and the header fade, and finally fills the widgets.
     * populateWidgets depends on widgetContainer and searchBar found here.
     */
    private void initViews() {
        if (built) return;
        built = true;
        
        Context ctx = getContext();
        SettingData.getNightModeEnable(ctx);
        
        LayoutInflater.from(ctx).inflate(R.layout.sidebar_layout_custom, this, true);
        
        constraintRoot = findViewById(R.id.sidebar_root);
        widgetContainer = findViewById(R.id.sidebar_widget_container);
        searchBar = findViewById(R.id.search_bar);
        searchText = findViewById(R.id.search_text);
        scrollView = findViewById(R.id.all_widgets_container);
        
        // Follow the text color mode of the search bar's BlurDrawable
        Drawable bg = searchBar.getBackground();
        // The sidebar follows the drawable's dark-text mode only when the background is a
        // BlurDrawable. refresh is called once now with the current mode, and afterwards by the
        // drawable through onColorModeChange.
        if (bg instanceof BlurDrawable) {
            BlurDrawable blurDrawable = (BlurDrawable) bg;
            blurDrawable.onColorModeChange = this;
            this.refresh(blurDrawable.darkTextMode);
        }
        
        // Calculate padding for header
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Example: on a 1080x2340 screen the shorter side is 1080, so padding = (int) 30.24 = 30
        // px and bottomPadding = (int) 7.5 = 7 px.
        int padding = (int) (Math.min(dm.widthPixels, dm.heightPixels) * 0.028f); // base padding
        int bottomPadding = (int) (padding * 0.25f);
        
        // Account for status bar
        int statusBarHeight = com.welrovan.os14.launcher.util.BackupUtil.getStatusBarHeight(ctx);
        // Keeps header content below the status bar: with a 63 px status bar and 30 px padding,
        // topPadding becomes 63.
        int topPadding = Math.max(padding, statusBarHeight);
        
        headerView = findViewById(R.id.sidebar_header_view);
        headerView.setPadding(padding, topPadding, padding, bottomPadding);
        
        View whiteFadeView = findViewById(R.id.sidebar_white_fade);
        // Starts fully transparent, so the header background appears only once the list is
        // scrolled.
        whiteFadeView.setAlpha(0f);

        // The scroll distance over which the fade runs, for example 60 px at a density of 3.
        final float maxTransDim = Utilities.pxFromDp(20, dm);

        // Fade in the header background as the list scrolls
        scrollView.setScrollListener(new ObservableNestedScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(ObservableNestedScrollView scrollView, int x, int y, int oldX, int oldY) {
                // Alpha grows linearly with the vertical offset and is clamped to the range 0 to
                // 1. With maxTransDim 60, y = 30 gives 0.5, any y of 60 or more gives 1, and a
                // negative overscroll gives 0.
                float alpha = Math.max(0f, Math.min(1f, y / maxTransDim));
                whiteFadeView.setAlpha(alpha);
            }
        });

        populateWidgets(ctx);
    }
    
    /**
     * Maps each setting entry to a new widget appended to widgetContainer in order, then appends
     * news, if listed, and the bottom spacer. It never clears the container, so a caller that
     * rebuilds must remove the old children first.
     */
    private void populateWidgets(Context ctx) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int dm_width_pixels = dm.widthPixels;
        int sidePadding = (int) (Math.min(dm_width_pixels, dm.heightPixels) * 0.07f);
        Math.max(sidePadding, com.welrovan.os14.launcher.util.BackupUtil.getStatusBarHeight(ctx));

        // Example with a 1080 px shorter side: sidePadding = (int) 75.6 = 75, topMargin = (int)
        // 33.75 = 33 and widgetMargin = 30.
        int topMargin = (int) (sidePadding * 0.45f); // 45% of sidePadding
        int widgetMargin = (int) (Math.min(dm_width_pixels, dm.heightPixels) * 0.028f);
        
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        params1.topMargin = topMargin;
        
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Horizontal shift that lines the widget content up with the hotseat icons
        float width = dm_width_pixels * 0.884f - Utilities.pxFromDp(16, displayMetrics); 
        int iconSize = Utilities.getIconSize(ctx, 1);

        // Spreads the width left after four icons over eight gaps. Example at 1080 px wide and
        // density 3: width = 954.72 - 48 = 906.72. With a 180 px icon, iconGap = (906.72 - 720) /
        // 8 ≈ 23.3, which is below the 24 px floor, so iconGap becomes 24.
        float iconGap = (width - 4 * iconSize) / 8;
        iconGap = iconGap < Utilities.pxFromDp(8, displayMetrics) ? Utilities.pxFromDp(8, displayMetrics) : iconGap;
        // Adds half of the icon area that lies outside IconNormalizer.S_ICON_RATIO, so the shift
        // reaches the visible edge of a normalized icon rather than its bounds.
        int iconShift = (int) (iconGap + (1 - IconNormalizer.S_ICON_RATIO) / 2 * iconSize);
        String sidebarListValue = SettingsStore.getInstance(ctx).getString("sidebar_pref_name", "sidebar_list_cfg", R.string.def_sidebar_list_cfg);
        // An entry that matches no case in the switch below adds nothing. An empty setting splits
        // into one empty entry and produces no widgets apart from the spacer.
        String[] sidebarListValues = sidebarListValue.split(";");

        boolean hasNews = false;
        // In OS14 mode, the weather, calendar, weather_os14 and clock entries are removed. A
        // single "flip" entry is put first if any of them appeared, so "recent;weather;clock;news"
        // becomes "flip;recent;news".
        if (Utilities.IS_OS14_LAUNCHER) {
            boolean hasWeatherValue = false;
            List<String> listValues = new ArrayList<>();
            for (int i = 0; i < sidebarListValues.length; i++) {
                if (TextUtils.equals("weather", sidebarListValues[i]) || TextUtils.equals("calendar", sidebarListValues[i])
                        || TextUtils.equals("weather_os14", sidebarListValues[i]) || TextUtils.equals("clock", sidebarListValues[i])) {
                    hasWeatherValue = true;
                } else {
                    listValues.add(sidebarListValues[i]);
                }
            }
            if (hasWeatherValue) {
                listValues.add(0, "flip");
            }
            sidebarListValues = listValues.toArray(new String[0]);
        }
        
        // Align the search text with the widget content
        searchBar.setPadding(iconShift - Utilities.pxFromDp(8, displayMetrics), 0, 0, 0);
        
        // Every entry creates a new view, so a repeated entry adds a second widget and the field
        // keeps only the last one. refreshWidgets therefore reloads only that last instance.
        for (String value : sidebarListValues) {
            switch (value) {
                case "text_clock":
                    LinearLayout.LayoutParams paramsTextClock = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    paramsTextClock.topMargin = topMargin;
                    paramsTextClock.leftMargin = widgetMargin;
                    paramsTextClock.rightMargin = widgetMargin;
                    textClockWidget = new SidebarClockWidget(ctx, null);
                    textClockWidget.setLayoutParams(paramsTextClock);
                    widgetContainer.addView(textClockWidget, paramsTextClock);
                    textClockWidget.updateTime(); // Trigger manual refresh
                    break;
                case "news":
                    // The news widget is built after the loop, so it always lands after the other
                    // widgets however early it is listed. Several "news" entries still add one
                    // widget.
                    hasNews = true;
                    break;
                case "weather":
                    weatherWidget = new WeatherWidgetView2(ctx);
                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params2.topMargin = topMargin;
                    params2.leftMargin = widgetMargin;
                    params2.rightMargin = widgetMargin;
                    weatherWidget.setId(R.id.sidebar_weather);
                    weatherWidget.setLayoutParams(params2);
                    widgetContainer.addView(weatherWidget, params2);
                    weatherWidget.refreshNow();
                    translatedViews.add(weatherWidget);

                    // The root lookup can return null, in which case the widget keeps its own
                    // padding. Otherwise only the left padding changes, to iconShift.
                    View weatherRoot = weatherWidget.findViewById(R.id.weather_widget_root);
                    if (weatherRoot != null) {
                        weatherRoot.setPadding(iconShift, weatherRoot.getPaddingTop(), weatherRoot.getPaddingRight(), weatherRoot.getPaddingBottom());
                    }
                    break;
                case "weather_os14":
                    weatherOs14Widget = new WeatherWidgetView(ctx);
                    LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params6.topMargin = topMargin;
                    params6.leftMargin = widgetMargin;
                    params6.rightMargin = widgetMargin;
                    weatherOs14Widget.setId(R.id.sidebar_weather);
                    weatherOs14Widget.setLayoutParams(params6);
                    widgetContainer.addView(weatherOs14Widget, params6);

                    // With no config, the widget is bound with nulls at once. Otherwise the cached
                    // weather is read and parsed in the task given to
                    // NetworkHelper.runThenCallback. An empty cache or a null parse leaves the
                    // widget unbound.
                    final WeatherParser.Config config = WidgetWeatherActivity.getConfig(WidgetWeatherActivity.getWeatherPrefs(getContext()), null);
                    if (config != null) {
                        NetworkHelper.runThenCallback(() -> {
                            String cachedData = WidgetWeatherActivity.getCachedWeather(WidgetWeatherActivity.getWeatherPrefs(getContext()), null);
                            if (!TextUtils.isEmpty(cachedData)) {
                                final WeatherData weatherData = WeatherParser.parse(cachedData, config);
                                if (weatherData != null) {
                                    // Binding is posted to this view's message queue so it runs on
                                    // the UI thread. Any exception thrown by bindWeather is
                                    // swallowed.
                                    post(() -> {
                                        try {
                                            weatherOs14Widget.bindWeather(weatherData, config);
                                        } catch (Exception ignored) {
                                        }
                                    });
                                }
                            }
                        }, null);
                    } else {
                        weatherOs14Widget.bindWeather(null, null);
                    }

                    View weatherOs14Root = weatherOs14Widget.findViewById(R.id.weather_widget_root);
                    if (weatherOs14Root != null) {
                        weatherOs14Root.setPadding(iconShift, weatherOs14Root.getPaddingTop(), weatherOs14Root.getPaddingRight(), weatherOs14Root.getPaddingBottom());
                    }
                    break;
                case "calendar":
                    calendarWidget = new CalendarWidget(ctx);
                    LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params3.topMargin = topMargin;
                    params3.leftMargin = widgetMargin;
                    params3.rightMargin = widgetMargin;
                    calendarWidget.setId(R.id.sidebar_calendar);
                    calendarWidget.setLayoutParams(params3);
                    widgetContainer.addView(calendarWidget, params3);
                    calendarWidget.refresh();
                    break;
                case "clock":
                    LinearLayout.LayoutParams paramsClock = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    paramsClock.topMargin = topMargin;
                    paramsClock.leftMargin = widgetMargin;
                    paramsClock.rightMargin = widgetMargin;
                    clockView = new ClockView(ctx);
                    clockView.setId(R.id.sidebar_clock);
                    clockView.setLayoutParams(paramsClock);
                    widgetContainer.addView(clockView, paramsClock);
                    break;
                case "recent":
                    LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params4.topMargin = topMargin;
                    params4.leftMargin = widgetMargin;
                    params4.rightMargin = widgetMargin;
                    recentWidget = new RecentAppsView(ctx);
                    recentWidget.setId(R.id.sidebar_recent);
                    recentWidget.setLayoutParams(params4);
                    widgetContainer.addView(recentWidget, params4);
                    recentWidget.reload();
                    // Registered so it slides with the menu, like the weather and news widgets.
                    translatedViews.add(recentWidget);

                    // Apply padding to ensure icons align with Weather widget icons
                    View recentRoot = recentWidget.findViewById(R.id.weather_widget_root);
                    if (recentRoot != null) {
                        recentRoot.setPadding(iconShift, recentRoot.getPaddingTop(), recentRoot.getPaddingRight(), recentRoot.getPaddingBottom());
                    }
                    break;
                case "flip":
                    // Unlike the other widgets, the flip container gets a top margin but no side
                    // margins. It is not added to translatedViews.
                    LinearLayout.LayoutParams params7 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params7.topMargin = topMargin;
                    SidebarWidgetContainer container = new SidebarWidgetContainer(getContext());
                    container.setLayoutParams(params7);
                    widgetContainer.addView(container, params7);
                    container.refresh();
                    break;
            }
        }

        // Replaced on each rebuild. When the context is a Launcher, it first hands the recent apps
        // to the search page, then opens search.
        searchBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ctx instanceof Launcher) {
                    ((Launcher) ctx).setRecentAppsToSearchPage();
                }
                SearchActivity.launchSearch(ctx, true, false);
            }
        });

        // Taboola News at the end
        if (hasNews) {
            LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params5.topMargin = topMargin;
            params5.leftMargin = widgetMargin;
            params5.rightMargin = widgetMargin;
            newsWidget = new SidebarTaboolaNews(ctx, null);
            newsWidget.setLayoutParams(params5);
            widgetContainer.addView(newsWidget, params5);
            newsWidget.refreshContent();
            // Added last among the widgets, so it slides and sits just above the bottom spacer.
            translatedViews.add(newsWidget);
        }

        LinearLayout.LayoutParams params8 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bottomSpacer = new View(ctx);

        // Two seconds later, sets params8.height to the drag layer's bottom inset, when the
        // context is a Launcher and the insets exist. The spacer already holds params8 because
        // addView below runs first, so the new height shows once the layout is next measured.
        widgetContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ctx instanceof Launcher) {
                    DragLayer dragLayer = ((Launcher) ctx).getDragLayer();
                    if (dragLayer != null && dragLayer.getInsets() != null) {
                        params8.height = dragLayer.getInsets().bottom;
                    }
                }
            }
        }, 2000);

        widgetContainer.addView(bottomSpacer, params8);
    }

    /**
     * Moves the collected widgets and the search bar by the same horizontal offset. Every other
     * child keeps its position.
     */
    public void applyTranslation(float translationX) {
        for (View view : translatedViews) {
            view.setTranslationX(translationX);
        }
        if (searchBar != null) {
            searchBar.setTranslationX(translationX);
        }
    }

    /**
     * Called while the sidebar slides open; offset is how far the content has moved, in pixels.
     * The translated cards trail by up to a tenth of the width and settle once fully open.
     */
    public void onMenuSlide(float offset) {
        int width = getWidth();
        if (width > 0) {
            // Example: with width 1000 and offset -250, open = 0.25 and the translation is 0.75 ×
            // -0.1 × 1000 = -75 px. Any offset beyond the width clamps open to 1, giving
            // translation 0. Before layout the width is 0, so nothing moves.
            float open = Math.min(1f, Math.abs(offset) / width);
            applyTranslation((1f - open) * -0.1f * width);
        }
    }

    /**
     * Reloads the recent and news widgets if they exist, then calls initViews. Before the first
     * build both are null, so only the build happens, and populateWidgets loads the new widgets
     * itself. The later 8-second timer then finds built set and does nothing.
     */
    public void refreshWidgets() {
        if (recentWidget != null) {
            recentWidget.reload();
        }
        if (newsWidget != null) {
            newsWidget.refreshContent();
        }
        initViews();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Runs on any visibility change, whether the window becomes visible or hidden.
        if (needsRebuild) {
            if (widgetContainer != null) {
                widgetContainer.removeAllViews();
                // Cleared so views removed from the container are no longer shifted. The inflated
                // header, search bar and scroll listener stay as they are.
                translatedViews.clear();
                populateWidgets(getContext());
            }
            needsRebuild = false;
        }
    }

    @Override
    public void refresh(boolean darkText) {
        if (searchText != null) {
            if (darkText) {
                searchText.setTextColor(Color.BLACK);
                Drawable[] compounds = searchText.getCompoundDrawables();
                if (compounds[0] != null) compounds[0].setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
            } else {
                searchText.setTextColor(Color.WHITE);
                Drawable[] compounds = searchText.getCompoundDrawables();
                if (compounds[0] != null) compounds[0].setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            }
        }
    }
}
