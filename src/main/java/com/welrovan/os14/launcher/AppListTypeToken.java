/*
 * Gson type token that captures the generic type ArrayList of App, so a JSON array can be read
 * back as a typed list.
 */
package com.welrovan.os14.launcher;

import com.google.gson.reflect.TypeToken;
import com.welrovan.os14.launcher.hideapps.App;

import java.util.ArrayList;

class AppListTypeToken extends TypeToken<ArrayList<App>> {
    AppListTypeToken(Workspace$25 workspace$25) {
    }
}
