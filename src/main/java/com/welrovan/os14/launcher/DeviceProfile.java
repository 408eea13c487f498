package com.welrovan.os14.launcher;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.welrovan.os14.launcher.data.UserFonts;
import com.welrovan.os14.launcher.notificationbadge.badge.BadgeRenderer;
import com.welrovan.os14.launcher.setting.data.SettingData;

/**
 * Sizes of the desktop grid, icons and labels for the current display and settings.
 */
public class DeviceProfile {
    /** Icon size in dp before the user's icon scale. */
    private static final float BASE_ICON_SIZE_DP = 60;
    /** Label size in sp before the user's text scale. */
    private static final float BASE_TEXT_SIZE_SP = 12;
    /**
     * Margin at the desktop edges; it also sets how far the folder background reaches past the
     * icon.
     */
    private static final float EDGE_MARGIN_DP = 8;
    private static final float ICON_DRAWABLE_PADDING_DP = 4;

    /** Desktop grid rows and columns. */
    public float numRows;
    public float numColumns;
    /** Icons in the dock. */
    public int numHotseatIcons;

    /** Icon size in dp and in pixels. */
    public float iconSize;
    public int iconSizePx;
    /** Label size (sp) of icons and of desktop icons; a desktop size of 0 hides the labels. */
    public float iconTextSize;
    public float desktopTextSize;
    public Typeface typeface;
    public int typefaceStyle;

    public boolean isLandscape;
    /** True on phones: in landscape the dock moves to the side (see isVerticalBarLayout). */
    public boolean transposeLayoutWithOrientation;

    public int edgeMarginPx;
    public int cellWidthPx;
    public int cellHeightPx;
    public int folderBackgroundOffset;
    public int folderIconSizePx;

    public int allAppsPortraitGridNumRows;
    public int allAppsPortraitGridNumCols;
    public int allAppsLandscapeGridNumRows;
    public int allAppsLandscapeGridNumCols;
    /** The drawer grid for the current orientation. */
    public int allAppsNumRows;
    public int allAppsNumCols;
    public int folderNumRows;
    public int folderNumColumns;

    /** Draws notification badges on icons of this size. */
    public BadgeRenderer mBadgeRenderer;

    /**
     * The orientation comes from the configuration and the grid and icon sizes from the settings,
     * turned into pixels with the display's density; the display sizes passed in are not needed.
     */
    DeviceProfile(Context context, int minWidth, int minHeight, int width, int height,
                  int availableWidth, int availableHeight) {
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration config = res.getConfiguration();

        isLandscape = config.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // A smallest width under 600dp counts as a phone, whatever the current orientation.
        transposeLayoutWithOrientation = config.smallestScreenWidthDp < 600;

        numRows = SettingData.getDesktopGridRow(context);
        numColumns = SettingData.getDesktopGridColumn(context);
        numHotseatIcons = SettingData.getDockIconNum(context);

        // The drawer's default grid (5 x 4, landscape 3 x 6), read when no size is chosen.
        if (SettingData.getDrawerDefaultSize(context, "pref_drawer_grid_row_sizepref_default_size") == 0) {
            SettingData.setDrawerDefaultSize(context, "pref_drawer_grid_row_sizepref_default_size", 5);
            // The "cloumn" spelling is part of the stored key and must stay for saved values to be
            // found.
            SettingData.setDrawerDefaultSize(context, "pref_drawer_grid_cloumn_sizepref_default_size", 4);
            SettingData.setDrawerDefaultSize(context, "pref_drawer_landscape_grid_row_sizepref_default_size", 3);
            SettingData.setDrawerDefaultSize(context, "pref_drawer_landscape_grid_cloumn_sizepref_default_size", 6);
        }
        allAppsPortraitGridNumRows = SettingData.getDrawerGridRow(context);
        allAppsPortraitGridNumCols = SettingData.getDrawerGridColumn(context);
        allAppsLandscapeGridNumRows = SettingData.getDrawerLandscapeGridRow(context);
        allAppsLandscapeGridNumCols = SettingData.getDrawerLandscapeGridColumn(context);
        // The landscape drawer grid is used only on phones; larger screens keep the portrait grid
        // in landscape.
        if (isLandscape && transposeLayoutWithOrientation) {
            allAppsNumRows = allAppsLandscapeGridNumRows;
            allAppsNumCols = allAppsLandscapeGridNumCols;
        } else {
            allAppsNumRows = allAppsPortraitGridNumRows;
            allAppsNumCols = allAppsPortraitGridNumCols;
        }
        folderNumRows = SettingData.getMaxFolderGridRow(context);
        folderNumColumns = SettingData.getMaxFolderGridColumn(context);

        // iconSize stays in dp and is rounded to whole dp before conversion: scale 0.99 gives
        // 59.4, then 59dp.
        iconSize = BASE_ICON_SIZE_DP * SettingData.getDesktopIconScale(context);
        iconSizePx = DynamicGrid.pxFromDp(Math.round(iconSize), dm);
        // Icon labels stay at the base size; only desktopTextSize follows the text setting, e.g.
        // factor 1.5 gives 18sp.
        iconTextSize = BASE_TEXT_SIZE_SP;
        desktopTextSize = BASE_TEXT_SIZE_SP * SettingData.getDesktopTextSize(context);
        typeface = UserFonts.getTypefaceFromPref(context);
        typefaceStyle = UserFonts.getTypefaceStyleFromPref(context);

        edgeMarginPx = DynamicGrid.pxFromDp(Math.round(EDGE_MARGIN_DP), dm);
        folderBackgroundOffset = -edgeMarginPx;
        // Example: a 180px icon with a 24px margin gives 180 + 2 * 24 = 228px.
        folderIconSizePx = iconSizePx + 2 * -folderBackgroundOffset;

        // A cell holds the icon, the gap and one line of label.
        Paint textPaint = new Paint();
        // Label height is measured at iconTextSize, not desktopTextSize, so larger desktop labels
        // do not grow the cell.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, iconTextSize, dm));
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // fm.top is negative, so bottom - top is the full line height, rounded up to whole pixels.
        int textHeight = (int) Math.ceil(fm.bottom - fm.top);
        // Cells are exactly one icon wide; a label wider than the icon gets no extra room.
        cellWidthPx = iconSizePx;
        cellHeightPx = iconSizePx + DynamicGrid.pxFromDp(Math.round(ICON_DRAWABLE_PADDING_DP), dm) + textHeight;

        // Made after iconSizePx is known; badges follow a new icon size only when a new profile is
        // built.
        mBadgeRenderer = new BadgeRenderer(context, iconSizePx);
    }

    /** True when the dock runs down the side: landscape on a phone. */
    public boolean isVerticalBarLayout() {
        return isLandscape && transposeLayoutWithOrientation;
    }
}
