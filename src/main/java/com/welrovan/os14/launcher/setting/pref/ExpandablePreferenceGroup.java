/*
 * Preference group that shows its children inline only while expanded, and it starts collapsed.
 * Each click flips mSameScreen and calls notifyHierarchyChanged so the list rebuilds. When
 * expanding, it finds the enclosing ListView from the last bound row view and scrolls that row
 * into view after a short delay.
 */
package com.welrovan.os14.launcher.setting.pref;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.PreferenceGroup;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.welrovan.os14.launcher.R;

import java.lang.ref.WeakReference;

/**
 * A Preference category like a {@link android.preference.PreferenceCategory}, but it toggles
 * between expanded and collapsed states when clicked.
 */
public class ExpandablePreferenceGroup extends PreferenceGroup {
    private boolean mSameScreen;
    private WeakReference<View> mWeakImageView;
    
    public ExpandablePreferenceGroup(Context context) {
        super(context, null);

        TypedArray a = context.obtainStyledAttributes(null, R.styleable.ExpandablePreferenceGroup);
        a.getBoolean(0, true);
        a.recycle();

        setLayoutResource(2131493353);
    }

    /**
     * PreferenceGroupAdapter flattens a group's children into the list only while this returns
     * true.
     */
    @Override
    protected boolean isOnSameScreenAsChildren() {
        return mSameScreen;
    }

    @Override
    protected void onBindView(View view) {
        // The row view is held weakly so the group does not keep a recycled row alive. It is also
        // where onClick starts its search for the ListView.
        mWeakImageView = new WeakReference<>(view);
        super.onBindView(view);
        
        ImageView state = (ImageView) view.findViewById(R.id.expandable_state);
        if (state != null) {
            state.setImageResource(
                    mSameScreen ? 2131231344 : 2131231343);
        }
    }
    
    @Override
    protected void onClick() {
        super.onClick();
        mSameScreen = !mSameScreen;
        notifyHierarchyChanged();
        if (mSameScreen && mWeakImageView != null) {
            // After expanding the section, scroll it into view.
            View v = mWeakImageView.get();
            ListView listView = null;
            while (v != null) {
                if (v instanceof ListView) {
                    listView = (ListView) v;
                    break;
                }
                v = (View) v.getParent();
            }
            if (listView != null) {
                final ListView listView1 = listView;
                // getPositionForView returns -1 when the view is not in the list, and that is
                // clamped to 0. The 100 ms delay runs the scroll after the list has had a chance
                // to rebuild from the hierarchy change above.
                final int position = Math.max(0, listView1.getPositionForView(mWeakImageView.get()));
                listView.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            listView1.smoothScrollToPosition(position, 0);
                        } catch (Throwable e) {

                        }
                    }
                }, 100);
            }
        }
    }
}
