/*
 * Styling setters shared by progress drawables: stroke width and colors.
 */
package com.welrovan.theme.store.progress;

public interface ProgressStyle {
  public void setStrokeWidth(float width);
  public void setCircleColor(int color);
  public void setArcColor(int color);
}
