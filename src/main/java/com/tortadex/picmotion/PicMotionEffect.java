/*
 * Moves rotating copies of a set of pictures across the canvas with wrap-around. setItem keeps the
 * non-empty paths along with alpha, angle, size and direction. onSizeChanged decodes the paths and
 * creates three sprites per decoded picture; step advances and wraps them, and paint draws each
 * one rotated about its centre. New paths and size take effect only at the next onSizeChanged,
 * while alpha, angle and direction apply from the next frame.
 */
package com.tortadex.picmotion;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.midelor.util.LauncherUtils;
import com.tortadex.CanvasEffect;
import com.tortadex.LiveEffectItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The PicMotionItem's pictures, three copies of each, moving over the screen in the item's
 * direction (fall, rise, left, right) while turning by its angle per second, at its size and
 * opacity; a picture that leaves the screen comes back in on the opposite side.
 */
public class PicMotionEffect extends CanvasEffect {
    /** One moving picture: position (px), rotation (degrees), speed (px/s), picture index. */
    public static class Sprite {
        public float x;
        public float y;
        public float rotation;
        public float speed;
        public int picture;
    }

    private static final int COPIES = 3;
    private final float density;
    private final Random random = new Random();
    private final List<String> imagePaths = new ArrayList<>();
    private final List<Bitmap> pictures = new ArrayList<>();
    private final List<Sprite> sprites = new ArrayList<>();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private int alpha = 100;
    private int angle = 30;
    private int size = 64;
    /**
     * 0 or any unknown value falls, 1 rises, 2 moves left and 3 moves right.
     */
    private int direction;

    public PicMotionEffect(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void setItem(LiveEffectItem item) {
        if (item instanceof PicMotionItem) {
            PicMotionItem motion = (PicMotionItem) item;
            imagePaths.clear();
            for (String path : motion.getImages()) {
                if (path != null && !path.isEmpty()) {
                    imagePaths.add(path);
                }
            }
            alpha = motion.getAlpha();
            angle = motion.getAngle();
            size = motion.getSize();
            direction = motion.getIndex();
        }
    }

    public List<Sprite> getSprites() {
        return sprites;
    }

    @Override
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
        recycle();
        // Pictures are decoded at size in dp, at least 1 px: 64 at density 2.75 gives 176 px.
        int side = Math.max(1, (int) (size * density));
        for (String path : imagePaths) {
            Bitmap bitmap = LauncherUtils.decodeBitmap(path, side, side);
            if (bitmap != null) {
                pictures.add(bitmap);
            }
        }
        for (int p = 0; p < pictures.size(); p++) {
            for (int c = 0; c < COPIES; c++) {
                Sprite sprite = new Sprite();
                sprite.x = random.nextFloat() * width;
                sprite.y = random.nextFloat() * height;
                sprite.rotation = random.nextFloat() * 360f;
                // nextInt(80) gives 0..79, so speeds run from 40 to 119 dp per second.
                sprite.speed = (40 + random.nextInt(80)) * density;
                sprite.picture = p;
                sprites.add(sprite);
            }
        }
    }

    @Override
    protected void step(float dt) {
        float half = size * density / 2f;
        for (Sprite sprite : sprites) {
            // Turns by angle degrees per second; the modulo keeps rotation within one turn.
            sprite.rotation = (sprite.rotation + angle * dt) % 360f;
            switch (direction) {
                case 1:
                    sprite.y -= sprite.speed * dt;
                    break;
                case 2:
                    sprite.x -= sprite.speed * dt;
                    break;
                case 3:
                    sprite.x += sprite.speed * dt;
                    break;
                default:
                    sprite.y += sprite.speed * dt;
                    break;
            }
            // Both axes wrap only when the centre is half a picture past an edge, so the picture
            // is fully out before it reappears: with height 1920 and half 88, y above 2008 jumps
            // to -88.
            if (sprite.y > height + half) {
                sprite.y = -half;
            } else if (sprite.y < -half) {
                sprite.y = height + half;
            }
            if (sprite.x > width + half) {
                sprite.x = -half;
            } else if (sprite.x < -half) {
                sprite.x = width + half;
            }
        }
    }

    @Override
    protected void paint(Canvas canvas) {
        float half = size * density / 2f;
        // alpha is a percentage clamped to 0..255: 100 gives 255 and 50 gives 127.
        paint.setAlpha(Math.max(0, Math.min(255, alpha * 255 / 100)));
        for (Sprite sprite : sprites) {
            canvas.save();
            canvas.translate(sprite.x, sprite.y);
            canvas.rotate(sprite.rotation);
            // Drawn into a square of the decoded side centred on the origin, so the rotation turns
            // it about its centre.
            canvas.drawBitmap(pictures.get(sprite.picture), null, new RectF(-half, -half, half, half), paint);
            canvas.restore();
        }
    }

    private void recycle() {
        for (Bitmap bitmap : pictures) {
            bitmap.recycle();
        }
        pictures.clear();
        // Sprites are cleared with the pictures because their picture index points into the
        // cleared list.
        sprites.clear();
    }

    @Override
    public void destroy() {
        super.destroy();
        recycle();
    }
}
