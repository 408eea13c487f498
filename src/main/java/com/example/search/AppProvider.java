/*
 * Declares two lookups that return lists of all apps and recent apps.
 */
package com.example.search;

import com.example.search.model.AppInfo2;

import java.util.ArrayList;

public interface AppProvider {
    ArrayList<AppInfo2> getAllApps();

    ArrayList<AppInfo2> getRecentApps();
}
