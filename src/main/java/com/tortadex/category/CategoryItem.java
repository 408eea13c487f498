/*
 * Holds one category of the wallpaper list, built directly or from JSON, with read-only fields.
 */
package com.tortadex.category;

import org.json.JSONObject;

/** One category of the live wallpaper list: its id, name and cover picture URL. */
public class CategoryItem {
    private final int id;
    private final String name;
    private final String thumbnailUrl;

    public CategoryItem(int id, String name, String thumbnailUrl) {
        this.id = id;
        this.name = name;
        this.thumbnailUrl = thumbnailUrl;
    }

    public static CategoryItem fromJson(JSONObject json) {
        // Missing keys give 0 for id and an empty string for name and thumb_url, as optInt and
        // optString do.
        return new CategoryItem(json.optInt("id"), json.optString("name"), json.optString("thumb_url"));
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
