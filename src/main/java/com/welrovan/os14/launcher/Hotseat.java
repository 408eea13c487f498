package com.welrovan.os14.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The dock at the bottom of the home screen (container -101): one row of icons in a CellLayout.
 * Its items use the cell x as their rank.
 */
public class Hotseat extends FrameLayout {
    private CellLayout mContent;
    private Launcher mLauncher;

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

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        DeviceProfile grid = LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile();

        mContent = new CellLayout(getContext());
        mContent.setId(R.id.layout);
        mContent.setIsHotseat(true);
        mContent.setGridSize(Math.max(1, (int) grid.numHotseatIcons), 1);
        addView(mContent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        resetLayout();
    }

    /**
     * Empties the dock before the items are bound again.
     */
    void resetLayout() {
        mContent.removeAllViews();
    }
}
