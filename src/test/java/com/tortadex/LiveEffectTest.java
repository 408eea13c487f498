/*
 * Robolectric tests that drive the live-effect settings screen and its renderer. Tapping each
 * listed effect must build a preview controller of that item's kind; the pictures item instead
 * starts its own screen, and the wave item requests READ_MEDIA_IMAGES and keeps the earlier
 * controller. The breathing light's two seek bars must reach the running effect and be saved on
 * apply. The renderer must build controllers from its items on the next frame, passing on earlier
 * parallax speeds and releasing the gravity sensor when a background goes away. openPictureEffect
 * is a shared helper that walks from the list to the pictures screen.
 */
package com.tortadex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.tortadex.prefs.LiveEffectPrefs;
import com.tortadex.rgbLight.BreathLightItem;
import com.tortadex.rgbLight.RgbLightAltEffect;
import com.tortadex.rgbLight.RgbLightEffect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The live effects as their settings screen builds them: each listed effect's kind and parameters, set and kept. */
@RunWith(RobolectricTestRunner.class)
public class LiveEffectTest {

    /**
     * A RecyclerView creates its row views only once measured and laid out; the tall 1080×4000 box
     * is what lets getChildAt(i) reach the rows by position.
     */
    static RecyclerView effectList(LiveEffectSettingActivity activity) {
        RecyclerView list = activity.findViewById(R.id.effect_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    @Test
    public void pickedEffectIsBuiltWithItsSettingsAndKeptOnApply() {
        // setup() runs the activity through create, start, resume and visible, so its views exist.
        LiveEffectSettingActivity activity = Robolectric.buildActivity(LiveEffectSettingActivity.class).setup().get();
        List<LiveEffectItem> items = LiveEffectCatalog.getItems(activity);
        RecyclerView list = effectList(activity);
        // The list shows exactly the catalog's items, one row each.
        assertEquals(items.size(), list.getAdapter().getItemCount());

        // Every listed effect: a tap builds the preview's effect of the item's kind. The wave (it
        // reads the wallpaper) first asks for the permission and keeps the previous effect; the
        // wallpaper itself can't be read in Robolectric (WallpaperManager does not load here).
        for (int i = 0; i < items.size(); i++) {
            // Kept so the wave case can check the tap left the very same controller in place.
            LiveEffectController before = activity.livePreview.getController();
            list.getChildAt(i).performClick();
            LiveEffectController controller = activity.livePreview.getController();
            if (items.get(i) instanceof com.tortadex.picmotion.PicMotionItem) {
                // the pictures effect opens its own screen
                assertEquals(PictureEffectSettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
                continue;
            }
            if (items.get(i) instanceof com.tortadex.wave.WaveItem) {
                assertEquals(Manifest.permission.READ_MEDIA_IMAGES, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
                assertTrue(before == controller);
                continue;
            }
            // Each message names the item, so a failure says which effect was built wrong.
            assertEquals(items.get(i).getName(), LiveEffectCatalog.kindOf(items.get(i)), controller.getEffectId());
            assertTrue(items.get(i).getName(), controller.getEffect() != null);
            // Laid out again after each tap, so the next getChildAt reads the rows as they stand
            // after it.
            list = effectList(activity);
        }

        // The row at index 3 is the breathing light in the catalog's order.
        list.getChildAt(3).performClick(); // the breathing light
        RgbLightEffect light = activity.livePreview.getBreathLight();
        assertTrue(light instanceof RgbLightAltEffect);
        // Only the first three light parameters are compared; copyOf drops any further entries.
        assertArrayEquals(new int[]{0xFFFF4081, 0xFF7C4DFF, 0xFF18FFFF}, java.util.Arrays.copyOf(light.getLightParams(), 3));
        ((SeekBar) activity.findViewById(R.id.light_level_seek)).setProgress(30);
        ((SeekBar) activity.findViewById(R.id.light_scale_seek)).setProgress(8); // 10 or less is ignored
        assertEquals(30, light.getLightLevel());
        // The scale reads 0.3 even though its bar was set to 8, a value at or below the cutoff the
        // bar ignores.
        assertEquals(0.3f, light.getLightScale(), 0.001f);

        activity.findViewById(R.id.apply_button).performClick();
        // Apply saves the current effect, read back here as a BreathLightItem carrying the same
        // level and scale.
        BreathLightItem kept = (BreathLightItem) LiveEffectPrefs.getCurrentEffect(activity);
        assertEquals("breath_light", kept.getName());
        assertEquals(30, kept.getLightLevel());
        assertEquals(0.3f, kept.getLightScale(), 0.001f);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Apply also opens the system's live wallpaper picker by this action.
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", started.getAction());
    }

    @Test
    public void pictureKindsAreBuiltFromTheirItems() {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // The file path need not exist for the controller to pick the effect class.
        LiveEffectItem gif = LiveEffectCatalog.createPictureItem(LiveEffectCatalog.KIND_GIF, "gif", "/sdcard/a.gif");
        LiveEffectController gifController = new LiveEffectController(context, LiveEffectCatalog.kindOf(gif), gif);
        assertTrue(gifController.getEffect() instanceof com.tortadex.gif.GifEffect);
        assertEquals(40, gifController.getEffectId());

        // The GL renderer builds its controllers on the next frame and hands a parallax the speeds set before.
        LiveEffectRenderer renderer = new LiveEffectRenderer(context);
        java.util.ArrayList<LiveEffectItem> items = new java.util.ArrayList<>();
        items.add(LiveEffectCatalog.createPictureItem(LiveEffectCatalog.KIND_PARALLAX, "layers", "/sdcard/a.png"));
        renderer.setItems(items);
        renderer.setSpeedX(2f);
        renderer.setSpeedY(0.5f);
        // Controllers from setItems are built only when a frame is drawn; speeds set before that
        // frame still reach the new parallax effect.
        renderer.onDrawFrame(null);
        assertEquals(2f, renderer.getParallaxEffect().getSpeedX(), 0f);
        assertEquals(0.5f, renderer.getParallaxEffect().getSpeedY(), 0f);
    }

    @Test
    public void aTiltingBackgroundLetsGoOfTheSensorWhenReplaced() {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // The helper is a process-wide singleton, so its private listener list is read by
        // reflection and counted before and after rather than compared to zero.
        List<Object> listeners = org.robolectric.util.ReflectionHelpers.getField(
                com.tortadex.sensor.GravitySensorHelper.getInstance(context), "listeners");
        int before = listeners.size();
        LiveEffectRenderer renderer = new LiveEffectRenderer(context);
        java.util.ArrayList<LiveEffectItem> items = new java.util.ArrayList<>();
        items.add(LiveEffectCatalog.createPictureItem(LiveEffectCatalog.KIND_BACKGROUND, "still", "/sdcard/a.png"));
        renderer.setItems(items);
        renderer.onDrawFrame(null);
        assertEquals("the shifting background follows the tilt", before + 1, listeners.size());

        // An empty list and one more frame drop the background's controller, and with it its
        // sensor listener.
        renderer.setItems(new java.util.ArrayList<>());
        renderer.onDrawFrame(null);
        assertEquals(before, listeners.size());
    }

    /** Opens the pictures effect's screen from its row in the effect list, as a tap does. */
    public static PictureEffectSettingActivity openPictureEffect() {
        LiveEffectSettingActivity settings = Robolectric.buildActivity(LiveEffectSettingActivity.class).setup().get();
        // The pictures effect is the last row of the list.
        effectList(settings).getChildAt(LiveEffectCatalog.getItems(settings).size() - 1).performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(PictureEffectSettingActivity.class.getName(), started.getComponent().getClassName());
        // The recorded intent is passed to the new activity, so any extras it carries reach it.
        return Robolectric.buildActivity(PictureEffectSettingActivity.class, started).setup().get();
    }

    @Test
    public void pictureMotionOptionsReachThePreview() {
        PictureEffectSettingActivity activity = openPictureEffect();
        RecyclerView alpha = activity.findViewById(R.id.alpha_list);
        alpha.measure(0, 0);
        alpha.layout(0, 0, 1080, 1920);
        // The third option is 60 %.
        alpha.getChildAt(2).performClick(); // 60 %
        activity.findViewById(R.id.apply_button).performClick();

        com.tortadex.picmotion.PicMotionItem kept = (com.tortadex.picmotion.PicMotionItem) LiveEffectPrefs.getCurrentEffect(activity);
        assertEquals(60, kept.getAlpha());
        // The angle was not touched and is saved as 30.
        assertEquals(30, kept.getAngle());
        assertTrue(((LiveEffectPreview) activity.findViewById(R.id.preview)).getController().getEffect()
                instanceof com.tortadex.picmotion.PicMotionEffect);
    }
}
