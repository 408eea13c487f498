/*
 * Runs the launcher's app drawer host. It inflates the drawer's top bar into the tab container,
 * wires the search, voice, menu, color-sort, sort and edit-dismiss controls, and colors them from
 * the drawer settings. During launcher transitions, onLauncherTransitionPrepare sets the
 * transition flags and sibling visibility, and onLauncherTransitionEnd clears them and loads
 * pages. setInsets sizes the content, background, nav-bar and status-bar views and passes the
 * search keyboard an inset of nav-bar height plus color-bar height. Sort type, drawer orientation
 * and background style from SettingData decide most visibility; many handlers write these settings
 * and then update the color bar, icons and paged view to match.
 */
package com.welrovan.os14.launcher;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.android.colorpicker.ColorPickerPreference;
import com.example.search.SearchActivity;
import com.welrovan.os14.ad.billing.PrimeHelper;
import com.welrovan.os14.launcher.allapps.AllAppsRecyclerView;
import com.welrovan.os14.launcher.allapps.search.SearchKeyboardView;
import com.welrovan.os14.launcher.hide.HideAppsShowActivity;
import com.welrovan.os14.launcher.library.LibraryController;
import com.welrovan.os14.launcher.locker.UnlockPatternActivity;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.setting.sub.IconListPreference;
import com.welrovan.os14.launcher.theme.ThemeUtil;
import com.welrovan.os14.launcher.util.AppUtil;
import com.welrovan.os14.launcher.widget.RulerView;
import com.welrovan.os14.launcher.widget.SimpleDropDownAdapter;
import com.welrovan.os14.launcher.widget.SimpleSpinner;
import com.battery.view.RippleView;
import com.welrovan.theme.store.util.WallpaperUtils;

import app.util.CommonUtils;
import common.prefs.store.SettingsStore;

import java.util.ArrayList;

/**
 * Casts its context to Launcher in many methods, some without an instanceof check, so it expects
 * to be inflated inside a Launcher activity. As the drop-down listener, click listener and
 * transition participant, it receives callbacks from the spinner, the dismiss button and the
 * Launcher.
 */
public class AppsCustomizeTabHost extends FrameLayout implements LauncherTransitionable, Insettable,
        SimpleSpinner.OnDropDownListener, View.OnClickListener, LibraryController.LibraryLayoutImpl {
    /**
     * The paged grid of apps. onFinishInflate throws Resources.NotFoundException when it is
     * missing, so later methods dereference it without null checks.
     */
    AppsCustomizePagedView mAppsCustomizePane;
    Context mContext;
    FrameLayout mAnimationBuffer;
    public ViewGroup mTabsContainer;
    /**
     * The drawer background view. It may not be inside this view: setBackgroundAlpha and
     * updateAppsCustomizeTabHose look it up in the parent when the local lookup failed.
     * setVisibility copies this view's visibility onto it.
     */
    public View mAppsCustomizeBg;
    public LinearLayout mContent;
    /**
     * Created in setBackgroundAlpha only while it is still null, and replaced on every
     * updateAppsCustomizeTabHose call. It stays null under the "Blur wallpaper" style, which makes
     * setRevealDrawableColor do nothing.
     */
    ColorDrawable mAppsCustomizeBgDrawable;
    SearchKeyboardView mSearchKBView;
    /**
     * True from onLauncherTransitionPrepare until onLauncherTransitionEnd. reset() reads it to
     * decide whether to reset now or later.
     */
    private boolean mInTransition;
    /**
     * Direction of the current transition. Together with mInTransition it makes this view
     * intercept and consume every touch while the drawer animates back to the workspace.
     */
    private boolean mTransitioningToWorkspace;
    /**
     * Set by reset() during a transition and consumed by the next onLauncherTransitionPrepare,
     * which then resets the pane and clears the flag.
     */
    private boolean mResetAfterTransition;
    /**
     * The apps-sort setting captured at the end of onFinishInflate. refreshShowRulerView reads
     * this snapshot, not the live setting, so later sort changes reach it only after re-inflation.
     */
    protected int mSortStyle;
    /**
     * Hides the tab container (alpha 0) while the launcher's apps content is in edit mode and
     * shows it otherwise. onMeasure runs it, so mTabsContainer is already set by then.
     */
    private Runnable mRelayoutAndMakeVisible;
    private TextView mEditContent;
    private View mDismissButtonView;
    private ImageView mEditBackIcon;
    SimpleSpinner mMenuButton;
    /**
     * Read from settings at inflate time. showTabBar hides the tab bar whenever it is true.
     */
    private boolean mIsHideMenu;
    public ImageView mColorSortView;
    /**
     * Static index 0 to 6 of the checked color radio button, shared by every instance. It is
     * written to settings on each check change; any unknown id maps to 0.
     */
    static int COLOR_BAR_CHOSEN;
    LinearLayout mColorBar;
    public RulerView mRulerView;
    public View mStatusBarBg;
    protected View mNavBar;
    public final Rect mInsets = new Rect();
    /**
     * Static screen x of the left edge of the last checked color button; getLocationOnScreen
     * reports the top-left corner. It is passed to the vertical recycler container as the center
     * of the reveal.
     */
    static int centerX;

    /**
     * Whether the quick A-Z bar is enabled, read once from default shared preferences with a
     * default of true.
     */
    protected boolean mIsEnableAZ;

    public AppsCustomizeTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(mContext);
        // The Runnable only touches mTabsContainer when run. The field is filled in
        // onFinishInflate and the Runnable runs only from onMeasure, so the field exists by then.
        mRelayoutAndMakeVisible = new Runnable() {
            public void run() {
                if (((Launcher)mContext).mAppsCustomizeContent!= null && ((Launcher) mContext).mAppsCustomizeContent.mIsEditMode){
                    mTabsContainer.setAlpha(0f);
                }else{
                    mTabsContainer.setAlpha(1f);
                }
            }};
    }

    /**
     * Resets the pane now, or after the running transition.
     */
    public void reset() {
        // Resetting mid-animation is postponed: the flag is checked and cleared at the next
        // onLauncherTransitionPrepare, not at the end of the current transition.
        if (mInTransition) {
            // Defer to after the transition to reset
            mResetAfterTransition = true;
        } else {
            // Reset immediately
            mAppsCustomizePane.reset();
        }
    }

    /**
     * Exposes mInTransition so callers can avoid acting on the drawer while it animates.
     */
    boolean isTransitioning() {
        return mInTransition;
    }

    /**
     * Wires every drawer control once the layout is inflated. The search, spinner, down-arrow and
     * voice views are looked up inside mTabsContainer after the tab-bar layout has been inflated
     * into it, so that inflate step must stay first.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mTabsContainer = (ViewGroup) findViewById(R.id.spinner_search_button);
        // The tab bar layout depends on the launcher model
        int tabBarLayout = TextUtils.equals(SettingData.getLauncherModel(mContext), "launcher_model_s10") ? 2131492941 : 2131492940;
        LayoutInflater.from(mContext).inflate(tabBarLayout, mTabsContainer, true);
        mAppsCustomizePane = (AppsCustomizePagedView) findViewById(R.id.apps_customize_pane_content);

        // Setup the search bar
        mSearchKBView = (SearchKeyboardView) findViewById(R.id.sk_search_all);
        // The search keyboard is bound to the paged view, so it can act on the apps shown there.
        mSearchKBView.init(mAppsCustomizePane);

        final ViewGroup spinnerWrap = (ViewGroup) findViewById(R.id.spinner_search_button);
        final RippleView searchView = (RippleView) spinnerWrap.findViewById(R.id.search_view);
        // If the tab-bar layout has no search view, all tinting and the search click handler below
        // are skipped.
        if(searchView != null) {

            final ImageView icon = (ImageView)searchView.findViewById(R.id.icon);
            final TextView label = (TextView)searchView.findViewById(R.id.label);
            final EditText editText = (EditText) searchView.findViewById(R.id.editText);
            final ImageView down = (ImageView)searchView.findViewById(R.id.down);
            final SimpleSpinner spinnerView = (SimpleSpinner) spinnerWrap.findViewById(R.id.spinner_view);
            final ImageView down2 = (ImageView) spinnerWrap.findViewById(R.id.down_2);

            // Three color schemes. Night mode uses the dark-mode title color. The "Light" style
            // uses the theme primary color, or the icon primary color when the primary is exactly
            // white. Any other style uses the normal title color, leaves the arrows untinted and
            // uses the dark search icon.
            if (Launcher.DRAWER_NIGHT_MODE) {
                int color = getResources().getColor(R.color.drawer_title_text_color_dark_mode);
                if (icon != null) {
                    icon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                }
                if (label != null) {
                    label.setTextColor(color);
                }
                if (editText != null) {
                    editText.setTextColor(color);
                    // setTextCursorDrawable and BlendModeColorFilter both need API 29, so below Q
                    // the cursor keeps its default color while the text is still tinted.
                    if (Utilities.ATLEAST_Q) {
                        Drawable textCursorDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.setting_edittext_cursor, null);
                        textCursorDrawable.setColorFilter(new BlendModeColorFilter(color, BlendMode.SRC));
                        editText.setTextCursorDrawable(textCursorDrawable);
                    }

                }
                // The arrows and spinner are tinted only when all four views exist; the spinner
                // gets its final tint again in the menu setup below.
                if (label != null && spinnerView != null && down != null && down2 != null) {
                    down.setColorFilter(getResources().getColor(R.color.drawer_title_text_color_dark_mode), PorterDuff.Mode.MULTIPLY);
                    spinnerView.setColorFilter(getResources().getColor(R.color.drawer_title_text_color_dark_mode), PorterDuff.Mode.MULTIPLY);
                    down2.setColorFilter(getResources().getColor(R.color.drawer_title_text_color_dark_mode), PorterDuff.Mode.MULTIPLY);
                }

                mSearchKBView.mDown2.setImageResource(R.drawable.ic_search_8);
            }else {
                if (TextUtils.equals("Light",SettingData.getDrawerBgColorStyle(mContext))) {
                    int color = ThemeUtil.getColorPrimary(mContext);
                    if (color == Color.WHITE) {
                        color = ThemeUtil.getIconColorPrimary(mContext);
                    }
                    if (icon != null) {
                        icon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                    }
                    if (label != null) {
                        label.setTextColor(color);
                    }
                    if (editText != null) {
                        editText.setTextColor(color);
                        if (Utilities.ATLEAST_Q) {
                            Drawable textCursorDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.setting_edittext_cursor, null);
                            textCursorDrawable.setColorFilter(new BlendModeColorFilter(color, BlendMode.SRC));
                            editText.setTextCursorDrawable(textCursorDrawable);
                        }

                    }
                    if (label != null && spinnerView != null && down != null && down2 != null) {
                        down.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                        spinnerView.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                        down2.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                    }

                    mSearchKBView.mDown2.setImageResource(R.drawable.ic_search_8);
                }else {
                    int color = getResources().getColor(R.color.drawer_title_text_color);
                    if (icon != null) {
                        icon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                    }
                    if (label != null) {
                        label.setTextColor(color);
                    }
                    if (editText != null) {
                        editText.setTextColor(color);
                        if (Utilities.ATLEAST_Q) {
                            Drawable textCursorDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.setting_edittext_cursor, null);
                            textCursorDrawable.setColorFilter(new BlendModeColorFilter(color, BlendMode.SRC));
                            editText.setTextCursorDrawable(textCursorDrawable);
                        }
                    }

                    mSearchKBView.mDown2.setImageResource(R.drawable.ic_search_8_dark);
                }
            }

            // Routes a tap on the search field. The creative launcher opens the quick keyboard
            // (mode 0). Otherwise the enhanced, native and other search-page settings open the
            // in-app search page unless the landscape switch applies. Because "native_search_page"
            // is also in the first test, the system global-search branch runs only when
            // switchLandscapeSearchWindow is true.
            searchView.setOnRippleCompleteListener(new RippleView.RippleCompleteListener() {
                @Override
                public void onComplete(RippleView view) {
                    if (Utilities.IS_CREATIVE_LAUNCHER) {
                        mSearchKBView.enterSearch(0);
                    } else if (mContext instanceof Launcher) {
                        final Launcher launcher = (Launcher) mContext;

                        String desktopSearchPageSetting = SettingData.getDesktopSearchPage(launcher.getApplicationContext());

                        // True only for a landscape device profile on the X or S10 launcher
                        // flavor. It forces the system global search instead of the in-app search
                        // page.
                        boolean switchLandscapeSearchWindow = launcher.getDeviceProfile().isLandscape && (Utilities.IS_X_LAUNCHER || Utilities.IS_S10_LAUNCHER);

                        if (("enhanced_search_page".equals(desktopSearchPageSetting) || "google_search_page".equals(desktopSearchPageSetting) || "native_search_page".equals(desktopSearchPageSetting)) && !switchLandscapeSearchWindow) {
                            launcher.setRecentAppsToSearchPage();
                            SearchActivity.launchSearch(launcher, false, true);
                        } else if ("native_search_page".equals(desktopSearchPageSetting) || switchLandscapeSearchWindow) {
                            // Run a search query directly
                            final SearchManager searchManager = (SearchManager) launcher.getSystemService(Context.SEARCH_SERVICE);
                            // getGlobalSearchActivity returns null when no global search activity
                            // is available, so that case falls back to the in-app search page.
                            final ComponentName globalSearchActivity = searchManager.getGlobalSearchActivity();
                            if (globalSearchActivity == null) {
                                // Fall back to the built-in search page
                                launcher.setRecentAppsToSearchPage();
                                SearchActivity.launchSearch(launcher, false, true);
                            } else {
                                Intent searchIntent = new Intent(SearchManager.INTENT_ACTION_GLOBAL_SEARCH);
                                // The launcher context is an activity, but FLAG_ACTIVITY_NEW_TASK
                                // puts the search in its own task. A missing activity is only
                                // logged, so the tap does nothing visible.
                                searchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                searchIntent.setComponent(globalSearchActivity);
                                try {
                                    launcher.startActivity(searchIntent);
                                } catch (ActivityNotFoundException ex) {
                                    Log.e("Launcher", "Global search activity not found: " + globalSearchActivity);
                                }
                            }
                        }
                    }
                }
            });
        }



        // Read here and kept until setmIsHideMenu changes it.
        mIsHideMenu = SettingData.getIsDrawerHideMenu(getContext());
        final Resources res = getResources();

        // Menu
        final SimpleSpinner menuSpinnerView = (SimpleSpinner) findViewById(R.id.spinner_view);

        // The menu items in display order. Each integer id is dispatched in onDropDownItemClick.
        // The icon-pack entry (302) is left out when Utilities.IS_IOS_LAUNCHER is set, so the list
        // then has six items instead of seven.
        ArrayList<SimpleDropDownAdapter.DropDownItem> items = new ArrayList<>();
        items.add(new SimpleDropDownAdapter.DropDownItem(
                303,
                res.getString(R.string.show_hide_apps),
                false, R.drawable.ic_drawer_10));
        items.add(new SimpleDropDownAdapter.DropDownItem(
                308,
                res.getString(R.string.title_order_apps),
                false, R.drawable.ic_drawer_7));
        items.add(new SimpleDropDownAdapter.DropDownItem(
                305,
                res.getString(R.string.drawer_animation),
                false, R.drawable.ic_drawer_8));
        items.add(new SimpleDropDownAdapter.DropDownItem(
                307,
                res.getString(R.string.edit),
                false, R.drawable.ic_drawer_11));
        if (!Utilities.IS_IOS_LAUNCHER) {
            items.add(new SimpleDropDownAdapter.DropDownItem(
                    302,
                    res.getString(R.string.title_menu_iconpack),
                    false, R.drawable.ic_drawer_3));
        }
        items.add(new SimpleDropDownAdapter.DropDownItem(
                306,
                res.getString(R.string.drawer_bg),
                false, R.drawable.ic_drawer_2));
        items.add(new SimpleDropDownAdapter.DropDownItem(
                304,
                res.getString(R.string.title_menu_drawer_setting),
                false, R.drawable.ic_drawer_5));

        menuSpinnerView.checkItems(items);

        SimpleDropDownAdapter spinnerAdapter = new SimpleDropDownAdapter(mContext, items);
        menuSpinnerView.setSpinnerAdapter(spinnerAdapter);

        // onClick
        menuSpinnerView.setOnDropDownListener(this);
        for (int i = items.size()-1; i >= 0; i--){
            SimpleDropDownAdapter.DropDownItem dropDownItem =items.get(i);
        }
        mMenuButton = menuSpinnerView;

        // The spinner must sit directly inside a RippleView, or this cast throws
        // ClassCastException. Opening the menu happens when the ripple finishes, not on touch
        // down.
        final RippleView menuView = ((RippleView) menuSpinnerView.getParent());
        menuView.setOnRippleCompleteListener(new RippleView.RippleCompleteListener() {
            @Override
            public void onComplete(RippleView view) {
                mMenuButton.toggleDropDownList(mMenuButton);
            }
        });

        // Same three-way tint rule as the search icon, with the white-primary fallback for the
        // "Light" style.
        if (Launcher.DRAWER_NIGHT_MODE) {
            menuSpinnerView.setColorFilter(getResources().getColor(R.color.drawer_title_text_color_dark_mode), PorterDuff.Mode.MULTIPLY);
        } else {
            if (TextUtils.equals("Light",SettingData.getDrawerBgColorStyle(getContext()))) {
                int color = ThemeUtil.getColorPrimary(mContext);

                menuSpinnerView.setColorFilter(color == Color.WHITE?ThemeUtil.getIconColorPrimary(mContext):color, PorterDuff.Mode.MULTIPLY);
            }else {
                menuSpinnerView.setColorFilter(getResources().getColor(R.color.drawer_title_text_color), PorterDuff.Mode.MULTIPLY);
            }
        }

        // Color

        Context context = getContext();
        RadioGroup radioGroup;
        RadioButton radioButton1, radioButton2, radioButton3, radioButton4, radioButton5, radioButton6, radioButton7;
        // Clears the stored "color_guide_bar_chosen" value to 0 on every inflate.
        SettingsStore.getInstance(context).putInt(SettingsStore.getPrefsName(context), "color_guide_bar_chosen", 0);


        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radioButton1 = (RadioButton) findViewById(R.id.radio1);
        radioButton2 = (RadioButton) findViewById(R.id.radio2);
        radioButton3 = (RadioButton) findViewById(R.id.radio3);
        radioButton4 = (RadioButton) findViewById(R.id.radio4);
        radioButton5 = (RadioButton) findViewById(R.id.radio5);
        radioButton6 = (RadioButton) findViewById(R.id.radio6);
        radioButton7 = (RadioButton) findViewById(R.id.radio7);

        // Radio 1 keeps its layout drawable. Radios 2 to 7 each get a freshly loaded copy of the
        // same icon tinted with SRC_ATOP: red, yellow, green, blue, purple (#800080) and gray
        // (#9D9D9D). SRC_ATOP keeps the icon's shape and alpha and replaces its color.
        Drawable drawable;
        drawable = getResources().getDrawable(R.drawable.ic_drawer_color);
        drawable.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
        radioButton2.setButtonDrawable(drawable);
        drawable = getResources().getDrawable(R.drawable.ic_drawer_color);
        drawable.setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_ATOP);
        radioButton3.setButtonDrawable(drawable);
        drawable = getResources().getDrawable(R.drawable.ic_drawer_color);
        drawable.setColorFilter(Color.GREEN, PorterDuff.Mode.SRC_ATOP);
        radioButton4.setButtonDrawable(drawable);
        drawable = getResources().getDrawable(R.drawable.ic_drawer_color);
        drawable.setColorFilter(Color.BLUE, PorterDuff.Mode.SRC_ATOP);
        radioButton5.setButtonDrawable(drawable);
        drawable = getResources().getDrawable(R.drawable.ic_drawer_color);
        drawable.setColorFilter(Color.parseColor("#800080"), PorterDuff.Mode.SRC_ATOP);
        radioButton6.setButtonDrawable(drawable);
        drawable = getResources().getDrawable(R.drawable.ic_drawer_color);
        drawable.setColorFilter(Color.parseColor("#9D9D9D"), PorterDuff.Mode.SRC_ATOP);
        radioButton7.setButtonDrawable(drawable);

        // Maps the checked button to COLOR_BAR_CHOSEN and records its screen x. Example: checking
        // radio3 stores 2 and sets centerX to radio3's left edge. The default case sets 0 but
        // leaves centerX as it was.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio1:
                        COLOR_BAR_CHOSEN = 0;
                        int[] location = new int[2];
                        radioButton1.getLocationOnScreen(location);
                        centerX=location[0];
                        int centerY = location[1];
                        break;
                    case R.id.radio2:
                        COLOR_BAR_CHOSEN = 1;
                        location = new int[2];
                        radioButton2.getLocationOnScreen(location);
                        centerX=location[0];
                        centerY = location[1];
                        break;
                    case R.id.radio3:
                        COLOR_BAR_CHOSEN = 2;
                        location = new int[2];
                        radioButton3.getLocationOnScreen(location);
                        centerX=location[0];
                        centerY = location[1];
                        break;
                    case R.id.radio4:
                        COLOR_BAR_CHOSEN = 3;
                        location = new int[2];
                        radioButton4.getLocationOnScreen(location);
                        centerX=location[0];
                        centerY = location[1];
                        break;
                    case R.id.radio5:
                        COLOR_BAR_CHOSEN = 4;
                        location = new int[2];
                        radioButton5.getLocationOnScreen(location);
                        centerX=location[0];
                        centerY = location[1];
                        break;
                    case R.id.radio6:
                        COLOR_BAR_CHOSEN = 5;
                        location = new int[2];
                        radioButton6.getLocationOnScreen(location);
                        centerX=location[0];
                        centerY = location[1];
                        break;
                    case R.id.radio7:
                        COLOR_BAR_CHOSEN = 6;
                        location = new int[2];
                        radioButton7.getLocationOnScreen(location);
                        centerX=location[0];
                        centerY = location[1];
                        break;
                    default:
                        COLOR_BAR_CHOSEN = 0;
                        break;
                }

                // The choice is saved before the refresh, so refreshAppsView sees the new color
                // filter.
                SettingData.setColorChosen(getContext(), COLOR_BAR_CHOSEN);

                mAppsCustomizePane.refreshAppsView();

                // The reveal animation runs only when the current page is the N-vertical layout.
                // Other layouts just get the refresh.
                View currentView = mAppsCustomizePane.getPageAt(mAppsCustomizePane.mCurrentPage);
                if (currentView instanceof AppsCustomizeCellLayoutNVertical) {
                    AppsCustomizeCellLayoutNVertical appsCustomizeLayout = (AppsCustomizeCellLayoutNVertical) currentView;
                    AllAppsRecyclerView container = appsCustomizeLayout.getAppsCustomizeVerticalContainer();
                    container.setCenterLocation(centerX,false);
                    container.changingRadius();
                }

            }
        });

        // The strip of color buttons shown under color sort.
        mColorBar = (LinearLayout) findViewById(R.id.color_bar);

        getColorBarHeight();

        // Bottom margin equals the stored bottom inset. mInsets is all zeros until setInsets has
        // run, and setInsets sets this margin again for vertical-scrolling drawers.
        FrameLayout.LayoutParams margin = (FrameLayout.LayoutParams) mColorBar.getLayoutParams();
        margin.setMargins(0, 0, 0, mInsets.bottom);

        // The color bar shows only when the sort is 5, the launcher model is not the s10 plugin
        // model, and the orientation is "N Style". Sort value 5 is the color grouping throughout
        // this class.
        if (SettingData.getAppsSort(getContext()) == 5 && !SettingData.getLauncherModel(getContext()).equals("com.welrovan.os14.launcher.s10.plugin") && "N Style".equals(SettingData.getDrawerOrientation(mContext))) {
            mColorBar.setVisibility(View.VISIBLE);
        } else{
            mColorBar.setVisibility(View.GONE);
        }
        // Color: End

        // Color Menu
        if (!SettingData.getLauncherModel(getContext()).equals("launcher_model_s10")) {
            mColorSortView = (ImageView) findViewById(R.id.color_sort);
            if (mColorSortView != null) {
                // The rainbow icon for active color grouping is shown without a color filter. Only
                // the plain icon gets the three-way tint.
                boolean isColorGroup = SettingData.getAppsSort(getContext()) == 5;
                mColorSortView.clearColorFilter();
                if (!isColorGroup) {
                    mColorSortView.setImageResource(R.drawable.ic_color_drawer);
                    if (Launcher.DRAWER_NIGHT_MODE) {
                        mColorSortView.setColorFilter(getResources().getColor(R.color.drawer_title_text_color_dark_mode), PorterDuff.Mode.MULTIPLY);
                    } else {
                        if (TextUtils.equals("Light", SettingData.getDrawerBgColorStyle(getContext()))) {
                            int color = ThemeUtil.getColorPrimary(mContext);

                            mColorSortView.setColorFilter(color == Color.WHITE ? ThemeUtil.getIconColorPrimary(mContext) : color, PorterDuff.Mode.MULTIPLY);
                        } else {
                            mColorSortView.setColorFilter(getResources().getColor(R.color.drawer_title_text_color), PorterDuff.Mode.MULTIPLY);
                        }
                    }
                }
                mColorSortView.setImageResource(isColorGroup ? R.drawable.ic_rainbow_drawer : R.drawable.ic_color_drawer);

                RippleView colorContainer = ((RippleView) mColorSortView.getParent());
                // Toggles between sort 5 and sort 0. Example: sort 0 with orientation "Vertical"
                // gives isSelected true and stores 5. If the model allows it, the orientation is
                // rewritten to "N Style" and switchedToNStyle stays true. If the orientation was
                // already "N Style" or "Horizontal", switchedToNStyle becomes false. The color bar
                // height below then depends on these values.
                colorContainer.setOnRippleCompleteListener(new RippleView.RippleCompleteListener() {
                    @Override
                    public void onComplete(RippleView view) {
                        boolean isSelected = !(SettingData.getAppsSort(getContext()) == 5);
                        // Set when the orientation had to be switched to "N Style"
                        boolean switchedToNStyle = true;
                        SettingData.setAppsSort(mContext,isSelected ? 5 : 0);

                        // Update color fill
                        mColorSortView.clearColorFilter();
                        if (!isSelected) {
                            if (Launcher.DRAWER_NIGHT_MODE) {
                                mColorSortView.setColorFilter(getResources().getColor(R.color.drawer_title_text_color_dark_mode), PorterDuff.Mode.MULTIPLY);
                            } else {
                                if (TextUtils.equals("Light",SettingData.getDrawerBgColorStyle(getContext()))) {
                                    int color = ThemeUtil.getColorPrimary(mContext);

                                    mColorSortView.setColorFilter(color == Color.WHITE?ThemeUtil.getIconColorPrimary(mContext):color, PorterDuff.Mode.MULTIPLY);
                                }else {
                                    mColorSortView.setColorFilter(getResources().getColor(R.color.drawer_title_text_color), PorterDuff.Mode.MULTIPLY);
                                }
                            }
                        }

                        // Update icon
                        mColorSortView.setImageResource(isSelected ? R.drawable.ic_rainbow_drawer : R.drawable.ic_color_drawer);

                        if(isSelected) {
                            if (!SettingData.getLauncherModel(getContext()).equals("com.welrovan.os14.launcher.s10.plugin") && !SettingData.getLauncherModel(getContext()).equals("com.welrovan.os14.launcher.os.plugin")) {
                                String drawerOrientation = SettingData.getDrawerOrientation(mContext);
                                if (!"N Style".equals(drawerOrientation) && !"Horizontal".equals(drawerOrientation)) {
                                    // The orientation is written straight to SettingsStore.
                                    // switchedToNStyle carries the switch into the height decision
                                    // below, so that decision does not depend on re-reading the
                                    // orientation.
                                    SettingsStore.getInstance(mContext).putString(SettingsStore.getPrefsName(mContext), "pref_drawer_slide_orientation", "N Style");
                                } else {
                                    switchedToNStyle = false;
                                }
                                mColorBar.setVisibility(View.VISIBLE);
                            }else{
                                mColorBar.setVisibility(View.GONE);
                                switchedToNStyle = false;
                            }
                        }else {
                            mColorBar.setVisibility(View.GONE);
                            switchedToNStyle = false;
                        }

                        // Reset
                        if (mNavBar != null && mSearchKBView != null) {
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mNavBar.getLayoutParams();
                            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
                            int colorbarHeight;
                            // The bar is 50dp only if the orientation was just switched, or if
                            // color sort is on and the orientation is "N Style". Example:
                            // "Horizontal" with color sort turned on gives height 0 and hides the
                            // bar that was made visible above.
                            if (!switchedToNStyle && (!isSelected || !SettingData.getDrawerOrientation(getContext()).equals("N Style"))) {
                                colorbarHeight = DynamicGrid.pxFromDp(0, dm);
                                mColorBar.setVisibility(View.GONE);
                            } else {
                                colorbarHeight = DynamicGrid.pxFromDp(50, dm);
                                mColorBar.setVisibility(View.VISIBLE);
                            }

                            // The search keyboard inset is always the nav bar height plus the
                            // color bar height; setInsets and the other sort handlers use the same
                            // sum.
                            mSearchKBView.setInsert(params.height + colorbarHeight);
                        }
                    }
                });
            }

            // Opens the sort dialog from the sort icon and saves the choice.
            ImageView sortIconView = (ImageView) findViewById(R.id.sort_icon);
            if (sortIconView != null) {
                RippleView sortContainer =  ((RippleView) sortIconView.getParent());
                sortContainer.setOnRippleCompleteListener(new RippleView.RippleCompleteListener() {
                    @Override
                    public void onComplete(RippleView view) {
                        final IconListPreference sortListPref = new IconListPreference(getContext());

                        // "Horizontal" and "N Style" get the full value list. Other orientations
                        // get a different value and entry list with the same premium markers.
                        if(SettingData.getDrawerOrientation(getContext()).equals("Horizontal") || SettingData.getDrawerOrientation(getContext()).equals("N Style")){
                            sortListPref.setEntryValues(R.array.apps_drawer_sort_values_all);
                            sortListPref.setEntries(R.array.apps_drawer_sort_2);
                            sortListPref.setEntryPrimes(mContent.getResources().getTextArray(R.array.apps_drawer_sort_premium_2));
                        }else {
                            sortListPref.setEntryValues(R.array.apps_drawer_sort_values_2);
                            sortListPref.setEntries(R.array.apps_drawer_sort_4);
                            sortListPref.setEntryPrimes(mContent.getResources().getTextArray(R.array.apps_drawer_sort_premium_2));
                        }

                        // Color sort is not kept for other orientations: a stored 5 is reset to 0
                        // and "0" is preselected. Otherwise the stored "pref_apps_sort_new_second"
                        // value is preselected, defaulting to "0".
                        if(!SettingData.getDrawerOrientation(getContext()).equals("Horizontal") && !SettingData.getDrawerOrientation(getContext()).equals("N Style") && SettingData.getAppsSort(getContext())==5){
                            SettingData.setAppsSort(getContext(),0);
                            sortListPref.setValue("0");
                        }else{
                            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
                            sortListPref.setValue(prefs.getString("pref_apps_sort_new_second", "0"));
                        }


                        sortListPref.setKey("pref_apps_sort_new_second");
                        sortListPref.setDialogTitle(R.string.title_order_apps);

                        sortListPref.showDialogSortAndStyle();
                        sortListPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                            @Override
                            public boolean onPreferenceChange(Preference preference, Object newValue) {
                                // The preference values are numeric strings; anything else throws
                                // NumberFormatException here.
                                int sort_type = Integer.parseInt((String) newValue);

                                LauncherSetting.GAOnPreferenceChange();

                                // Choosing custom sort (3) while it is already active sends a
                                // "<package>.customSort" broadcast addressed to the launcher's own
                                // package instead of being a no-op.
                                if (SettingData.getAppsSort(getContext()) == sort_type && sort_type == 3) {
                                    String broadcastName = getContext().getPackageName() + ".customSort";
                                    Intent intent = new Intent(broadcastName);
                                    intent.setPackage("com.welrovan.os14.launcher");
                                    getContext().sendBroadcast(intent);
                                }

                                // The new sort is stored before the color bar, icon and inset
                                // updates, which read it back through SettingData.
                                SettingData.setAppsSort(getContext(),sort_type);

                                // Same visibility rule as at inflate time, with the os plugin
                                // model also excluded.
                                if (sort_type == 5 && !SettingData.getLauncherModel(getContext()).equals("com.welrovan.os14.launcher.s10.plugin") && !SettingData.getLauncherModel(getContext()).equals("com.welrovan.os14.launcher.os.plugin") && "N Style".equals(SettingData.getDrawerOrientation(mContext))) {
                                    mColorBar.setVisibility(View.VISIBLE);
                                } else
                                    mColorBar.setVisibility(View.GONE);

                                // Updates the color-sort button to match: rainbow and untinted for
                                // sort 5, plain and tinted otherwise.
                                if (mColorSortView != null) {
                                    mColorSortView.clearColorFilter();
                                    if (sort_type == 5) {
                                        mColorSortView.setImageResource(R.drawable.ic_rainbow_drawer);
                                    } else{
                                        mColorSortView.setImageResource(R.drawable.ic_color_drawer);
                                        if (Launcher.DRAWER_NIGHT_MODE) {
                                            mColorSortView.setColorFilter(getResources().getColor(R.color.drawer_title_text_color_dark_mode), PorterDuff.Mode.MULTIPLY);
                                        } else {
                                            if (TextUtils.equals("Light",SettingData.getDrawerBgColorStyle(getContext()))) {
                                                int color = ThemeUtil.getColorPrimary(mContext);

                                                mColorSortView.setColorFilter(color == Color.WHITE?ThemeUtil.getIconColorPrimary(mContext):color, PorterDuff.Mode.MULTIPLY);
                                            }else {
                                                mColorSortView.setColorFilter(getResources().getColor(R.color.drawer_title_text_color), PorterDuff.Mode.MULTIPLY);
                                            }
                                        }
                                    }
                                }

                                // Reset
                                if (mNavBar != null && mSearchKBView != null) {
                                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mNavBar.getLayoutParams();
                                    DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
                                    int colorbarHeight = 0;
                                    // Unlike the toggle handler, the color bar height here depends
                                    // only on the new sort and "N Style". Example: sort 5 in
                                    // "Horizontal" gives 0.
                                    if(sort_type == 5 && SettingData.getDrawerOrientation(getContext()).equals("N Style")){
                                        colorbarHeight = DynamicGrid.pxFromDp(50, dm);
                                    }else
                                        colorbarHeight = DynamicGrid.pxFromDp(0, dm);

                                    mSearchKBView.setInsert(params.height + colorbarHeight);
                                }
                                return true;
                            }
                        });
                    }
                });
                // The sort icon takes the same three-way tint as the other top-bar icons.
                if (Launcher.DRAWER_NIGHT_MODE) {
                    sortIconView.setColorFilter(getResources().getColor(R.color.drawer_title_text_color_dark_mode), PorterDuff.Mode.MULTIPLY);
                } else {
                    if (TextUtils.equals("Light",SettingData.getDrawerBgColorStyle(getContext()))) {
                        int color = ThemeUtil.getColorPrimary(mContext);

                        sortIconView.setColorFilter(color == Color.WHITE?ThemeUtil.getIconColorPrimary(mContext):color, PorterDuff.Mode.MULTIPLY);
                    }else {
                        sortIconView.setColorFilter(getResources().getColor(R.color.drawer_title_text_color), PorterDuff.Mode.MULTIPLY);
                    }
                }

            }
        }
        // Color: End


        ViewGroup vsearch = (ViewGroup) findViewById(R.id.spinner_search_button);
        // The voice button is forced visible when present and starts voice input through the
        // Launcher.
        RippleView voiceView = (RippleView) vsearch.findViewById(R.id.voice_view);
        if(voiceView != null){
            voiceView.setVisibility(View.VISIBLE);
            voiceView.setOnRippleCompleteListener(new RippleView.RippleCompleteListener() {
                @Override
                public void onComplete(RippleView view) {
                    if (mContext instanceof Launcher) {
                        final Launcher launcher = (Launcher) mContext;
                        launcher.startVoice();
                    }
                }
            });
        }

        mDismissButtonView = (View) findViewById(R.id.dismiss_container);
        // Tapping the dismiss button leaves edit mode through onClick and then
        // hideDismissView(true).
        mDismissButtonView.setOnClickListener(this);

        mEditBackIcon = (ImageView) findViewById(R.id.dismiss_icon);
        mEditContent = (TextView) findViewById(R.id.dismiss_text);

        mAppsCustomizePane = (AppsCustomizePagedView) findViewById(R.id.apps_customize_pane_content);
        mAnimationBuffer = (FrameLayout) findViewById(R.id.animation_buffer);
        mContent = (LinearLayout) findViewById(R.id.drawer_contents_container);
        // Nothing below works without the paged view, so inflation fails here with
        // Resources.NotFoundException.
        if (mAppsCustomizePane == null) throw new Resources.NotFoundException();
        // Looked up locally only if not found yet; setBackgroundAlpha then tries the parent when
        // this lookup also fails.
        if (mAppsCustomizeBg == null) {
            mAppsCustomizeBg = (View) findViewById(R.id.apps_customize_bg);
        }

        setBackgroundAlpha();

        mRulerView = (RulerView) findViewById(R.id.az_ruler);
        //scroll bar
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        mIsEnableAZ = prefs.getBoolean("pref_drawer_enable_quick_A_Z_bar", true);

        // The paged view handles letter changes from the ruler, so scrolling to a letter is done
        // there.
        mRulerView.setOnRulerChangeListener(mAppsCustomizePane);
        setRulerViewLayout();

        mStatusBarBg = (View) findViewById(R.id.apps_customize_statusbar_bg);
        // The snapshot is taken last, after the handlers above that may change the setting are
        // attached but before any of them can run.
        mSortStyle = SettingData.getAppsSort(getContext());
    }

    /**
     * Ignored while mContent is still null before inflation.
     */
    public void setContentVisibility(int visibility) {
        if (mContent != null) mContent.setVisibility(visibility);
    }

    /**
     * Builds the drawer background at most once, because the guard requires a background view and
     * no existing drawable. The blur style never creates the drawable, so each call re-blurs the
     * wallpaper and hides the page backgrounds. In circle mode the tab container background must
     * be a GradientDrawable for the cast below, and the color drawable starts fully transparent.
     */
    void setBackgroundAlpha() {
        if (mAppsCustomizeBg == null && getParent() != null) {
            mAppsCustomizeBg = ((ViewGroup) getParent()).findViewById(R.id.apps_customize_bg);
        }
        if (!(mAppsCustomizeBg == null || mAppsCustomizeBgDrawable != null)) {
            if (TextUtils.equals("Blur wallpaper",SettingData.getDrawerBgColorStyle(mContext))) {
                getAndBlurWallpaperBackground();
                mAppsCustomizePane.setPageBackgroundsVisible(false);
            } else {

                int alpha = SettingData.getDrawerBgColor(mContext);
                mAppsCustomizeBgDrawable = new ColorDrawable(alpha);
                mAppsCustomizeBg.setBackgroundDrawable(mAppsCustomizeBgDrawable);
                if(Launcher.isCircle) {
                    if(mTabsContainer!=null) {
                        if( !TextUtils.equals("com.welrovan.gsl", "com.welrovan.os14.launcher") ) {
                            //add drawer search background
                            ((GradientDrawable) mTabsContainer.getBackground()).setColor(alpha);
                        }
                    }
                }

                if (Launcher.isCircle)  {
                    mAppsCustomizeBgDrawable.setAlpha(0);
                }
            }
        }
    }

    /**
     * Blurs the wallpaper for the workspace's current page out of its page count and uses it as
     * the drawer background. It does nothing until the Launcher's workspace exists.
     */
    private void getAndBlurWallpaperBackground() {
        if (mAppsCustomizeBg != null && ((Launcher) mContext).mWorkspace != null) {
            Launcher launcherContext = (Launcher) mContext;
            Workspace wallpaperView = launcherContext.mWorkspace;
            int currentScreen = wallpaperView.mCurrentPage;
            int numberScreen = wallpaperView.getChildCount();
            Drawable background = new BitmapDrawable(WallpaperUtils.getScreenBitmapBlur(mContext, currentScreen, numberScreen));
            mAppsCustomizeBg.setBackgroundDrawable(background);
        }
    }

    /**
     * Takes over all touches while the iOS-style long click flag is set, and while animating back
     * to the workspace, so children get no events then.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (PagedViewWithDraggableItems.isLongClickIOS) {
            return true;
        }
        if (mInTransition && mTransitioningToWorkspace) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Walks the parent's children in index order up to this view, so only views drawn below it
     * change. GONE children, the drawer background and any OSAppLibraryLayout are left as they
     * are. It throws when children drawing order is enabled, because child index then no longer
     * gives the z-order.
     */
    private void setVisibilityOfSiblingsWithLowerZOrder(int visibility) {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) return;
        Launcher l = (Launcher) getContext();
        ViewGroup overviewPanel = l.mOverviewPanel;
        int count = parent.getChildCount();
        if(isChildrenDrawingOrderEnabled()) {
            throw new RuntimeException("Failed; can't get z-order of views");
        }else {
            for (int i = 0; i < count; i++) {
                View child = parent.getChildAt(i);
                if (child == this) {
                    break;
                } else if (child.getVisibility() != View.GONE && child != mAppsCustomizeBg && !(child instanceof OSAppLibraryLayout)){
                    child.setVisibility(visibility);
                }
            }
        }
    }

    /**
     * Starts a hardware layer only when animating on a hardware-accelerated view. With
     * ALL_APPS_PULL_UP the layer type is left alone, but buildLayer still runs. buildLayer throws
     * when the view is not attached, and that exception is ignored.
     */
    @Override
    public void onLauncherTransitionStart(final Launcher l, boolean animating, boolean toWorkspace) {
        CommonUtils.newBuilderFromString("onLauncherTransitionStart").append(l.mState).toString();

        // Animate the tab content on a hardware layer
        if (animating && isHardwareAccelerated()) {
            if (!Launcher.ALL_APPS_PULL_UP) {
                setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
            try {
                this.buildLayer();
            } catch(Exception e) {

            }


            if (Utilities.IS_CREATIVE_LAUNCHER) {
                final SearchKeyboardView searchbar = mSearchKBView;
                if(searchbar != null) {
                    searchbar.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }
            }
        }
        // Dismiss cling when transitioning between Allapps and Workspace.
        l.dismissWorkspaceCling(null);

        // Shows the premium activity only when opening the drawer with animation from the
        // workspace, or when re-opening it in pull-up mode outside spring-loaded mode. The pane
        // must also show applications. The && chain short-circuits, so showPremiumDialog runs only
        // if the earlier tests pass, and the interval is checked only if it returned false.
        if (animating && !toWorkspace) {
            if ((l.mState == Launcher.State.WORKSPACE || (l.mState == Launcher.State.APPS_CUSTOMIZE && Launcher.ALL_APPS_PULL_UP && !l.allAppsToallApps && l.mWorkspace.mState != Workspace.State.SPRING_LOADED))
                    && mAppsCustomizePane.getContentType() == AppsCustomizePagedView.ContentType.Applications
                    && !AppUtil.showPremiumDialog(l, l.getDragLayer())
                    && PrimeHelper.isIntervalElapsed(mContext, "pref_setting_show_prime_times")) {
                PrimeActivityShow.start(mContext);
            }
        }
        // Cleared on every transition start, so it affects only the transition that was about to
        // begin.
        l.allAppsToallApps = false;
    }

    @Override
    public void onLauncherTransitionStep(Launcher l, float t) {
        // Do nothing
    }

    @Override
    public void onLauncherTransitionEnd(Launcher l, boolean animating, boolean toWorkspace) {
        // Ends the transition: removes the hardware layers and flags, then either loads the
        // current page or closes search.
        mAppsCustomizePane.onLauncherTransitionEnd(l, animating, toWorkspace);
        mInTransition = false;
        if (animating) {
            setLayerType(View.LAYER_TYPE_NONE, null);
            if (Utilities.IS_CREATIVE_LAUNCHER) {
                SearchKeyboardView searchbar = mSearchKBView;
                if(searchbar != null) {
                    searchbar.setLayerType(View.LAYER_TYPE_NONE, null);
                }
            }
        }
        // Once the drawer is fully shown, the current page's content is loaded and the views drawn
        // below it are made INVISIBLE. Going back to the workspace instead closes the creative
        // search and checks feature unlocks.
        if (!toWorkspace) {
            mAppsCustomizePane.showAllAppsCling();

            // Make sure the current page is loaded
            mAppsCustomizePane.loadAssociatedPages(mAppsCustomizePane.mCurrentPage);

            setVisibilityOfSiblingsWithLowerZOrder(View.INVISIBLE);
        } else {
            if (Utilities.IS_CREATIVE_LAUNCHER) {
                SearchKeyboardView searchbar = mSearchKBView;
                if (searchbar != null) {
                    searchbar.removeSearch();
                }
            }
            AppUtil.isFeatureUnlock((Activity) mContext);
        }
    }

    /**
     * Sets mInTransition and the direction before anything else, so touches are intercepted for
     * the whole animation. Going to the workspace, the views below are made visible first so they
     * show during the animation. Opening the drawer, the content is made visible and the current
     * page is loaded.
     */
    @Override
    public void onLauncherTransitionPrepare(Launcher l, boolean animating, boolean toWorkspace) {
        mAppsCustomizePane.onLauncherTransitionPrepare(l, animating, toWorkspace);
        mInTransition = true;
        mTransitioningToWorkspace = toWorkspace;
        if (toWorkspace) {
            setVisibilityOfSiblingsWithLowerZOrder(View.VISIBLE);
            if (mNavBar != null){
                if(!Launcher.ALL_APPS_PULL_UP){
                    mNavBar.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            mContent.setVisibility(VISIBLE);

            // Make sure the current page is loaded
            mAppsCustomizePane.loadAssociatedPages(mAppsCustomizePane.mCurrentPage, true);

            if (mNavBar != null){
                // When opening the drawer, the nav-bar filler is hidden for vertical scrolling or
                // pull-up mode.
                if (mAppsCustomizePane.mIsScrollVertical == true || Launcher.ALL_APPS_PULL_UP){
                    mNavBar.setVisibility(INVISIBLE);
                }
            }
            // The quick keyboard opens automatically (mode 1) only on the creative launcher with
            // the auto-show setting on.
            if (Utilities.IS_CREATIVE_LAUNCHER && mSearchKBView != null && SettingData.isAutoShowQuickKeyboard(mContext)) {
                mSearchKBView.enterSearch(1);
            }
        }

        // Applies a reset that reset() postponed during the previous transition.
        if (mResetAfterTransition) {
            mAppsCustomizePane.reset();
            mResetAfterTransition = false;
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Captured before the first measure pass: a tab container width of zero or less (a match
        // or wrap size constant) asks for a second pass.
        boolean remeasureTabWidth = (mTabsContainer.getLayoutParams().width <= 0);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Leave room on the right for the A-Z bar
        if (SettingData.getDrawerEnableQuickAZBar(getContext()) && SettingData.getDrawerOrientation(getContext()).equals("Horizontal") && SettingData.getAppsSort(getContext()) == 0
                || Utilities.IS_IOS_LAUNCHER && !TextUtils.equals("Circle", SettingData.getDrawerTransitionAnimation(getContext())) && SettingData.getAppsSort(getContext()) == 0) {
            ((FrameLayout.LayoutParams) mAppsCustomizePane.getLayoutParams()).rightMargin = 50;
        }

        // The relayout Runnable runs only once the pane reports a positive page width, and the
        // view is measured again so the tab container's alpha change is part of this layout.
        if (remeasureTabWidth) {
            if (mAppsCustomizePane.getPageContentWidth() > 0) {
                mRelayoutAndMakeVisible.run();
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * While animating to the workspace, touches get default handling. Otherwise any touch above
     * the pane's bottom edge is consumed, so it cannot reach views behind the drawer.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mInTransition && mTransitioningToWorkspace) {
            return super.onTouchEvent(ev);
        }
        if (ev.getY() < mAppsCustomizePane.getBottom()) {
            return true;
        } else {
            return super.onTouchEvent(ev);
        }
    }

    /**
     * Decides whether a vertical gesture should move the whole drawer instead of its list. It
     * returns false for non-application content, when the drawer is hidden in overview mode, or
     * over the A-Z ruler, and true over the tab bar. Each list type then allows it only when the
     * list can no longer scroll up. Example: a grid scrolled 300px down has
     * canScrollVertically(-1) true, so the method returns false.
     */
    public boolean shouldContainerScroll(MotionEvent ev) {
        if (mAppsCustomizePane.getContentType() != AppsCustomizePagedView.ContentType.Applications) {
            return false;
        }
        if (!((Launcher) mContext).isAllAppsVisible() && ((Launcher) mContext).mWorkspace.isInOverviewMode()) {
            return false;
        }

        int[] mPointTarget = new int[]{(int) ev.getX(), (int) ev.getY()};
        View mTargetPage = null;
        mTargetPage = mAppsCustomizePane.getPageAt(mAppsCustomizePane.mCurrentPage);
        if (mTargetPage == null) {
            mTargetPage = mAppsCustomizePane;
        }

        // Converts the touch point into the page's own coordinates, which the fast-scroll bar's
        // isNearPoint needs.
        Utilities.mapCoordInSelfToDescendent(mTargetPage, this, mPointTarget);
        boolean resut = ((Launcher) mContext).getDragLayer().isEventOverView(mTargetPage, ev);
        if (mRulerView != null) {
            boolean bOverA2Z = ((Launcher) mContext).getDragLayer().isEventOverView(mRulerView, ev);
            if (bOverA2Z) {
                return false;
            }
        }
        if (mTabsContainer != null) {
            boolean bOverATab = ((Launcher) mContext).getDragLayer().isEventOverView(mTabsContainer, ev);
            if (bOverATab) {
                return true;
            }
        }

        if (mTargetPage instanceof AppsCustomizeCellLayoutVertical) {

            GridView tempContainer = ((AppsCustomizeCellLayoutVertical) mTargetPage).getAppsCustomizeVerticalContainer();
            return (tempContainer == null) ? resut : !tempContainer.canScrollVertically(-1);

        } else if (mTargetPage instanceof AppsCustomizeCellLayoutNVertical) {

            BaseRecyclerView tempContainer = ((AppsCustomizeCellLayoutNVertical) mTargetPage).getAppsCustomizeVerticalContainer();

            // For the N-vertical list the gesture is refused when it is near the fast-scroll
            // thumb, or when the thumb has moved down and the list can still scroll up. Without a
            // scroll bar the result falls through to the plain hit test.
            if (tempContainer != null && tempContainer.mScrollbar != null) {
                BaseRecyclerViewFastScrollBar scroll = tempContainer.mScrollbar;
                return !(scroll.isNearPoint(mPointTarget[0], mPointTarget[1]) || (scroll.mThumbOffset.y > 0 && tempContainer.canScrollVertically(-1)));
            }

        } else if(mTargetPage instanceof AppsCustomizeCellLayoutVerticalCategory) {
            AbsListView tempContainer = ((AppsCustomizeCellLayoutVerticalCategory) mTargetPage).getCategoryListView();
            return (tempContainer == null)? resut: !tempContainer.canScrollVertically(-1) ;
        } else if(mTargetPage instanceof AppsCustomizeCellLayoutList) {
            ListView tempContainer = ((AppsCustomizeCellLayoutList) mTargetPage).getAppsListView();
            return (tempContainer == null)? resut: !tempContainer.canScrollVertically(-1) ;
        }


        return resut;
    }

    @Override
    public void setInsets(Rect insets) {
        // Stores the insets for later use by onFinishInflate and the color-bar margins, then
        // applies them as margins on the content.
        mInsets.set(insets);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mContent.getLayoutParams();

        // Update the insets
        lp.topMargin = insets.top;
        lp.bottomMargin = insets.bottom;
        lp.leftMargin = insets.left;
        lp.rightMargin = insets.right;

        // Below API 28 with the notification bar hidden and no transparent status-bar clone, the
        // content goes up to the top edge.
        if(SettingData.getDesktopHideNotificationBar(getContext()) && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            if(!SettingData.getDesktopTransparentStatusBarClone(getContext())) {
                lp.topMargin = 0;
            }
        }
        // Apply the insets
        mContent.setLayoutParams(lp);
        if (mAppsCustomizeBg != null) {


            // In circle mode without blur, the background gets the very same LayoutParams object
            // as mContent, so later changes to mContent's params also apply to it. Otherwise it
            // spans the full height and keeps only the side insets.
            if (Launcher.isCircle && !SettingData.getDrawerBgColorStyle(mContext).equals("Blur wallpaper") ) {
                mAppsCustomizeBg.setLayoutParams(lp);
            }else {
                lp = (FrameLayout.LayoutParams) mAppsCustomizeBg.getLayoutParams();
                // Update the top of background for status bar
                lp.topMargin = 0;
                lp.bottomMargin = 0;
                lp.leftMargin = insets.left;
                lp.rightMargin = insets.right;

                mAppsCustomizeBg.setLayoutParams(lp);
            }

        }


        boolean hasPermanentMenuKey = ViewConfiguration.get(mContext.getApplicationContext()).hasPermanentMenuKey();
        String brand = android.os.Build.BRAND;
        mNavBar = (View) findViewById(R.id.apps_customize_navbar);
        LauncherAppState app = LauncherAppState.getInstance();
        boolean vertical = false;
        if (app != null) {
            DeviceProfile profile = app.getDynamicGrid().getDeviceProfile();
            vertical = profile.isVerticalBarLayout();
        }
        // The nav-bar and status-bar fillers are sized only with no permanent menu key, a
        // Build.BRAND other than the one excluded here, and a device profile without a vertical
        // bar layout.
        if (!hasPermanentMenuKey && !"Meizu".equals(brand) && !vertical) {
            if (SettingData.getIsVerticalOrientation(mContext)) {
                lp = (FrameLayout.LayoutParams) mContent.getLayoutParams();
                // With the vertical-orientation setting, the bottom inset is taken back out of the
                // content margin. Example: a 48px inset gives 48 - 48 = 0, so the content reaches
                // the screen bottom.
                lp.bottomMargin -= insets.bottom;
                mContent.setLayoutParams(lp);
            }

            if (mNavBar != null) {
                lp = (FrameLayout.LayoutParams) mNavBar.getLayoutParams();
                // The filler views take the inset sizes: the nav bar gets the bottom inset height
                // (and starts INVISIBLE) and the status bar background gets the top inset height.
                lp.height = insets.bottom;
                mNavBar.setLayoutParams(lp);
                mNavBar.setVisibility(View.INVISIBLE);
            }
            if (mStatusBarBg != null) {
                lp = (FrameLayout.LayoutParams) mStatusBarBg.getLayoutParams();
                lp.height = insets.top;
                mStatusBarBg.setLayoutParams(lp);
            }
        }
        if (mNavBar != null && mSearchKBView != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mNavBar.getLayoutParams();
            int colorbarHeight = getColorBarHeight();

            mSearchKBView.setInsert(params.height + colorbarHeight);
        }

        // For vertical scrolling the current page is cast to AppsCustomizeCellLayout, which throws
        // for any other page type. The local mContent here hides the field of the same name.
        if(mAppsCustomizePane.mIsScrollVertical){
            AppsCustomizeCellLayout mContent = (AppsCustomizeCellLayout) mAppsCustomizePane.getPageAt(mAppsCustomizePane.mCurrentPage);

            boolean mVertical100 = (mContent instanceof AppsCustomizeCellLayoutNVertical) ? true : false;

            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            int colorbarHeight = getColorBarHeight();
            FrameLayout.LayoutParams margin = (FrameLayout.LayoutParams) mColorBar.getLayoutParams();
            if(mVertical100) {
                AppsCustomizeCellLayoutNVertical   mLayout100 =(AppsCustomizeCellLayoutNVertical) mContent;
                FrameLayout.LayoutParams margin2 = (FrameLayout.LayoutParams) mLayout100.getAppsCustomizeVerticalContainer().getLayoutParams();
                margin.setMargins(0, 0, 0, mInsets.bottom);
                if(mVertical100) {
                    int paddingLeft = DynamicGrid.pxFromDp(6, dm);
                    // Color sort moves the list up with a bottom margin. Other sorts use bottom
                    // padding and set the same value as the scroll bar padding. Example: a 48px
                    // inset with color sort in "N Style" at density 2 gives 48 + 100 = 148px. With
                    // any other sort it is 48px, since the color bar height is 0 then.
                    if (SettingData.getAppsSort(getContext()) == 5) {
                        margin2.setMargins(paddingLeft, 0, paddingLeft, mInsets.bottom + colorbarHeight);
                    } else {
                        mLayout100.getAppsCustomizeVerticalContainer().setPadding(paddingLeft, 0, paddingLeft, mInsets.bottom + colorbarHeight);
                        mLayout100.getAppsCustomizeVerticalContainer().ScrollBarPadding = mInsets.bottom + colorbarHeight;
                    }
                }

            }
        }
    }


    /**
     * Does nothing without the color drawable, as in blur mode. A background at alpha 0 is made
     * fully opaque first, and the color is set only when it differs, which avoids needless
     * redraws.
     */
    public void setRevealDrawableColor(int color) {
        if (mAppsCustomizeBgDrawable != null) {
            if (mAppsCustomizeBg != null && mAppsCustomizeBg.getAlpha() == 0f) mAppsCustomizeBg.setAlpha(1f);
            if (mAppsCustomizeBgDrawable.getColor() != color) {
                mAppsCustomizeBgDrawable.setColor(color);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(v == mDismissButtonView) {
            hideDismissView(true);
        }
    }

    /**
     * hide true animates: the dismiss button fades over 175ms and becomes INVISIBLE when done,
     * while the tab bar slides in from 18dp left over 100ms. hide false snaps both into place.
     * Either way edit mode is exited, and appsModeChange runs if the content still reports edit
     * mode.
     */
    public void hideDismissView(boolean hide) {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        int length = Utilities.pxFromDp(18, metrics);

        if(hide) {
            mDismissButtonView.animate()
                    .alpha(0.f)
                    .translationX(0.f)
                    .setDuration(175)
                    .withLayer()
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            mDismissButtonView.setVisibility(View.INVISIBLE);
                        }
                    });

            mTabsContainer.setVisibility(View.VISIBLE);
            mTabsContainer.setTranslationX(-length);
            mTabsContainer.animate()
                    .alpha(1.f)
                    .translationX(0.f)
                    .setDuration(100)
                    .withLayer();

            ((Launcher) mContext).mAppsCustomizeContent.exitEditModeAnimation(true);
        } else {
            mDismissButtonView.setVisibility(View.INVISIBLE);
            mTabsContainer.setAlpha(1.f);
            mTabsContainer.setTranslationX(0.f);

            ((Launcher) mContext).mAppsCustomizeContent.exitEditModeAnimation(false);
        }

        if (((Launcher) mContext).mAppsCustomizeContent.mIsEditMode) {
            ((Launcher) mContext).mAppsCustomizeContent.appsModeChange();
        }
    }

    @Override
    public void onDropDownItemClick(SimpleSpinner spinnerView, SimpleDropDownAdapter.DropDownItem item) {
        // Each case id matches a DropDownItem id built in onFinishInflate. Ids with no case fall
        // through to the default and do nothing.
        switch (item.id) {
            case 300: {
                // Opens an app store chooser through CATEGORY_APP_MARKET. If no activity can take
                // it, the exception is ignored and nothing happens.
                Intent marketIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_MARKET);
                try {
                    mContext.startActivity(marketIntent);
                } catch (Exception e) {
                }
                break;
            }

            case 302: {
                // showPrimeDialogIfLocked returns true when it blocked the feature. Only when it
                // returns false does the code check the orientation (showing a toast for one
                // orientation) and then open the icon-pack app chooser with an empty preselection
                // and request code 34.
                if (mContext instanceof Launcher && !PrimeHelper.showPrimeDialogIfLocked((Activity) mContext)) {
                    if (TextUtils.equals(SettingData.getDrawerOrientation(mContext), mContext.getResources().getString(2131821765))) {
                        Toast.makeText(mContext, 2131822335, Toast.LENGTH_SHORT).show();
                        break;
                    }
                    LauncherSetting.GAOnPrimeFeatureEnable();
                    ABCChoseAppsActivity.startActivityForComponentNameResult((Launcher) mContext,
                            new ArrayList<ComponentName>(), mContext.getString(2131822113), 34);
                }
                break;
            }

            case 303: {
                // If hidden apps are locked and an unlock pattern is set, the pattern screen opens
                // (request 1101) before the hidden apps are shown. With no pattern set, or no
                // lock, the hidden-apps screen opens directly.
                if(SettingData.getCommonLockHiddenApp(mContext)) {
                    if(!TextUtils.isEmpty(SettingData.getCommonChangeUnlockPattern(mContext))) {
                        UnlockPatternActivity.startUnlockActivity(mContext, 1101, null, null);
                    }else {
                        startHideAppsShowActivity();
                    }
                }else {
                    startHideAppsShowActivity();
                }

                // Closes the quick keyboard unless the user has typed into it.
                tryRemoveSearchKBView();
                break;
            }

            case 304:

                ABCDrawerPrefActivity.startSettingDrawer(mContext);
                break;

            case 305: {
                final IconListPreference orientationPref = new IconListPreference(getContext());
                orientationPref.setEntryValues(2130903075);
                orientationPref.setEntries(2130903073);
                orientationPref.setDialogTitle(R.string.drawer_animation);
                orientationPref.setKey("pref_drawer_slide_orientation");
                orientationPref.setValue(SettingData.getDrawerOrientation(getContext()));
                orientationPref.showDialogSortAndStyle();

                orientationPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        // The color bar decision uses the new orientation value and the current
                        // sort, before the sort may be reset below. It shows only for "N Style"
                        // with sort 5, so the later reset does not change it.
                        if (newValue.equals("N Style") && SettingData.getAppsSort(getContext()) == 5
                                && !SettingData.getLauncherModel(getContext()).equals("com.welrovan.os14.launcher.s10.plugin")
                                && !SettingData.getLauncherModel(getContext()).equals("com.welrovan.os14.launcher.os.plugin")) {
                            mColorBar.setVisibility(View.VISIBLE);
                        } else
                            mColorBar.setVisibility(View.GONE);

                        // Color grouping only works with the "N Style" and "Horizontal" layouts
                        if (mColorSortView != null && SettingData.getAppsSort(getContext()) == 5
                                && !newValue.equals("N Style") && !newValue.equals("Horizontal")) {
                            mColorSortView.setImageResource(R.drawable.ic_color_drawer);
                            SettingData.setAppsSort(getContext(), 0);
                        }

                        LauncherSetting.GAOnPreferenceChange();
                        SettingData.setDrawerOrientation(getContext(), (String) newValue);

                        // The inset is computed after the possible sort reset, so it matches the
                        // stored settings.
                        if (mNavBar != null && mSearchKBView != null) {
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mNavBar.getLayoutParams();
                            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
                            int colorbarHeight = SettingData.getAppsSort(getContext()) == 5 && newValue.equals("N Style")
                                    ? DynamicGrid.pxFromDp(50, dm) : DynamicGrid.pxFromDp(0, dm);
                            mSearchKBView.setInsert(params.height + colorbarHeight);
                        }

                        // The orientation is refreshed before the sort, after both settings are
                        // stored.
                        mAppsCustomizePane.refreshAppsViewAfterChangeOrientation();
                        mAppsCustomizePane.refreshAppsViewAfterChangeSort();
                        return true;
                    }
                });
                break;
            }

            case 306: {
                final IconListPreference stylePref = new IconListPreference(mContext);
                stylePref.setKey("pref_drawer_bg_color_style");

                // The style before the change, kept so the color picker can tell a first switch to
                // "Custom" from a re-pick.
                final String styleBefore = SettingData.getDrawerBgColorStyle(mContext);
                stylePref.setValue(styleBefore);

                stylePref.setEntryValues(R.array.sound_values);
                stylePref.setEntries(R.array.sound_entries);
                stylePref.setDialogTitle(2131821752);

                stylePref.showDialogSortAndStyle();

                stylePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newStyleColor) {
                        // The style is saved immediately, before the color picker, if any, shows.
                        SettingData.setDrawerBgColorStyle(mContext, (String) newStyleColor);

                        if (TextUtils.equals(newStyleColor.toString(), "Custom")) {

                            final ColorPickerPreference preference2 = new ColorPickerPreference(mContext);

                            preference2.setKey("pref_drawer_bg_color");

                            preference2.setHexValueEnabled(true);
                            preference2.setAlphaSliderEnabled(true);

                            int defaultValue = SettingData.getDrawerCustomBgColor(mContext);
                            preference2.setColor(defaultValue);

                            preference2.showDialog();

                            preference2.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                                @Override
                                public boolean onPreferenceChange(Preference preference, Object o) {

                                    // The activity is recreated only if the picked color differs
                                    // from the current one or the previous style was not "Custom".
                                    // Re-picking the same color while already on "Custom" changes
                                    // nothing.
                                    if (SettingData.getDrawerBgColor(mContext) != (int) o || !TextUtils.equals("Custom", styleBefore)) {
                                        int value = (int) o;
                                        SettingsStore prefs = SettingsStore.getInstance(mContext);
                                        prefs.putInt(SettingsStore.getPrefsName(mContext), "pref_drawer_bg_color", value);

                                        // Handler() binds to the calling thread's looper, here the
                                        // UI thread. The 200ms delay happens before recreate()
                                        // rebuilds the Launcher, which re-inflates this view with
                                        // the new colors.
                                        Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            public void run() {
                                                if (mContext instanceof Launcher) {
                                                    ((Launcher) mContext).recreate();
                                                }
                                            }
                                        }, 200);
                                    }
                                    return true;
                                }
                            });
                        } else {

                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    if (mContext instanceof Launcher) {
                                        ((Launcher) mContext).recreate();
                                    }
                                }
                            }, 200);
                        }
                        return true;
                    }
                });

                break;
            }

            case 307: {
                // Edit mode stores sort value 6.
                SettingData.setAppsSort(mContext, 6);

                DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
                int transtionY = Utilities.pxFromDp(18, metrics);

                //set color edit text
                if (SettingData.getDrawerBgColorStyle(mContext).equals("Light")) {
                    mEditContent.setTextColor(mContext.getResources().getColor(2131099849));
                    mEditBackIcon.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_check_10));
                } else {
                    mEditContent.setTextColor(mContext.getResources().getColor(R.color.title_text_color));
                    mEditBackIcon.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_check_10_dark));
                }

                // The tab bar fades and slides 18dp left over 100ms while the dismiss button
                // slides in from 18dp right over 175ms; hideDismissView plays the reverse.
                mTabsContainer.animate()
                        .alpha(0.f)
                        .translationX(-transtionY)
                        .setDuration(100)
                        .withLayer()
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                mDismissButtonView.setVisibility(View.VISIBLE);
                mDismissButtonView.setAlpha(0.f);
                mDismissButtonView.setTranslationX(transtionY);
                mDismissButtonView.animate()
                        .alpha(1.f)
                        .translationX(0.f)
                        .setDuration(175)
                        .withLayer();

                ((Launcher) mContext).mAppsCustomizeContent.enterEditModeAnimation();
                ((Launcher) mContext).mAppsCustomizeContent.appsModeChange();

                break;
            }

            case 308: {
                final IconListPreference sortListPref = new IconListPreference(getContext());

                // Unlike the sort-icon dialog, this menu dialog always offers the full value list,
                // whatever the orientation.
                sortListPref.setEntryValues(R.array.apps_drawer_sort_values_all);
                sortListPref.setEntries(R.array.apps_drawer_sort_2);
                sortListPref.setDialogTitle(R.string.title_order_apps);
                sortListPref.setKey("pref_apps_sort_new_second");
                sortListPref.setValue(PreferenceManager.getDefaultSharedPreferences(getContext())
                        .getString("pref_apps_sort_new_second", "0"));
                sortListPref.setEntryPrimes(mContent.getResources().getTextArray(R.array.apps_drawer_sort_premium_2));
                sortListPref.showDialogSortAndStyle();

                sortListPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {

                        int sort_type = Integer.parseInt((String) newValue);

                        // Picking the custom sort again toggles the "sort changed" flag
                        if (sort_type == 3 && SettingData.getAppsSort(getContext()) == 3) {
                            Context context = getContext();
                            boolean sortChanged = !PreferenceManager.getDefaultSharedPreferences(getContext())
                                    .getBoolean("pref_apps_sort_changed", false);
                            SettingsStore.getInstance(context).putBoolean(SettingsStore.getPrefsName(context), "pref_apps_sort_changed", sortChanged);
                        }

                        LauncherSetting.GAOnPreferenceChange();

                        SettingData.setAppsSort(getContext(), sort_type);

                        // Only the color bar visibility is updated here; the color-sort icon and
                        // the search inset are left as they are.
                        if (sort_type == 5 && !SettingData.getLauncherModel(getContext()).equals("com.welrovan.os14.launcher.s10.plugin")  && !SettingData.getLauncherModel(getContext()).equals("com.welrovan.os14.launcher.os.plugin") &&"N Style".equals(SettingData.getDrawerOrientation(mContext))) {
                            mColorBar.setVisibility(View.VISIBLE);
                        } else
                            mColorBar.setVisibility(View.GONE);

                        return true;
                    }
                });

                break;
            }

            default:
                break;
        }
    }

    /**
     * Reports the hide-menu flag that showTabBar uses.
     */
    public boolean getIsHideMenu() {
        return mIsHideMenu;
    }

    public void setmIsHideMenu(boolean isHideMenu) {
        mIsHideMenu = isHideMenu;
    }


    /**
     * The A-Z ruler shows only if the snapshot sort is 0, or 5 in "N Style" with color index 0,
     * and the ruler is enabled and app binding has finished or the pane is null. Example: sort 5,
     * "N Style" and color index 2 hide it.
     */
    void refreshShowRulerView() {
        boolean isShowAZBar = false;

        boolean isOk = (mSortStyle == 0 || (mSortStyle == 5 && "N Style".equals(SettingData.getDrawerOrientation(mContext)) && SettingData.getColorChosen(mContext)==0));
        if (isOk && mIsEnableAZ && (mAppsCustomizePane ==null  || mAppsCustomizePane.finishAllAppsBind)) {
            isShowAZBar = true;
        }

        if (mAppsCustomizePane != null && mRulerView != null) {
            if (TextUtils.equals(SettingData.getDrawerOrientation(mContext),mContext.getResources().getString(R.string.drawer_look_normal))) {
                mRulerView.setFocusable(true);
                mRulerView.setEnabled(true);
            } else {
                mRulerView.setFocusable(true);
                mRulerView.setEnabled(true);
                mRulerView.setAlpha(1.0f);

            }
        }else
            mRulerView.setAlpha(1.0f);

        if (isShowAZBar) {
            if (mRulerView != null) mRulerView.setVisibility(View.VISIBLE);
        } else {
            if (mRulerView != null) mRulerView.setVisibility(View.GONE);
        }
    }

    /**
     * Circle mode pads the top by the nav-bar height and the bottom by it only when a nav bar
     * exists. It calls setMargins(0, 6dp, 7dp, bottom), so the value named margin_left becomes the
     * top margin. Otherwise the top padding is 7dp plus 80 raw pixels and all margins are zero.
     * Example: density 3 gives a top padding of 21 + 80 = 101px.
     */
    void setRulerViewLayout() {
        if (mRulerView != null) {
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            int navBarHeight =  (Utilities.hasNavBar(res))?Utilities.getNavBarHeight(res):0;


            if(Launcher.isCircle){
                mRulerView.setPadding(0, Utilities.getNavBarHeight(getResources()), DynamicGrid.pxFromDp(5, dm),navBarHeight);
                ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) mRulerView.getLayoutParams();

                int margin_left =  DynamicGrid.pxFromDp(6, dm);
                int margin_right =  DynamicGrid.pxFromDp(7, dm);
                int margin_bottom = res.getDimensionPixelOffset(R.dimen.indicator_bottom_margin) + DynamicGrid.pxFromDp(5, dm);

                margin.setMargins(0, margin_left,margin_right,margin_bottom);
            }else {
                mRulerView.setPadding(0, DynamicGrid.pxFromDp(7, dm) + 80, DynamicGrid.pxFromDp(5, dm),DynamicGrid.pxFromDp(12, dm) + navBarHeight);
                ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) mRulerView.getLayoutParams();

                int margin_left =  0;
                int margin_right =  0;
                int margin_bottom = 0;

                margin.setMargins(0, margin_left,margin_right,margin_bottom);
            }


            // The padding and margins change above only take effect after a new layout pass.
            mRulerView.requestLayout();
        }
    }

    /**
     * Lets code outside this view open or close the drawer menu; it does nothing before inflation.
     */
    public void toggleMenu() {
        if (mMenuButton != null) {
            mMenuButton.toggleDropDownList(mMenuButton);
        }
    }


    /**
     * The search keyboard bound to the paged view in onFinishInflate.
     */
    public SearchKeyboardView getSearchKBView() {
        return mSearchKBView;
    }

    /**
     * The background is kept in step with this view because it can be a sibling in the parent, not
     * a child.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The background (the drawer colour) is a sibling below the drawer: it shows with it.
        if (mAppsCustomizeBg != null) mAppsCustomizeBg.setVisibility(visibility);
    }


    /**
     * A drawer that is not visible blocks focus for all of its children, so key navigation cannot
     * land on hidden controls.
     */
    @Override
    public int getDescendantFocusability() {
        if (getVisibility() != View.VISIBLE) {
            return ViewGroup.FOCUS_BLOCK_DESCENDANTS;
        }
        return super.getDescendantFocusability();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // An open drop-down menu is closed whenever the view stops being visible.
        if (visibility != View.VISIBLE) {
            if (mMenuButton != null) {
                mMenuButton.closeDropDownList();
            }

        }
        super.onVisibilityChanged(changedView, visibility);
    }


    /**
     * The tab bar appears only after all apps are bound and only when the menu is not hidden;
     * otherwise it is GONE and takes no space.
     */
    public void showTabBar() {
        if (mAppsCustomizePane.finishAllAppsBind && !mIsHideMenu) {
            mTabsContainer.setVisibility(View.VISIBLE);
        } else {

            mTabsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Collapses the quick keyboard only while the search view is shown and has no typed text. It
     * shows the down arrow again and clears the keyboard background.
     */
    public void tryRemoveSearchKBView() {

        if (mSearchKBView != null && mSearchKBView.getVisibility() != View.GONE
                && !mSearchKBView.isInputText()) {

            mSearchKBView.mQuickKeyboard.setVisibility(View.GONE);
            mSearchKBView.mDown2.setVisibility(View.VISIBLE);
            mSearchKBView.mSearchKeyboard.setBackgroundColor(Color.TRANSPARENT);

        }
    }

    /**
     * Returns 50dp in pixels only for sort 5 in "N Style", and 0 otherwise; unlike the visibility
     * checks, it ignores the launcher model. Example: density 2 gives 100px.
     */
    public int getColorBarHeight() {

        int colorbarHeight = 0;
        Resources res = getContext().getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        if(SettingData.getAppsSort(getContext()) == 5  && SettingData.getDrawerOrientation(getContext()).equals("N Style"))
            colorbarHeight = DynamicGrid.pxFromDp(50,dm);
        else
            colorbarHeight = DynamicGrid.pxFromDp(0,dm);

        return colorbarHeight;
    }

    /**
     * Hides the drawer content before the hidden-apps screen starts with request code 1001.
     */
    public void startHideAppsShowActivity() {
        setContentVisibility(View.INVISIBLE);
        if (mContext == null) throw null;
        HideAppsShowActivity.startActivity((Launcher) mContext, 1001);
    }

    /**
     * Re-applies theme colors. The "Light" style tints the search icon, label and spinner with the
     * raw theme primary, without the white fallback. The background is rebuilt on every call,
     * unlike setBackgroundAlpha; in circle mode the tab container's GradientDrawable gets the
     * color and the new drawable starts transparent.
     */
    void updateAppsCustomizeTabHose() {
        final SimpleSpinner spinnerView = (SimpleSpinner) findViewById(R.id.spinner_view);
        final ViewGroup spinnerWrap = (ViewGroup) findViewById(R.id.spinner_search_button);
        final RippleView searchView = (RippleView) spinnerWrap.findViewById(R.id.search_view);

        final ImageView icon = (ImageView)searchView.findViewById(R.id.icon);

        if (SettingData.getDrawerBgColorStyle(mContext).equals("Light")) {
            if (icon != null) {
                icon.setColorFilter(ThemeUtil.getColorPrimary(mContext), PorterDuff.Mode.MULTIPLY);
            }

            final TextView label = (TextView)searchView.findViewById(R.id.label);
            if (label != null) {
                label.setTextColor(ThemeUtil.getColorPrimary(mContext));
            }

            if (spinnerView != null) {
                spinnerView.setColorFilter(ThemeUtil.getColorPrimary(mContext), PorterDuff.Mode.MULTIPLY);
            }
        }

        if (mAppsCustomizeBg == null && getParent() != null) {
            mAppsCustomizeBg = ((ViewGroup) getParent()).findViewById(R.id.apps_customize_bg);
        }

        if (mAppsCustomizeBg != null) {
            if (TextUtils.equals("Blur wallpaper",SettingData.getDrawerBgColorStyle(mContext))) {
                getAndBlurWallpaperBackground();
                mAppsCustomizePane.setPageBackgroundsVisible(false);
            } else {

                int alpha = SettingData.getDrawerBgColor(mContext);
                mAppsCustomizeBgDrawable = new ColorDrawable(alpha);
                mAppsCustomizeBg.setBackgroundDrawable(mAppsCustomizeBgDrawable);

                if(Launcher.isCircle) {
                    if(mTabsContainer!=null) {
                        ((GradientDrawable) mTabsContainer.getBackground()).setColor(alpha);
                    }
                }

                if (Launcher.isCircle) {
                    mAppsCustomizeBgDrawable.setAlpha(0);
                }
            }
        }
    }

}
