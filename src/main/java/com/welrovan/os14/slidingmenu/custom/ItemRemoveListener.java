/*
 * When the remove button is tapped, moves an enabled sidebar item back to the end of the available
 * list and refreshes both lists; the view's tag identifies the item.
 */
package com.welrovan.os14.slidingmenu.custom;

import android.view.View;

class ItemRemoveListener implements View.OnClickListener {
    final SidebarEditActivity.EnabledAdapter adapter;

    ItemRemoveListener(SidebarEditActivity.EnabledAdapter enabledAdapter) {
        this.adapter=enabledAdapter;
    }

    @Override
    public void onClick(View view) {
        String str=(String) view.getTag();
        SidebarEditActivity sidebarEditActivity=this.adapter.activity;
        // remove returns false when the tag is not in the enabled list, and then nothing changes.
        if (sidebarEditActivity.enabledItems.remove(str)) {
            sidebarEditActivity.availableItems.add(str);
            sidebarEditActivity.enabledAdapter.notifyDataSetChanged();
            sidebarEditActivity.availableAdapter.notifyDataSetChanged();
        }
    }
}
