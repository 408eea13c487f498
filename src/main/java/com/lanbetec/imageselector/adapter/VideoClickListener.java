/*
 * Handles a tap on a video item. A tap on an already flagged video does nothing, and a video whose
 * path no longer exists gives a not-found toast. Otherwise, with maxSelection 1 the earlier choice
 * is dropped first. The video is then flagged, recorded in selectedPosition and selectedPositions,
 * added through selectVideo and redrawn, unless the limit is already reached, in which case a
 * toast is shown.
 */
package com.lanbetec.imageselector.adapter;

import android.view.View;

import com.lanbetec.imageselector.entry.Image;
import com.lanbetec.imageselector.util.ToastHelper;

import java.io.File;

class VideoClickListener implements View.OnClickListener {
    final VideoAdapter adapter;
    final Image image;
    final int position;

    VideoClickListener(VideoAdapter videoAdapter, Image image, int i) {
        adapter = videoAdapter;
        this.image = image;
        position = i;
    }

    @Override
    public void onClick(View view) {
        if (!image.isSelected()) {
            // The item is read again from the adapter's list at the bound position, so the check
            // uses whatever video sits there now.
            Image image = adapter.videos.get(position);
            if (new File(image.getPath()).exists()) {
                // In single-selection mode the previous choice is replaced
                if (adapter.maxSelection == 1 && adapter.selectedVideos.size() == 1) {
                    VideoAdapter.unselectVideo(adapter, adapter.selectedVideos.get(0));
                }
                // E.g. with maxSelection 3 and three videos chosen, a size of 3 is not below 3, so
                // the toast branch runs.
                if (adapter.maxSelection <= 0 || (adapter.selectedVideos.size() < adapter.maxSelection && !image.isSelected())) {
                    adapter.selectedPosition = position;
                    adapter.selectedPositions.add(Integer.valueOf(adapter.selectedPosition));
                    image.setSelected(true);
                    VideoAdapter.selectVideo(adapter, image);
                    adapter.notifyItemChanged(adapter.selectedPosition);
                } else if (!image.isSelected()) {
                    ToastHelper.makeText(adapter.context, "Already selected " + adapter.maxSelection + " videos", 0).show();
                }
            } else {
                ToastHelper.makeText(adapter.context, "File not found or invalid", 0).show();
            }
        }
    }
}
