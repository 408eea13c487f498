/*
 * Runs on the given looper. On message 6 it rebuilds the activity's filtered theme list from
 * allThemes, keeping only themes whose tagCategory holds every selected tag, then sends message 7
 * to uiHandler. Other message codes are ignored.
 */
package com.welrovan.theme.store;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.welrovan.theme.store.beans.ThemeItem;

import java.util.ArrayList;
import java.util.List;

class ThemeListHandler extends Handler {
    final NewThemeTabActivity activity;

    ThemeListHandler(NewThemeTabActivity themeTabActivity, Looper looper) {
        super(looper);
        this.activity = themeTabActivity;
    }

    public void handleMessage(Message message) {
        if (message.what == 6) {
            // Keep only the themes that carry every selected tag
            List arrayList = new ArrayList();
            for (ThemeItem themeItem : this.activity.allThemes) {
                List list = themeItem.tagCategory;
                int i = 0;
                for (int i2 = 0; i2 < this.activity.selectedTags.size(); i2++) {
                    if (list.contains(this.activity.selectedTags.get(i2))) {
                        i++;
                    }
                }
                // Example: selected tags [a, b] against a theme tagged [a, c] count 1 of 2, so
                // that theme is dropped. With no selected tags the count is 0 and every theme is
                // kept.
                if (i == this.activity.selectedTags.size()) {
                    arrayList.add(themeItem);
                }
            }
            this.activity.filteredThemes.clear();
            this.activity.filteredThemes.addAll(arrayList);
            Message obtain = Message.obtain();
            obtain.what = 7;
            this.activity.uiHandler.sendMessage(obtain);
        }
    }
}
