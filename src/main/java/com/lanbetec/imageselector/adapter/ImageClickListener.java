package com.lanbetec.imageselector.adapter;

import android.view.View;

import com.lanbetec.imageselector.entry.Image;
import com.lanbetec.imageselector.util.ToastHelper;

/**
 * Row click handler for the image grid: adds the image and shows its check mark.
 */
class ImageClickListener implements View.OnClickListener {
    final ImageAdapter adapter;
    final Image image;
    final ImageAdapter.ImageViewHolder holder;

    ImageClickListener(ImageAdapter imageAdapter, Image image, ImageAdapter.ImageViewHolder imageViewHolder) {
        adapter = imageAdapter;
        this.image = image;
        holder = imageViewHolder;
    }

    @Override
    public void onClick(View view) {
        // An image that is already selected is not added again
        if (adapter.selectedImages.contains(image)) {
            return;
        }
        // In single-selection mode the previous choice is replaced
        if (adapter.maxSelection == 1 && adapter.selectedImages.size() == 1) {
            ImageAdapter.unselectImage(adapter, adapter.selectedImages.get(0));
        }
        // A maxSelection of 0 or less means no limit; at the limit a toast shows the maximum and
        // nothing changes.
        if (adapter.maxSelection > 0 && adapter.selectedImages.size() >= adapter.maxSelection) {
            ToastHelper.makeText(adapter.context, adapter.context.getResources().getString(2131822341, Integer.valueOf(adapter.maxSelection)), 0).show();
            return;
        }
        // Re-clicking an already selected image returns above, so selectedImages holds no
        // duplicates.
        adapter.addToSelection(image);
        adapter.updateCheckState(holder, true);
    }
}
