/*
 * Lets the user set up a picture-motion effect, kept as plain fields of the activity that
 * buildItem turns into a PicMotionItem. The values start from defaults, or from the saved effect
 * when that is a PicMotionItem. updateOptionLists rebuilds the five option lists from the values,
 * and updatePreview shows the built item; each listener class handed to a list gets the activity
 * itself. Picked pictures come back through onActivityResult, with the request code as the slot
 * index. Apply saves the built item in LiveEffectPrefs and then opens the system wallpaper screen.
 */
package com.tortadex;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbetec.imageselector.ImageSelectorActivity;
import com.tortadex.picmotion.PicMotionItem;
import com.tortadex.prefs.LiveEffectPrefs;

import java.io.File;
import java.util.ArrayList;

/**
 * Settings of the picture-motion effect: up to four of the user's pictures (a slot opens the image
 * picker), their opacity, turn, size and the way they move, with a live preview. Apply keeps the
 * effect as the live wallpaper's and opens the system screen that sets it.
 */
public class PictureEffectSettingActivity extends AppCompatActivity {
    /**
     * Number of picture slots; after onCreate, selectedImages holds exactly this many entries.
     */
    static final int SLOTS = 4;

    /**
     * These defaults stay when the saved effect is not a picture-motion one: opacity 100, turn 30,
     * size 64, motion 0.
     */
    int pictureAlpha = 100;
    int pictureAngle = 30;
    int pictureSize = 64;
    int pictureIndex;
    /**
     * -1 matches the value of the slot list's preview row; after a picture is picked this holds
     * that slot's index.
     */
    int selectedSlot = -1;
    /** The picture path of each slot ("" = none). */
    ArrayList<String> selectedImages = new ArrayList<>();
    private LiveEffectPreview preview;
    private RecyclerView slotList;
    private RecyclerView alphaList;
    private RecyclerView angleList;
    private RecyclerView sizeList;
    private RecyclerView indexList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this, R.layout.activity_pic_motion);
        preview = findViewById(R.id.preview);
        slotList = findViewById(R.id.slot_list);
        alphaList = findViewById(R.id.alpha_list);
        angleList = findViewById(R.id.angle_list);
        sizeList = findViewById(R.id.size_list);
        indexList = findViewById(R.id.index_list);
        for (RecyclerView list : new RecyclerView[]{slotList, alphaList, angleList, sizeList, indexList}) {
            list.setLayoutManager(new LinearLayoutManager(this));
            list.setNestedScrollingEnabled(false);
        }
        // Filled with empty paths first, so set(i, ...) below and in onActivityResult always lands
        // inside the list.
        for (int i = 0; i < SLOTS; i++) {
            selectedImages.add("");
        }
        LiveEffectItem current = LiveEffectPrefs.getCurrentEffect(this);
        if (current instanceof PicMotionItem) {
            PicMotionItem motion = (PicMotionItem) current;
            // Saved paths fill the slots from the first one on, and at most SLOTS of them are
            // taken.
            for (int i = 0; i < SLOTS && i < motion.getImages().size(); i++) {
                selectedImages.set(i, motion.getImages().get(i));
            }
            pictureAlpha = motion.getAlpha();
            pictureAngle = motion.getAngle();
            pictureSize = motion.getSize();
            pictureIndex = motion.getIndex();
        }
        // Each tap saves the values as they stand, even when no picture has been picked.
        findViewById(R.id.apply_button).setOnClickListener(v -> {
            LiveEffectPrefs.setCurrentEffect(this, buildItem());
            LiveWallpaperService.showSetWallpaper(this);
        });
        updateOptionLists();
        updatePreview();
    }

    /** The effect as set on this screen. */
    PicMotionItem buildItem() {
        // Empty slots are dropped, so slots [a, "", b, ""] give images [a, b]; when the screen
        // opens again, b comes back in the second slot.
        ArrayList<String> images = new ArrayList<>();
        for (String path : selectedImages) {
            if (!path.isEmpty()) {
                images.add(path);
            }
        }
        return new PicMotionItem(LiveEffectCatalog.KIND_PIC_MOTION, "pic_motion", 0,
                getString(R.string.tortadex_effect_pic_motion), images, pictureAlpha, pictureAngle, pictureSize,
                pictureIndex);
    }

    /** Rebuilds the option lists from the current values. */
    void updateOptionLists() {
        // Each slot row's value is its index, and its summary shows the file name with the current
        // size and opacity, e.g. "cat.jpg (64 dp, 100%)".
        ArrayList<OptionListAdapter.OptionItem> slots = new ArrayList<>();
        for (int i = 0; i < SLOTS; i++) {
            String path = selectedImages.get(i);
            slots.add(new OptionListAdapter.OptionItem(0, getString(R.string.tortadex_picture_slot, i + 1),
                    String.valueOf(i), path.isEmpty() ? getString(R.string.tortadex_picture_none)
                    : new File(path).getName() + " (" + pictureSize + " dp, " + pictureAlpha + "%)"));
        }
        // This row's value "-1" matches the starting selectedSlot.
        slots.add(new OptionListAdapter.OptionItem(0, getString(R.string.tortadex_picture_preview), "-1"));
        // The selection is passed as a string and matched against the rows' values.
        setList(slotList, slots, String.valueOf(selectedSlot), new PictureSlotSelectListener(this));

        setList(alphaList, options(new int[]{100, 80, 60, 40}, R.string.tortadex_picture_alpha_value),
                String.valueOf(pictureAlpha), new PictureAlphaListener(this));
        setList(angleList, options(new int[]{0, 30, 90, 180}, R.string.tortadex_picture_angle_value),
                String.valueOf(pictureAngle), new PictureAngleListener(this));
        setList(sizeList, options(new int[]{48, 64, 96, 128}, R.string.tortadex_picture_size_value),
                String.valueOf(pictureSize), new PictureSizeListener(this));
        // Each motion row's value is its position in the resource array, which is what
        // pictureIndex stores.
        String[] ways = getResources().getStringArray(R.array.tortadex_picture_motions);
        ArrayList<OptionListAdapter.OptionItem> motions = new ArrayList<>();
        for (int i = 0; i < ways.length; i++) {
            motions.add(new OptionListAdapter.OptionItem(0, ways[i], String.valueOf(i)));
        }
        setList(indexList, motions, String.valueOf(pictureIndex), new PictureIndexListener(this));
    }

    /**
     * Makes one row per value, labelled by formatting the value into the given string resource,
     * with its decimal text as the row's value; 80 gives "80".
     */
    private ArrayList<OptionListAdapter.OptionItem> options(int[] values, int format) {
        ArrayList<OptionListAdapter.OptionItem> items = new ArrayList<>();
        for (int value : values) {
            items.add(new OptionListAdapter.OptionItem(0, getString(format, value), String.valueOf(value)));
        }
        return items;
    }

    /**
     * Every rebuild gives the list a new adapter that carries the selected value.
     */
    private void setList(RecyclerView list, ArrayList<OptionListAdapter.OptionItem> items, String selected,
            OptionListAdapter.OnOptionSelectListener listener) {
        OptionListAdapter adapter = new OptionListAdapter(items, selected);
        adapter.setOnOptionSelectListener(listener);
        list.setAdapter(adapter);
    }

    /** Shows the effect with the current values. */
    void updatePreview() {
        // Built from the current values each time, so the preview shows what Apply would save.
        preview.setItem(buildItem());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes 0 to SLOTS - 1 are taken, each as a slot index; a cancel or missing
        // data leaves everything unchanged.
        if (resultCode != RESULT_OK || data == null || requestCode < 0 || requestCode >= SLOTS) {
            return;
        }
        ArrayList<String> paths = data.getStringArrayListExtra(ImageSelectorActivity.EXTRA_RESULT);
        if (paths != null && !paths.isEmpty()) {
            // Only the first returned path is used; it replaces the slot's picture and selects
            // that slot.
            selectedImages.set(requestCode, paths.get(0));
            selectedSlot = requestCode;
            updateOptionLists();
            updatePreview();
        }
    }
}
