package com.welrovan.os14.launcher.notificationbadge.badge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.welrovan.os14.launcher.graphics.IconPalette;

/**
 * Draws notification badges: a filled circle (a pill for wide numbers) with the count, at the
 * top-right corner of an icon. One renderer is sized for one icon size.
 */
public class BadgeRenderer {
    /** Badge diameter as a fraction of the icon size. */
    private static final float SIZE_PERCENTAGE = 0.38f;
    private static final float TEXT_SIZE_PERCENTAGE = 0.26f;

    private final int mSize;
    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mTextBounds = new Rect();
    private final RectF mPill = new RectF();

    public BadgeRenderer(Context context, int iconSizePx) {
        // e.g. 0.38 × a 192 px icon = 72 px badge height, truncated to an int.
        mSize = (int) (SIZE_PERCENTAGE * iconSizePx);
        mTextPaint.setTextSize(iconSizePx * TEXT_SIZE_PERCENTAGE);
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Draws the badge for badgeInfo at the top right of iconBounds.
     *
     * @param palette the badge colours; null gives red with white text
     * @param badgeScale 0 to 1, for the scale-in and scale-out animation
     * @param spaceForOffset how far the badge may reach past the icon to the right and top
     */
    public void draw(Canvas canvas, IconPalette palette, BadgeInfo badgeInfo, Rect iconBounds,
            float badgeScale, Point spaceForOffset) {
        if (badgeScale <= 0) {
            return;
        }
        int count = badgeInfo != null ? badgeInfo.getNotificationCount() : 0;
        // 100 or more is shown as "99+".
        String text = count > BadgeInfo.MAX_COUNT ? BadgeInfo.MAX_COUNT + "+" : String.valueOf(count);
        mBackgroundPaint.setColor(palette != null ? palette.backgroundColor : Color.RED);
        mTextPaint.setColor(palette != null ? palette.textColor : Color.WHITE);

        mTextPaint.getTextBounds(text, 0, text.length(), mTextBounds);
        int height = mSize;
        // The badge is at least a circle. Wider text adds half the height as padding: 60 px of
        // text at height 72 gives width 96, a pill.
        int width = Math.max(height, mTextBounds.width() + height / 2);

        // The badge centre sits on the icon's top-right corner, pulled inwards when there is no
        // room around the icon.
        float offsetX = Math.min(width / 2f, spaceForOffset != null ? spaceForOffset.x : 0);
        // The offset is at most half the badge, so the centre lands on the corner at the farthest.
        // With no space (0 or null) the badge sits fully inside the icon.
        float offsetY = Math.min(height / 2f, spaceForOffset != null ? spaceForOffset.y : 0);
        float centerX = iconBounds.right - width / 2f + offsetX;
        float centerY = iconBounds.top + height / 2f - offsetY;

        canvas.save();
        // Scaling about the badge centre makes it grow and shrink in place.
        canvas.scale(badgeScale, badgeScale, centerX, centerY);
        mPill.set(centerX - width / 2f, centerY - height / 2f, centerX + width / 2f, centerY + height / 2f);
        // A corner radius of half the height fully rounds the ends; width equal to height gives a
        // circle.
        canvas.drawRoundRect(mPill, height / 2f, height / 2f, mBackgroundPaint);
        // A count of 0 draws the dot without a number.
        if (count > 0) {
            // The baseline is moved down by half the text height, so the digits sit vertically
            // centred.
            canvas.drawText(text, centerX, centerY + mTextBounds.height() / 2f, mTextPaint);
        }
        canvas.restore();
    }
}
