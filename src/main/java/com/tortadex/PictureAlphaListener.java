/*
 * Parses the picked option value into the activity's picture alpha, refreshes its option lists and
 * preview, and accepts the pick so the check moves.
 */
package com.tortadex;

class PictureAlphaListener implements OptionListAdapter.OnOptionSelectListener {
    final PictureEffectSettingActivity activity;

    PictureAlphaListener(PictureEffectSettingActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean onOptionSelected(OptionListAdapter.OptionItem item, String value, int index) {
        activity.pictureAlpha = Integer.parseInt(value);
        activity.updateOptionLists();
        activity.updatePreview();
        return true;
    }
}
