/*
 * Stores the search engine chosen in a radio group and updates the activity's engine icon to
 * match. Each radio id maps to one stored string under "engine_style" in the "engine_style"
 * preferences file.
 */
package com.example.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.RadioGroup;

class EngineStyleListener implements RadioGroup.OnCheckedChangeListener {
    final SearchActivity activity;

    EngineStyleListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Replaces the activity's shared prefs field with the engine_style file, so later users of
        // activity.prefs read this file.
        activity.prefs = activity.getSharedPreferences("engine_style", Context.MODE_PRIVATE);
        SharedPreferences.Editor se = activity.prefs.edit();

        // Only the listed radio ids change anything; any other id commits an editor with no edits.
        if (checkedId == R.id.ra_google) {
            se.putString("engine_style", "google");
            activity.currentEngineView.setImageResource(R.drawable.engine_google);
        } else if (checkedId == R.id.ra_bing) {
            se.putString("engine_style", "bing");
            activity.currentEngineView.setImageResource(R.drawable.engine_bing);
        } else if (checkedId == R.id.ra_yahoo) {
            se.putString("engine_style", "yahoo");
            activity.currentEngineView.setImageResource(R.drawable.engine_yahoo);
        } else if (checkedId == R.id.ra_yandex) {
            // Stored values must match exactly what the engine readers compare against.
            se.putString("engine_style", "yandex");
            activity.currentEngineView.setImageResource(R.drawable.engine_yandex);
        } else if (checkedId == R.id.ra_duck) {
            se.putString("engine_style", "duckduckgo");
            activity.currentEngineView.setImageResource(R.drawable.engine_duckduckgo);
        } else if (checkedId == R.id.ra_baidu) {
            se.putString("engine_style", "baidu");
            activity.currentEngineView.setImageResource(R.drawable.engine_baidu);
        }
        // commit saves the choice synchronously before the handler returns.
        se.commit();
    }
}
