package com.lanbetec.imageselector.entry;

import android.net.Uri;

import java.util.Objects;

/**
 * A picture or video found on the device: its file path, content Uri, duration (videos, in
 * milliseconds) and whether the user has ticked it. Two entries with the same path are equal.
 */
public class Image {
    private final String path;
    private final Uri uri;
    private final long duration;
    private boolean selected;

    public Image(String path, Uri uri, long duration) {
        this.path = path;
        this.uri = uri;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public Uri getUri() {
        return uri;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Image)) {
            return false;
        }
        // Only the path decides equality, so contains and hash sets treat two entries for one file
        // as the same; selection and duration do not count.
        return Objects.equals(path, ((Image) o).path);
    }

    @Override
    public int hashCode() {
        // Hashes the same field equals compares, so the two agree.
        return Objects.hashCode(path);
    }
}
