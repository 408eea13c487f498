/*
 * Draws an expanding ripple behind a centre image by running one scale-and-fade animation on each
 * of three wave images. The three start at different times, so the rings spread outward one after
 * another. init must run first: it looks up the child views and builds the animation sets that
 * showWaveAnimation and clearWaveAnimation use. A tap on the centre image then switches the waves
 * off and on.
 */
package com.welrovan.os14.launcher;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class LauncherLoadingRippleBackground extends RelativeLayout {

    /**
     * Starts true, so the first tap on the centre image stops the waves and the next tap starts
     * them again.
     */
    private boolean animationStatus = true;
    private ImageView mWave1;
    private ImageView mWave2;
    private ImageView mWave3;
    private ImageView mNormal;
    private AnimationSet mAnimationSet1;
    private AnimationSet mAnimationSet2;
    private AnimationSet mAnimationSet3;

    /**
     * Handler() binds to the looper of the thread that builds the view. Message 2 starts the
     * second wave and message 3 starts the third; other values are ignored.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    mWave2.startAnimation(mAnimationSet2);
                    break;
                case 3:
                    mWave3.startAnimation(mAnimationSet3);
                    break;
            }
        }
    };

    public LauncherLoadingRippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LauncherLoadingRippleBackground(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Needs init to have run first, or the wave fields are still null.
     */
    public void clearWaveAnimation() {
        mWave1.clearAnimation();
        mWave2.clearAnimation();
        mWave3.clearAnimation();
    }

    /**
     * Uses findViewById, so call it after the children are inflated and before either show or
     * clear.
     */
    public void init() {
        mNormal = (ImageView) findViewById(R.id.normal);
        mWave1 = (ImageView) findViewById(R.id.wave1);
        mWave2 = (ImageView) findViewById(R.id.wave2);
        mWave3 = (ImageView) findViewById(R.id.wave3);
        mAnimationSet1 = initAnimationSet();
        mAnimationSet2 = initAnimationSet();
        mAnimationSet3 = initAnimationSet();

        mNormal.setOnClickListener(new OnClickListener() {   //通过按键 控制动画开关
            @Override
            public void onClick(View v) {
                if (animationStatus) {
                    clearWaveAnimation();
                    animationStatus = false;
                } else {
                    showWaveAnimation();
                    animationStatus = true;
                }

            }
        });
    }

    /**
     * Each call builds a new set, so each wave keeps its own timing. The image grows from 1.0x to
     * 1.9x about its centre (pivot 0.5, 0.5) while its alpha falls from 1 to 0. A repeat count of
     * -1 means it repeats without end.
     */
    public AnimationSet initAnimationSet() {    //控制 透明变化 缩放变化
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.9f, 1.0f, 1.9f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(4000);
        scaleAnimation.setRepeatCount(-1);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(4000);
        alphaAnimation.setRepeatCount(-1);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        return animationSet;
    }

    /**
     * Wave 1 starts at 0 ms and wave 2 at 2000 ms, halfway through wave 1's 4000 ms cycle. Wave 3
     * starts at 4000 ms, just as wave 1 begins its second cycle, so from then on waves 1 and 3
     * move in step.
     */
    public void showWaveAnimation() {     //控制 每个动画的初始化延时 造成波浪扩散效果
        mWave1.startAnimation(mAnimationSet1);
        mHandler.sendEmptyMessageDelayed(2,2000);
        mHandler.sendEmptyMessageDelayed(3,4000);
    }

}
