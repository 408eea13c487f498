package com.welrovan.theme.store.bean;

/** A wallpaper of the wallpaper feed, read from the cached wallpaper list. */
public class WallpaperDataBean extends WallpaperBean {
    /**
     * Its own fixed id. It is accepted wherever a WallpaperBean extra is read, carrying the
     * parent's fields too.
     */
    private static final long serialVersionUID = 1L;

    public String id;
    public int likes;
    public boolean isNew;
}
