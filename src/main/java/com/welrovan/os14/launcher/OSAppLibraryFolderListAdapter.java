/*
 * Builds each grid cell in code as a TileView whose folder tile is kept square, and binds it to
 * the FolderInfo at that position. Each bind passes the Folder already cached for that info, if
 * there is one, to OSAppLibraryOuterFolder.setData. Any Folder that setData returns is stored back
 * in the shared map, so later binds of the same folder reuse it.
 */
package com.welrovan.os14.launcher;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.os14.launcher.setting.data.SettingData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Tiles of the App Library grid: one OSAppLibraryOuterFolder per folder with its name below.
 * The adapter works on the layout's own list and folder map, which the layout changes in place
 * before calling notifyDataSetChanged.
 */
public class OSAppLibraryFolderListAdapter extends RecyclerView.Adapter<OSAppLibraryFolderListAdapter.TileHolder> {

    /**
     * Keeps the tile and label of a TileView so that binding needs no child lookups.
     */
    static class TileHolder extends RecyclerView.ViewHolder {
        final OSAppLibraryOuterFolder tile;
        final TextView title;

        TileHolder(TileView view) {
            super(view);
            tile = view.tile;
            title = view.title;
        }
    }

    /** A square folder tile with its label below. */
    static class TileView extends LinearLayout {
        final OSAppLibraryOuterFolder tile;
        final TextView title;

        TileView(Context context) {
            super(context);
            setOrientation(VERTICAL);
            tile = new OSAppLibraryOuterFolder(context, null);
            addView(tile, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            title = new TextView(context);
            title.setGravity(Gravity.CENTER_HORIZONTAL);
            title.setSingleLine(true);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            // 0xCCFFFFFF is white at about 80 percent opacity and is used in night mode; otherwise
            // the label is opaque white.
            title.setTextColor(SettingData.getNightModeEnable(context) ? 0xCCFFFFFF : Color.WHITE);
            addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Sets the tile height to the offered width before measuring, so a cell 300 px wide
            // gets a 300 by 300 px tile with the label below it.
            tile.getLayoutParams().height = width;
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Held by reference and not copied, so the Folders that onBindViewHolder adds are visible to
     * whoever owns the map.
     */
    private final HashMap<FolderInfo, Folder> mFolderMap;
    private final ArrayList<FolderInfo> mFolderInfos;

    public OSAppLibraryFolderListAdapter(HashMap<FolderInfo, Folder> folderMap, ArrayList<FolderInfo> folderInfos) {
        mFolderMap = folderMap;
        mFolderInfos = folderInfos;
    }

    @NonNull
    @Override
    public TileHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TileView view = new TileView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new TileHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TileHolder holder, int position) {
        FolderInfo info = mFolderInfos.get(position);
        // mFolderMap.get returns null the first time an info is bound, so setData then runs
        // without a cached Folder.
        Folder folder = holder.tile.setData(mFolderMap.get(info), info);
        if (folder != null) {
            mFolderMap.put(info, folder);
        }
        // A null info gets a null title, which TextView shows as empty text.
        holder.title.setText(info != null ? info.title : null);
    }

    @Override
    public int getItemCount() {
        return mFolderInfos.size();
    }
}
