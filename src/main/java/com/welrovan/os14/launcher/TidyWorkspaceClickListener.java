/*
 * Tidies the current workspace page while the overview drag-page tip is visible, alternating
 * between two modes through the shared flag launcher.leftUp[0]. One pass calls tidyByShakeLeftUp;
 * the other packs items toward the bottom right. In the packing pass, each icon, folder or
 * shortcut-style widget is taken in reverse reading order and animated to the last free cell if
 * that cell lies later than its own. Moved items are flagged for a database update.
 */
package com.welrovan.os14.launcher;

import android.view.View;
import android.widget.Toast;

import com.welrovan.os14.widget.ShortcutStyleWidgetView;

import java.util.ArrayList;

class TidyWorkspaceClickListener implements View.OnClickListener {
    final Launcher launcher;
    TidyWorkspaceClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    public void onClick(View v) {
        if (launcher.mOverviewDragPageTip.getVisibility() == View.VISIBLE) {
            if (launcher.leftUp[0]) {
                launcher.mWorkspace.tidyByShakeLeftUp();
                launcher.leftUp[0] = false;
            } else {
                Workspace ws =  launcher.mWorkspace;
                CellLayout cellLayout = (CellLayout) ws.getChildAt(ws.mCurrentPage);
                // Only pages whose first child is a ShortcutAndWidgetContainer are packed; a null
                // page or any other layout is skipped.
                if (cellLayout != null && (cellLayout.getChildAt(0) instanceof ShortcutAndWidgetContainer)) {
                    // With no free 1x1 cell on the page nothing can move, so a no-space toast is
                    // shown, and leftUp[0] is still set to true below.
                    if (!cellLayout.findCellForSpan(null, 1, 1)) {
                        Toast.makeText(ws.mLauncher, R.string.no_space, Toast.LENGTH_SHORT).show();
                    } else {
                        int itemOrderDelay = 0;
                        float delayAdd = 30f;
                        int[] newPos = new int[2];
                        ArrayList<View> itemList = cellLayout.getAllChildInReadingOrder();

                        for (int i = itemList.size() - 1;i >= 0; i--) {
                            View child = itemList.get(i);
                            if (child instanceof BubbleTextView || child instanceof FolderIcon || child instanceof ShortcutStyleWidgetView) {
                                CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
                                boolean[][] mOccupied = cellLayout.mOccupied;
                                cellLayout.markCellsAsUnoccupiedForView(null, mOccupied);
                                int DELIMITER = 0;
                                // DELIMITER is 0, so the whole grid is scanned.
                                int countX = cellLayout.mCountX - DELIMITER;
                                int countY = cellLayout.mCountY - DELIMITER;
                                boolean found = false;
                                // Find the last free cell, scanning from the bottom right
                                for (int y = countY - 1; y >= 0 && !found; y--) {
                                    for (int x = countX - 1; x >= 0 && !found; x--) {
                                        boolean blocked = false;
                                        // The two inner loops cover a 1x1 span, so only cell (x,
                                        // y) itself is tested.
                                        for (int i2 = 0; i2 < 1; i2++) {
                                            for (int j = 0; j < 1; j++) {
                                                if (mOccupied[x + i2][y + j]) {
                                                    blocked = true;
                                                }
                                            }
                                        }
                                        if (!blocked) {
                                            newPos[0] = x;
                                            newPos[1] = y;
                                            found = true;
                                        }
                                    }
                                }
                                cellLayout.markCellsAsOccupiedForView(null, mOccupied);
                                // Cells are compared by reading-order index x + y * mCountX.
                                // Example with 4 columns: a free cell (3, 5) gives 23 and a child
                                // at (1, 2) gives 9, so 23 > 9 and the child moves.
                                if (newPos[0] + newPos[1] * cellLayout.mCountX > lp.cellX + (lp.cellY * cellLayout.mCountX)) {
                                    cellLayout.animateChildToPosition(child, newPos[0], newPos[1], 150, itemOrderDelay, true, true);
                                    // Start delays grow by a shrinking step. delayAdd goes 30, 27,
                                    // 24.3, 21.87, so the moved items start at 0, 30, 57, 81 ms,
                                    // each over 150 ms.
                                    itemOrderDelay += (int) delayAdd;
                                    delayAdd *= 0.9;
                                    ItemInfo info = (ItemInfo) child.getTag();
                                    info.requiresDbUpdate = true;
                                }
                            }
                        }
                        // Called once after the loop, even when no item moved.
                        ws.updateItemLocationsInDatabase(cellLayout);
                    }
                }
                launcher.leftUp[0] = true;
            }
        }
    }
}
