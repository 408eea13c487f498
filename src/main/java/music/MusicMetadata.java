package music;

import android.graphics.Bitmap;

/**
 * What the control centre shows of the playing track: album art, title and artist.
 */
public class MusicMetadata {
    /**
     * Any field may be null; MusicControlView checks only album art for null.
     */
    private Bitmap albumArt;
    private String title;
    private String artist;

    public Bitmap getAlbumArt() {
        return albumArt;
    }

    public void setAlbumArt(Bitmap albumArt) {
        this.albumArt = albumArt;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }
}
