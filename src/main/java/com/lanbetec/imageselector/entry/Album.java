/*
 * Pairs an album's display name with its item list; the list is stored and returned as the same
 * object, so changes made through getImages show in the album.
 */
package com.lanbetec.imageselector.entry;

import java.util.ArrayList;

/**
 * A folder of pictures or videos, newest first.
 */
public class Album {
    private final String name;
    private final ArrayList<Image> images;

    public Album(String name, ArrayList<Image> images) {
        this.name = name;
        this.images = images;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Image> getImages() {
        return images;
    }
}
