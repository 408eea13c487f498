/*
 * Runs a pool of particles that rise from below the bottom edge, sway sideways and respawn once
 * they pass the top. setItem copies the count, size and speed, plus the colour or the decoded
 * pictures, and empties the pool. onSizeChanged rebuilds the pool spread over the screen, step
 * moves each particle, and paint draws it as a circle or a picture. Touches add a horizontal push
 * that decays in step.
 */
package com.tortadex.particle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.midelor.util.LauncherUtils;
import com.tortadex.CanvasEffect;
import com.tortadex.LiveEffectItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Particles that drift up the screen with a little sideways sway and start again at the bottom
 * once they leave the top. A ParticleItem gives round particles of one colour; a
 * PictureParticleItem gives particles drawn with its pictures. A touch pushes nearby particles away.
 */
public class ParticleEffect extends CanvasEffect {
    /** One particle: position (px), velocity (px/s), radius (px), sway phase, picture index. */
    public static class Particle {
        public float x;
        public float y;
        public float vx;
        public float vy;
        public float radius;
        public float phase;
        public int picture;
    }

    private final Context context;
    private final Random random = new Random();
    private final List<Particle> particles = new ArrayList<>();
    private final List<Bitmap> pictures = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count = 40;
    private float size = 8f;
    private float speed = 60f;

    public ParticleEffect(Context context) {
        this.context = context;
        paint.setColor(0xCCFFFFFF);
    }

    @Override
    public void setItem(LiveEffectItem item) {
        if (item instanceof ParticleItem) {
            ParticleItem particleItem = (ParticleItem) item;
            paint.setColor(particleItem.getColor());
            count = particleItem.getCount();
            size = particleItem.getSize();
            speed = particleItem.getSpeed();
        } else if (item instanceof PictureParticleItem) {
            PictureParticleItem pictureItem = (PictureParticleItem) item;
            count = pictureItem.getCount();
            size = pictureItem.getSize();
            speed = pictureItem.getSpeed();
            // Pictures are decoded at the particle diameter, never below 1: size 8 gives 16 px.
            int side = Math.max(1, Math.round(size * 2));
            for (String path : pictureItem.getImagePaths()) {
                Bitmap bitmap = LauncherUtils.decodeBitmap(path, side, side);
                if (bitmap != null) {
                    pictures.add(bitmap);
                }
            }
        }
        // Emptied so the next onSizeChanged builds the pool with the new count.
        particles.clear();
    }

    public List<Particle> getParticles() {
        return particles;
    }

    @Override
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
        particles.clear();
        for (int i = 0; i < count; i++) {
            Particle particle = new Particle();
            spawn(particle);
            // Replaces spawn's below-screen start so the first particles fill the screen instead
            // of rising in one band.
            particle.y = random.nextFloat() * height;
            particles.add(particle);
        }
    }

    private void spawn(Particle particle) {
        particle.x = random.nextFloat() * width;
        particle.y = height + size;
        particle.vx = 0f;
        // Upward speed ranges from half to one and a half times speed; radius ranges from half to
        // all of size.
        particle.vy = -speed * (0.5f + random.nextFloat());
        particle.radius = size * (0.5f + random.nextFloat() * 0.5f);
        particle.phase = random.nextFloat() * 6.2832f;
        // -1 marks a plain circle, used when no picture was decoded.
        particle.picture = pictures.isEmpty() ? -1 : random.nextInt(pictures.size());
    }

    @Override
    protected void step(float dt) {
        for (Particle particle : particles) {
            particle.phase += dt;
            // The push decays by the factor 1 - 2 dt, about 0.97 per frame at 60 fps, floored at 0
            // for long frames.
            particle.vx *= Math.max(0f, 1f - 2f * dt);
            // The sway adds up to a fifth of speed sideways; phase grows by 1 per second, so one
            // sway lasts about 6.28 s.
            particle.x += (particle.vx + (float) Math.sin(particle.phase) * speed * 0.2f) * dt;
            particle.y += particle.vy * dt;
            // Respawn waits until the particle is a full diameter above the top.
            if (particle.y < -particle.radius * 2) {
                spawn(particle);
            }
        }
    }

    @Override
    protected void paint(Canvas canvas) {
        RectF rect = new RectF();
        for (Particle particle : particles) {
            if (particle.picture >= 0) {
                rect.set(particle.x - particle.radius, particle.y - particle.radius, particle.x + particle.radius,
                        particle.y + particle.radius);
                canvas.drawBitmap(pictures.get(particle.picture), null, rect, null);
            } else {
                canvas.drawCircle(particle.x, particle.y, particle.radius, paint);
            }
        }
    }

    @Override
    public void onTouch(MotionEvent event, int[] scroll) {
        // Any touch action, not only the first down, pushes each particle within 200 px
        // horizontally away by up to three times speed; distance 0 is skipped to avoid dividing by
        // zero.
        for (Particle particle : particles) {
            float dx = particle.x - event.getX();
            float dy = particle.y - event.getY();
            float distance = (float) Math.hypot(dx, dy);
            if (distance < 200f && distance > 0f) {
                particle.vx += dx / distance * speed * 3f;
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        for (Bitmap bitmap : pictures) {
            bitmap.recycle();
        }
        pictures.clear();
    }
}
