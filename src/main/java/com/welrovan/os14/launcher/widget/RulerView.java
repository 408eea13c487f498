/*
 * Draws a vertical strip of single-character entries, which may start with a "1" entry drawn as a
 * bitmap, and lets the user scroll it and pick an entry by touch. The constructor picks the
 * colours and a character set based on the default locale. changeValue and onSizeChanged both work
 * out the even spacing mGap from the padded height. onDraw walks mValues from top to bottom,
 * drawing entries inside the range set by lightRuler at full alpha and the rest dimmed.
 * onTouchEvent turns drags into a clamped vertical translation, maps the touch point to an entry
 * index and passes that entry to the OnRulerChangeListener.
 */
package com.welrovan.os14.launcher.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.theme.ThemeUtil;

import java.util.Locale;

public class RulerView extends View {

    /**
     * Vertical offset applied to the whole strip when drawing. onTouchEvent keeps it between
     * mUsableHeight - mValuesHeight and 0, so it only goes negative when the entries are taller
     * than the view.
     */
    private float mTranslateY = 0;

    /**
     * Last touch y in strip coordinates, with the top padding removed and the scroll undone;
     * getPosition returns it.
     */
    private float mPositionY = 0;

    /**
     * Previous touch y; onTouchEvent moves it up to mEndY after each event, so each step scrolls
     * only by the change since the last event.
     */
    private float mStartY = 0;

    private float mEndY = 0;

    /**
     * Extra space added after each entry so the entries spread over the usable height. It is zero
     * when they already fill or overflow that height.
     */
    private float mGap = 0.0f;

    private float mUsableHeight;

    /**
     * Total height of the entries. Once a gap is applied it equals mUsableHeight, which leaves a
     * scroll range of zero.
     */
    private float mValuesHeight;

    private String mValues;

    /**
     * Inclusive index range that is highlighted. With both at -1 no index can pass i >= start && i
     * <= end, so nothing is highlighted.
     */
    private int mLightStart = -1;

    private int mLightEnd = -1;

    int mDefaultColor = 0;

    int mLightColor = 0;

    /**
     * Static, so it is shared by every instance. When it and the singleLetter argument of
     * lightRuler are both true, the highlight shrinks to its start entry.
     */
    public static boolean sSingleLetter = true;

    private float mFontSize;

    private Paint mTextPaint;

    private OnRulerChangeListener mListener;

    /**
     * Only used to skip an invalidate when the touched index has not changed.
     */
    private int mLastIndex = -1;

    private Bitmap mSuggestHistroyBitmap;

    private boolean recentEnable = true;

    /**
     * Left padding, read once here. onDraw adds it to the width before halving, which moves
     * centred items right by half the padding.
     */
    private int mOffsetX;

    /**
     * Clears dithering and turns on bitmap filtering while the scaled bitmap is drawn.
     */
    DrawFilter mDrawFilter = new PaintFlagsDrawFilter(Paint.DITHER_FLAG, Paint.FILTER_BITMAP_FLAG);

    private PorterDuffColorFilter mBitmapFilter;

    /**
     * Tints the bitmap with mDefaultColor at alpha 100 of 255 for entries that are not
     * highlighted.
     */
    private PorterDuffColorFilter mDefalutBitmapFilter;

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mSuggestHistroyBitmap = BitmapFactory.decodeResource(context.getResources(), 2131231551);
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);

        mLightColor = ThemeUtil.getColorPrimary(context);
        mDefaultColor = SettingData.getDrawerIconLabelColor(context);

        // Night mode sets BLACK here, and the check below then swaps it for the label colour.
        if (Launcher.DRAWER_NIGHT_MODE) {
            mLightColor = Color.BLACK;
        } else {
            // In the "Light" style, a primary colour of -1 (opaque white as an ARGB int) is
            // replaced by a theme attribute colour, with a resource colour as fallback. Any other
            // style forces -1.
            if (TextUtils.equals("Light", SettingData.getDrawerBgColorStyle(getContext()))) {
                if (mLightColor == -1) {
                    TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[] {
                            2130968626
                    });
                    mLightColor = typedArray.getColor(0, context.getResources().getColor(2131099749));
                }
            } else {
                mLightColor = -1;
            }
        }
        // A black highlight, whether from night mode or from the theme, falls back to
        // mDefaultColor.
        if (mLightColor == Color.BLACK) {
            mLightColor = mDefaultColor;
        }

        mBitmapFilter = new PorterDuffColorFilter(mLightColor, PorterDuff.Mode.SRC_IN);
        int argb = Color.argb(100, Color.red(mDefaultColor), Color.green(mDefaultColor),
                Color.blue(mDefaultColor));
        mDefalutBitmapFilter = new PorterDuffColorFilter(argb, PorterDuff.Mode.SRC_IN);
        mTextPaint.setColor(mDefaultColor);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // Entries are drawn at alpha 100 of 255 by default. onDraw raises it to 255 only while
        // drawing a highlighted entry.
        mTextPaint.setAlpha(100);

        String language = Locale.getDefault().getLanguage();
        // Each of the three sets begins with "@#" followed by that alphabet.
        if (language.equals(Locale.KOREA.getLanguage())) {
            mValues = "@#\u3131\u3132\u3134\u3137\u3138\u3139\u3141\u3142\u3143\u3145\u3146\u3147\u3148\u3149\u314A\u314B\u314C\u314D\u314E";
        } else if (language.equals("ru")) {
            mValues = "@#АБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯ";
        } else {
            mValues = "@#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        }
        mFontSize = getContext().getResources().getDimensionPixelSize(2131165990);
        // Height before any gap: for example, 28 characters at 30 px gives 840 px. mGap stays 0
        // until onSizeChanged or changeValue runs.
        mValuesHeight = (float) mValues.length() * mFontSize;
        mTextPaint.setTextSize(mFontSize);
        mOffsetX = getPaddingLeft();
    }

    /**
     * Replaces the entries and puts "1" in front when both the settings flag and setRecentEnable
     * allow it. It also clears the highlight and redoes the spacing. If called before layout,
     * getHeight() is 0, so mGap stays 0 until onSizeChanged.
     */
    public void changeValue(String value) {
        mValues = value;
        mTextPaint.setAlpha(100);
        mLightStart = -1;
        mLightEnd = -1;
        final StringBuilder sb = new StringBuilder();
        if (SettingData.getDrawerRecentHistoryEnable(getContext()) && recentEnable) {
            sb.append("1");
        }
        sb.append(mValues);
        mValues = new String(sb);
        mUsableHeight = (float) (getHeight() - getPaddingTop() - getPaddingBottom());
        mValuesHeight = (float) mValues.length() * mFontSize;
        // Example: a usable height of 900 with 28 entries at 30 px (840) gives a gap of 60/28 ≈
        // 2.14 px. The length check avoids dividing by zero for an empty string.
        if (mValuesHeight < mUsableHeight && mValues.length() > 0) {
            mGap = (mUsableHeight - mValuesHeight) / (float) (mValues.length());
            mValuesHeight = mUsableHeight;
        } else {
            mGap = 0;
        }
        invalidate();
    }

    /**
     * Returns the view width and the last touch y in strip coordinates, as {width, y}.
     */
    public int[] getPosition() {
        return new int[] {
                getWidth(), (int) mPositionY
        };
    }

    /**
     * Looks up start and end in mValues after upper-casing them; a value that is not found becomes
     * index 0. It redraws only when either looked-up index differs from the stored range.
     */
    public void lightRuler(final String start, final String end, final boolean singleLetter) {
        int current1 = mValues.indexOf(start.toUpperCase());
        int current2 = mValues.indexOf(end.toUpperCase());

        if (current1 != mLightStart || current2 != mLightEnd) {
            mLightStart = current1 == -1 ? 0 : current1;
            mLightEnd = current2 == -1 ? 0 : current2;
            if (mLightStart > mLightEnd) {
                // invalid should not happen
                mLightStart = 0;
            }
            if (sSingleLetter && singleLetter) {
                mLightEnd = mLightStart;
            }
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The centre x is moved right by half the left padding.
        final float cx = (getWidth() + mOffsetX) / 2;
        final int py = getPaddingTop();
        final int pw = getWidth();
        final int ph = getHeight() - getPaddingBottom();

        canvas.save();
        // Clipping to the padded area hides entries that mTranslateY has scrolled out of it.
        canvas.clipRect(0, py, pw, ph);
        canvas.translate(0, mTranslateY);

        // Baseline of the first entry. ascent() is negative, so subtracting it puts the top of the
        // glyph at the top padding.
        float pos = (float) py - mTextPaint.ascent();
        for (int i = 0; i < mValues.length(); i++) {
            final String value = mValues.substring(i, i + 1);
            final float gap;
            // The "1" entry is drawn as the bitmap at 80% scale about the horizontal centre. It
            // advances pos by the bitmap's unscaled height plus mGap, not by the font size.
            if (TextUtils.equals("1", value)) {
                final int count = canvas.save();
                canvas.scale(0.8f, 0.8f, pw / 2, 0);
                final DrawFilter rulerDrawFilter = canvas.getDrawFilter();
                canvas.setDrawFilter(mDrawFilter);
                int posX = (pw - mSuggestHistroyBitmap.getWidth() + mOffsetX) / 2;
                int posY = (int) pos;
                if (i >= mLightStart && i <= mLightEnd) {
                    mTextPaint.setColorFilter(mBitmapFilter);
                    mTextPaint.setAlpha(255);
                    canvas.drawBitmap(mSuggestHistroyBitmap, posX, posY, mTextPaint);
                    // The paint is shared with drawText, so its colour, alpha and filter go back
                    // to the default text state before the next entry.
                    mTextPaint.setColor(mDefaultColor);
                    mTextPaint.setAlpha(100);
                    mTextPaint.setColorFilter(null);
                } else {
                    mTextPaint.setColorFilter(mDefalutBitmapFilter);
                    canvas.drawBitmap(mSuggestHistroyBitmap, posX, posY, mTextPaint);
                    mTextPaint.setColorFilter(null);
                }
                // Restores the canvas draw filter so that the text entries are drawn without
                // mDrawFilter.
                canvas.setDrawFilter(rulerDrawFilter);
                canvas.restoreToCount(count);
                gap = mSuggestHistroyBitmap.getHeight() + mGap;
            } else {
                if (i >= mLightStart && i <= mLightEnd) {
                    mTextPaint.setColor(mLightColor);
                    mTextPaint.setAlpha(255);
                    canvas.drawText(value, cx, pos, mTextPaint);
                    mTextPaint.setColor(mDefaultColor);
                    mTextPaint.setAlpha(100);
                } else {
                    canvas.drawText(value, cx, pos, mTextPaint);
                }
                gap = mFontSize + mGap;
            }
            pos += gap;
        }
        // Matches the save at the top. The inner save for the bitmap has already been undone by
        // restoreToCount.
        try {
            canvas.restore();
        } catch (Exception e) {
            // ignore a failed restore
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Same spacing rule as changeValue, now using the real laid-out height.
        mUsableHeight = (float) (getHeight() - getPaddingTop() - getPaddingBottom());
        mValuesHeight = (float) (mValues.length()) * mFontSize;
        if (mValuesHeight < mUsableHeight && mValues.length() > 0) {
            mGap = (mUsableHeight - mValuesHeight) / (float) (mValues.length());
            mValuesHeight = mUsableHeight;
        } else {
            mGap = 0;
        }
        invalidate();
    }

    public boolean onTouchEvent(MotionEvent event) {
        // A disabled ruler still consumes the event, so views underneath do not get it.
        if (!isEnabled())
            return true;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = event.getY();
                mEndY = event.getY();
                setPressed(true);
                if (getAlpha() == 0) {
                    setAlpha(1f);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            // Both UP and CANCEL tell the listener to remove its state and send "cancel_ruler".
            // They return before any scrolling or index lookup.
            case MotionEvent.ACTION_UP:
                if (mListener != null) {
                    mListener.removeRulerChange();
                    mListener.onRulerChange("cancel_ruler");
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                mEndY = event.getY();
                setPressed(true);
                break;
            // Any other action resets the drag origin, clears the pressed state and sends
            // "cancel_ruler".
            default:
                mStartY = 0;
                mEndY = 0;
                setPressed(false);
                if (mListener != null) {
                    mListener.onRulerChange("cancel_ruler");
                }
                invalidate();
                return true;
        }

        // mStartY is advanced to mEndY after each step, so each move subtracts only the change
        // since the last event.
        mTranslateY -= (mEndY - mStartY);
        mStartY = mEndY;
        // keep the translation within the scrollable range
        if (mTranslateY > 0) {
            mTranslateY = 0;
        } else if (mTranslateY < (mUsableHeight - mValuesHeight)) {
            mTranslateY = (mUsableHeight - mValuesHeight);
        }

        float y = event.getY() - getPaddingTop();
        if (y <= 0) {
            y = 0;
        } else if (y >= mUsableHeight) {
            y = mUsableHeight;
        }

        // Adding back the scroll counts the position from the top of the strip. For example, a
        // touch at 100 with a translation of -300 gives 400.
        mPositionY = y - mTranslateY;

        // get letter position
        int index = (int) (mPositionY / (mFontSize + mGap));
        // The index uses one fixed step of mFontSize + mGap for every entry. For example, 400 /
        // (30 + 0) gives 13, and the result is clamped to the last entry.
        if (index < 0) {
            index = 0;
        } else if (index >= mValues.length()) {
            index = mValues.length() - 1;
        }

        if (index != mLastIndex) {
            mLastIndex = index;
            invalidate();
        }

        if (mListener != null) {
            // check the index is valid
            final int start = index;
            final int end = index + 1;
            // When mValues is empty the clamp gives -1, so the listener gets an empty string.
            mListener.onRulerChange((start >= 0 && end <= mValues.length()) ? mValues.substring(
                    start, end) : "");
        }

        return true;
    }

    public void setOnRulerChangeListener(OnRulerChangeListener listener) {
        this.mListener = listener;
    }

    public interface OnRulerChangeListener {
        void onRulerChange(String text);

        void removeRulerChange();
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
    }

    public void setRecentEnable(boolean enable) {
        recentEnable = enable;
    }

    /**
     * Changes only the text colour. mDefalutBitmapFilter keeps the colour it was built with in the
     * constructor.
     */
    public void setRulerTextColor(int color) {
        mDefaultColor = color;
        mTextPaint.setColor(color);
    }
}
