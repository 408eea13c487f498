/*
 * Base for launcher widgets drawn as one desktop-style shortcut. It inflates a BubbleTextView
 * labelled with the widget_clear string, whose intent launches ClearAdDialogActivity, and styles
 * it from desktop settings. Subclasses may set iconFrame, an overlay that updateIconSize and
 * onMeasure size and place over the label's icon drawable. On the first measure,
 * applyIconBackground swaps in the theme's icon background when one exists, and that switches
 * onMeasure to the 0.8-scaled branch.
 */
package com.welrovan.os14.widget;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welrovan.os14.R;
import com.welrovan.os14.launcher.BubbleTextView;
import com.welrovan.os14.launcher.DeviceProfile;
import com.welrovan.os14.launcher.LauncherAppState;
import com.welrovan.os14.launcher.LauncherKKWidgetHostView;
import com.welrovan.os14.launcher.ShortcutInfo;
import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.graphics.IconNormalizer;
import com.welrovan.os14.launcher.setting.data.SettingData;

import app.util.CommonUtils;

public abstract class ShortcutStyleWidgetView extends LauncherKKWidgetHostView {
    protected Context context;
    /**
     * Optional overlay, left null here and sized only when a subclass assigns it; onMeasure casts
     * its layout params to FrameLayout.LayoutParams.
     */
    protected View iconFrame;
    public BubbleTextView labelView;
    /**
     * Makes applyIconBackground run once, on the first onMeasure, whether or not a background was
     * found.
     */
    private boolean backgroundChecked = false;
    private DeviceProfile deviceProfile;
    /**
     * True once a theme background was applied; it selects the 0.93 factor in updateIconSize and
     * the 0.8-scaled branch in onMeasure.
     */
    private boolean themedIcon = false;

    public ShortcutStyleWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Both constructors build the shortcut so labelView is never null.
        setupShortcut();
        // At construction iconFrame is still null, so this does nothing unless a subclass's
        // setupShortcut override assigned it.
        updateIconSize(this.context);
        updateLabelStyle(this.context);
    }

    public ShortcutStyleWidgetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setupShortcut();
        updateIconSize(this.context);
        updateLabelStyle(this.context);
    }

    /**
     * Inflates widget_icon into this view and takes the first child as the label, so that child
     * must be a BubbleTextView. The shortcut gets a blank ARGB_4444 bitmap of the icon texture
     * size, or 1×1 while that width is not yet known.
     */
    protected void setupShortcut() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_icon, this);
        this.labelView = (BubbleTextView) getChildAt(0);
        ShortcutInfo shortcut = new ShortcutInfo();
        shortcut.title = getResources().getString(R.string.widget_clear);
        if (Utilities.sIconTextureWidth > 0) {
            shortcut.setIcon(Bitmap.createBitmap(Utilities.sIconTextureWidth, Utilities.sIconTextureHeight, Bitmap.Config.ARGB_4444));
        } else {
            shortcut.setIcon(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_4444));
        }
        shortcut.intent = new Intent("android.intent.action.MAIN");
        shortcut.intent.addCategory("android.intent.category.LAUNCHER");
        shortcut.intent.setComponent(new ComponentName(this.context, ClearAdDialogActivity.class.getName()));
        shortcut.container = -100L;
        this.labelView.setTag(shortcut);
        this.labelView.applyFromShortcutInfo(shortcut, null, 1);
        this.labelView.mNoSelectedState = true;
    }

    /**
     * Builds the label's icon from the theme's icon background passed through createIconBitmap, at
     * the icon size for 1. It fetches the device profile lazily for the drawable padding, and
     * returns whether a background existed.
     */
    protected boolean applyIconBackground() {
        BitmapDrawable background = (BitmapDrawable) LauncherAppState.getInstance().getIconCache().getThemeUtil().getIconBackgroundDrawable(null);
        if (background != null) {
            Bitmap bitmap = background.getBitmap();
            Bitmap itemBackground = Utilities.createIconBitmap(new BitmapDrawable(getContext().getResources(), bitmap), getContext());
            BitmapDrawable background2 = new BitmapDrawable(getContext().getResources(), itemBackground);
            int iconSize = Utilities.getIconSize(getContext(), 1);
            this.labelView.setIcon(background2, iconSize);
            if (this.deviceProfile == null) {
                this.deviceProfile = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();
            }
            this.labelView.setDrawablePadding(this.deviceProfile);
            this.themedIcon = true;
        }
        this.backgroundChecked = true;
        return background != null;
    }

    public void updateLabelStyle(Context context) {
        // Hidden when the setting says so or the icon scale is at least 1.3; e.g. a scale of 1.3
        // hides it and 1.25 keeps it. Color and shadows are applied only when the label is shown.
        if (SettingData.getDesktopHideIconLabel(context) || SettingData.getDesktopIconScale(context) >= 1.3f) {
            this.labelView.setTextVisibility(false);
            return;
        }
        this.labelView.setTextVisibility(true);
        this.labelView.setTextColor(SettingData.getDesktopIconLabelColor(context));
        this.labelView.setShadowsEnabled(SettingData.getDesktopEnableFontShadows(context));
    }

    public void updateIconSize(Context context) {
        if (this.iconFrame != null) {
            Drawable cd;
            // Uses the top compound drawable, or the left one when there is none on top; the frame
            // edge is the cleanup_icon_size dimension plus that drawable's bounds width.
            if (this.labelView.getCompoundDrawables()[1] == null) {
                cd = this.labelView.getCompoundDrawables()[0];
            } else {
                cd = this.labelView.getCompoundDrawables()[1];
            }
            float iconMeasureDimension = (float) cd.getBounds().width();
            int size = (int) (getContext().getResources().getDimension(R.dimen.cleanup_icon_size) + iconMeasureDimension);
            ViewGroup.LayoutParams clp = this.iconFrame.getLayoutParams();
            // E.g. a 120 px base becomes 111 with 0.93 for themed or unscaled icons, or 99 with
            // 0.83 otherwise. The separate IS_S10_LAUNCHER check then multiplies by 0.9 when icon
            // scaling is on, turning 99 into 89.
            if (Utilities.IS_IOS_LAUNCHER) {
                float f = size;
                if (this.themedIcon || !IconNormalizer.getInstance(getContext()).isScaleEnable()) {
                    size = (int) (f * 0.93f);
                } else {
                    size = (int) (f * 0.83f);
                }
            }
            if (Utilities.IS_S10_LAUNCHER && IconNormalizer.getInstance(context).isScaleEnable()) {
                size = (int) (((float) size) * 0.9f);
            }
            clp.width = size;
            clp.height = size;

            // Once measured, the square frame is capped at this view's width; e.g. 111 px in a 100
            // px wide view becomes 100×100. Before the first measure the uncapped size stays.
            int measuredWidth = getMeasuredWidth();
            if (measuredWidth > 0) {
                clp.width = Math.min(measuredWidth, size);
                clp.height = clp.width;
            } else {
                clp.width = size;
                clp.height = size;
            }
            this.iconFrame.setLayoutParams(clp);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        this.setMeasuredDimension(width, height);
        LauncherAppState app = LauncherAppState.getInstance();
        DeviceProfile grid = app.getDynamicGrid().getDeviceProfile();
        DeviceProfile profile = app.getDynamicGrid().getDeviceProfile();
        // topPadding is half the height beyond one grid cell; e.g. height 300 with cellHeightPx
        // 200 gives 50, and a view no taller than a cell gets 0.
        int cellHeight = Math.min(this.getMeasuredHeight(), grid.cellHeightPx);
        ViewGroup.LayoutParams labelParams = this.labelView.getLayoutParams();
        labelParams.width = width;
        labelParams.height = height;
        int topPadding = (int) Math.max(0.0F, (float) (height - cellHeight) / 2.0F);
        // Side padding is half the grid's edge margin.
        int sidePadding = (int) (profile.edgeMarginPx / 2.0F);
        String brand = Build.BRAND;
        this.labelView.setPadding(sidePadding, topPadding, sidePadding, 0);
        // The background is applied before the label is measured, so the measure includes its new
        // icon.
        if (!this.backgroundChecked) {
            this.applyIconBackground();
        }
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(labelParams.width, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(labelParams.height, MeasureSpec.EXACTLY);
        this.labelView.measure(widthMeasureSpec, heightMeasureSpec);
        if (this.iconFrame != null) {
            Drawable iconDrawable;
            // Themed branch: the frame is measured at 80% of its layout size and offset so that
            // box centres on the icon drawable; e.g. drawable width 100 and frame width 110 give
            // (100 − 88) / 2 = 6, plus the padding.
            if (this.themedIcon) {
                FrameLayout.LayoutParams iconParams = (FrameLayout.LayoutParams) this.iconFrame.getLayoutParams();
                if (this.labelView.getCompoundDrawables()[1] == null) {
                    iconDrawable = this.labelView.getCompoundDrawables()[0];
                }
                else {
                    iconDrawable = this.labelView.getCompoundDrawables()[1];
                }
                // In portrait the offset is a top margin; in landscape it is a left margin and the
                // top margin is cleared.
                if (!grid.isLandscape) {
                    iconParams.gravity = 1;
                    iconParams.topMargin = (int) ((float) topPadding + ((float) iconDrawable.getBounds().width() - (float) iconParams.width * 0.8F) / 2.0F);
                }
                else {
                    iconParams.gravity = 16;
                    iconParams.topMargin = 0;
                    iconParams.leftMargin = (int) ((float) sidePadding + ((float) iconDrawable.getBounds().width() - (float) iconParams.width * 0.8F) / 2.0F);
                }
                // The frame is clamped to this view's size before it is measured, so it never
                // exceeds the widget.
                iconParams.width = Math.min(width, iconParams.width);
                iconParams.height = Math.min(height, iconParams.height);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) ((float) iconParams.width * 0.8F), MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) ((float) iconParams.height * 0.8F), MeasureSpec.EXACTLY);
                this.iconFrame.measure(widthMeasureSpec, heightMeasureSpec);
            }
            else {
                // Unthemed branch: the margin comes from CommonUtils.divideOffsetInt given the
                // drawable width, frame width, 2 and the padding, and the frame is measured at its
                // full clamped size.
                FrameLayout.LayoutParams iconParams = (FrameLayout.LayoutParams) this.iconFrame.getLayoutParams();
                if (this.labelView.getCompoundDrawables()[1] == null) {
                    iconDrawable = this.labelView.getCompoundDrawables()[0];
                }
                else {
                    iconDrawable = this.labelView.getCompoundDrawables()[1];
                }
                if (!grid.isLandscape) {
                    iconParams.gravity = 1;
                    iconParams.topMargin = CommonUtils.divideOffsetInt(iconDrawable.getBounds().width(), iconParams.width, 2, topPadding);
                }
                else {
                    iconParams.gravity = 16;
                    iconParams.topMargin = 0;
                    iconParams.leftMargin = CommonUtils.divideOffsetInt(iconDrawable.getBounds().width(), iconParams.width, 2, sidePadding);
                }
                iconParams.width = Math.min(width, iconParams.width);
                iconParams.height = Math.min(height, iconParams.height);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(iconParams.width, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(iconParams.height, MeasureSpec.EXACTLY);
                this.iconFrame.measure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }
}
