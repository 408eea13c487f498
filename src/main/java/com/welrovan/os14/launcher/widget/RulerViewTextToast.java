/*
 * Shows a large bubble over a DragLayer holding one ruler entry, then fades it out. show adds
 * mText1 to the drag layer if needed and makes it a square of mTextBgSize, placed left of the
 * given x and centred on the given y. It then starts a fade that begins after 200 ms and lasts 500
 * ms. When the fade ends or is cancelled, mText1 is removed only while the remove flag is true.
 * cancel stops the fade and removes the bubble right away.
 */
package com.welrovan.os14.launcher.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.welrovan.os14.launcher.DragLayer;
import com.welrovan.os14.launcher.LauncherAnimUtils;
import com.welrovan.os14.launcher.setting.data.SettingData;

public class RulerViewTextToast {

    private TextView mText1;

    private TextView mText2;

    private int mTextBgSize;

    private AnimatorSet mAnim1;

    private AnimatorSet mAnim2;

    private DragLayer mDragLayer;
    
    private Drawable mRecentDrawable;
    
    /**
     * show clears this flag around its own cancel so the cancel callback leaves mText1 attached
     * for reuse, then sets it again before restarting the fade.
     */
    private boolean remove = true;

    public RulerViewTextToast(Context context, final DragLayer dragLayer) {
        mDragLayer = dragLayer;
        mText1 = new TextView(context);
        mText1.setTextSize(42);
        // Side length in pixels of the square bubble that show lays out.
        mTextBgSize = (int) context.getResources().getDimension(2131165387);
        mText1.setTypeface(Typeface.DEFAULT_BOLD);
        // Black text when drawer pages are shown as cards; otherwise a fixed green.
        if(SettingData.getDrawerShowPagesAsCards(context)){
            mText1.setTextColor(context.getResources().getColor(android.R.color.black));
        }else{
            mText1.setTextColor(Color.parseColor("#42bd56"));
        }
        mText1.setFocusable(false);
        mText1.setGravity(Gravity.CENTER);

        Drawable d = context.getResources().getDrawable(2131231024);
        DrawableCompat.setTint(d, Color.parseColor("#ffffff"));
        mText1.setBackgroundDrawable(d);

        mAnim1 = LauncherAnimUtils.createAnimatorSet();
        // The hardware layer lasts only for the fade; both the end and cancel callbacks set the
        // layer type back to NONE.
        mText1.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        ObjectAnimator anim = ObjectAnimator.ofFloat(mText1, "alpha", 1.0f, 0.0f);
        // The bubble starts fading 200 ms after start and is gone about 700 ms after the last show
        // call.
        mAnim1.setStartDelay(200);
        anim.setDuration(500);
        mAnim1.play(anim);
        mAnim1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mText1.setLayerType(View.LAYER_TYPE_NONE, null);
                // On a normal end this is true, because show sets it again before starting, so the
                // bubble is removed.
                if(remove){
                    mDragLayer.removeView(mText1);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mText1.setLayerType(View.LAYER_TYPE_NONE, null);
                if(remove){
                    mDragLayer.removeView(mText1);
                }
            }
        });

        mText2 = new TextView(context);
        mText2.setTextSize(64);
        mText2.setTypeface(Typeface.DEFAULT_BOLD);
        mText2.setTextColor(context.getResources().getColor(android.R.color.white));
        mText2.setFocusable(false);
        mText2.setGravity(Gravity.CENTER);

        mAnim2 = LauncherAnimUtils.createAnimatorSet();
        mText2.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        anim = ObjectAnimator.ofFloat(mText2, "alpha", 1.0f, 0.0f);
        // Slower fade than mAnim1: it waits 1000 ms and then fades over 1000 ms. Ending or
        // cancelling always removes mText2.
        mAnim2.setStartDelay(1000);
        anim.setDuration(1000);
        mAnim2.play(anim);
        mAnim2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mText2.setLayerType(View.LAYER_TYPE_NONE, null);
                dragLayer.removeView(mText2);

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mText2.setLayerType(View.LAYER_TYPE_NONE, null);
                dragLayer.removeView(mText2);
            }
        });
        // Uses the same resource id as RulerView's bitmap, tinted white, for the "1" entry.
        mRecentDrawable = context.getResources().getDrawable(2131231551);
        mRecentDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Setting remove first lets the cancel callback remove the view too. The direct removeView and
     * zero alpha also hide it when no fade is running.
     */
    public void cancel() {
        remove = true;
        if (mAnim1 != null) {
            mAnim1.cancel();
        }
        mDragLayer.removeView(mText1);
        mText1.setAlpha(0);
    }

    public void show(int[] position, String value) {
        // AnimatorSet.cancel calls onAnimationCancel synchronously. With remove false, that
        // callback does not take mText1 off the drag layer.
        remove = false;
        if (mAnim1 != null) {
            mAnim1.cancel();
        }
        mText1.setAlpha(0);

        remove = true;
        // The "1" entry shows the drawable above an empty label, sized from the current height.
        // For example, a height of 160 gives bounds (0, 40, 80, 120).
        if (TextUtils.equals("1", value)) {
            mText1.setText("");
            int size = (int) (mText1.getHeight());
            mRecentDrawable.setBounds(0, size / 4, size / 2, size / 4 * 3);
            mText1.setCompoundDrawables(null, mRecentDrawable, null, null);
        } else {
            mText1.setText(value);
            mText1.setCompoundDrawables(null, null, null, null);
        }

        DragLayer.LayoutParams lp;
        // The view is added only once; a reused bubble keeps and updates its existing layout
        // params.
        if (mText1.getParent() == null) {
            mDragLayer.addView(mText1);
            lp = new DragLayer.LayoutParams(0, 0);
        } else {
            lp = (DragLayer.LayoutParams) mText1.getLayoutParams();
        }

        lp.width = mTextBgSize;
        lp.height = mTextBgSize;
        // Puts the right edge at position[0] and the vertical centre at position[1]. For example,
        // x 1080 with a size of 200 gives a left of 880; a negative top is clamped to 0.
        lp.x = position[0] - mTextBgSize;
        lp.y = position[1] - mTextBgSize / 2;
        if (lp.y < 0) {
            lp.y = 0;
        }
        // Makes DragLayer use lp.x and lp.y instead of its normal layout.
        lp.customPosition = true;

        mText1.setLayoutParams(lp);
        mText1.setAlpha(1f);
        mAnim1.start();
    }

}
