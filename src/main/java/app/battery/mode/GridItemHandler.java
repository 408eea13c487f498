package app.battery.mode;

import android.view.View;

import app.battery.adapter.RippleGridAdapter;

/** Told when a cell of the ripple grid is tapped. */
public interface GridItemHandler extends RippleGridAdapter.GridItemListener {
    /**
     * Gets the tapped cell's view and its position in the grid.
     */
    void onGridItemClick(View view, int position);
}
