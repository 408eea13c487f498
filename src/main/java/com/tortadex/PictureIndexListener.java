/*
 * Stores the picked option value, parsed as an integer, as the activity's picture index and
 * accepts the pick without refreshing anything else.
 */
package com.tortadex;

class PictureIndexListener implements OptionListAdapter.OnOptionSelectListener {

    final PictureEffectSettingActivity activity;

    PictureIndexListener(PictureEffectSettingActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean onOptionSelected(OptionListAdapter.OptionItem item, String value, int index) {
        activity.pictureIndex = Integer.parseInt(value);
        return true;
    }
}
