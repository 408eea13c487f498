package com.welrovan.os14.slidingmenu.lib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A sidebar card on the blurred background: text colour and alphas follow the blur's colour mode
 * ({@link #darkTheme} = dark text), and parts of the card can expand and collapse.
 */
public class BlurConstraintLayoutWidget extends BlurConstraintLayout {

    /** True when the blur behind is light, so text is drawn dark. */
    public boolean darkTheme;

    public BlurConstraintLayoutWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (blurBackground != null) {
            darkTheme = blurBackground.darkTextMode;
        }
    }

    public int getWidgetTextColor() {
        return darkTheme ? Color.BLACK : Color.WHITE;
    }

    /** Alpha of title lines. */
    public float getTitleAlpha() {
        return darkTheme ? 0.6f : 0.8f;
    }

    /** Alpha of secondary lines. */
    public float getSubtitleAlpha() {
        return darkTheme ? 0.5f : 0.65f;
    }

    @Override
    public void refresh(boolean dark) {
        darkTheme = dark;
    }

    /** Grows the view from 0 to its natural height (expand) or shrinks it away (collapse). */
    public void animateExpand(final View view, final boolean expand) {
        final ViewGroup.LayoutParams lp = view.getLayoutParams();
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int target = view.getMeasuredHeight();
        int from = expand ? 0 : (view.getVisibility() == VISIBLE ? view.getHeight() : 0);
        int to = expand ? target : 0;
        if (expand) {
            lp.height = 0;
            view.setLayoutParams(lp);
            view.setVisibility(VISIBLE);
        }
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(268L);
        animator.addUpdateListener(animation -> {
            lp.height = (int) animation.getAnimatedValue();
            view.setLayoutParams(lp);
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (expand) {
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    view.setVisibility(GONE);
                }
                view.setLayoutParams(lp);
            }
        });
        animator.start();
    }
}
