package com.welrovan.theme.store;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.battery.view.RippleView;

/**
 * The store's tab bar: a row of titled tabs, each a RippleView that calls its listener when
 * tapped. The selected tab's title is drawn dark and bold; bound to a ViewPager, the bar follows
 * its page.
 */
public class ThemeTab extends LinearLayout implements ViewPager.OnPageChangeListener {
    private static final int SELECTED_COLOR = 0xFF212121;
    private static final int NORMAL_COLOR = 0xFF9E9E9E;

    /**
     * -1 means no tab is selected yet, so the first addTab call selects tab 0.
     */
    private int currentTab = -1;

    public ThemeTab(Context context) {
        this(context, null);
    }

    public ThemeTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    /** Adds a tab titled title at position index (or at the end when index is past it). */
    public void addTab(int index, String title, RippleView.RippleClickListener listener) {
        RippleView tab = new RippleView(getContext());
        TextView text = new TextView(getContext());
        text.setText(title);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        text.setTextColor(NORMAL_COLOR);
        text.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tab.addView(text, textParams);
        tab.setOnRippleClickListener(listener);
        LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        // The index is clamped to 0..getChildCount(). A negative index puts the tab first, and one
        // past the end appends it.
        addView(tab, Math.min(Math.max(index, 0), getChildCount()), params);
        // Every tab is restyled by index, so a new tab gets the selected look only if it lands at
        // currentTab.
        if (currentTab < 0) {
            setCurrentTab(0);
        } else {
            setCurrentTab(currentTab);
        }
    }

    /** Marks tab index as the selected one. */
    public void setCurrentTab(int index) {
        currentTab = index;
        for (int i = 0; i < getChildCount(); i++) {
            // Only children that are a RippleView with a TextView first child are styled. If index
            // matches no child, no tab looks selected.
            if (getChildAt(i) instanceof RippleView && ((RippleView) getChildAt(i)).getChildAt(0) instanceof TextView) {
                TextView text = (TextView) ((RippleView) getChildAt(i)).getChildAt(0);
                boolean selected = i == index;
                text.setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
                // Changing the paint directly does not trigger a redraw, hence the invalidate
                // below.
                text.getPaint().setFakeBoldText(selected);
                text.invalidate();
                getChildAt(i).setSelected(selected);
            }
        }
    }

    public void selectTab(int index) {
        setCurrentTab(index);
    }

    /** Makes the bar follow the pager's page. */
    public void setViewPager(ViewPager viewPager) {
        // Removing first keeps a second call from registering this bar twice.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        // Syncs with the page shown now, since onPageSelected only reports later changes.
        setCurrentTab(viewPager.getCurrentItem());
    }

    public void setupWithViewPager(ViewPager viewPager) {
        setViewPager(viewPager);
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentTab(position);
    }

    /**
     * Scroll progress is ignored. The bar changes only when a page is selected.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
