/*
 * Wraps one live effect, picked by an index at construction, and forwards each draw, lifecycle,
 * touch and size call to it. Every forward is skipped once effect is null, which happens after
 * release or destroy or when the index matches no case. It also keeps an effect id for the caller
 * and a flag recording that a size has been set.
 */
package com.tortadex;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.tortadex.bezierclock.BezierClockEffect;
import com.tortadex.blooba.BloobaEffect;
import com.tortadex.particle.ParticleEffect;
import com.tortadex.rgbLight.RgbLightAltEffect;
import com.tortadex.rgbLight.RgbLightEffect;
import com.tortadex.wave.WaveEffect;

public class LiveEffectController
{
  /**
   * Taken from the item, except for index 8, which sets it to 40.
   */
  private int effectId;
  private LiveEffect effect;
  /**
   * Set true once a size has been passed in through onSizeChanged or resizeInit; isSized returns
   * it.
   */
  private boolean releaseEffect = false;

  /**
   * The item is handed to the new effect through setItem in every case except 5, whose effect is
   * built without it; an index outside 0 to 13 leaves effect null.
   */
  public LiveEffectController(Context context, int LabEffect, LiveEffectItem theme)
  {
    this.effectId = theme.getEffectId();
    switch (LabEffect) {
    case 0:
        this.effect = new ParticleEffect(context);
        this.effect.setItem(theme);
      break;
    case 1:
        this.effect = new WaveEffect(context);
        this.effect.setItem(theme);
      break;
    case 2:
        this.effect = new RgbLightAltEffect(context);
        this.effect.setItem(theme);
      break;
    case 3:
        this.effect = new RgbLightEffect(context);
        this.effect.setItem(theme);
      break;
    case 4:
        this.effect = new BloobaEffect(context);
        this.effect.setItem(theme);
      break;
    case 5:
        this.effect = new BezierClockEffect();
      break;
    case 6:
        this.effect = new com.tortadex.footprint.FootprintEffect(context);
        this.effect.setItem(theme);
      break;
    case 7:
        this.effect = new com.tortadex.newtoncradle.NewtonCradleEffect(context);
        this.effect.setItem(theme);
      break;
    case 8:
        this.effect = new com.tortadex.gif.GifEffect(context);
        this.effect.setItem(theme);
        this.effectId = 40;
      break;
    case 9:
        this.effect = new BackgroundImageEffect(context);
        this.effect.setItem(theme);
      break;
    case 10:
        this.effect = new com.tortadex.finger.FingerEffect(context);
        this.effect.setItem(theme);
      break;
    case 11:
        this.effect = new com.tortadex.parallax.ParallaxEffect(context);
        this.effect.setItem(theme);
      break;
    case 12:
        this.effect = new com.tortadex.video.VideoEffect(context);
        this.effect.setItem(theme);
      break;
    case 13:
        this.effect = new com.tortadex.picmotion.PicMotionEffect(context);
        this.effect.setItem(theme);
      break;
    }
  }

  /**
   * The effect frees its own resources, then the reference is dropped so later forwards do
   * nothing.
   */
  public void release() {
    if (this.effect != null) {
      this.effect.release();
      this.effect = null;
    }
  }

  public void drawGl() {
    if (this.effect != null)
      this.effect.drawGl();
  }

  public void drawCanvas(Canvas canvas) {
    if (this.effect != null)
      this.effect.drawCanvas(canvas);
  }

  /**
   * This and the other typed getters return the effect only when it is of that class, and null
   * otherwise.
   */
  public RgbLightEffect getRgbLightEffect() {
    if (this.effect instanceof RgbLightEffect) {
      return (RgbLightEffect)this.effect;
    }
    return null;
  }

  public int getEffectId()
  {
    return this.effectId;
  }

  public com.tortadex.parallax.ParallaxEffect getParallaxEffect() {
    if ((this.effect instanceof com.tortadex.parallax.ParallaxEffect)) {
      return (com.tortadex.parallax.ParallaxEffect)this.effect;
    }

    return null;
  }

  public LiveEffect getEffect() {
    return this.effect;
  }

  public RgbLightAltEffect getRgbLightAltEffect() {
    if ((this.effect instanceof RgbLightAltEffect)) {
      return (RgbLightAltEffect)this.effect;
    }

    return null;
  }

  public void onTouch(MotionEvent event, int[] offsets) {
    if (this.effect != null)
      this.effect.onTouch(event, offsets);
  }

  /**
   * GL setup runs before the size is passed in, so the effect's program exists when it first
   * handles the size.
   */
  public void resizeInit(int w, int h) {
    initGl();
    if (this.effect != null) {
      this.effect.onSizeChanged(w, h);
    }
    releaseEffect = true;
  }

  public boolean isSized() {
    return releaseEffect;
  }

  public void onResume() {
    if (this.effect != null)
      this.effect.onResume();
  }

  public void onPause() {
    if (this.effect != null)
      this.effect.onPause();
  }

  public void onVisibilityChanged(int visibility) {
    if (this.effect != null)
      this.effect.onVisibilityChanged(visibility);
  }

  public void onVisible() {
    if (this.effect != null) {
      this.effect.onVisible();
    }
  }

  public void onInvisible() {
    if (this.effect != null)
      this.effect.onInvisible();
  }

  public void onSizeChanged(int w, int h) {
    if (this.effect != null)
      this.effect.onSizeChanged(w, h);
    // The flag is set even when no effect exists.
    releaseEffect = true;
  }

  public void initGl()
  {
    if (this.effect != null)
      this.effect.initGl();
  }

  public void onSurfaceDestroyed()
  {
    if (this.effect != null)
      this.effect.onSurfaceDestroyed();
  }

  /**
   * Unlike release, this calls the effect's destroy, which for BackgroundImageEffect does not
   * delete GL objects.
   */
  public void destroy() {
    if (this.effect != null) {
      this.effect.destroy();
      this.effect = null;
    }
  }

  /**
   * Writes the effect's offset field directly; BackgroundImageEffect uses it as the smoothing
   * argument for tilt and as its per-frame spin step.
   */
  public void setOffset(float offset) {
    if (this.effect != null)
      this.effect.offset = offset;
  }

  public void attachSurface(SurfaceHolder surfaceHolder)
  {
    if (this.effect != null)
      this.effect.attachSurface(surfaceHolder);
  }
}
