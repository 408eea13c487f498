/*
 * Moves the tapped entry from the activity's available sidebar items to the end of its enabled
 * items, then refreshes both lists. The item is chosen by the view holder's adapter position at
 * the moment of the click.
 */
package com.welrovan.os14.slidingmenu.custom;

import android.view.View;

class ItemAddListener implements View.OnClickListener {
    final SidebarEditActivity.AvailableAdapter adapter;
    final SidebarEditActivity.AvailableViewHolder viewHolder;

    ItemAddListener(SidebarEditActivity.AvailableAdapter availableAdapter, SidebarEditActivity.AvailableViewHolder availableViewHolder) {
        this.adapter=availableAdapter;
        this.viewHolder=availableViewHolder;
    }

    @Override
    public void onClick(View view) {
        int adapterPosition=this.viewHolder.getAdapterPosition();
        // getAdapterPosition returns -1 when the holder is no longer bound to a position, so the
        // range check ignores such taps.
        if (adapterPosition >= 0 && adapterPosition < this.adapter.activity.availableItems.size()) {
            String str=this.adapter.activity.availableItems.get(adapterPosition);
            SidebarEditActivity sidebarEditActivity=this.adapter.activity;
            sidebarEditActivity.enabledItems.add(str);
            // The index is taken before removal so that only the removed row needs redrawing;
            // remove(String) drops the first equal entry, which is the same one indexOf finds.
            int index=sidebarEditActivity.availableItems.indexOf(str);
            sidebarEditActivity.availableItems.remove(str);
            sidebarEditActivity.enabledAdapter.notifyDataSetChanged();
            if (index>=0) {
                sidebarEditActivity.availableAdapter.notifyItemRemoved(index);
            } else {
                sidebarEditActivity.availableAdapter.notifyDataSetChanged();
            }
        }
    }
}
