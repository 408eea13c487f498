/*
 * Wraps a single MediaPlayer whose life follows the wallpaper surface: attachSurface builds and
 * prepares a fresh player on it, and surface loss, release and destroy all let it go. In between,
 * the visible flag decides whether playback runs, both when preparation finishes and when onResume
 * or onPause is called. setItem must come before attachSurface, since the source is read there.
 */
package com.tortadex.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;

import com.tortadex.BackgroundItem;
import com.tortadex.LiveEffect;
import com.tortadex.LiveEffectItem;

import java.io.IOException;

/**
 * Plays a video (the BackgroundItem's content Uri, else its file path) on the wallpaper surface,
 * muted and looping; it pauses while the wallpaper is hidden.
 */
public class VideoEffect extends LiveEffect {
    private final Context context;
    private Uri videoUri;
    private String videoPath;
    private MediaPlayer player;
    private boolean visible = true;

    public VideoEffect(Context context) {
        this.context = context;
    }

    @Override
    public void setItem(LiveEffectItem item) {
        // Items of any other type leave the source as it was.
        if (item instanceof BackgroundItem) {
            videoUri = ((BackgroundItem) item).getImageUri();
            videoPath = ((BackgroundItem) item).getImagePath();
        }
    }

    public MediaPlayer getPlayer() {
        return player;
    }

    @Override
    public void attachSurface(SurfaceHolder surfaceHolder) {
        // Any earlier player is released first, so a new surface never leaves a second player
        // running.
        releasePlayer();
        // With no source, no player is made.
        if (videoUri == null && videoPath == null) {
            return;
        }
        player = new MediaPlayer();
        try {
            // A content Uri takes precedence over the path when both are set.
            if (videoUri != null) {
                player.setDataSource(context, videoUri);
            } else {
                player.setDataSource(videoPath);
            }
            player.setSurface(surfaceHolder.getSurface());
            player.setLooping(true);
            player.setVolume(0f, 0f);
            // Preparation finishes later on its own; starting only when visible keeps a hidden
            // wallpaper from playing.
            player.setOnPreparedListener(mp -> {
                if (visible) {
                    mp.start();
                }
            });
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            // A source that cannot be opened leaves no player, so the other calls see null and do
            // nothing.
            releasePlayer();
        }
    }

    @Override
    public void onVisible() {
        visible = true;
        // visible is set before the call because onResume checks it.
        onResume();
    }

    @Override
    public void onInvisible() {
        visible = false;
        onPause();
    }

    @Override
    public void onResume() {
        try {
            if (player != null && visible && !player.isPlaying()) {
                player.start();
            }
        } catch (IllegalStateException ignored) {
            // not prepared yet: the prepared listener starts it
        }
    }

    @Override
    public void onPause() {
        try {
            if (player != null && player.isPlaying()) {
                player.pause();
            }
        } catch (IllegalStateException ignored) {
        }
    }

    @Override
    public void onSurfaceDestroyed() {
        releasePlayer();
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void release() {
        releasePlayer();
    }

    @Override
    public void destroy() {
        releasePlayer();
    }
}
