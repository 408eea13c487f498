/*
 * Deferred action run after an external item is dropped on the workspace. It dispatches on the
 * pending item's type to create a shortcut, a system app widget or one of the launcher's built-in
 * widgets at the owner's mTargetCell. That cell is read when the runnable executes, so it must
 * already be set. For built-in widgets it copies the dropped item's spans into a new pending info.
 * It then either adds the widget at once or stores that info on the owner, reserves space and
 * opens a setup screen.
 */
package com.welrovan.os14.launcher;

import android.content.Intent;

import com.welrovan.os14.launcher.util.GestureActionUtil;
import com.welrovan.os14.launcher.widget.PendingAddWidgetInfo;
import com.welrovan.os14.widget.clock.ClockSettingActivity;
import com.welrovan.os14.widget.freestyle.FreeStyleSelectStyleActivity;
import com.welrovan.os14.widget.rahmen.SelectRahmenActivity;
import com.welrovan.os14.widget.search.SearchWidgetConfig;

class PendingDropRunnable implements Runnable {
    final Workspace owner;
    final PendingAddItemInfo pendingInfo;
    final ItemInfo item;
    final long container;
    final long screenId;

    PendingDropRunnable(Workspace workspace, PendingAddItemInfo pendingAddItemInfo, ItemInfo itemInfo, long container, long screenId) {
        this.owner = workspace;
        this.pendingInfo = pendingAddItemInfo;
        this.item = itemInfo;
        this.container = container;
        this.screenId = screenId;
    }

    public void run() {
        int[] spanXY;
        // Case 1 goes to processShortcutFromDrop, 4 to addAppWidgetFromDrop and 5 to the built-in
        // widget path; any other type throws IllegalStateException with the value in its message.
        switch (pendingInfo.itemType) {
            case 1:
                owner.mLauncher.processShortcutFromDrop(pendingInfo.componentName, container, screenId, owner.mTargetCell, null);
                return;
            default:
                throw new IllegalStateException(new StringBuilder("Unknown item type: ").append(pendingInfo.itemType).toString());
            case 4:
                // The spans come from item, the drop item, rather than from pendingInfo; for
                // example, a 4x2 item passes {4, 2}.
                spanXY = new int[]{item.spanX, item.spanY};
                owner.mLauncher.addAppWidgetFromDrop((PendingAddWidgetInfo) pendingInfo, container, screenId, owner.mTargetCell, spanXY, null);
                return;
            case 5:
                // The widget is rewrapped with itemType forced to 5 and with the drop item's
                // current and minimum spans, so later placement uses the dropped size.
                PendingAddKKWidgetInfo pendingAddKKWidgetInfo = new PendingAddKKWidgetInfo(((PendingAddWidgetInfo) pendingInfo).widgetInfo, null, null);
                pendingAddKKWidgetInfo.itemType = 5;
                pendingAddKKWidgetInfo.spanX = item.spanX;
                pendingAddKKWidgetInfo.spanY = item.spanY;
                pendingAddKKWidgetInfo.minSpanX = item.minSpanX;
                pendingAddKKWidgetInfo.minSpanY = item.minSpanY;
                try {
                    // Built-in widget ids open their own pickers or setup screens
                    LauncherAppWidgetInfo launcherAppWidgetInfo = ((PendingAddWidgetInfo) pendingInfo).widgetInfo;
                    // The three negative ids place nothing; they only call into launcher UI
                    // methods.
                    if (launcherAppWidgetInfo.appWidgetId == -1000) {
                        owner.mLauncher.showWidgetsView(true, true);
                    } else if (launcherAppWidgetInfo.appWidgetId == -1001) {
                        owner.mLauncher.pickActionInLowSdk();
                    } else if (launcherAppWidgetInfo.appWidgetId == -1002) {
                        GestureActionUtil.showKKAction(owner.mLauncher,owner.mLauncher.mWorkspace,-100);
                    } else  if (launcherAppWidgetInfo.appWidgetId == 8087) {
                        // The pending info is stored on the owner first, and the picker starts
                        // only when addPlaceForKkWidget returns true.
                        owner.mPendingAddKKWidgetInfo = pendingAddKKWidgetInfo;
                        if (owner.addPlaceForKkWidget(item.spanX, item.spanY, item.minSpanX, item.minSpanY)) {
                            // The next provider item id becomes the new widget's id, narrowed from
                            // long to int.
                            SelectRahmenActivity.start(owner.mLauncher, (int) LauncherAppState.getLauncherProvider().getNextNewItemId(), true, true);
                        }
                    } else if (launcherAppWidgetInfo.appWidgetId == 8089) {
                        owner.addUiWidgetTo(launcherAppWidgetInfo,pendingAddKKWidgetInfo, owner.mTargetCell );
                    }else  if (launcherAppWidgetInfo.appWidgetId == 8091) {
                        owner.mPendingAddKKWidgetInfo = pendingAddKKWidgetInfo;
                        if (owner.addPlaceForKkWidget(item.spanX, item.spanY, item.minSpanX, item.minSpanY)) {
                            FreeStyleSelectStyleActivity.launch(owner.mLauncher, (int) LauncherAppState.getLauncherProvider().getNextNewItemId(), true, true);
                        }
                    }else  if (launcherAppWidgetInfo.appWidgetId == 8090) {
                        owner.mPendingAddKKWidgetInfo = pendingAddKKWidgetInfo;
                        if (owner.addPlaceForKkWidget(item.spanX, item.spanY, item.minSpanX, item.minSpanY)) {
                           // Unlike the other setup screens, this one gets the fixed value 101
                           // instead of the next provider item id.
                           ClockSettingActivity.start(owner.mLauncher, 101, true, true);
                        }
                    } else  if (launcherAppWidgetInfo.appWidgetId == 8092) {
                        // The broadcast is limited to this package with setPackage and is sent
                        // only when addUiWidgetTo reports success.
                        if (owner.addUiWidgetTo(launcherAppWidgetInfo,pendingAddKKWidgetInfo, owner.mTargetCell )) {
                            owner.mLauncher.sendBroadcast(new Intent("com.welrovan.os14.launcher.ACTION_KK_BOOST_CLEAR_UPDATA").setPackage("com.welrovan.os14.launcher"));
                        }
                    } else  if (launcherAppWidgetInfo.appWidgetId == 8081) {
                        owner.mPendingAddKKWidgetInfo = pendingAddKKWidgetInfo;
                        if (owner.addPlaceForKkWidget(item.spanX, item.spanY, item.minSpanX, item.minSpanY)) {
                            // Instead of starting an activity, this branch sends a broadcast
                            // within the launcher package, carrying the next item id and a drop
                            // flag.
                            Intent intent = new Intent("action_create_search_widget_view");
                            intent.putExtra("appWidgetId",(int) LauncherAppState.getLauncherProvider().getNextNewItemId());
                            String configValue = SearchWidgetConfig.configValue;
                            intent.putExtra("is_drop_widget", true);
                            intent.setPackage("com.welrovan.os14.launcher");
                            owner.mLauncher.sendBroadcast(intent);
                        }
                    }else {
                        // Any other built-in id is added directly at the target cell, with no
                        // setup step.
                        owner.addUiWidgetTo(launcherAppWidgetInfo,pendingAddKKWidgetInfo, owner.mTargetCell );
                    }
                } catch (Exception e) {
                    // Any exception in the built-in widget path is printed and swallowed, so the
                    // drop ends without adding anything further instead of propagating.
                    e.printStackTrace();
                    return;
                }
                return;
        }
    }
}
