package com.welrovan.os14.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.GestureActionUtil;

/**
 * The dock at the bottom of the home screen (container -101): one row of icons in a CellLayout.
 * Its items use the cell x as their rank.
 */
public class Hotseat extends FrameLayout {
    private CellLayout mContent;
    private Launcher mLauncher;
    /**
     * Raw coordinates of the last down event; startDockGesture tests them against each icon's
     * global visible rect.
     */
    private float mDownX, mDownY;

    public Hotseat(Context context) {
        this(context, null);
    }

    public Hotseat(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Hotseat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setup(Launcher launcher) {
        mLauncher = launcher;
    }

    public CellLayout getLayout() {
        return mContent;
    }

    /**
     * The dock has one row: its rank is the cell x.
     */
    int getOrderInHotseat(int x, int y) {
        return x;
    }

    int getCellXFromOrder(int rank) {
        return rank;
    }

    int getCellYFromOrder(int rank) {
        return 0;
    }

    /**
     * This dock keeps no all-apps button: the drawer opens by swiping up.
     */
    public boolean isAllAppsButtonRank(int rank) {
        return false;
    }

    /**
     * With dock gestures allowed (pref_dock_allow_dock_icon_gesture) and on (Launcher.isGuesturesDock),
     * a swipe up or down that starts on a dock icon runs what the dock gestures dialog saved for it,
     * instead of the icon's tap.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only the down point is kept here; moves are never intercepted, so icons scroll and press
        // as usual.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getRawX();
            mDownY = ev.getRawY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && Launcher.isGuesturesDock
                && SettingData.getDockAllowDockIconGesture(getContext())) {
            float dy = ev.getRawY() - mDownY;
            // A swipe needs vertical travel over twice the touch slop and more than the horizontal
            // travel, e.g. slop 8 px needs over 16 px.
            if (Math.abs(dy) > 2 * ViewConfiguration.get(getContext()).getScaledTouchSlop()
                    && Math.abs(dy) > Math.abs(ev.getRawX() - mDownX)) {
                // Up (negative dy) is "3" and down is "4". Returning true at ACTION_UP sends the
                // child a cancel instead of the up, so the icon's tap does not fire.
                return startDockGesture(dy < 0 ? "3" : "4");
            }
        }
        // Every other event goes to the children.
        return false;
    }

    /**
     * Starts the app saved for the icon under the swipe's start (pref_dock_app_up_and_down: groups
     * of "id::direction::action::app::intent::", direction 3 up or 4 down, action 6 an app stored
     * as "package;class;label;"). False when nothing is saved for it.
     */
    private boolean startDockGesture(String direction) {
        String[] saved = GestureActionUtil.initStringDataFirst(SettingData.getDockAppUpAndDown(getContext()));
        ViewGroup icons = mContent.getShortcutsAndWidgets();
        Rect rect = new Rect();
        // A null parse result means nothing is saved; the loop then does not run and false is
        // returned.
        for (int i = 0; saved != null && i < icons.getChildCount(); i++) {
            View icon = icons.getChildAt(i);
            // Skips views without an ItemInfo tag and icons whose visible rect does not hold the
            // down point.
            if (!(icon.getTag() instanceof ItemInfo) || !icon.getGlobalVisibleRect(rect)
                    || !rect.contains((int) mDownX, (int) mDownY)) {
                continue;
            }
            // Records are five fields long; j + 4 < length ignores a trailing partial record, e.g.
            // 12 fields give records 0–4 and 5–9.
            for (int j = 0; j + 4 < saved.length; j += 5) {
                // Field 3 holds the stored app; it needs at least a package and a class name.
                String[] app = GestureActionUtil.initStringData(saved[j + 3]);
                if (saved[j].equals(String.valueOf(((ItemInfo) icon.getTag()).id)) && saved[j + 1].equals(direction)
                        && "6".equals(saved[j + 2]) && app != null && app.length > 1) {
                    // Returns the start result, so a failed start lets the icon's own tap go
                    // through.
                    return mLauncher.startActivitySafely(icon, new Intent(Intent.ACTION_MAIN)
                            .addCategory(Intent.CATEGORY_LAUNCHER).setComponent(new ComponentName(app[0], app[1])), null);
                }
            }
        }
        return false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();

        mContent = new CellLayout(getContext());
        mContent.setId(R.id.layout);
        mContent.setIsHotseat(true);
        // The cast truncates (4.5 becomes 4) and max keeps at least one column when the profile
        // gives zero or less.
        mContent.setGridSize(Math.max(1, (int) grid.numHotseatIcons), 1);
        addView(mContent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // The new layout starts empty; items are bound into it later.
        resetLayout();
    }

    /**
     * Empties the dock before the items are bound again.
     */
    void resetLayout() {
        mContent.removeAllViews();
    }
}
