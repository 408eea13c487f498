/*
 * Lists the pickable effects, maps any item to the drawing kind, builds items that show one
 * picture, GIF or video, and converts items to and from JSON. getItems builds new item objects on
 * each call, and findItem searches that fresh list. kindOf decides the "kind" field that toJson
 * writes. fromJson rebuilds an item from that kind and from whichever setting keys are present,
 * and falls back to the listed item of the same name. toJson and fromJson must use the same key
 * names.
 */
package com.tortadex;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.tortadex.finger.FingerItem;
import com.tortadex.parallax.ParallaxItem;
import com.tortadex.particle.ParticleItem;
import com.tortadex.particle.PictureParticleItem;
import com.tortadex.picmotion.PicMotionItem;
import com.tortadex.rgbLight.BreathLightItem;
import com.tortadex.wave.WaveItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The effects the user can pick, and how a chosen effect is kept. An item's effect id is the
 * LiveEffectController kind that draws it (0 particle, 1 wave, 2 breathing light, 3 running light,
 * 4 blobs, 5 Bezier clock, 6 footprints, 7 Newton's cradle, 8 GIF, 9 still picture, 10 finger
 * trail, 11 parallax, 12 video, 13 picture motion).
 */
public final class LiveEffectCatalog {
    /**
     * The kinds are the contiguous range 0 to 13, and kindOf relies on that range. Adding a kind
     * above KIND_PIC_MOTION needs its range check widened.
     */
    public static final int KIND_PARTICLE = 0;
    public static final int KIND_WAVE = 1;
    public static final int KIND_RGB_LIGHT_ALT = 2;
    public static final int KIND_RGB_LIGHT = 3;
    public static final int KIND_BLOOBA = 4;
    public static final int KIND_BEZIER_CLOCK = 5;
    public static final int KIND_FOOTPRINT = 6;
    public static final int KIND_NEWTON_CRADLE = 7;
    public static final int KIND_GIF = 8;
    public static final int KIND_BACKGROUND = 9;
    public static final int KIND_FINGER = 10;
    public static final int KIND_PARALLAX = 11;
    public static final int KIND_VIDEO = 12;
    public static final int KIND_PIC_MOTION = 13;

    private LiveEffectCatalog() {
    }

    /** A plain item of the kinds that need no picture, with their default settings. */
    public static final class SimpleItem extends LiveEffectItem {
        public SimpleItem(int kind, String name, int iconRes, String title) {
            super(kind, name, iconRes, title);
        }
    }

    /** The effects listed in the effect settings. */
    public static ArrayList<LiveEffectItem> getItems(Context context) {
        ArrayList<LiveEffectItem> items = new ArrayList<>();
        // Each item's title is read from resources at call time, so every call returns new
        // objects. Editing a returned item does not change later lists.
        items.add(new ParticleItem(KIND_PARTICLE, "particle", R.drawable.tortadex_effect_particle,
                context.getString(R.string.tortadex_effect_particle), 0xCCFFFFFF, 40, 8f, 60f));
        items.add(new WaveItem(KIND_WAVE, "wave", R.drawable.tortadex_effect_wave,
                context.getString(R.string.tortadex_effect_wave), 0xCCFFFFFF, 400f, 240f, 1.5f));
        items.add(new BreathLightItem(KIND_RGB_LIGHT, "rgb_light", R.drawable.tortadex_effect_light,
                context.getString(R.string.tortadex_effect_rgb_light),
                new int[]{0xFFFF0000, 0xFF00FF00, 0xFF0000FF}, 12, 0.5f, false));
        items.add(new BreathLightItem(KIND_RGB_LIGHT_ALT, "breath_light", R.drawable.tortadex_effect_light,
                context.getString(R.string.tortadex_effect_breath_light),
                new int[]{0xFFFF4081, 0xFF7C4DFF, 0xFF18FFFF}, 16, 0.3f, true));
        items.add(new SimpleItem(KIND_BLOOBA, "blooba", R.drawable.tortadex_effect_blooba,
                context.getString(R.string.tortadex_effect_blooba)));
        items.add(new SimpleItem(KIND_BEZIER_CLOCK, "bezier_clock", R.drawable.tortadex_effect_clock,
                context.getString(R.string.tortadex_effect_bezier_clock)));
        items.add(new SimpleItem(KIND_FOOTPRINT, "footprint", R.drawable.tortadex_effect_footprint,
                context.getString(R.string.tortadex_effect_footprint)));
        items.add(new SimpleItem(KIND_NEWTON_CRADLE, "newton_cradle", R.drawable.tortadex_effect_cradle,
                context.getString(R.string.tortadex_effect_newton_cradle)));
        items.add(new FingerItem(KIND_FINGER, context.getString(R.string.tortadex_effect_finger), new int[]{0xFF40C4FF, 10, 600}, 1));
        // Both the path and the Uri are null, so this item shows the system wallpaper. Effect type
        // 1 makes it shift with the device's tilt.
        items.add(new BackgroundItem(KIND_BACKGROUND, "background", R.drawable.tortadex_effect_picture,
                context.getString(R.string.tortadex_effect_background), false, null, null, 1));
        items.add(new PicMotionItem(KIND_PIC_MOTION, "pic_motion", R.drawable.tortadex_effect_picture,
                context.getString(R.string.tortadex_effect_pic_motion), new ArrayList<>(), 100, 30, 64, 0));
        return items;
    }

    /** The listed item with this name, or null. */
    public static LiveEffectItem findItem(Context context, String name) {
        // This is a linear search over a newly built list, and the first item whose name matches
        // wins. TextUtils.equals treats two nulls as equal, so a null name matches an item whose
        // name is null.
        for (LiveEffectItem item : getItems(context)) {
            if (TextUtils.equals(item.getName(), name)) {
                return item;
            }
        }
        return null;
    }

    /** The controller kind that draws item. */
    public static int kindOf(LiveEffectItem item) {
        // An id inside 0 to 13 is trusted as the kind, and the type checks below are skipped. For
        // example, a WaveItem built with id 9 returns 9, which is KIND_BACKGROUND.
        int id = item.getEffectId();
        if (id >= KIND_PARTICLE && id <= KIND_PIC_MOTION) {
            return id;
        }
        // The type checks apply only to ids outside the range. For example, a WaveItem with id 42
        // maps to KIND_WAVE. Any type not tested here, such as SimpleItem, falls through to
        // KIND_BACKGROUND.
        if (item instanceof ParticleItem || item instanceof PictureParticleItem) {
            return KIND_PARTICLE;
        } else if (item instanceof WaveItem) {
            return KIND_WAVE;
        } else if (item instanceof BreathLightItem) {
            return ((BreathLightItem) item).isAlternate() ? KIND_RGB_LIGHT_ALT : KIND_RGB_LIGHT;
        } else if (item instanceof FingerItem) {
            return KIND_FINGER;
        } else if (item instanceof ParallaxItem) {
            return KIND_PARALLAX;
        } else if (item instanceof PicMotionItem) {
            return KIND_PIC_MOTION;
        }
        return KIND_BACKGROUND;
    }

    /** An item of the given kind that shows the picture (or GIF / video) at path. */
    public static LiveEffectItem createPictureItem(int kind, String name, String path) {
        // This one-element list is the picture list for the particle, parallax and picture-motion
        // items.
        List<String> paths = Collections.singletonList(path);
        switch (kind) {
            case KIND_PARTICLE:
                // Picture items get icon 0, and their name is also used as their title.
                return new PictureParticleItem(kind, name, 0, name, paths, 30, 40f, 80f);
            case KIND_PARALLAX:
                return new ParallaxItem(kind, name, 0, name, paths);
            case KIND_PIC_MOTION:
                return new PicMotionItem(kind, name, 0, name, paths, 100, 30, 64, 0);
            case KIND_GIF:
            case KIND_VIDEO:
                // A GIF or video keeps its own kind and uses effect type 0, so it does not follow
                // the tilt. Any other kind, such as KIND_WAVE, becomes a still picture with effect
                // type 1.
                return new BackgroundItem(kind, name, 0, name, false, path, null, 0);
            default:
                return new BackgroundItem(KIND_BACKGROUND, name, 0, name, false, path, null, 1);
        }
    }

    /** The item in the form LiveEffectPrefs keeps it. */
    public static JSONObject toJson(LiveEffectItem item) {
        JSONObject json = new JSONObject();
        try {
            // The kind is written through kindOf, not from the raw effect id, so an out-of-range
            // id is stored as the kind that draws it.
            json.put("kind", kindOf(item));
            json.put("name", item.getName());
            json.put("title", item.getTitle());
            // Only the first matching branch runs, in this order. The branch picks which settings
            // are written. Other item types keep only the kind, name and title.
            if (item instanceof BreathLightItem) {
                BreathLightItem light = (BreathLightItem) item;
                JSONArray colors = new JSONArray();
                for (int color : light.getLightParams()) {
                    colors.put(color);
                }
                json.put("light_params", colors);
                json.put("light_level", light.getLightLevel());
                // The scale is stored as a JSON number, and fromJson reads it back with optDouble
                // and narrows it to float.
                json.put("light_scale", (double) light.getLightScale());
            } else if (item instanceof PicMotionItem) {
                PicMotionItem motion = (PicMotionItem) item;
                json.put("images", new JSONArray(motion.getImages()));
                json.put("alpha", motion.getAlpha());
                json.put("angle", motion.getAngle());
                json.put("size", motion.getSize());
                json.put("index", motion.getIndex());
            } else if (item instanceof BackgroundItem) {
                BackgroundItem background = (BackgroundItem) item;
                json.put("image", background.getImagePath());
                // With org.json, putting a null value removes the key. A missing Uri or path
                // therefore leaves no key, and fromJson's isNull checks read the absent key as
                // null.
                json.put("uri", background.getImageUri() == null ? null : background.getImageUri().toString());
                json.put("gl", background.isGlEnabled());
                json.put("effect_type", background.getEffectType());
            } else if (item instanceof ParallaxItem) {
                json.put("images", new JSONArray(((ParallaxItem) item).getLayerPaths()));
            } else if (item instanceof PictureParticleItem) {
                json.put("images", new JSONArray(((PictureParticleItem) item).getImagePaths()));
            }
        } catch (JSONException e) {
            // A JSONException is only logged, and the object is returned with whatever keys were
            // written before the failure.
            e.printStackTrace();
        }
        return json;
    }

    /** Rebuilds an item kept with toJson; a listed effect's own settings come from the list. */
    public static LiveEffectItem fromJson(Context context, JSONObject json) {
        // A record without "kind" is treated as a still picture. A missing title falls back to the
        // name.
        int kind = json.optInt("kind", KIND_BACKGROUND);
        String name = json.optString("name");
        String title = json.optString("title", name);
        List<String> images = new ArrayList<>();
        JSONArray array = json.optJSONArray("images");
        // The null test sits in the loop condition, so a missing or non-array "images" gives an
        // empty list.
        for (int i = 0; array != null && i < array.length(); i++) {
            images.add(array.optString(i));
        }
        // The presence of "light_params" alone makes the record a BreathLightItem, whatever its
        // kind. The item is the alternate light only when the kind is 2. A value that is not an
        // array gives zero colours. The defaults 12 and 0.5 match the list's "rgb_light" item.
        if (json.has("light_params")) {
            JSONArray colors = json.optJSONArray("light_params");
            int[] params = new int[colors == null ? 0 : colors.length()];
            for (int i = 0; i < params.length; i++) {
                params[i] = colors.optInt(i);
            }
            return new BreathLightItem(kind, name, R.drawable.tortadex_effect_light, title, params,
                    json.optInt("light_level", 12), (float) json.optDouble("light_scale", 0.5),
                    kind == KIND_RGB_LIGHT_ALT);
        }
        switch (kind) {
            case KIND_PIC_MOTION:
                return new PicMotionItem(kind, name, 0, title, images, json.optInt("alpha", 100),
                        json.optInt("angle", 30), json.optInt("size", 64), json.optInt("index", 0));
            case KIND_PARALLAX:
                return new ParallaxItem(kind, name, 0, title, images);
            case KIND_GIF:
            case KIND_VIDEO:
            case KIND_BACKGROUND: {
                // isNull is true for both a missing key and a JSON null, so either case gives null
                // instead of a string.
                String uri = json.isNull("uri") ? null : json.optString("uri", null);
                String image = json.isNull("image") ? null : json.optString("image", null);
                return new BackgroundItem(kind, name, 0, title, json.optBoolean("gl"), image,
                        uri == null ? null : Uri.parse(uri), json.optInt("effect_type", 1));
            }
            case KIND_PARTICLE:
                // A particle record with pictures becomes a picture-particle item with the same
                // fixed counts and sizes as createPictureItem, because toJson keeps only its
                // paths. A particle record without pictures falls through to the name lookup.
                if (!images.isEmpty()) {
                    return new PictureParticleItem(kind, name, 0, title, images, 30, 40f, 80f);
                }
                break;
            default:
                break;
        }
        // Kinds without their own branch here, for example a wave named "wave", come back as the
        // listed item with default settings. An unknown name yields a SimpleItem with icon 0.
        LiveEffectItem listed = findItem(context, name);
        return listed != null ? listed : new SimpleItem(kind, name, 0, title);
    }
}
