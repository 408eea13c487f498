/*
 * Turns a list of apps into the rows of the app list: app rows grouped under section-header rows,
 * plus the string of section letters for the ruler. setApps rebuilds both its own copy of the apps
 * and the rows, and getSectionString must follow it because it reads that sorted copy.
 */
package com.welrovan.os14.launcher.allapps;

import android.content.Context;
import android.text.TextUtils;

import com.welrovan.os14.launcher.AppInfo;
import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.LauncherApplication;
import com.welrovan.os14.launcher.LauncherModel;
import com.welrovan.os14.launcher.util.AlphabeticIndexCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class AppListItemHelper {

    /**
     * One row: viewType 0 is a section header, 1 an app row with appInfo set; position equals the
     * row's index in appListItems, and section is set on both kinds.
     */
    static class AppListItem {
        public int viewType;
        public String section;
        public int position;
        public AppInfo appInfo;
    }

    private AlphabeticIndexCompat mIndexer;
    /**
     * Section names cached per title across calls; mSectionMap maps each section to the index of
     * its first app.
     */
    private HashMap<CharSequence, String> mCachedSectionNames = new HashMap<>();
    private HashMap<String, Integer> mSectionMap = new HashMap<>();
    private ArrayList<AppListItem> appListItems = new ArrayList<>();
    private ArrayList<AppInfo> mApps = new ArrayList<>();

    private Context context;

    public AppListItemHelper(Context context) {
        this.context = context;
        mIndexer = new AlphabeticIndexCompat(context);
    }

    public ArrayList<AppListItem> getAppListItems() {
        return appListItems;
    }

    /**
     * Concatenates each distinct section once, in sorted order of first appearance, e.g. "ABC"; an
     * empty app list gives an empty string.
     */
    public String getSectionString() {
        mSectionMap.clear();
        StringBuilder value = new StringBuilder();
        for (int i = 0; i < mApps.size(); i++) {
            String sectionName = mIndexer.computeSectionName(mApps.get(i).title);
            if (!mSectionMap.containsKey(sectionName)) {
                mSectionMap.put(sectionName, i);
                value.append(sectionName);
            }
        }
        return value.toString();
    }

    public void setApps(ArrayList<AppInfo> apps) {
        mApps.clear();
        appListItems.clear();
        if (apps != null) {
            mApps.addAll(apps);
        }
        // Apps go through Launcher.hideAndPfolderAppIfNeeds and are then sorted by name, so equal
        // sections sit next to each other.
        Launcher.hideAndPfolderAppIfNeeds(LauncherApplication.getContext(), mApps);
        Collections.sort(mApps, LauncherModel.getAppNameComparator());
        String lastSection = "";
        int position = 0;
        for (int i = 0; i < mApps.size(); i++) {
            String sectionName;
            CharSequence title = mApps.get(i).title;
            sectionName = mCachedSectionNames.get(title);
            if (sectionName == null) {
                sectionName = mIndexer.computeSectionName(title);
                mCachedSectionNames.put(title, sectionName);
            }
            // The first app always gets a header, since lastSection starts empty and could equal
            // an empty section name; later headers appear only when the section changes, e.g.
            // sections A, A, B give header A at 0, apps at 1 and 2, header B at 3 and an app at 4.
            if (i == 0) {
                AppListItem sectionItem = new AppListItem();
                sectionItem.viewType = 0;
                sectionItem.section = sectionName;
                sectionItem.position = position;
                appListItems.add(sectionItem);
                position++;
                lastSection = sectionName;
            } else {
                if (!TextUtils.equals(sectionName, lastSection)) {
                    AppListItem sectionItem = new AppListItem();
                    sectionItem.viewType = 0;
                    sectionItem.section = sectionName;
                    sectionItem.position = position;
                    appListItems.add(sectionItem);
                    position++;
                    lastSection = sectionName;
                }
            }
            AppListItem appItem = new AppListItem();
            appItem.viewType = 1;
            appItem.appInfo = mApps.get(i);
            appItem.position = position;
            appItem.section = sectionName;
            appListItems.add(appItem);
            position++;
        }
    }
}
