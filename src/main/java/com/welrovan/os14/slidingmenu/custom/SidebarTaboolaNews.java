package com.welrovan.os14.slidingmenu.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The sidebar's "news" entry, a sponsored feed from the Taboola ad network. That SDK is not part
 * of this build, so the feed never fills: the view stays empty and hidden.
 */
public class SidebarTaboolaNews extends FrameLayout {

    public SidebarTaboolaNews(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    /** Asks for new feed content; with no ad network nothing arrives. */
    public void refreshContent() {
        setVisibility(GONE);
    }
}
