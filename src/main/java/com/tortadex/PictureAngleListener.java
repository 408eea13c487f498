/*
 * Parses the picked option value into the activity's picture angle, refreshes the preview, and
 * accepts the pick so the check moves.
 */
package com.tortadex;

class PictureAngleListener implements OptionListAdapter.OnOptionSelectListener {

    final PictureEffectSettingActivity activity;

    PictureAngleListener(PictureEffectSettingActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean onOptionSelected(OptionListAdapter.OptionItem item, String value, int index) {
        activity.pictureAngle = Integer.parseInt(value);
        activity.updatePreview();
        return true;
    }
}
