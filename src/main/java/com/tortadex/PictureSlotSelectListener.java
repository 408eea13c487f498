/*
 * Handles a pick among the picture slot options, whose value is trimmed before parsing. A slot of
 * -1 only refreshes the preview and is accepted. Any other slot opens the image selector for that
 * slot with the current images, and the false return keeps the check on the previous option.
 */
package com.tortadex;

import com.lanbetec.imageselector.ImageSelectorActivity;

class PictureSlotSelectListener implements OptionListAdapter.OnOptionSelectListener {

    final PictureEffectSettingActivity activity;

    PictureSlotSelectListener(PictureEffectSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onOptionSelected(OptionListAdapter.OptionItem item, String value, int index) {
        activity.selectedSlot = Integer.parseInt(value.trim());
        if (activity.selectedSlot == -1) {
            activity.updatePreview();
            return true;
        } else {
            ImageSelectorActivity.start(activity, 0, activity.selectedSlot, activity.selectedImages);
            return false;
        }
    }
}
