package com.tortadex.wallpaper;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * One live wallpaper of the store list: its id and name, its thumbnail and the picture it animates
 * (both URLs on the store server), the effect kind that animates it (a LiveEffectController index),
 * its category, its place in the "by priority" order, its like count on the server and whether it
 * is a premium (prime) wallpaper. likeData is the time the user liked it (0 = not liked).
 */
public class WallpaperItem {
    private String id;
    private String name;
    private String thumbnailUrl;
    private String imageUrl;
    private int effectId;
    private int categoryId;
    private int priority;
    private int likeCount;
    private boolean prime;
    private long likeData;

    public WallpaperItem(String id, String name, String thumbnailUrl, String imageUrl, int effectId, int categoryId,
            int priority, int likeCount, boolean prime) {
        this.id = id;
        this.name = name;
        this.thumbnailUrl = thumbnailUrl;
        this.imageUrl = imageUrl;
        this.effectId = effectId;
        this.categoryId = categoryId;
        this.priority = priority;
        this.likeCount = likeCount;
        this.prime = prime;
    }

    /** Reads an item in the form the store list and toJson use. */
    public static WallpaperItem fromJson(JSONObject json) {
        // Keys must match toJson, since saved lists go through both. A missing field reads as ""
        // or 0, except effect_id, which falls back to 9.
        WallpaperItem item = new WallpaperItem(json.optString("id"), json.optString("name"),
                json.optString("thumb_url"), json.optString("image_url"), json.optInt("effect_id", 9),
                json.optInt("category_id"), json.optInt("priority"), json.optInt("likes"),
                json.optBoolean("prime"));
        // Not a constructor argument. When absent it reads as 0, which means not liked.
        item.likeData = json.optLong("like_time");
        return item;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // A null string field is left out by put, so it reads back as "".
            json.put("id", id);
            json.put("name", name);
            json.put("thumb_url", thumbnailUrl);
            json.put("image_url", imageUrl);
            json.put("effect_id", effectId);
            json.put("category_id", categoryId);
            json.put("priority", priority);
            json.put("likes", likeCount);
            json.put("prime", prime);
            json.put("like_time", likeData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /** Where the downloaded picture of this wallpaper is kept. */
    public File getLocalFile(Context context) {
        File dir = new File(context.getFilesDir(), "live_wallpaper");
        // The file is named by id plus ".img". Without an id, the name's hash is used: for example
        // "a" gives "97.img". name must not be null then. Items with the same id share one file.
        return new File(dir, (id == null || id.isEmpty() ? String.valueOf(name.hashCode()) : id) + ".img");
    }

    public boolean isDownloaded(Context context) {
        // True as soon as the file exists; its contents are not checked.
        return getLocalFile(context).exists();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getEffectId() {
        return effectId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getPriority() {
        return priority;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public boolean isPrime() {
        return prime;
    }

    public long getLikeData() {
        return likeData;
    }

    public void setLikeData(long likeData) {
        this.likeData = likeData;
    }
}
