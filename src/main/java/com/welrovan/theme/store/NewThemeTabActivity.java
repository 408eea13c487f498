/*
 * Builds a theme grid under a top bar whose filter button opens a popup of tag choices. It keeps
 * three lists in step: allThemes parsed from the store JSON, filteredThemes drawn by the grid
 * adapter, and selectedTags for the current filter. refreshThemes parses the themes, adds a size
 * tag to each and filters with the four saved choices; filterThemes keeps a theme only when it
 * carries every chosen tag. One handler runs on a worker thread, a main-thread handler redraws on
 * message 7, and another sets window alpha on message 1 while the panel dims the screen.
 */
package com.welrovan.theme.store;

import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.midelor.util.LauncherUtils;
import com.welrovan.theme.R;
import com.welrovan.theme.store.config.AppConfig;
import com.welrovan.theme.store.beans.ThemeItem;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.util.DisplayUtils;
import com.welrovan.theme.store.util.FlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The legacy theme list with a filter panel: the online themes can be narrowed by style, colour,
 * size and source (their tags); the panel dims the screen while it is open.
 */
public class NewThemeTabActivity extends AppCompatActivity {
    /**
     * A tag whose lower-case form is in this list goes to the colour section of the filter panel;
     * both spellings of gray are present so either tag counts.
     */
    private static final List<String> COLORS = Arrays.asList("red", "orange", "yellow", "green", "blue",
            "purple", "pink", "black", "white", "gray", "grey", "brown", "gold", "dark", "light");
    /**
     * refreshThemes adds these labels as ordinary tags, so a chosen size filters through the same
     * tag match as style or colour.
     */
    static final String SIZE_SMALL = "< 5M";
    static final String SIZE_MEDIUM = "5-10M";
    static final String SIZE_LARGE = "> 10M";

    /**
     * filteredThemes is final and is the adapter's own list, so it is cleared and refilled in
     * place rather than replaced.
     */
    final List<ThemeItem> allThemes = new ArrayList<>();
    final List<ThemeItem> filteredThemes = new ArrayList<>();
    /** Tags every shown theme must have. */
    final List<String> selectedTags = new ArrayList<>();
    /**
     * The current choice of each panel section, null when none is chosen; null choices are left
     * out of selectedTags.
     */
    String filterStyle;
    String filterColor;
    String filterSize;
    String filterSource;
    ThemeGridAdapter adapter;
    View resultLayout;
    /** Filters on a worker thread (message 6). */
    Handler handler;
    /** Shows a finished filter (message 7). */
    Handler uiHandler;
    /** Steps the screen's dimming (message 1, obj = alpha). */
    Handler alphaHandler;

    private HandlerThread filterThread;
    private ThemeActionReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConfig.init(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp, converted to pixels, pads all four sides of the bar and both sides of the title.
        int pad = DisplayUtils.dpToPx(this, 12);
        bar.setPadding(pad, pad, pad, pad);
        ImageView back = new ImageView(this);
        back.setImageResource(R.drawable.ic_store);
        back.setOnClickListener(new NewThemeBackListener(this));
        TextView title = new TextView(this);
        title.setText(R.string.store_theme);
        title.setTextSize(18);
        title.setPadding(pad, 0, pad, 0);
        Button filter = new Button(this);
        filter.setText(R.string.filter);
        filter.setOnClickListener(v -> showFilter(v));
        bar.addView(back);
        // Width 0 with weight 1 lets the title take all the space between the back icon and the
        // filter button.
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(filter);
        root.addView(bar);
        GridView grid = new GridView(this);
        grid.setNumColumns(getResources().getInteger(R.integer.theme_item_column_count));
        resultLayout = grid;
        // Height 0 with weight 1 makes the grid fill everything below the bar.
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        // The thread must be started before getLooper is read; it runs until onDestroy quits it.
        filterThread = new HandlerThread("theme-filter");
        filterThread.start();
        handler = new ThemeListHandler(this, filterThread.getLooper());
        uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only message 7 redraws, and only once an adapter is set; the grid is hidden when
                // nothing matched.
                if (msg.what == 7 && adapter != null) {
                    adapter.notifyDataSetChanged();
                    resultLayout.setVisibility(filteredThemes.isEmpty() ? View.GONE : View.VISIBLE);
                }
            }
        };
        alphaHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Other messages and non-Float objects are ignored; the value sets the whole
                // window's alpha, so 0.5 shows the activity at half opacity.
                if (msg.what == 1 && msg.obj instanceof Float) {
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = (Float) msg.obj;
                    getWindow().setAttributes(params);
                }
            }
        };
        // Built over filteredThemes itself, so in-place changes to that list appear after
        // notifyDataSetChanged.
        adapter = new ThemeGridAdapter(this, filteredThemes);
        grid.setAdapter(adapter);

        receiver = new ThemeActionReceiver(this);
        // Listens for the download action named after this app's package and for the fixed
        // uninstall action.
        IntentFilter actions = new IntentFilter(getPackageName() + ".action_theme_download_label");
        actions.addAction("com.welrovan.themeaction_uninstalled_theme");
        // The flag argument exists from API 33 on; with RECEIVER_NOT_EXPORTED, broadcasts from
        // other apps are not delivered. Older versions register without it.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, actions, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, actions);
        }
        // Themes load only when the permission check passes; otherwise a dialog that can't be
        // cancelled waits for OK, which goes to NewThemeStorageRequestListener.
        if (LauncherUtils.hasPermission(this)) {
            ThemeConfigService.loadConfig(this);
            refreshThemes(this);
        } else {
            new AlertDialog.Builder(this).setMessage(R.string.theme_store_loading).setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new NewThemeStorageRequestListener(this)).show();
        }
    }

    static void goBack(NewThemeTabActivity activity) {
        activity.finish();
    }

    /** Reads the theme list again, tags each theme with its size class, and filters it again. */
    static void refreshThemes(NewThemeTabActivity activity) {
        // Parsing makes new items each time, so the size tag below is added once per item and
        // doesn't pile up over refreshes. This method updates the adapter and views, so it must
        // run on the main thread.
        activity.allThemes.clear();
        for (ThemeItem item : ThemeLatestView.parseThemes(ThemeConfigService.getThemeConfig())) {
            item.tagCategory.add(sizeClass(item.zipSize));
            activity.allThemes.add(item);
        }
        activity.filteredThemes.clear();
        activity.filteredThemes.addAll(filterThemes(activity, activity.filterStyle, activity.filterColor,
                activity.filterSize, activity.filterSource));
        activity.adapter.notifyDataSetChanged();
        activity.resultLayout.setVisibility(activity.filteredThemes.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Sizes are in megabytes: 4.9 gives "< 5M", 5 and 10 give "5-10M", and 10.1 gives "> 10M". A
     * missing zip_size parses as NaN, fails both comparisons and lands in "> 10M".
     */
    static String sizeClass(double sizeMb) {
        return sizeMb < 5 ? SIZE_SMALL : sizeMb <= 10 ? SIZE_MEDIUM : SIZE_LARGE;
    }

    /** The themes tagged with every given (non-null) choice; the choices become the selected tags. */
    static List<ThemeItem> filterThemes(NewThemeTabActivity activity, String style, String color, String size, String source) {
        // selectedTags is rebuilt on each call, so it always holds the last filter run. With all
        // four choices null it is empty, and containsAll of an empty list is true, so every theme
        // passes.
        activity.selectedTags.clear();
        for (String tag : new String[]{style, color, size, source}) {
            if (tag != null) {
                activity.selectedTags.add(tag);
            }
        }
        List<ThemeItem> result = new ArrayList<>();
        for (ThemeItem item : activity.allThemes) {
            // For example, style "Cute" with size "< 5M" keeps only themes that carry both tags,
            // so a 7 MB theme tagged Cute is dropped.
            if (item.tagCategory.containsAll(activity.selectedTags)) {
                result.add(item);
            }
        }
        return result;
    }

    /** Dims (true) or brightens (false) the screen behind the filter panel, step by step. */
    static void setBackgroundDim(NewThemeTabActivity activity, boolean dim) {
        // Each call starts a new thread for the fade, so the caller returns at once; the window
        // itself changes on alphaHandler.
        new Thread(new NewThemeFadeRunnable(activity, dim)).start();
    }

    /**
     * The sections are rebuilt from the current allThemes each time the panel opens, so they offer
     * only tags present in the loaded themes.
     */
    private void showFilter(View anchor) {
        Set<String> styles = new LinkedHashSet<>();
        Set<String> colors = new LinkedHashSet<>();
        Set<String> sources = new LinkedHashSet<>();
        for (ThemeItem item : allThemes) {
            for (String tag : item.tagCategory) {
                // Size tags have their own fixed section, so they are kept out of the sets built
                // here.
                if (tag.equals(SIZE_SMALL) || tag.equals(SIZE_MEDIUM) || tag.equals(SIZE_LARGE)) {
                    continue;
                }
                // The checks run in order. A colour word wins even when it is the theme's first
                // category; otherwise that theme's first category_name is a source, and anything
                // else is a style. The test is made per theme, so a tag that is one theme's source
                // and another's plain tag appears in both sections. LinkedHashSet drops repeats
                // and keeps first-seen order.
                if (COLORS.contains(tag.toLowerCase(Locale.ROOT))) {
                    colors.add(tag);
                } else if (tag.equals(item.firstCategory)) {
                    sources.add(tag);
                } else {
                    styles.add(tag);
                }
            }
        }
        LinearLayout panel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        int pad = DisplayUtils.dpToPx(this, 16);
        panel.setPadding(pad, pad, pad, pad);
        FlowLayout styleLayout = addSection(panel, R.string.filter_style, styles, filterStyle);
        FlowLayout colorLayout = addSection(panel, R.string.filter_color, colors, filterColor);
        // The size choices are fixed in small, medium, large order, whether or not any theme falls
        // in each.
        FlowLayout sizeLayout = addSection(panel, R.string.filter_size,
                new LinkedHashSet<>(Arrays.asList(SIZE_SMALL, SIZE_MEDIUM, SIZE_LARGE)), filterSize);
        FlowLayout sourceLayout = addSection(panel, R.string.filter_source, sources, filterSource);
        LinearLayout buttons = new LinearLayout(this);
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        Button apply = new Button(this);
        apply.setText(android.R.string.ok);
        buttons.addView(cancel);
        buttons.addView(apply);
        panel.addView(buttons);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(panel);
        // The last argument makes the popup focusable.
        PopupWindow popup = new PopupWindow(scroll, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        apply.setOnClickListener(new NewThemeFilterApplyListener(this, styleLayout, colorLayout, sizeLayout, sourceLayout, popup));
        cancel.setOnClickListener(new NewThemeDismissClickListener(this, popup));
        popup.setOnDismissListener(new NewThemePopupDismissListener(this));
        popup.showAsDropDown(anchor);
        setBackgroundDim(this, true);
    }

    private FlowLayout addSection(LinearLayout panel, int titleRes, Set<String> options, String selected) {
        TextView title = new TextView(this);
        title.setText(titleRes);
        panel.addView(title);
        FlowLayout flow = new FlowLayout(this);
        for (String option : options) {
            // An option starts selected only when it equals the saved choice; a null choice leaves
            // every option unselected.
            flow.addOption(option, option.equals(selected));
        }
        panel.addView(flow);
        return flow;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate. quitSafely lets messages already due on
        // the worker finish and then stops its thread.
        unregisterReceiver(receiver);
        filterThread.quitSafely();
    }
}
