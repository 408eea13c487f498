/*
 * Shows the launcher's app list with a letter ruler, a sticky section header and a search box that
 * filters apps as the user types. The full app set is stored by setApps and shown through refresh,
 * which hands a list to a shared AppListItemHelper that builds header and app rows; the ruler
 * letters and the RecyclerView adapter are then updated from that helper. Typing runs
 * afterTextChanged, which scores each title against the query and refreshes with the matches,
 * while an empty query restores the full set. Taps launch apps, and long presses open a
 * QuickAction menu for app info, uninstall, positioning and hiding. The scroll listener keeps the
 * sticky header and the ruler highlight in step with the list.
 */
package com.welrovan.os14.launcher.allapps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrovan.os14.launcher.AppInfo;
import com.welrovan.os14.launcher.CellLayout;
import com.welrovan.os14.launcher.DropTarget;
import com.welrovan.os14.launcher.FocusHelper;
import com.welrovan.os14.launcher.FolderInfo;
import com.welrovan.os14.launcher.ItemInfo;
import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.LauncherModel;
import com.welrovan.os14.launcher.LauncherSetting;
import com.welrovan.os14.launcher.OSAppLibraryLayout;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.ShortcutInfo;
import com.welrovan.os14.launcher.drawable.BezierRoundCornerDrawable;
import com.welrovan.os14.launcher.hideapps.App;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.AppUtil;
import com.welrovan.os14.launcher.widget.QuickAction;
import com.welrovan.os14.launcher.widget.RulerView;

import util.text.Transliterator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

public class AppListContainerView extends ConstraintLayout implements View.OnClickListener, View.OnLongClickListener, RulerView.OnRulerChangeListener, TextWatcher {
    /**
     * Splits the lowercased query on runs of whitespace, Java space characters or the '|'
     * character (a literal inside the brackets), so "maps  go" becomes the words "maps" and "go".
     */
    private static final Pattern SPLIT_PATTERN = Pattern.compile("[\\s|\\p{javaSpaceChar}]+");

    private EditText editText;
    Launcher mLauncher;
    private RulerView rulerView;
    private AppListRecyclerView appListRecyclerView;
    private AppListItemHelper appListItemHelper;
    private AppListAdapter appListAdapter;
    /**
     * Section letters last computed by refresh; kept so onFinishInflate can hand them to the ruler
     * if refresh ran before the views were found.
     */
    private String sectionValues;
    private TextView stickView;
    /**
     * True after the ruler has scrolled the list to a section; while set, list scrolls do not hide
     * the keyboard. It is cleared only by show and by a ruler value that has no matching section.
     */
    private boolean rulerTouch;
    private View cancel;
    private View searchBarBg;
    /**
     * Owning library layout; it must be set through setOsAppLibraryLayout before the cancel button
     * or a long press is used, since both call into it.
     */
    OSAppLibraryLayout osAppLibraryLayout;

    public AppListContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The cast requires the view to be inflated with a Launcher as its context.
        mLauncher = (Launcher) context;
        appListItemHelper = new AppListItemHelper(context);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit, including the setText("") done by the cancel button, so clearing
        // the box restores the full list.
        String searchText = s.toString();
        if (TextUtils.isEmpty(searchText)) {
            // Empty query: show every app held in mApps.
            refresh(mApps);
        } else {
                searchText = searchText.toLowerCase();
                final String query = searchText;
                final String[] words = SPLIT_PATTERN.split(query);

                // One bucket per matching level; lower levels are listed first
                ArrayList<AppInfo> lines = new ArrayList<>();
                ArrayList<AppInfo> lineAs = new ArrayList<>();
                ArrayList<AppInfo> lineBs = new ArrayList<>();
                ArrayList<AppInfo> lineCs = new ArrayList<>();
                ArrayList<AppInfo> lineDs = new ArrayList<>();
                ArrayList<AppInfo> lineEs = new ArrayList<>();
                ArrayList<AppInfo> lineFs = new ArrayList<>();
                ArrayList<AppInfo> lineGs = new ArrayList<>();
                ArrayList<AppInfo> lineHs = new ArrayList<>();
                ArrayList<AppInfo> lineIs = new ArrayList<>();
                ArrayList<AppInfo> lineJs = new ArrayList<>();
                ArrayList<AppInfo> lineKs = new ArrayList<>();
                // Each app gets one level from 1 to 11, or 0 for no match; apps left at 0 are
                // dropped.
                Iterator<AppInfo> iterator = mApps.iterator();

                while (iterator.hasNext()) {
                    AppInfo info = iterator.next();
                    int matchingLevel = 0;
                    if (!TextUtils.isEmpty(info.title)) {
                        try {
                            String origName = info.title.toString().toLowerCase();
                            // Matching uses both the lowercased title and its transliterated form;
                            // matchingName is the transliterated title with spaces removed, so a
                            // prefix can run across word breaks.
                            String titleWorld = Transliterator.getInstance().transliterate(origName).toLowerCase();
                            origName.trim().replaceAll(" ", "");
                            String matchingName = titleWorld.trim().replaceAll(" ", "");

                            // Query words are tried in order, and the first word that yields a
                            // non-zero level decides the app's level, so an app needs to match
                            // only one query word.
                            for (int i = 0; i < words.length; ++i) {
                                boolean matchWord = false;

                                // Level 1 covers a prefix or substring of the title, a prefix of
                                // the transliterated title, or a prefix of it with spaces removed;
                                // the word-by-word checks below run only when none of these hold.
                                if (!origName.startsWith(words[i]) && !origName.contains(words[i]) && !titleWorld.startsWith(words[i]) && !matchingName.startsWith(words[i])) {
                                    String[] nameWorld = origName.split(" ");
                                    String[] titleWorlds = titleWorld.split(" ");

                                    int j;
                                    // j walks the title's words first and then the transliterated
                                    // words, as one combined index.
                                    for (j = 0; j < nameWorld.length + titleWorlds.length; ++j) {
                                        if (j < nameWorld.length) {
                                            if (nameWorld[j].startsWith(words[i])) {
                                                // A title word among the first four gives level j+1
                                                // (index 2 gives level 3); a later word gives the
                                                // weaker candidate level 5.
                                                if (j < 4) {
                                                    matchWord = true;
                                                    ++j;
                                                    matchingLevel = j;
                                                } else {
                                                    // Kept as a candidate, the later checks may still override it
                                                    matchingLevel = 5;
                                                }
                                                break;
                                            }
                                        } else if (titleWorlds[j - nameWorld.length].startsWith(words[i])) {
                                            matchWord = true;
                                            // For transliterated word k, where k is j minus the
                                            // count of title words, k below 4 gives level k+5 (k =
                                            // 1 gives 6), and any later word gives 9.
                                            if (j - nameWorld.length < 4) {
                                                matchingLevel = j - nameWorld.length + 5;
                                            } else {
                                                matchingLevel = 9;
                                            }
                                            break;
                                        }
                                    }

                                    if (!matchWord) {
                                        String initials = "";

                                        // Builds the first letter of each transliterated word; an
                                        // empty word, as from two spaces in a row, makes
                                        // substring(0, 1) throw, and the catch below then leaves
                                        // the app unmatched.
                                        for (j = 0; j < titleWorlds.length; ++j) {
                                            initials = initials + titleWorlds[j].substring(0, 1);
                                        }

                                        // Level 10: the query word appears in the initials, e.g. a
                                        // transliterated title "ab cd" has initials "ac", which
                                        // the query "ac" matches.
                                        if (initials.contains(words[i])) {
                                            matchingLevel = 10;
                                            matchWord = true;
                                        }
                                    }

                                    if (!matchWord) {
                                        // Level 11: strip whole leading words from the spaceless
                                        // transliterated title and test what remains; for "ab cd
                                        // ef" the remainders are "cdef" and then "ef", so the
                                        // query "cde" matches after one word is stripped.
                                        String remainder = matchingName;

                                        // The last word is never stripped, and empty words are
                                        // skipped so the length offsets stay aligned with the
                                        // spaceless string.
                                        for (j = 0; j < titleWorlds.length - 1; ++j) {
                                            int wordLength = titleWorlds[j].length();
                                            if (wordLength > 0) {
                                                remainder = remainder.substring(wordLength, remainder.length());
                                                if (remainder.startsWith(words[i])) {
                                                    matchingLevel = 11;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    matchingLevel = 1;
                                }

                                if (matchingLevel != 0) {
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            // Any exception while matching this title leaves the app unmatched
                            // rather than aborting the whole search.
                            matchingLevel = 0;
                        }
                    }

                    // Puts the app into the bucket for its level; level 0 falls to default and the
                    // app is left out.
                    switch (matchingLevel) {
                        case 1:
                            lineAs.add(info);
                            break;
                        case 2:
                            lineBs.add(info);
                            break;
                        case 3:
                            lineCs.add(info);
                            break;
                        case 4:
                            lineDs.add(info);
                            break;
                        case 5:
                            lineEs.add(info);
                            break;
                        case 6:
                            lineFs.add(info);
                            break;
                        case 7:
                            lineGs.add(info);
                            break;
                        case 8:
                            lineHs.add(info);
                            break;
                        case 9:
                            lineIs.add(info);
                            break;
                        case 10:
                            lineJs.add(info);
                            break;
                        case 11:
                            lineKs.add(info);
                            break;
                        default:
                            break;
                    }
                }

                // Buckets are joined from level 1 up to level 11.
                lines.addAll(lineAs);
                lines.addAll(lineBs);
                lines.addAll(lineCs);
                lines.addAll(lineDs);
                lines.addAll(lineEs);
                lines.addAll(lineFs);
                lines.addAll(lineGs);
                lines.addAll(lineHs);
                lines.addAll(lineIs);
                lines.addAll(lineJs);
                lines.addAll(lineKs);
                // refresh hands this list to AppListItemHelper.setApps, which sorts it by app name
                // before building rows, so the levels decide which apps are shown while the
                // on-screen order is by name.
                refresh(lines);
            }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Full app set shown when the query is empty; replaced only through setApps.
     */
    private ArrayList<AppInfo> mApps = new ArrayList<AppInfo>();

    /**
     * Returns the live list, not a copy, so a caller that modifies it changes what an empty search
     * shows.
     */
    public ArrayList<AppInfo> getApps() {
        return mApps;
    }

    public void hideSoftInput() {
        // Hides the keyboard using whichever launcher view holds focus; does nothing when no view
        // is focused.
        View v = mLauncher.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Cancel: hide the keyboard and drop focus, then clear the text, which re-runs
        // afterTextChanged and restores the full list, before the library layout leaves search
        // mode.
        if (id == R.id.cancel_search) {
            hideSoftInput();
            editText.clearFocus();
            editText.setText("");
            osAppLibraryLayout.showSearch(false);
        } else {
            Object tag = v.getTag();
            // App rows carry their AppInfo as tag; a clicked view with any other tag, or none,
            // does nothing.
            if (tag instanceof AppInfo) {
                AppInfo appInfo = (AppInfo) tag;
                // An item whose intent URI equals the launcher's own settings entry opens the
                // settings screen instead of starting an activity.
                if (appInfo.intent.toString().equals(AppUtil.getIntentURI("com.welrovan.os14.launcher", "launcher_setting").toString())) {
                    LauncherSetting.startLauncherSetting(mLauncher);
                } else {
                    mLauncher.startActivitySafely(v, appInfo.intent, appInfo);
                    mLauncher.getStats();
                    System.currentTimeMillis();
                }
            }
        }
    }

    /**
     * Reused for each long press to receive the pressed view's on-screen bounds, which anchor the
     * QuickAction popup.
     */
    private final Rect mTempRect = new Rect();

    @Override
    public boolean onLongClick(View v) {
        if (null != v) {
            // The cast is unchecked, so long-pressable views must carry an AppInfo tag or none;
            // with no tag, no menu opens.
            final AppInfo info = (AppInfo) v.getTag();
            if (info != null) {
                final Bitmap bitmap = info.iconBitmap;
                v.getGlobalVisibleRect(mTempRect);
                // The listener dispatches on the ids given to addItem below: 101 app details, 103
                // uninstall, 119 positioning and 114 hide.
                QuickAction action = new QuickAction(mLauncher, null, mTempRect, v, new QuickAction.onActionListener() {
                    @Override
                    public void onActionClick(QuickAction quickAction, final int id, View view, Object obj) {
                        DropTarget.DragObject dragObject = (DropTarget.DragObject) obj;
                        // Every action reads the package here, so each app given to this menu must
                        // have a component name.
                        String pkg = info.componentName.getPackageName();
                        switch (id) {
                            case 101:
                                if (pkg != null) {
                                    FocusHelper.viewAppDetail(mLauncher, pkg);
                                }
                                break;
                            case 103:
                                if (pkg != null) {
                                    FocusHelper.uninstallApp(mLauncher, pkg);
                                }
                                break;
                             case 119:
                                mLauncher.positioningApp(true, info.toComponentKey());
                                break;
                            case 114:
                                if (info.componentName != null) {
                                    // Hidden apps are stored as a JSON array of App entries;
                                    // unreadable or missing JSON starts a new list, and this app
                                    // is appended with its flattened component name and its user
                                    // handle's hashCode, or 0 when it has no user.
                                    String s = SettingData.getHideAppsJson(getContext());
                                    Gson gson = new Gson();
                                    ArrayList<App> apps = null;
                                    try {
                                        apps = gson.fromJson(s, new TypeToken<ArrayList<App>>() {
                                        }.getType());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (apps == null) {
                                        apps = new ArrayList<App>();
                                    }
                                    App app = new App();
                                    app.setComponentName(info.componentName.flattenToString());
                                    app.setUserHandle(info.user != null ? info.user.hashCode() : 0);
                                    apps.add(app);
                                    s = gson.toJson(apps);
                                    SettingData.setHideAppsJson(getContext(), s, true);
                                }
                                // Removes the app's icons from the home screen by scanning a
                                // shallow copy of the model's workspace items: a matching
                                // workspace shortcut has its view taken out of its CellLayout,
                                // while a matching folder shortcut is deleted from the database
                                // and from the folder.
                                ArrayList<ItemInfo> workspaceItems = mLauncher.getModel().sBgWorkspaceItems;
                                ArrayList<ItemInfo> clone = (ArrayList<ItemInfo>) workspaceItems.clone();
                                for (ItemInfo itemInfo : clone) {
                                    if (itemInfo instanceof ShortcutInfo) {
                                        ShortcutInfo shortcutInfo = (ShortcutInfo) itemInfo;
                                        if (shortcutInfo.intent != null && shortcutInfo.intent.getComponent() != null && shortcutInfo.intent.getComponent().equals(info.componentName)) {
                                            View viewForTag = mLauncher.mWorkspace.getViewForTag(itemInfo);
                                            if (viewForTag != null) {
                                                CellLayout parentCellLayoutForView = mLauncher.mWorkspace.getParentCellLayoutForView(viewForTag);
                                                if (parentCellLayoutForView != null) {
                                                    parentCellLayoutForView.removeView(viewForTag);
                                                    // This break ends the whole scan, so once a
                                                    // workspace shortcut is removed no later items,
                                                    // folders included, are checked.
                                                    break;
                                                }
                                            }
                                        }
                                    } else if (itemInfo instanceof FolderInfo) {
                                        FolderInfo folderInfo = (FolderInfo) itemInfo;
                                        for (ShortcutInfo shortcutInfo : folderInfo.contents) {
                                            if (shortcutInfo.intent != null && shortcutInfo.intent.getComponent() != null && shortcutInfo.intent.getComponent().equals(info.componentName)) {
                                                LauncherModel.deleteItemFromDatabase(mLauncher, shortcutInfo);
                                                folderInfo.remove(shortcutInfo, false);
                                                // Ends only this folder's loop, so the scan goes on
                                                // to later items; at most one matching shortcut per
                                                // folder is removed.
                                                break;
                                            }
                                        }
                                    }
                                }
                                // Rebuilds the library's app list now that the hidden set has
                                // changed, then shows the notice if that setting is enabled.
                                osAppLibraryLayout.updateAppList();
                                if (SettingData.getIsShowHideAppNotice(getContext())) {
                                    mLauncher.showIOSHideAppNotice();
                                }
                                break;
                        }
                    }
                });
                // The popup tint follows the icon colour taken from the app's bitmap, or white
                // when it has none.
                action.updateBackgroundColor(false);
                if (bitmap != null) {
                    action.setColorFilter(Launcher.getIconColor(mLauncher, bitmap));
                } else {
                    action.setColorFilter(Color.WHITE);
                }
                // Menu rows appear in this order; each id must match a case in the listener above.
                action.addItem(119, R.drawable.ic_position_app, R.string.positioning_app);
                action.addItem(101, R.drawable.ic_app_info, R.string.menu_item_app_info);
                action.addItem(103, R.drawable.ic_app_uninstall, R.string.menu_item_app_uninstall);
                action.addItem(114, R.drawable.ic_hide_app, R.string.hide_app);
                action.show();
            }
        }
        // Runs for every long press, even on a null view, and returning true consumes the press so
        // no click follows.
        osAppLibraryLayout.hideSoftInput();
        return true;
    }

    @Override
    public void onRulerChange(String value) {
        int def = -1;
        // Looks for the first section header (viewType 0) whose section equals the ruler letter; a
        // row's position equals its index in the list, so it can be scrolled to directly.
        for (int i = 0; i < appListItemHelper.getAppListItems().size(); i++) {
            AppListItemHelper.AppListItem item = appListItemHelper.getAppListItems().get(i);
            if (item.viewType == 0 && TextUtils.equals(item.section, value)) {
                def = item.position;
                break;
            }
        }
        if (def >= 0) {
            // Marks the coming scroll as ruler-driven so the scroll listener leaves the keyboard
            // alone.
            rulerTouch = true;
            appListRecyclerView.scrollToPosition(def);
        } else {
            rulerTouch = false;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This view and the adapter share one AppListItemHelper, so the rows rebuilt by refresh
        // are what notifyDataSetChanged shows.
        appListAdapter = new AppListAdapter(getContext(), appListItemHelper, this, this);
        appListRecyclerView = findViewById(R.id.app_list_scroll_view);
        appListRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        appListRecyclerView.setAdapter(appListAdapter);

        rulerView = findViewById(R.id.rulerview);
        rulerView.setRecentEnable(false);
        // Section values are normally set in refresh; this applies any computed before inflation
        // finished.
        if (!TextUtils.isEmpty(sectionValues)) {
            rulerView.changeValue(sectionValues);
        }
        cancel = findViewById(R.id.cancel_search);
        cancel.setOnClickListener(this);
        rulerView.setOnRulerChangeListener(this);
        stickView = findViewById(R.id.stick_text);
        appListRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // A downward scroll with under 5 px of sideways movement, not started by the
                // ruler, hides the keyboard and drops search focus.
                if (!rulerTouch && dy > 0 && Math.abs(dx) < 5) {
                    hideSoftInput();
                    editText.clearFocus();
                }
                // The row under the list's top-left corner sets the sticky header text and the
                // ruler highlight, updated only when its section changes.
                View child = appListRecyclerView.findChildViewUnder(0f, 0f);
                if (child != null) {
                    int position = appListRecyclerView.getChildAdapterPosition(child);
                    if (position >= 0 && position < appListItemHelper.getAppListItems().size()) {
                        AppListItemHelper.AppListItem item = appListItemHelper.getAppListItems().get(position);
                        if (!TextUtils.equals(stickView.getText(), item.section)) {
                            stickView.setText(item.section);
                            rulerView.lightRuler(item.section, item.section, true);
                        }
                    }
                }
                // A header in the first slot is hidden because the sticky view shows its text;
                // when the second row is a header, its top pushes the sticky view up, e.g. a first
                // row 60 px tall and a header top at 40 give a translation of -20, and a header
                // top at or above 0 gives 0.
                View firstItem = appListRecyclerView.getChildAt(0);
                View secondItem = appListRecyclerView.getChildAt(1);
                if (secondItem != null && firstItem != null) {
                    RecyclerView.ViewHolder secondHolder = appListRecyclerView.getChildViewHolder(secondItem);
                    RecyclerView.ViewHolder firstHolder = appListRecyclerView.getChildViewHolder(firstItem);
                    if (firstHolder instanceof AppListAdapter.SectionViewHolder) {
                        firstItem.setAlpha(0);
                    }
                    if (secondHolder instanceof AppListAdapter.SectionViewHolder) {
                        float y = 0;
                        secondItem.setAlpha(1);
                        int top = secondItem.getTop();
                        if (top > 0) {
                            y = top - firstItem.getMeasuredHeight();
                        }
                        stickView.setTranslationY(y);
                    } else {
                        stickView.setTranslationY(0);
                    }
                }
            }
        });
        searchBarBg = findViewById(R.id.search_bar_bg);
        // An empty listener makes the background clickable, so taps on it are consumed instead of
        // reaching the views beneath.
        searchBarBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {   // Consumes clicks on the search bar background
            }
        });
        BezierRoundCornerDrawable bezierRoundCornerDrawable = new BezierRoundCornerDrawable();
        bezierRoundCornerDrawable.setRadius(getResources().getDimension(R.dimen.allapps_search_bar_corner_radius));
        // The day or night colour is chosen once, at inflation.
        if (SettingData.getNightModeEnable(getContext())) {
            bezierRoundCornerDrawable.setColor(getResources().getColor(R.color.allapps_search_shell_night_bg));
        } else {
            bezierRoundCornerDrawable.setColor(getResources().getColor(R.color.allapps_search_shell_day_bg));
        }
        searchBarBg.setBackgroundDrawable(bezierRoundCornerDrawable);
        editText = findViewById(R.id.search_box_input);
        editText.addTextChangedListener(this);
        editText.setOnClickListener(this);
    }

    /**
     * Order matters: setApps must rebuild the helper's rows before getSectionString reads its
     * sorted apps; the ruler and adapter are updated only once inflation has found them.
     */
    public void refresh(ArrayList<AppInfo> lines) {
        appListItemHelper.setApps(lines);
        sectionValues = appListItemHelper.getSectionString();
        if (rulerView != null) {
            rulerView.changeValue(sectionValues);
        }
        if (appListAdapter != null) {
            appListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void removeRulerChange() {

    }

    /**
     * Replaces the full app set, with null giving an empty one; nothing is redrawn until refresh
     * is called.
     */
    public void setApps(ArrayList<AppInfo> apps) {
        mApps.clear();
        if (apps != null) {
            mApps.addAll(apps);
        }
    }

    public void setOsAppLibraryLayout(OSAppLibraryLayout osAppLibraryLayout) {
        this.osAppLibraryLayout = osAppLibraryLayout;
    }

    /**
     * Requires inflation to have finished; resets the ruler flag so scrolling can hide the
     * keyboard again, then focuses the search box and forces the keyboard up.
     */
    public void show() {
        rulerTouch = false;
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }
}
