/*
 * Lays out one page of hidden apps on a fixed grid of equal cells. The number of cells comes from
 * the screen size and orientation when the page is built. syncPageItems fills the page with the
 * apps that fall on it. onMeasure and onLayout then place each child in the cell given by its
 * index. The grid counts are read only in the constructor, so a page made before a rotation keeps
 * the old grid.
 */
package com.welrovan.os14.launcher.hide;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrovan.os14.launcher.AppInfo;

import java.util.ArrayList;

/**
 * One page of the hidden-apps grid: the apps of that page as icons with labels, in equal cells.
 * The grid is the one HideAppsShowActivity counts its pages with: 3 x 3 on phones, 4 x 5 on
 * screens of 4.1 inches diagonal or more; in landscape 2 x 4 and 4 x 3.
 * Taps and touches go to the owning SimpleHideAppsView.
 */
class SimpleHideCellLayout extends ViewGroup {
    private final SimpleHideAppsView mAppsView;
    private int mCountX;
    private int mCountY;

    SimpleHideCellLayout(Context context, SimpleHideAppsView appsView) {
        super(context);
        mAppsView = appsView;
        computeGrid();
    }

    private void computeGrid() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        // The diagonal in inches is the pixel diagonal over the pixel density. For example, 480 x
        // 800 at 240 dpi gives about 933 / 240, or 3.9, so the 3 x 3 grid. 1080 x 1920 at 480 dpi
        // gives about 2203 / 480, or 4.6, so the 4 x 5 grid.
        double diagonal = Math.sqrt(Math.pow(dm.widthPixels, 2) + Math.pow(dm.heightPixels, 2)) / dm.densityDpi;
        boolean tablet = diagonal >= 4.1f;
        if (landscape) {
            mCountX = tablet ? 4 : 2;
            mCountY = tablet ? 3 : 4;
        } else {
            mCountX = tablet ? 4 : 3;
            mCountY = tablet ? 5 : 3;
        }
    }

    /** Fills this page with its apps from the view's list. */
    void syncPageItems(int page) {
        removeAllViews();
        // Reads the owning view's list directly; with no list the page is left empty.
        ArrayList<AppInfo> apps = mAppsView.mShowApps;
        if (apps == null) {
            return;
        }
        int perPage = mCountX * mCountY;
        // Page p holds indices p * perPage up to min(size, (p + 1) * perPage) - 1. With a 3 x 3
        // grid and 20 apps, page 1 shows 9 to 17 and page 2 shows 18 and 19. A page past the end
        // gets no children.
        int end = Math.min(apps.size(), (page + 1) * perPage);
        int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
        for (int i = page * perPage; i < end; i++) {
            AppInfo info = apps.get(i);
            TextView icon = new TextView(getContext());
            icon.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            icon.setMaxLines(2);
            icon.setText(info.title);
            if (info.iconBitmap != null) {
                Drawable drawable = new BitmapDrawable(getResources(), info.iconBitmap);
                drawable.setBounds(0, 0, iconSize, iconSize);
                icon.setCompoundDrawables(null, drawable, null, null);
            }
            // The tag carries the AppInfo, so the shared click and touch listener can tell which
            // app was hit.
            icon.setTag(info);
            icon.setOnClickListener(mAppsView);
            icon.setOnTouchListener(mAppsView);
            // The order of adding sets each child's index, which onLayout turns into its cell.
            addView(icon);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Each cell takes an equal share of the space inside the padding. The remainder of the
        // integer division is left empty at the right or bottom.
        int cellWidth = (width - getPaddingLeft() - getPaddingRight()) / mCountX;
        int cellHeight = (height - getPaddingTop() - getPaddingBottom()) / mCountY;
        for (int i = 0; i < getChildCount(); i++) {
            // The width is exact so labels centre in their cell, and the height is at most the
            // cell. Math.max stops a negative size when the padding is larger than the view.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(Math.max(cellWidth, 0), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(cellHeight, 0), MeasureSpec.AT_MOST));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / mCountX;
        int cellHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / mCountY;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The column is i modulo mCountX and the row is i divided by mCountX; with 3 columns,
            // child 4 sits in column 1, row 1.
            int x = getPaddingLeft() + (i % mCountX) * cellWidth;
            int y = getPaddingTop() + (i / mCountX) * cellHeight;
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }
}
