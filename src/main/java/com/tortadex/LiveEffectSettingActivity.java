/*
 * Lets the user pick the live wallpaper's effect and, for an edge light, edit its colours, width
 * and speed. onCreate loads the stored effect and selects the listed item with the same name,
 * showing it in the live preview. Colour edits change lightParams in place and go straight into
 * the running preview. Apply builds the final item from the edited values, stores it, and opens
 * the system wallpaper screen.
 */
package com.tortadex;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortadex.prefs.LiveEffectPrefs;
import com.tortadex.rgbLight.BreathLightItem;
import com.tortadex.ui.ColorPickerDialog;

/**
 * Picks the live wallpaper's effect: the list of effects, a live preview of the one picked, and for
 * the edge lights their colours (tap a colour to change it), width (light level) and speed (light
 * scale). Apply keeps the effect as the live wallpaper's and opens the system screen that sets it.
 */
public class LiveEffectSettingActivity extends AppCompatActivity {
    /**
     * The starting values 12 and 0.5 are the same defaults fromJson uses for a light.
     */
    LiveEffectPreview livePreview;
    LiveEffectItem selectedItem;
    String selectedItemName;
    int[] lightParams;
    int lightLevel = 12;
    float lightScale = 0.5f;
    private View lightSettings;
    private SeekBar levelSeek;
    private SeekBar scaleSeek;
    private LinearLayout lightColors;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_effect_setting_activity);
        livePreview = findViewById(R.id.preview);
        lightSettings = findViewById(R.id.light_settings);
        levelSeek = findViewById(R.id.light_level_seek);
        scaleSeek = findViewById(R.id.light_scale_seek);
        lightColors = findViewById(R.id.light_colors);
        levelSeek.setOnSeekBarChangeListener(new IntSeekBarListener(this));
        scaleSeek.setOnSeekBarChangeListener(new FloatSeekBarListener(this));

        // This is null when no effect is stored, and then nothing is preselected.
        LiveEffectItem current = LiveEffectPrefs.getCurrentEffect(this);
        selectedItemName = current != null ? current.getName() : null;
        java.util.ArrayList<LiveEffectItem> items = LiveEffectCatalog.getItems(this);
        // For an edge light, the stored item is kept so that its saved colours, width and speed
        // appear. Any other effect takes the listed item with its default settings. If there is no
        // stored name, equals(null) is false and selectedItem stays null.
        for (LiveEffectItem item : items) {
            if (item.getName().equals(selectedItemName)) {
                selectedItem = current instanceof BreathLightItem ? current : item;
            }
        }
        RecyclerView list = findViewById(R.id.effect_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        EffectListAdapter adapter = new EffectListAdapter(this, items, selectedItemName);
        adapter.setOnItemSelectedListener(new SettingItemSelectListener(this));
        list.setAdapter(adapter);
        findViewById(R.id.apply_button).setOnClickListener(v -> apply());
        updateSettingViews();
        if (selectedItem instanceof BreathLightItem) {
            // The colours are loaded only for a light. pickColor then edits this array by index.
            lightParams = ((BreathLightItem) selectedItem).getLightParams();
            showLightParams(lightParams);
        }
    }

    /** Shows the picked effect in the preview, and the light controls only for an edge light. */
    void updateSettingViews() {
        // setItem destroys the previous controller before it builds the new one.
        livePreview.setItem(selectedItem);
        boolean light = selectedItem instanceof BreathLightItem;
        lightSettings.setVisibility(light ? View.VISIBLE : View.GONE);
        if (light) {
            BreathLightItem item = (BreathLightItem) selectedItem;
            lightLevel = item.getLightLevel();
            lightScale = item.getLightScale();
            levelSeek.setProgress(lightLevel);
            // The speed slider works in hundredths, so a scale of 0.5 sets progress 50.
            scaleSeek.setProgress(Math.round(lightScale * 100));
        }
    }

    /** One swatch per light colour; a tap on one lets the user change that colour. */
    void showLightParams(int[] params) {
        // Old swatches are removed before the null check, so a null array leaves the row empty.
        lightColors.removeAllViews();
        if (params == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        // Each swatch is 36dp wide. At density 3 that is 108px, with margins of 27px on each side.
        int size = (int) (36 * density);
        for (int i = 0; i < params.length; i++) {
            View swatch = new View(this);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(params[i]);
            shape.setStroke((int) density, 0xFF9E9E9E);
            swatch.setBackground(shape);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 4, 0, size / 4, 0);
            // This is a final copy of the loop index so the click lambda can capture it.
            final int index = i;
            swatch.setOnClickListener(v -> pickColor(index));
            lightColors.addView(swatch, lp);
        }
    }

    private void pickColor(int index) {
        ColorPickerDialog dialog = new ColorPickerDialog();
        Bundle args = new Bundle();
        args.putInt("title_id", R.string.tortadex_light_color);
        args.putInt("columns", 4);
        args.putInt("size", 0);
        dialog.setArguments(args);
        // The current colour starts out selected. Swatches exist only for a non-null lightParams,
        // because every call to showLightParams passes that array.
        dialog.setColors(ColorPickerDialog.COLORS, lightParams[index]);
        dialog.setOnColorSelectedListener(color -> {
            lightParams[index] = color;
            // The running preview takes the new colours directly without being rebuilt, and the
            // swatches are then redrawn to show the change.
            if (livePreview.getBreathLight() != null) {
                livePreview.getBreathLight().setLightParams(lightParams);
            }
            showLightParams(lightParams);
        });
        dialog.show(getFragmentManager(), "lightColor");
    }

    /** The picked effect with the light values set here. */
    LiveEffectItem buildSelectedItem() {
        // A new light is built with the edited colours, width and speed, while the picked item's
        // id, name, icon, title and alternate flag are kept.
        if (selectedItem instanceof BreathLightItem) {
            BreathLightItem item = (BreathLightItem) selectedItem;
            return new BreathLightItem(item.getEffectId(), item.getName(), item.getIconRes(), item.getTitle(),
                    lightParams, lightLevel, lightScale, item.isAlternate());
        }
        return selectedItem;
    }

    private void apply() {
        // Apply does nothing until an effect has been picked.
        if (selectedItem == null) {
            return;
        }
        // The effect is stored first, so it is already saved when the system wallpaper screen
        // opens.
        LiveEffectPrefs.setCurrentEffect(this, buildSelectedItem());
        LiveWallpaperService.showSetWallpaper(this);
    }
}
