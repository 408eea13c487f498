/*
 * Draws a circular progress indicator in one of two modes fixed at construction: an indeterminate
 * spinner driven by a repeating 0-to-1 ValueAnimator, or a static arc whose length follows the
 * drawable level. In the animated mode each animator tick calls applyTransformation, which writes
 * the arc's start and end trim and rotation into the shared RingState and sets the canvas
 * rotation, then invalidates so draw() paints it. AnimatorCycleListener stores the end-of-cycle
 * values so the next cycle grows from there. Animation runs only after start(); stop() cancels it
 * and clears all trim and rotation state.
 */
package com.welrovan.theme.store.progress;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import app.util.CommonUtils;

import kotlin.jvm.internal.Intrinsics;

public class CircularProgressDrawable extends Drawable implements Animatable, ProgressStyle {

  private static final LinearInterpolator linearInterpolator = new LinearInterpolator();
  private static final FastOutSlowInInterpolator fastOutSlowInInterpolator =
      new FastOutSlowInInterpolator();

  /**
   * When false no animator is created, so start, stop and isRunning touch only RingState, and the
   * level drives drawing.
   */
  private final boolean animated;

  private final RingState ringState = new RingState();

  private float rotation;
  private float levelRotation;
  private Animator animator;

  /**
   * Counts completed cycles: AnimatorCycleListener zeroes it on start and adds one per repeat, so
   * the canvas rotation keeps growing by 216° per cycle instead of jumping back.
   */
  float rotationOffset;
  /**
   * Set by start() when an arc is still visible; makes applyTransformation run the shrink pass
   * instead of a normal cycle until the next repeat clears it.
   */
  boolean restarting;

  public CircularProgressDrawable(Context context, boolean animated) {
    this.animated = animated;
    if (animated) {
      ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
      animator.addUpdateListener(animation -> {
        Intrinsics.checkExpressionValueIsNotNull(animation, "animation");
        Object animatedValue = animation.getAnimatedValue();
        if (animatedValue == null) {
          return;
        }

        applyTransformation(((Float) animatedValue).floatValue(), ringState, false);
        invalidateSelf();
      });
      Intrinsics.checkExpressionValueIsNotNull(animator, "animator");
      // The animator clock is linear; the easing comes from fastOutSlowIn inside
      // applyTransformation.
      animator.setRepeatCount(ValueAnimator.INFINITE);
      animator.setRepeatMode(ValueAnimator.RESTART);
      animator.setInterpolator(linearInterpolator);
      animator.addListener(new AnimatorCycleListener(this, ringState));
      this.animator = animator;
    }
  }

  @Override
  public void setCircleColor(int circleColor) {
    ringState.setCircleColor(circleColor);
    invalidateSelf();
  }

  @Override
  public void setStrokeWidth(float strokeWidth) {
    ringState.setStrokeWidth(strokeWidth);
    invalidateSelf();
  }

  @Override
  public void setArcColor(int arcColor) {
    ringState.setColor(arcColor);
    invalidateSelf();
  }

  @Override
  public void draw(Canvas canvas) {
    Rect bounds = getBounds();
    canvas.save();
    if (animated) {
      // The whole canvas turns by the cycle-based rotation, and the ring's own rotation is added
      // to its arc angles in drawRing.
      canvas.rotate(this.rotation, bounds.exactCenterX(), bounds.exactCenterY());
      ringState.drawRing(canvas, bounds);
    } else {
      // Turns the static arc so its 0° start sits at the top instead of the 3 o'clock position
      // Canvas uses.
      canvas.rotate(-90.0f, bounds.exactCenterX(), bounds.exactCenterY());
      ringState.drawStaticArc(canvas, bounds, levelRotation);
    }
    canvas.restore();
  }

  @Override
  public int getAlpha() {
    return ringState.getAlpha2();
  }

  @Override
  public int getOpacity() {
    // -3 is PixelFormat.TRANSLUCENT, since the ring leaves most of the bounds uncovered.
    return -3;
  }

  @Override
  public boolean isRunning() {
    Animator animator = this.animator;
    return animator != null ? animator.isRunning() : false;
  }

  @Override
  public boolean onLevelChange(int level) {
    // Animated drawables ignore the level; otherwise level 0 to 10000 maps to 0 to 360°, e.g. 2500
    // gives a 90° sweep.
    if (animated) {
      return super.onLevelChange(level);
    }
    levelRotation = (((float) level) * 360.0f) / 10000.0f;
    invalidateSelf();
    return true;
  }

  @Override
  public void setAlpha(int alpha) {
    ringState.setAlpha2(alpha);
    invalidateSelf();
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    ringState.setColorFilter2(colorFilter);
    invalidateSelf();
  }

  @Override
  public void start() {
    Animator animator = this.animator;
    if (animator != null) {
      animator.cancel();
    }
    // Saves the current trims first so the shrink pass eases from wherever the arc was when
    // start() was called.
    ringState.storeCurrentValues();
    // A visible arc (end differs from start) is first shrunk in a half-length 666 ms pass; only an
    // empty ring is reset and started straight into 1332 ms cycles.
    if (ringState.getEndTrim() != ringState.getStartTrim()) {
      restarting = true;
      Animator animator2 = this.animator;
      if (animator2 != null) {
        animator2.setDuration(666L);
      }
      Animator animator3 = this.animator;
      if (animator3 != null) {
        animator3.start();
        return;
      }
      return;
    }
    ringState.reset();
    Animator animator4 = this.animator;
    if (animator4 != null) {
      animator4.setDuration(1332L);
    }
    Animator animator5 = this.animator;
    if (animator5 != null) {
      animator5.start();
    }
  }

  @Override
  public void stop() {
    Animator animator = this.animator;
    if (animator != null) {
      animator.cancel();
    }
    rotation = 0.0f;
    ringState.reset();
    invalidateSelf();
  }

  /**
   * lastFrame is true only when called from onAnimationRepeat; a plain tick at t == 1 is skipped
   * so the end pose is applied once, by the listener, right before storeCurrentValues.
   */
  final void applyTransformation(float t, RingState ring1, boolean lastFrame) {
    if (restarting) {
      // shrink the arc to its minimum before the next cycle starts
      float stepRotation = (float) (Math.floor(ring1.getStoredRotation() / 0.8f) + 1.0);
      float storedStartTrim = ring1.getStoredStartTrim();
      ring1.setStartTrim(
          CommonUtils.scaleOffsetFloat(ring1.getStoredEndTrim() - 0.01f, ring1.getStoredStartTrim(), t, storedStartTrim));
      // End trim stays fixed during the shrink pass; only the start trim and rotation move.
      ring1.setEndTrim(ring1.getStoredEndTrim());
      float storedRotation = ring1.getStoredRotation();
      ring1.setRotation(
          CommonUtils.scaleOffsetFloat(stepRotation, ring1.getStoredRotation(), t, storedRotation));
      return;
    }
    if (t == 1.0f && !lastFrame) {
      return;
    }

    float storedRotation = ring1.getStoredRotation();
    float startTrim;
    float endTrim;
    // First half grows the arc: start stays at the stored value and the eased end runs from start
    // + 0.01 toward start + 0.80, e.g. t = 0.25 eases 0.5.
    if (t < 0.5f) {
      startTrim = ring1.getStoredStartTrim();
      endTrim = fastOutSlowInInterpolator.getInterpolation(t / 0.5f) * 0.79f + 0.01f + startTrim;
    } else {
      // Second half holds the end at stored start + 0.79 and pulls the start forward, leaving an
      // arc 0.01 long at t = 1.
      endTrim = ring1.getStoredStartTrim() + 0.79f;
      startTrim = endTrim
          - ((1.0f - fastOutSlowInInterpolator.getInterpolation((t - 0.5f) / 0.5f)) * 0.79f + 0.01f);
    }

    // The ring creeps 0.21 turns per cycle, and the canvas turns 216° per cycle fraction plus 216°
    // per completed cycle, e.g. t = 0.5 after two cycles gives 540°.
    float newRingRotation = 0.20999998f * t + storedRotation;
    float newRotation = (t + rotationOffset) * 216.0f;
    ring1.setStartTrim(startTrim);
    ring1.setEndTrim(endTrim);
    ring1.setRotation(newRingRotation);
    rotation = newRotation;
  }

  /**
   * Trims and rotation are fractions of a turn, multiplied by 360 at draw time; the stored fields
   * snapshot them as the base for the next cycle.
   */
  static final class RingState {
    private int alpha = 255;
    private final Paint arcPaint;
    private final RectF arcBounds;
    private final Paint fillPaint;
    private final Paint circlePaint;
    private int color = -65536;
    private float endTrim;
    private float rotation;

    private float startTrim;
    private float storedEndTrim;
    private float storedRotation;
    private float storedStartTrim;
    private float strokeWidth = 3.0f;

    public RingState() {
      Paint paint = new Paint();
      this.arcPaint = paint;
      RectF rectF = new RectF();
      this.arcBounds = rectF;
      Paint paint2 = new Paint();
      this.circlePaint = paint2;
      Paint paint3 = new Paint();
      // Color 0 is fully transparent, so the inner circle drawn in drawRing leaves the center
      // unpainted.
      paint3.setColor(0);
      this.fillPaint = paint3;
      // Square caps extend the stroke past each arc end by half the stroke width.
      paint.setStrokeCap(Paint.Cap.SQUARE);
      paint.setAntiAlias(true);
      paint.setStyle(Paint.Style.STROKE);
      paint2.setStyle(Paint.Style.STROKE);
      paint2.setAntiAlias(true);
    }

    public final void drawRing(Canvas c, Rect bounds) {
      Intrinsics.checkParameterIsNotNull(c, "c");
      Intrinsics.checkParameterIsNotNull(bounds, "bounds");
      RectF rectF = arcBounds;
      // Radius is pulled in by half the stroke so the stroke stays inside the bounds, e.g. 48x40
      // bounds with stroke 4 give 18.
      float radius = (Math.min(bounds.width(), bounds.height()) / 2.0f) - (strokeWidth / 2.0f);
      rectF.set(bounds.centerX() - radius, bounds.centerY() - radius, bounds.centerX() + radius
          , bounds.centerY() + radius);
      float startAngle = (startTrim + rotation) * 360.0f;
      // Rotation cancels out of the sweep, which is (end - start) turns in degrees; it only shifts
      // the start angle.
      float sweepAngle = ((endTrim + rotation) * 360.0f) - startAngle;
      arcPaint.setColor(color);
      arcPaint.setAlpha(alpha);
      float inset = strokeWidth / 2.0f;
      // Inset, fill, then outset back restores arcBounds before drawArc, so the arc uses the full
      // radius.
      rectF.inset(inset, inset);
      c.drawCircle(rectF.centerX(), rectF.centerY(), rectF.width() / 2.0f, fillPaint);
      float outset = -inset;
      rectF.inset(outset, outset);
      c.drawArc(rectF, startAngle, sweepAngle, false, arcPaint);
    }

    public final void drawStaticArc(Canvas canvas, Rect bounds, float sweepAngle) {
      float radius = (Math.min(bounds.width(), bounds.height()) / 2.0f) - (strokeWidth / 2.0f);
      RectF rectF = arcBounds;
      rectF.set(bounds.centerX() - radius, bounds.centerY() - radius, bounds.centerX() + radius
          , bounds.centerY() + radius);
      // The full background circle goes down first with circlePaint, then the level arc from 0°
      // over it.
      canvas.drawCircle(rectF.centerX(), rectF.centerY(), radius, circlePaint);
      arcPaint.setColor(color);
      arcPaint.setAlpha(alpha);
      canvas.drawArc(rectF, 0.0f, sweepAngle, false, arcPaint);
    }

    public final int getAlpha2() {
      return alpha;
    }

    public final float getEndTrim() {
      return endTrim;
    }

    public final float getStartTrim() {
      return startTrim;
    }

    public final float getStoredEndTrim() {
      return storedEndTrim;
    }

    public final float getStoredRotation() {
      return storedRotation;
    }

    public final float getStoredStartTrim() {
      return storedStartTrim;
    }

    public final void reset() {
      storedStartTrim = 0.0f;
      storedEndTrim = 0.0f;
      storedRotation = 0.0f;
      startTrim = 0.0f;
      endTrim = 0.0f;
      rotation = 0.0f;
    }

    public final void setAlpha2(int alpha2) {
      alpha = alpha2;
    }

    public final void setCircleColor(int circleColor) {
      circlePaint.setColor(circleColor);
    }

    public final void setColor(int color2) {
      color = color2;
    }

    public final void setColorFilter2(ColorFilter colorFilter) {
      arcPaint.setColorFilter(colorFilter);
    }

    public final void setEndTrim(float endTrim2) {
      endTrim = endTrim2;
    }

    public final void setRotation(float rotation2) {
      rotation = rotation2;
    }

    public final void setStartTrim(float startTrim2) {
      startTrim = startTrim2;
    }

    public final void setStrokeWidth(float strokeWidth2) {
      strokeWidth = strokeWidth2;
      // Both stroked paints share the width so the arc and background circle line up.
      arcPaint.setStrokeWidth(strokeWidth2);
      circlePaint.setStrokeWidth(strokeWidth2);
    }

    /**
     * Called at each cycle boundary and by start(); applyTransformation reads these as the cycle's
     * base values.
     */
    public final void storeCurrentValues() {
      storedStartTrim = startTrim;
      storedEndTrim = endTrim;
      storedRotation = rotation;
    }
  }

}
