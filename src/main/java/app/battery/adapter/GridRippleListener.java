/*
 * Forwards a click on a RippleGridAdapter cell to the adapter's listener as a GridItemHandler,
 * passing the cell's view and the position read when the click happens.
 */
package app.battery.adapter;

import com.battery.view.RippleView;

import app.battery.mode.GridItemHandler;

class GridRippleListener implements RippleView.RippleClickListener {
    final RippleGridAdapter adapter;
    final RippleGridAdapter.RippleViewHolder holder;

    GridRippleListener(RippleGridAdapter adapter, RippleGridAdapter.RippleViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onRippleClick(RippleView rippleView) {
        int position = holder.getPosition();
        ((GridItemHandler) adapter.listener).onGridItemClick(holder.itemView, position);
    }
}
