/*
 * Picks a representative color from a bitmap in two ways. The hue search samples pixels on a
 * square grid and skips mostly transparent ones. It adds each sample's saturation times brightness
 * into a 360-bucket hue histogram, then rescans a small cache of the first samples and returns the
 * one in the winning hue whose saturation/brightness group reaches the highest running score. The
 * corner check compares four points near the corners and returns the top-left one only when all
 * four agree per channel within 5. Neither keeps state between calls, and each returns a fixed
 * fallback when nothing qualifies.
 */
package com.welrovan.os14.launcher;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.SparseArray;

import androidx.annotation.NonNull;

/**
 * 图片主颜色提取工具
 * <p>
 * findDominantColorByHue：按色相统计采样点的权重，在权重最高的色相中取饱和度、亮度得分最高的颜色。
 * getCornerSameColor：取图片四个角附近的颜色，若四个颜色相近则返回该颜色。
 */
public class ColorExtractor {

    /**
     * Returns -1 only for a null bitmap, and Color.BLACK when no cached sample has the winning
     * hue. Example: 100x100 gives 10000/20 = 500 and sqrt 22.36, so step is 22; x and y take
     * 0,22,44,66,88, giving 25 samples, of which only the first 20 are cached.
     */
    public static int findDominantColorByHue(Bitmap bitmap) {
        int dominantColor = -1;
        int dominantColorTmp = bitmap == null ? -1 : Color.BLACK;
        if (bitmap != null) {
            int h = bitmap.getHeight();
            int w = bitmap.getWidth();

            // The integer division runs before the square root, so any bitmap under 20 pixels
            // gives 0. The clamp below then sets step to 1, which keeps the loops from stalling.
            int step = (int) Math.sqrt(h * w / 20);
            step = step < 1 ? 1 : step;

            int floatHsvCount = 3;
            float[] hsv = new float[floatHsvCount];

            int hueRangCount = 360;
            int minAlpha = 128;

            float[] hueHistogram = new float[hueRangCount];
            // 存储前20个采样颜色
            int colorCache = 20;
            int[] cachedColors = new int[colorCache];
            int mIndex = 0;
            float maxWeightColor = -1;

            // 统计颜色并取得权重最高的色相
            for (int y = 0; y < h; y += step) {
                for (int x = 0; x < w; x += step) {

                    int selectedColor = bitmap.getPixel(x, y);

                    int alpha = (selectedColor >> 24) & 0xff;
                    //只取非透明颜色
                    if (alpha >= minAlpha) {
                        // Forcing alpha to 255 means any sample with alpha 128 or more is hashed
                        // and cached as fully opaque, so a half-transparent red counts as plain
                        // red.
                        int color = selectedColor | 0xff000000;//设为不透明
                        Color.colorToHSV(color, hsv);
                        int hueAngle = (int) hsv[0];
                        if (hueAngle >= 0 && hueAngle < hueRangCount) {
                            // 存储颜色
                            if (mIndex < colorCache) {
                                cachedColors[mIndex++] = color;
                            }
                            // 将颜色按色相值进行分组统计
                            float weight = hsv[1] * hsv[2];

                            // Saturation and value are each 0..1, so grays, whites and blacks add
                            // almost nothing. For example, S 0.8 and V 0.5 add 0.4, while pure
                            // white adds 0.
                            hueHistogram[hueAngle] += weight;

                            // The strict comparison keeps the earlier hue when two hues tie.
                            // Starting maxWeightColor at -1 lets even a zero-weight first sample
                            // set a hue.
                            if (hueHistogram[hueAngle] > maxWeightColor) {
                                maxWeightColor = hueHistogram[hueAngle];
                                dominantColor = hueAngle;
                            }
                        }
                    }
                }
            }

            // 在主色相的颜色中按饱和度、亮度分组累加得分，取得分最高的颜色
            SparseArray<Float> totals = new SparseArray<>();
            float maxScore = -1;
            for (int i = 0; i < mIndex; i++) {
                int c = cachedColors[i];
                Color.colorToHSV(c, hsv);
                // Only cached samples are rescanned, so a hue that wins through later samples
                // alone leaves the default return value in place.
                if ((int) hsv[0] == dominantColor) {
                    float score = hsv[1] * hsv[2];
                    // The key joins truncated saturation percent and value times 10000 into one
                    // int: S 0.5 and V 0.8 give 50 + 8000 = 8050. Samples with the same key share
                    // one running total.
                    int key = (int) (hsv[1] * 100) + (int) (hsv[2] * 10000);
                    Float total = totals.get(key);
                    //叠加
                    score += total == null ? 0 : total;
                    totals.put(key, score);
                    // A sample's score is its group's total so far, so the color returned is the
                    // one whose addition first lifts any group above every earlier score.
                    if (score > maxScore) {
                        maxScore = score;
                        dominantColorTmp = c;
                    }
                }
            }
        }
        return dominantColorTmp;
    }

    /**
     * Runs the same algorithm, with colorCache setting both the grid divisor and the cache size,
     * so it must be positive. The bitmap must be non-null, and dominantColorTmp comes back
     * unchanged when no cached sample has the winning hue.
     */
    public static int findDominantColorByHue(@NonNull Bitmap bitmap, int colorCache, int dominantColorTmp) {
        int dominantColor;
        int h = bitmap.getHeight();
        int w = bitmap.getWidth();

        int step = (int) Math.sqrt(h * w / colorCache);
        step = step < 1 ? 1 : step;

        int floatHsvCount = 3;
        float[] hsv = new float[floatHsvCount];

        int hueRangCount = 360;
        int minAlpha = 128;

        float[] hueHistogram = new float[hueRangCount];
        dominantColor = -1;
        // 存储前 colorCache 个采样颜色
        int[] cachedColors = new int[colorCache];
        int mIndex = 0;
        float maxWeightColor = -1;

        // 统计颜色并取得权重最高的色相
        for (int y = 0; y < h; y += step) {
            for (int x = 0; x < w; x += step) {

                int selectedColor = bitmap.getPixel(x, y);

                int alpha = (selectedColor >> 24) & 0xff;
                //只取非透明颜色
                if (alpha >= minAlpha) {
                    int color = selectedColor | 0xff000000;//设为不透明
                    Color.colorToHSV(color, hsv);
                    int hueAngle = (int) hsv[0];
                    if (hueAngle >= 0 && hueAngle < hueRangCount) {
                        // 存储颜色
                        if (mIndex < colorCache) {
                            cachedColors[mIndex++] = color;
                        }
                        // 将颜色按色相值进行分组统计
                        float weight = hsv[1] * hsv[2];

                        hueHistogram[hueAngle] += weight;

                        if (hueHistogram[hueAngle] > maxWeightColor) {
                            maxWeightColor = hueHistogram[hueAngle];
                            dominantColor = hueAngle;
                        }
                    }
                }
            }
        }
        // 在主色相的颜色中按饱和度、亮度分组累加得分，取得分最高的颜色
        SparseArray<Float> totals = new SparseArray<>();
        float maxScore = -1;
        for (int i = 0; i < mIndex; i++) {
            int c = cachedColors[i];
            Color.colorToHSV(c, hsv);
            if ((int) hsv[0] == dominantColor) {
                float score = hsv[1] * hsv[2];
                int key = (int) (hsv[1] * 100) + (int) (hsv[2] * 10000);
                Float total = totals.get(key);
                score += total == null ? 0 : total;//叠加
                totals.put(key, score);
                if (score > maxScore) {
                    maxScore = score;
                    dominantColorTmp = c;
                }
            }
        }
        return dominantColorTmp;
    }

    /**
     * Walks the diagonal past pixels that are exactly 0, then at the first other pixel samples
     * four points inset by step + 4 from each corner. Example: step 2 on 100x100 reads (6,6),
     * (94,6), (6,94) and (94,94). Alpha is not compared. A null bitmap, an all-zero diagonal or a
     * mismatch gives rgb(0x12,0x34,0x56).
     */
    public static int getCornerSameColor(Bitmap bitmap) {
        if (bitmap == null) return Color.rgb(0x12, 0x34, 0x56);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int value = 4;
        for (int step = 0; step < width && step < height; step++) {
            // 跳过对角线上完全透明的像素
            if (bitmap.getPixel(step, step) == 0) {
                continue;
            }
            int leftTopColor = bitmap.getPixel((step + value), (step + value));
            int rightTopColor = bitmap.getPixel((width - step - value), (step + value));
            int leftBottomColor = bitmap.getPixel(step + value, height - step - value);
            int rightBottomColor = bitmap.getPixel(width - step - value, height - step - value);
            int maxRred = Math.max(Math.max(Color.red(leftTopColor), Color.red(leftBottomColor)),
                            Math.max(Color.red(rightTopColor), Color.red(rightBottomColor)));
            int minRred = Math.min(Math.min(Color.red(leftTopColor), Color.red(leftBottomColor)),
                            Math.min(Color.red(rightTopColor), Color.red(rightBottomColor)));
            int maxBblue = Math.max(Math.max(Color.blue(leftTopColor), Color.blue(leftBottomColor)),
                            Math.max(Color.blue(rightTopColor), Color.blue(rightBottomColor)));
            int minBblue = Math.min(Math.min(Color.blue(leftTopColor), Color.blue(leftBottomColor)),
                            Math.min(Color.blue(rightTopColor), Color.blue(rightBottomColor)));
            int maxGreen = Math.max(Math.max(Color.green(leftTopColor), Color.green(leftBottomColor)),
                            Math.max(Color.green(rightTopColor), Color.green(rightBottomColor)));
            int minGreen = Math.min(Math.min(Color.green(leftTopColor), Color.green(leftBottomColor)),
                            Math.min(Color.green(rightTopColor), Color.green(rightBottomColor)));

            int bError = 5;
            if (Math.abs(maxRred - minRred) <= bError && Math.abs(maxBblue - minBblue) <= bError &&
                    Math.abs(maxGreen - minGreen) <= bError) {
                return leftTopColor;
            }
            // Only one inset is ever compared: a mismatch here ends the walk and falls to the
            // fallback.
            break;
        }
        return Color.rgb(0x12, 0x34, 0x56);
    }

}
