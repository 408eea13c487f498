/*
 * Draws its drawable with rounded corners. The image is drawn into an offscreen ARGB_8888 bitmap
 * of the same size, over a rounded-rectangle mask with SRC_IN, so only pixels inside the mask
 * remain. The result is then scaled onto the view's full bounds. With no drawable, normal
 * ImageView drawing is used.
 */
package com.example.feedback_client;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundRectImageView extends AppCompatImageView {
    private Paint roundPaint = new Paint();

    public RoundRectImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void onDraw(Canvas canvas) {
        Drawable drawable = this.getDrawable();
        if (drawable != null) {
            // Expects a BitmapDrawable; any other drawable type makes this cast throw.
            Bitmap bitmap = ( (BitmapDrawable) drawable ).getBitmap();
            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas1 = new Canvas(output);
            int color = 0xFF424242;
            Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            RectF rectF = new RectF(rect);
            roundPaint.setAntiAlias(true);
            canvas1.drawARGB(0, 0, 0, 0);
            roundPaint.setColor(color);
            float roundPx = bitmap.getWidth();

            // The corner radius is 14 px in bitmap pixels and scales with the final draw. For
            // example, a 280 px bitmap in a 140 px view shows corners of about 7 px.
            canvas1.drawRoundRect(rectF, 14, 14, roundPaint);
            roundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas1.drawBitmap(bitmap, rect, rect, roundPaint);
            Rect srcRect = new Rect(0, 0, output.getWidth(), output.getHeight());
            Rect dstRect = new Rect(0, 0, getWidth(), getHeight());
            // Reset clears the SRC_IN mode, so the final draw onto the view canvas is a plain
            // copy.
            roundPaint.reset();
            canvas.drawBitmap(output, srcRect, dstRect, roundPaint);
        } else {
            super.onDraw(canvas);
        }
    }
}
