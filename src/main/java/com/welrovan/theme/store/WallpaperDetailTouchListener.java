/*
 * Touch listener for the wallpaper detail pager that keeps bottomViewPager in a fake drag and, on
 * moves, may post a delayed message to the activity's main handler. DOWN records the start point,
 * UP clears it, and MOVE measures from it. It always returns false, so the touched view still
 * handles every event.
 */
package com.welrovan.theme.store;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

public final class WallpaperDetailTouchListener implements View.OnTouchListener {

    private float downX;
    private float downY;
    final private WallpaperDetailPagerActivity activity;

    WallpaperDetailTouchListener(WallpaperDetailPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A fake drag is begun on the first event and on any later event that finds none running;
        // this listener never ends it.
        if (!activity.getBinding().bottomViewPager.isFakeDragging()) {
            activity.getBinding().bottomViewPager.beginFakeDrag();
        }
        // Raw action codes: 0 is ACTION_DOWN, 1 is ACTION_UP, 2 is ACTION_MOVE. Other codes, such
        // as cancel or pointer events, do nothing.
        int actionPos = event.getAction();
        if (actionPos != 0) {
            if (actionPos != 1) {
                if (actionPos == 2) {
                    float disX = event.getX() - downX;
                    float disY = event.getY() - downY;
                    float dis = (float) Math.sqrt(disX * disX + disY * disY);
                    if (dis >= 0) {
                        boolean verticalRecyclerDoNotHasEdge = activity.getBinding().recyclerView.canScrollHorizontally(-1)
                                && activity.getBinding().recyclerView.canScrollHorizontally(1);
                        boolean noVerticalMove = disY == 0F;
                        // Posts only when the move has a vertical part, the recycler is away from
                        // both horizontal edges, and it can scroll in the direction of disX.
                        if (!noVerticalMove && verticalRecyclerDoNotHasEdge
                                && activity.getBinding().recyclerView.canScrollHorizontally((int) disX)) {
                            Message message = Message.obtain(activity.getMainHandler());
                            message.what = 1000;
                            message.obj = 1;
                            // Removing the pending message first keeps only one queued, so
                            // continued moves keep pushing it 100 ms ahead.
                            activity.getMainHandler().removeMessages(1000);
                            activity.getMainHandler().sendMessageDelayed(message, 100L);
                        }
                    }
                }
            } else {
                downX = 0;
                downY = 0;
            }
        } else {
            downX = event.getX();
            downY = event.getY();
        }
        return false;
    }
}
