/*
 * Handles a tap on an image's select box. An image already in selectedImages is ignored. Otherwise
 * it is added through selectImage while maxSelection is 0 or less or not yet reached; once the
 * limit is reached, a toast with the limit is shown instead.
 */
package com.lanbetec.imageselector.adapter;

import android.view.View;

import com.lanbetec.imageselector.entry.Image;
import com.lanbetec.imageselector.util.ToastHelper;

class ImageSelectClickListener implements View.OnClickListener {
    final ImageAdapter adapter;
    final Image image;

    ImageSelectClickListener(ImageAdapter imageAdapter, Image image) {
        adapter = imageAdapter;
        this.image = image;
    }

    @Override
    public void onClick(View view) {
        // An image that is already selected is not added again
        if (adapter.selectedImages.contains(image)) {
            return;
        }
        if (adapter.maxSelection <= 0 || adapter.selectedImages.size() < adapter.maxSelection) {
            ImageAdapter.selectImage(adapter, image);
        } else {
            ToastHelper.makeText(adapter.context, adapter.context.getResources().getString(2131822341, Integer.valueOf(adapter.maxSelection)), 0).show();
        }
    }
}
