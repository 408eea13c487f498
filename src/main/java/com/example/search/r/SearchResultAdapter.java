package com.example.search.r;

import android.content.Context;

import com.example.search.model.AppInfo2;

import java.util.List;

/**
 * The apps that match the typed text, best match first, in the same grid as the recent apps.
 */
public class SearchResultAdapter extends RecentAppAdapter {

    /**
     * Takes the list before the context, the reverse of the parent's order.
     */
    public SearchResultAdapter(List<AppInfo2> apps, Context context, boolean osLauncher) {
        super(context, apps, osLauncher);
    }
}
