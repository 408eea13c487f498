/*
 * Takes the item chosen in the effect list, stores it and its name on the activity, and refreshes
 * the setting views. For a breath light item it also copies the item's light params, in this
 * order, into the activity, into the preview's breath light and into the shown controls.
 */
package com.tortadex;

import com.tortadex.rgbLight.BreathLightItem;

class SettingItemSelectListener implements EffectListAdapter.OnItemSelectedListener {

    final LiveEffectSettingActivity activity;

    SettingItemSelectListener(LiveEffectSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(LiveEffectItem langItem) {
        activity.selectedItem = langItem;
        activity.selectedItemName = langItem.getName();
        activity.updateSettingViews();
        if (activity.selectedItem instanceof BreathLightItem) {
            BreathLightItem item = (BreathLightItem) activity.selectedItem;
            activity.lightParams = item.getLightParams();
            activity.livePreview.getBreathLight().setLightParams(activity.lightParams);
            activity.showLightParams(activity.lightParams);
        }
    }
}
