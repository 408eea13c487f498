package app.battery.mode;

import android.view.View;

import app.battery.adapter.ImageCardAdapter;

/** Told when an image card is tapped. */
public interface ImageItemHandler extends ImageCardAdapter.ImageItemListener {
    /**
     * Gets the tapped card's view and its position in the list.
     */
    void onImageItemClick(View view, int position);
}
