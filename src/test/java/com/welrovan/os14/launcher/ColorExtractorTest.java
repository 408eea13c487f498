/*
 * Checks ColorExtractor.findDominantColorByHue: a mostly red bitmap yields red, a fully
 * transparent one yields black, and null yields -1.
 */
package com.welrovan.os14.launcher;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorExtractorTest {

    @Test
    public void dominantColorIsTheHeaviestHue() {
        Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // After the top row is painted blue, 90 of the 100 pixels stay red, so red outweighs blue
        // 90 to 10.
        bitmap.eraseColor(Color.RED);
        for (int x = 0; x < 10; x++) {
            bitmap.setPixel(x, 0, Color.BLUE);
        }
        assertEquals(Color.RED, ColorExtractor.findDominantColorByHue(bitmap));
    }

    @Test
    public void transparentOrMissingBitmapFallsBack() {
        // A new ARGB_8888 bitmap has all pixels zero, which is fully transparent.
        Bitmap clear = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        assertEquals(Color.BLACK, ColorExtractor.findDominantColorByHue(clear));
        assertEquals(-1, ColorExtractor.findDominantColorByHue(null));
    }
}
