/*
 * Forwards a click on an ImageCardAdapter card to its listener as an ImageItemHandler, passing the
 * card's RippleView rather than the row view, with the position read at click time.
 */
package app.battery.adapter;

import com.battery.view.RippleView;

import app.battery.mode.ImageItemHandler;

class ImageRippleListener implements RippleView.RippleClickListener {
    final ImageCardAdapter adapter;
    final ImageCardAdapter.ImageCardViewHolder holder;

    ImageRippleListener(ImageCardAdapter adapter, ImageCardAdapter.ImageCardViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onRippleClick(RippleView rippleView) {
        int position = holder.getPosition();
        // Clicks are dropped while no listener is set.
        if (adapter.listener == null) {
            return;
        }
        ((ImageItemHandler) adapter.listener).onImageItemClick(holder.rippleView, position);
    }
}
