package com.welrovan.theme.store.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A theme of the store: an online theme from the theme JSON (name, likes, previews, zip), a theme
 * downloaded into the theme folder, or an installed theme / icon pack app. Passed between screens
 * as the "theme_data" extra.
 */
public class ThemeItem implements Serializable {
    /**
     * Fixed because instances travel as the "theme_data" Serializable extra.
     */
    private static final long serialVersionUID = 1L;

    /** Theme name as the JSON gives it; downloaded themes unzip into a folder of this name. */
    public String themeName;
    /** Package of an installed theme app, or "com.welrovan.theme." + themeName for a downloaded one. */
    public String packageName;
    /** Display name of an installed or downloaded theme. */
    public String name;
    /** Label of an installed theme / icon pack app. */
    public String label;
    /** Title shown under a preview card. */
    public String title;
    public int themeId;
    public int likeCount;
    public boolean liked;
    /** Size of the theme zip in MB. */
    public double zipSize;
    /** True for a prime-only theme (prime_tag == 1). */
    public boolean prime;
    /** Folder the theme zip is downloaded into; the theme is on disk when imgFilePath + themeName exists. */
    public String imgFilePath;
    /** Preview image URLs; the first is the card preview. */
    public ArrayList<String> previews = new ArrayList<>();
    /** First preview URL, shown on cards. */
    public String preview;
    /** tag_category and category_name entries. */
    public ArrayList<String> tagCategory = new ArrayList<>();
    /** First category_name entry ("latest" for the feed). */
    public String firstCategory;
    public String zipUrl;
    public boolean hasZip;
    /** True once the preview screen has loaded this theme's icons. */
    public boolean iconsLoaded;

    public String previewUrl;
    public String previewPath;
    public String filePath;
    public String cachePath;
    public String themeIcon;
    public String remoteId;
    public String wallpaperId;
    public int remoteLikes;
    /**
     * Starts at -1, apart from any count of 0 or more.
     */
    public int localLikes = -1;
    public int themeLikeNum;
    public int wallpaperLikeNum;
    /** Position of an icon pack in its list. */
    public int index;
    /** Download state of a preview card. */
    public int state;
    public boolean isOnline;
    public boolean isCurrent;
    public boolean applied;
    public boolean installed;
    public boolean hidden;
    public boolean hasBadge;
    public boolean showBadge;
    /** Favourite count and state of the legacy download screen. */
    public int favoriteCount;
    public boolean isFavorite;

    /** Drops the lists this item holds once its adapter lets it go. */
    public void recycle() {
        // Clears both lists in place, so the item shows no previews or categories afterwards.
        previews.clear();
        tagCategory.clear();
    }
}
