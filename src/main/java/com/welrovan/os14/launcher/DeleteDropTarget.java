package com.welrovan.os14.launcher;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * The "Remove" bar shown at the top of the home screen while an item is dragged. A home-screen
 * item dropped (or flung) on it is deleted; an app dragged from the drawer is offered for
 * uninstall.
 */
public class DeleteDropTarget extends TextView implements DropTarget, DragController.DragListener {
    private Launcher mLauncher;
    private boolean mActive;

    public DeleteDropTarget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeleteDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Registers with the drag controller as a drop target and drag listener.
     */
    void setup(Launcher launcher, DragController dragController) {
        mLauncher = launcher;
        dragController.addDropTarget(this);
        dragController.addDragListener(this);
    }

    private static boolean isWorkspaceItem(Object info) {
        return info instanceof ShortcutInfo || info instanceof FolderInfo
                || info instanceof LauncherAppWidgetInfo;
    }

    @Override
    public void onDragStart(DragSource source, Object info, int dragAction) {
        // Only shortcuts, folders, widgets and drawer apps show the bar; any other drag keeps it
        // hidden and drops disabled.
        mActive = isWorkspaceItem(info) || info instanceof AppInfo;
        setVisibility(mActive ? View.VISIBLE : View.GONE);
        // Clears a highlight left over from an earlier drag.
        setActivated(false);
    }

    @Override
    public void onDragEnd() {
        mActive = false;
        setVisibility(View.GONE);
    }

    @Override
    public boolean isDropEnabled() {
        return mActive;
    }

    @Override
    public boolean acceptDrop(DragObject d) {
        return isWorkspaceItem(d.dragInfo) || d.dragInfo instanceof AppInfo;
    }

    @Override
    public void onDragEnter(DragObject d) {
        setActivated(true);
    }

    @Override
    public void onDragOver(DragObject d) {
    }

    @Override
    public void onDragExit(DragObject d) {
        setActivated(false);
    }

    @Override
    public void onDrop(DragObject d) {
        completeDrop(d);
    }

    @Override
    public void onFlingToDelete(DragObject d, int x, int y, PointF vec) {
        completeDrop(d);
    }

    /**
     * Deletes the item from the database (a folder with its contents), or opens the uninstall
     * screen for an app from the drawer. The dragged view vanishes at once.
     */
    private void completeDrop(DragObject d) {
        d.deferDragViewCleanupPostAnimation = false;
        Object info = d.dragInfo;
        if (info instanceof AppInfo) {
            AppInfo app = (AppInfo) info;
            // An app without a component name is dropped with nothing uninstalled.
            if (app.componentName != null) {
                FocusHelper.uninstallApp(getContext(), app.componentName.getPackageName());
            }
            // Drawer apps never reach the database deletes below.
            return;
        }
        if (info instanceof FolderInfo) {
            FolderInfo folder = (FolderInfo) info;
            // Iterates over a copy, so the loop is unaffected if deleting changes folder.contents.
            for (ShortcutInfo item : new java.util.ArrayList<ShortcutInfo>(folder.contents)) {
                LauncherModel.deleteItemFromDatabase(getContext(), item);
            }
        }
        // Any ItemInfo drop ends here, after a folder's items were already deleted above.
        if (info instanceof ItemInfo) {
            LauncherModel.deleteItemFromDatabase(getContext(), (ItemInfo) info);
        }
        // The widget view is removed only when setup gave a launcher; its database row is deleted
        // either way.
        if (mLauncher != null && info instanceof LauncherAppWidgetInfo) {
            mLauncher.removeAppWidget((LauncherAppWidgetInfo) info);
        }
    }
}
