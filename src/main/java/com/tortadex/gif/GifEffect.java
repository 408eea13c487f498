/*
 * Decodes an animated GIF into a Movie when given a BackgroundItem, advances a looping play
 * position each frame, and draws the current frame scaled to cover the canvas and centred.
 */
package com.tortadex.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.net.Uri;

import com.tortadex.BackgroundItem;
import com.tortadex.CanvasEffect;
import com.tortadex.LiveEffectItem;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Plays an animated GIF (the BackgroundItem's content Uri, else its file path) over the whole
 * screen, scaled to cover it, in a loop.
 */
public class GifEffect extends CanvasEffect {
    private final Context context;
    private Movie movie;
    /** Playback position in milliseconds. */
    private float positionMs;

    public GifEffect(Context context) {
        this.context = context;
    }

    @Override
    public void setItem(LiveEffectItem item) {
        if (!(item instanceof BackgroundItem)) {
            return;
        }
        BackgroundItem gif = (BackgroundItem) item;
        Uri uri = gif.getImageUri();
        // The content Uri takes priority over the file path; the stream is closed after decoding,
        // and any failure leaves movie null so that step and paint do nothing.
        try (InputStream in = uri != null ? context.getContentResolver().openInputStream(uri)
                : new FileInputStream(gif.getImagePath())) {
            movie = Movie.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            movie = null;
        }
    }

    public Movie getMovie() {
        return movie;
    }

    public int getPositionMs() {
        return (int) positionMs;
    }

    @Override
    protected void step(float dt) {
        if (movie == null) {
            return;
        }
        // The floor of 1 ms keeps the modulo off zero; e.g. duration 1000, position 980 and dt
        // 0.033 give 1013 % 1000 = 13.
        int duration = Math.max(1, movie.duration());
        positionMs = (positionMs + dt * 1000f) % duration;
    }

    @Override
    protected void paint(Canvas canvas) {
        if (movie == null || movie.width() == 0 || movie.height() == 0) {
            return;
        }
        movie.setTime((int) positionMs);
        // The larger ratio covers the screen and crops the overflow: a 400x300 GIF on 1080x1920
        // scales by 6.4, shifting x by (1080 - 2560) / 2 = -740.
        float scale = Math.max((float) width / movie.width(), (float) height / movie.height());
        canvas.save();
        canvas.translate((width - movie.width() * scale) / 2f, (height - movie.height() * scale) / 2f);
        canvas.scale(scale, scale);
        movie.draw(canvas, 0, 0);
        canvas.restore();
    }
}
