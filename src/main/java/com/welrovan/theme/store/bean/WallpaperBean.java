package com.welrovan.theme.store.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A wallpaper of the store, parsed from the wallpaper JSON or found on disk. Passed between screens
 * as the "wallpaper_data" / "extra_bean" extra.
 */
public class WallpaperBean implements Serializable {
    /**
     * Fixed because instances travel as Serializable extras.
     */
    private static final long serialVersionUID = 1L;

    public String name;
    /** Full size image URL. */
    public String imageUrl;
    public String thumbnailUrl;
    /** Thumbnail URL used by the detail screen's related list (same as thumbnailUrl when parsed). */
    public String thumbUri = "";
    /** Download URL of a local-list entry. */
    public String url;
    /** Where the image is (or will be) saved on this device. */
    public String path;
    /**
     * Equals path for wallpapers found on disk.
     */
    public String localPath;
    /** Category name and its id. */
    public String category;
    public int categoryId;
    public boolean isLatest;
    /**
     * Starts empty, never null, on a new instance.
     */
    public ArrayList<String> keywords = new ArrayList<>();
    public int likeNum;
    public boolean liked;
    /** Shows the "new" badge. */
    public boolean showTag;

    /** Drops the keyword list once the adapter lets this item go. */
    public void release() {
        // Clears the list in place, so anything else holding this list sees it empty.
        keywords.clear();
    }
}
