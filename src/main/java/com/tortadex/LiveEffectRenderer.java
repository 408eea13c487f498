/*
 * Draws a set of live effects on a GL surface, with one controller for each supported effect item.
 * setItems only records the list and raises a flag. The next onDrawFrame, on the GL thread, builds
 * new controllers for that list and releases the old ones, so controllers are created and released
 * during drawing. Lifecycle, touch and scroll calls go to every current controller. Each frame is
 * held to about 16 ms, and the measured frame time is passed to the controllers as their offset.
 */
package com.tortadex;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import com.tortadex.parallax.ParallaxEffect;
import com.tortadex.parallax.ParallaxItem;
import com.tortadex.particle.ParticleItem;
import com.tortadex.particle.PictureParticleItem;
import com.tortadex.picmotion.PicMotionItem;
import com.tortadex.wave.WaveItem;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class LiveEffectRenderer implements GLSurfaceView.Renderer {

    private ArrayList<LiveEffectItem> items;

    /**
     * Built in onDrawFrame from items. It is null until the first frame after items are set, and
     * every forwarding method skips its work while it is null.
     */
    private ArrayList<LiveEffectController> effects;
    /**
     * Holds the replaced controllers from the rebuild until they are released in the same frame.
     */
    private ArrayList<LiveEffectController> previousEffects;

    /**
     * Despite its name, this holds the length of the last frame in seconds, not a running total.
     */
    private float elapsedSeconds;

    private int surfaceWidth;
    private int surfaceHeight;

    private Context context;

    private long lastFrameTime;

    private int frameIntervalMs = 16;

    /**
     * Starts true so the first frame builds controllers from whatever items have been set.
     */
    private boolean itemsChanged = true;

    /**
     * Stored so that a parallax controller built later starts with the last speeds that were set.
     */
    private float speedX = 1f;
    private float speedY = 1f;

    public LiveEffectRenderer(Context context) {
        this.context = context;
    }

    /**
     * Destroys every current controller and drops the context; afterwards effects and items are
     * null, so frames draw nothing until setItems is called again.
     */
    public void release() {
        context = null;
        if (items != null) {
            items.clear();
            items = null;
        }

        if (effects != null) {
            for (LiveEffectController controller : effects) {
                controller.destroy();
            }
            effects.clear();
            effects = null;
        }
    }

    /**
     * Returns the parallax effect of the first controller that has one, or null when no controller
     * has one or none exist yet.
     */
    public ParallaxEffect getParallaxEffect() {
        ParallaxEffect effect = null;
        if (effects != null) {
            for (LiveEffectController controller : effects) {
                effect = controller.getParallaxEffect();
                if (effect != null)
                    break;
            }
        }
        return effect;
    }

    public void onTouchEvent(MotionEvent motionEvent, int[] scroll) {
        if (effects != null) {
            for (LiveEffectController controller : effects) {
                controller.onTouch(motionEvent, scroll);
            }
        }
    }

    public void onPause() {
        if (effects != null) {
            for (LiveEffectController controller : effects) {
                controller.onPause();
            }
        }
    }

    public void onResume() {
        // Restarting the frame clock here keeps the time spent paused from counting as one long
        // frame.
        lastFrameTime = System.currentTimeMillis();
        if (effects != null) {
            for (LiveEffectController controller : effects) {
                controller.onResume();
            }
        }
    }

    public void onScrollChanged(int position) {
        if (effects != null) {
            for (LiveEffectController controller : effects) {
                controller.onVisibilityChanged(position);
            }
        }
    }

    public void onStart() {
        if (effects != null) {
            for (LiveEffectController controller : effects) {
                controller.onVisible();
            }
        }
    }

    public void onStop() {
        if (effects != null) {
            for (LiveEffectController controller : effects) {
                controller.onInvisible();
            }
        }
    }

    public void setItems(ArrayList<LiveEffectItem> items) {
        this.items = items;
        itemsChanged = true;
    }

    /**
     * If no controller exists yet, the speed is only stored, and it is applied when the parallax
     * controller is built in onDrawFrame.
     */
    public void setSpeedX(float speedX) {
        this.speedX = speedX;
        ParallaxEffect parallax = getParallaxEffect();
        if (parallax != null)
            parallax.setSpeedX(speedX);
    }

    public void setSpeedY(float speedY) {
        this.speedY = speedY;
        ParallaxEffect parallax = getParallaxEffect();
        if (parallax != null)
            parallax.setSpeedY(speedY);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // The item's type picks the numeric code passed to LiveEffectController. Items of any
        // other type get no controller and are not drawn.
        if (itemsChanged) {
            previousEffects = effects;
            effects = null;
            if (items != null) {
                effects = new ArrayList<>();
                for (LiveEffectItem item : items) {
                    LiveEffectController controller = null;
                    if (item instanceof ParticleItem || item instanceof PictureParticleItem) {
                        controller = new LiveEffectController(context, 0, item);
                        effects.add(controller);
                    } else if (item instanceof WaveItem ) {
                        controller = new LiveEffectController(context, 1, item);
                        effects.add(controller);
                    } else if (item instanceof BackgroundItem) {
                        controller = new LiveEffectController(context, 9, item);
                        effects.add(controller);
                    } else if (item instanceof ParallaxItem) {
                        controller = new LiveEffectController(context, 11, item);
                        // A new parallax controller takes the speeds stored by setSpeedX and
                        // setSpeedY.
                        controller.getParallaxEffect().setSpeedX(speedX);
                        controller.getParallaxEffect().setSpeedY(speedY);
                        effects.add(controller);
                    } else if (item instanceof PicMotionItem) {
                        controller = new LiveEffectController(context, 13, item);
                        effects.add(controller);
                    }
                }
            }
            itemsChanged = false;
        }

        // The old controllers are released on the GL thread only after the new list is in place.
        if (previousEffects != null) {
            for (LiveEffectController controller : previousEffects) {
                controller.release();
            }
            previousEffects.clear();
            previousEffects = null;
        }

        if (effects != null) {
            for (LiveEffectController controller : effects) {
                // Controllers built after onSurfaceChanged missed its size call, so they are sized
                // here from the stored surface size.
                if (!controller.isSized()) {
                    controller.resizeInit(surfaceWidth, surfaceHeight);
                }
                controller.setOffset(elapsedSeconds);
                controller.drawGl();
            }
        }

        // Limit the frame rate by sleeping out the rest of the frame interval
        if (lastFrameTime != 0) {
            long thisFrameTime = System.currentTimeMillis() - lastFrameTime;

            if (thisFrameTime < frameIntervalMs) {
                try {
                    Thread.sleep(frameIntervalMs - thisFrameTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                thisFrameTime = System.currentTimeMillis() - lastFrameTime;
            }
            elapsedSeconds = thisFrameTime / 1000f;
        }
        lastFrameTime = System.currentTimeMillis();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;

        GLES20.glViewport(0, 0, width, height);
        if (effects != null) {
            for (LiveEffectController controller : effects) {
                controller.onSizeChanged(width, height);
            }
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Runs when the GL context is created or re-created, so existing controllers set up their
        // GL state again here.
        if (effects != null) {
            for (LiveEffectController controller : effects) {
                controller.initGl();
            }
        }
    }
}
