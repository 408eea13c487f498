/*
 * A sidebar widget that shows its pages (weather, calendar, clock) in a vertical RecyclerView that
 * snaps to one page at a time, with one indicator dot per page. initViews reads a
 * semicolon-separated list of names from settings, builds one view per known name into pageViews
 * and adds a dot for each, and the adapter serves those same views by index. onMeasure sets
 * rowHeight from the tallest page, and the adapter, the content area and the RecyclerView all use
 * it. While scrolling, pages are scaled by how much of them shows, the dot for the snapped page is
 * highlighted, and the dots fade out once scrolling stops.
 */
package com.welrovan.os14.slidingmenu.custom;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.widget.BaseWidget;
import com.midelor.util.NetworkHelper;
import com.weather.widget.WeatherData;
import com.weather.widget.WeatherUtils;
import com.weather.widget.WidgetWeatherActivity;
import common.prefs.store.SettingsStore;

import java.util.ArrayList;

public class SidebarWidgetContainer extends BaseWidget {
    PageAdapter adapter;
    private LinearLayout indicatorLayout;
    /**
     * Prebuilt page views in display order; an index here equals both the adapter position and the
     * view type.
     */
    private ArrayList<View> pageViews;
    RecyclerView recyclerView;
    /**
     * Zero until the first measure, then the height used for every page, for this widget and for
     * its RecyclerView.
     */
    private int rowHeight;

    class PageViewHolder extends RecyclerView.ViewHolder {
        PageViewHolder(View view) {
            super(view);
        }
    }

    class PageAdapter extends RecyclerView.Adapter {
        @Override
        public int getItemCount() {
            return SidebarWidgetContainer.this.pageViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            // The current rowHeight is applied again on every bind because onMeasure can raise it
            // after the holder was created and then rebinds with notifyDataSetChanged.
            View view = ((PageViewHolder) viewHolder).itemView;
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RecyclerView.LayoutParams(-1, SidebarWidgetContainer.this.rowHeight);
            }
            layoutParams.height = SidebarWidgetContainer.this.rowHeight;
            view.setLayoutParams(layoutParams);
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            // Width -1 is MATCH_PARENT; the holder wraps the prebuilt page itself, not a new
            // inflated view.
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(-1, SidebarWidgetContainer.this.rowHeight);
            View view = (View) SidebarWidgetContainer.this.pageViews.get(viewType);
            view.setLayoutParams(layoutParams);
            return new PageViewHolder(view);
        }
    }

    public SidebarWidgetContainer(Context context) {
        super(context);
    }

    /**
     * Adds one square dot of the given size in pixels; dots are added in the same order as pages,
     * so a dot's child index matches its page.
     */
    private void addIndicator(int size) {
        ImageView imageView=new ImageView(this.activity);
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(size, size);
        imageView.setImageResource(2131231594);
        this.indicatorLayout.addView(imageView, layoutParams);
    }

    @Override
    protected void initViews() {
        super.initViews();
        LayoutInflater.from(this.activity).inflate(2131493418, this.content, true);
        this.indicatorLayout=(LinearLayout) findViewById(R.id.sidebar_list_indicator_layout);
        this.content.setGradientStartColor(0xFFFFFF);
        this.content.setGradientEndColor(0xFFFFFF);
        this.recyclerView=(RecyclerView) findViewById(R.id.sidebar_list_recyclerview);
        View container=findViewById(R.id.sidebar_list_recyclerview_container);
        this.adapter=new PageAdapter();
        this.pageViews=new ArrayList<>();
        // Names that match none of the cases get type -1 and create neither a page nor a dot.
        String[] items=SettingsStore.get(this.activity).getString("sidebar_pref_name", "sidebar_list_cfg", 2131822199).split(";");
        // 2.8% of the shorter screen side, e.g. 1080 × 2340 gives 1080 × 0.028 = 30.24, which
        // becomes 30 px; this is used for the side margins, the width of the indicator column and
        // the dot size.
        int spacing=(int) (((float) Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels)) * 0.028f);
        ViewGroup.MarginLayoutParams marginLayoutParams=(ViewGroup.MarginLayoutParams) container.getLayoutParams();
        marginLayoutParams.rightMargin=spacing;
        marginLayoutParams.leftMargin=spacing;
        ((ViewGroup.MarginLayoutParams) this.indicatorLayout.getLayoutParams()).width=spacing;
        for (int i=0; i < items.length; i++) {
            String str=items[i];
            int type = -1;
            switch (str) {
                case "weather_os14":
                    type = 0;
                    break;
                case "calendar":
                    type = 2;
                    break;
                case "clock":
                    type = 3;
                    break;
                case "weather":
                    type = 1;
                    break;
                default:
                    break;
            }
            // Both weather names build the same WeatherWidgetView.
            if (type == 0 || type == 1) {
                WeatherWidgetView weatherWidgetView = new WeatherWidgetView(this.activity);
                weatherWidgetView.setId(R.id.weather_widget_view);
                WeatherUtils.WeatherInfo weatherInfo = WidgetWeatherActivity.getWeatherInfo(WidgetWeatherActivity.getPrefs(getContext()), null);
                // When a weather location is stored, the cached data is read and parsed inside
                // NetworkHelper.runThenCallback, and binding is posted to this view's message
                // queue; if the cache is empty or parsing fails, nothing is bound, and any
                // exception thrown while binding is swallowed.
                if (weatherInfo != null) {
                    NetworkHelper.runThenCallback(() -> {
                        WeatherData weatherBean;
                        String cachedWeatherBean = WidgetWeatherActivity.getCachedWeatherData(WidgetWeatherActivity.getPrefs(getContext()), null);
                        if (!TextUtils.isEmpty(cachedWeatherBean) && (weatherBean = WeatherUtils.parseWeatherData(cachedWeatherBean, weatherInfo)) != null) {
                            post(() -> {
                                try {
                                    weatherWidgetView.bindWeather(weatherBean, weatherInfo);
                                } catch (Exception unused) {
                                }
                            });
                        }
                    }, null);
                } else {
                    // With no stored location, the view is bound to empty data straight away.
                    weatherWidgetView.bindWeather(null, null);
                }
                this.pageViews.add(weatherWidgetView);
                addIndicator(spacing);
            } else if (type == 2) {
                CalendarWidget calendarWidget = new CalendarWidget(this.activity);
                calendarWidget.setId(R.id.calendar_widget);
                calendarWidget.refresh();
                this.pageViews.add(calendarWidget);
                addIndicator(spacing);
            } else if (type == 3) {
                ClockView clockView = new ClockView(this.activity);
                clockView.setId(R.id.clock_widget_view);
                this.pageViews.add(clockView);
                addIndicator(spacing);
            }
        }
        // Orientation 1 is vertical and the layout is not reversed.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.State state) {
                super.getItemOffsets(rect, view, recyclerView, state);
                // Zero offsets on every side so that pages sit edge to edge with no gaps.
                rect.set(0, 0, 0, 0);
            }
        });
        // The snap helper settles scrolling on a single page, and onScrolled also uses it to find
        // the current page.
        PagerSnapHelper pagerSnapHelper=new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(this.recyclerView);
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is idle: the dots fade out over 200 ms after a 100 ms delay, and any
                // other state shows them at full opacity at once.
                if (newState == 0) {
                    SidebarWidgetContainer.this.indicatorLayout.animate().alpha(0.0f).setDuration(200).setStartDelay(100).start();
                    return;
                }
                SidebarWidgetContainer.this.indicatorLayout.setAlpha(1.0f);
                SidebarWidgetContainer.this.indicatorLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int childCount=recyclerView.getChildCount();
                for (int childIndex=0; childIndex < childCount; childIndex++) {
                    View childAt=recyclerView.getChildAt(childIndex);
                    // Scale each page by how much of it is visible, pulled halfway toward full size
                    float ratio=((float) Math.min(childAt.getBottom(), childAt.getHeight())) / ((float) Math.max(childAt.getBottom(), childAt.getHeight()));
                    // Example: a page with top 400 and bottom 800 in a list 400 px high gives 400
                    // / 800 = 0.5, which is outside the range and is clamped to 0.9; a page whose
                    // bottom is 300 and height 400 gives 0.75, which becomes 0.875 and is then
                    // clamped to 0.9.
                    if (ratio > 0.5f && ratio < 1.5f) {
                        if (ratio < 1.0f) {
                            ratio += Math.abs(1.0f - ratio) / 2.0f;
                        } else {
                            ratio -= Math.abs(1.0f - ratio) / 2.0f;
                        }
                    }
                    float f=Utilities.boundToRange(ratio, 0.9f, 1.0f);
                    childAt.setScaleX(f);
                    childAt.setScaleY(f);
                }
                // The snapped page's dot gets full opacity and every other dot gets 0.5.
                View snapView=pagerSnapHelper.findSnapView(recyclerView.getLayoutManager());
                if (snapView != null) {
                    int currentPos=recyclerView.getLayoutManager().getPosition(snapView);
                    for (int indicatorIndex=0; indicatorIndex < SidebarWidgetContainer.this.indicatorLayout.getChildCount(); indicatorIndex++) {
                        SidebarWidgetContainer.this.indicatorLayout.getChildAt(indicatorIndex).setAlpha(indicatorIndex==currentPos ? 1.0f : 0.5f);
                    }
                }
            }
        });
    }

    @Override
    public void refresh() {
        for (View view : this.pageViews) {
            if (view instanceof BaseWidget) {
                ((BaseWidget) view).refresh();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size=View.MeasureSpec.getSize(widthMeasureSpec);
        // After the first pass, only a calendar page that measures taller can raise rowHeight;
        // that rebinds every page at the new height and also resizes the weather pages.
        if (this.rowHeight > 0) {
            boolean relayout=false;
            for (View view : this.pageViews) {
                if ((view instanceof CalendarWidget) && view.getMeasuredHeight() > this.rowHeight) {
                    int measuredHeight = view.getMeasuredHeight();
                    int newHeight = this.rowHeight;
                    newHeight = Math.max(measuredHeight, newHeight);
                    this.rowHeight = newHeight;
                    RecyclerView.Adapter pageAdapter = this.adapter;
                    if (pageAdapter != null) {
                        pageAdapter.notifyDataSetChanged();
                        relayout = true;
                    }
                }
            }
            if (relayout) {
                for (View view2 : this.pageViews) {
                    if (view2 instanceof WeatherWidgetView) {
                        ((WeatherWidgetView) view2).setHeight(this.rowHeight);
                    }
                }
            }
        } else {
            // First pass: measure every page and use the tallest one as the row height
            int childMeasureSpec = View.MeasureSpec.makeMeasureSpec((View.MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft()) - getPaddingRight(), View.MeasureSpec.EXACTLY);
            for (View view3 : this.pageViews) {
                view3.requestLayout();
                if (view3 instanceof CalendarWidget) {
                    ((CalendarWidget) view3).onWindowVisibilityChanged(View.VISIBLE);
                }
                view3.measure(childMeasureSpec, heightMeasureSpec);
                this.rowHeight = Math.max(this.rowHeight, view3.getMeasuredHeight());
            }
            // Weather and clock pages get rowHeight directly instead of through layout params.
            for (View view4 : this.pageViews) {
                if (view4 instanceof WeatherWidgetView) {
                    ((WeatherWidgetView) view4).setHeight(this.rowHeight);
                } else if (view4 instanceof ClockView) {
                    ((ClockView) view4).height = this.rowHeight;
                }
            }
        }
        // This widget's height is always rowHeight, whatever height spec it is given.
        setMeasuredDimension(size, this.rowHeight);
        FrameLayout.LayoutParams layoutParams=(FrameLayout.LayoutParams) this.content.getLayoutParams();
        layoutParams.height=this.rowHeight;
        layoutParams.width=size;
        // 49 is Gravity.TOP | Gravity.CENTER_HORIZONTAL.
        layoutParams.gravity=49;
        // 1073741824 is MeasureSpec.EXACTLY; the content and the list are both measured at exactly
        // the width inside the padding by rowHeight.
        int widthSpec=View.MeasureSpec.makeMeasureSpec((size-getPaddingRight())-getPaddingLeft(), 1073741824);
        int heightSpec=View.MeasureSpec.makeMeasureSpec(layoutParams.height, 1073741824);
        this.content.measure(widthSpec, heightSpec);
        this.recyclerView.measure(widthSpec, heightSpec);
    }
}
