/*
 * Parses the picked option value into the activity's picture size, refreshes its option lists and
 * preview, and accepts the pick so the check moves.
 */
package com.tortadex;

class PictureSizeListener implements OptionListAdapter.OnOptionSelectListener {

    final PictureEffectSettingActivity activity;

    PictureSizeListener(PictureEffectSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onOptionSelected(OptionListAdapter.OptionItem item, String value, int index) {
        activity.pictureSize = Integer.parseInt(value);
        activity.updateOptionLists();
        activity.updatePreview();
        return true;
    }
}
