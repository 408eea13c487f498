/*
 * Shows and hides a sidebar as a separate overlay window sized and placed from SidebarSettings.
 * show() builds the views on first use, resets the list layout, adds the container to the
 * WindowManager and then either slides the content in or calls onShown directly. hide() clears the
 * showing flag, drops the dim to zero, and either slides out and then removes the window, or
 * removes it at once. Outside taps and the Back key route through the SidebarController's
 * requestHide(), and onShown()/hideWindow() report to its host, so setController() must be called
 * before show().
 */
package com.welrovan.os14.sidebar.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.sidebar.SampleListView;
import com.welrovan.os14.sidebar.SidebarController;
import com.welrovan.os14.sidebar.SidebarSettings;
import com.welrovan.os14.sidebar.SidebarUtils;

public class SidebarWindow {

    private Context mContext;
    private WindowManager mWindowManager;
    /**
     * Set true only in onShown(), which runs after the slide-in ends when animation is on, and set
     * false at the start of hide(); it stays false while the window is still sliding in.
     */
    private boolean mShowing;
    /**
     * Bound to the looper of the thread that constructs this object, so construction must happen
     * on a thread that has a Looper; hideWindow() posts message 4 to it.
     */
    private Handler mHandler = new Handler();

    private LayoutInflater mInflater;
    private FrameLayout mContainer;
    private View mContentView;
    /**
     * Cleared by resetLayout() on every show; hideWindow() sends the list update only while it is
     * true.
     */
    private boolean mPendingDismiss;

    private TranslateAnimation mSlideAnimation;
    private AnimationSet mFadeAnimation;
    private SampleListView mListView;

    private SidebarSettings mSettings;
    private SidebarController mController;

    /**
     * Only caches system services and the settings singleton; the views are inflated lazily by the
     * first show().
     */
    public SidebarWindow(Context context) {
        mContext = context;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mSettings = SidebarSettings.getInstance(mContext);
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Wraps the inflated content in a FrameLayout so that touch and key listeners on the container
     * can see events the content leaves unhandled.
     */
    private synchronized void buildView() {
        mContentView = mInflater.inflate(2131493264, null, false);
        int bgcolor = SettingData.getSideBarBackgroundColor(mContext);
        mContentView.setBackgroundColor(bgcolor);
        mListView = (SampleListView) mContentView.findViewById(2131297525);

        // Returning false consumes nothing, so a touch that no content view handles can still fall
        // through to the container's listener below.
        mContentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        mContainer = new FrameLayout(mContext);
        mContainer.addView(mContentView);

        // An ACTION_DOWN that no child consumed reaches this listener; while the sidebar counts as
        // shown it asks the controller to hide and consumes the gesture.
        mContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (mShowing) {
                        mController.requestHide();
                        return true;
                    }
                }
                return false;
            }
        });
        // The container receives keys only while it holds focus, which onShown() requests; a zero
        // repeat count keeps a held Back key from issuing more than one hide request.
        mContainer.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                        if (mShowing) {
                            mController.requestHide();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Builds a full-height TYPE_PHONE overlay whose width comes from the settings, for example 300
     * px wide and pinned to the right edge when side is 0; dimAmout is applied only when dimming
     * is enabled.
     */
    private WindowManager.LayoutParams createLayoutParams(float dimAmout) {
        int type = WindowManager.LayoutParams.TYPE_PHONE;
        int flags = 0;
        if (mSettings.dimEnabled) {
            flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        }


        int sidebarWidth = mSettings.getSidebarWidth(mContext);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(sidebarWidth, WindowManager.LayoutParams.MATCH_PARENT,
                type, flags, PixelFormat.TRANSLUCENT);
        if (mSettings.dimEnabled) {
            lp.dimAmount = dimAmout;
        }
        lp.gravity = (Gravity.TOP | (mSettings.side == 0 ? Gravity.RIGHT : Gravity.LEFT));

        return lp;
    }

    public boolean isShowing() {
        return mShowing;
    }

    public void setController(SidebarController controller) {
        mController = controller;
    }

    /**
     * Returns early once mShowing is true; because that flag is set only after the slide-in, a
     * second call during the animation gets past this check.
     */
    public synchronized void show() {
        if (mShowing) {
            return;
        }

        if (mContainer == null) {
            buildView();
        }

        resetLayout();

        long start = System.currentTimeMillis();
        // If addView throws, for instance because the container is still attached from an earlier
        // call, the view is removed and added once more; a second failure propagates to the
        // caller.
        try {
            mWindowManager.addView(mContainer, createLayoutParams(mSettings.dimAmount));
        } catch (Exception e) {
            mWindowManager.removeView(mContainer);
            mWindowManager.addView(mContainer, createLayoutParams(mSettings.dimAmount));
        }

        if (mSettings.animationEnabled) {
            animateSlide(true);
        } else {
            onShown();
        }
    }

    /**
     * Clearing mShowing first makes repeated calls return early and stops the touch and Back
     * listeners from requesting another hide.
     */
    public synchronized void hide() {
        if (!mShowing) {
            return;
        }

        mShowing = false;
        try {
            // Updating the dim to 0 before the slide-out lifts the background dim at once;
            // failures such as a detached container are ignored.
            if (mSettings.dimEnabled) {
                mWindowManager.updateViewLayout(mContainer, createLayoutParams(0.0f));
            }
        } catch (Exception e) {

        }
        if (mSettings.animationEnabled) {
            animateSlide(false);
        } else {
            hideWindow();
        }
    }

    /**
     * Depends on buildView() having run, which show() ensures before calling it.
     */
    private synchronized void resetLayout() {
        mListView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mListView.setScaleX(1.0f);
        mListView.setVisibility(View.VISIBLE);
        mContentView.setScaleX(1.0f);
        mPendingDismiss = false;
    }

    /**
     * The container is made focusable in touch mode and takes focus so the Back key listener
     * receives events; mShowing and the host notification follow, so mController must already be
     * set.
     */
    private synchronized void onShown() {
        long start = System.currentTimeMillis();
        mContainer.setFocusableInTouchMode(true);
        mContainer.requestFocus();

        mContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mListView != null && mListView == null) {
                    throw null;
                }
            }
        }, 500l);

        mShowing = true;
        mController.getHost().onWindowShown();
    }

    /**
     * Removal errors are ignored and the host is told the window was removed either way; message 4
     * is sent only when a dismiss is pending and the settings do not skip the list update.
     */
    private synchronized void hideWindow() {
        long start = System.currentTimeMillis();
        try {
            mWindowManager.removeView(mContainer);
        } catch (Exception e) {

        }
        mController.getHost().onWindowRemoved();

        if (mPendingDismiss) {
            if (!mSettings.skipListUpdate) {
                SidebarUtils.sendMessage(mHandler, 4);
            }
        }
    }

    /**
     * Slides the content by the sidebar width: with side 0 (right edge) and a width of 300,
     * showing moves it from x=300 to 0 and hiding from 0 to 300, using negative offsets for the
     * left side; both run for 200 ms.
     */
    private void animateSlide(final boolean showing) {
        int sidebarWidth = mSettings.getSidebarWidth(mContext);
        mFadeAnimation = new AnimationSet(true);
        if (showing) {
            if (mSettings.side == 0) {
                mSlideAnimation = new TranslateAnimation(sidebarWidth, 0.0f, 0.0f, 0.0f);
            } else {
                mSlideAnimation = new TranslateAnimation(-sidebarWidth, 0.0f, 0.0f, 0.0f);
            }
            mSlideAnimation.setDuration(200);
        } else {
            if (mSettings.side == 0) {
                mSlideAnimation = new TranslateAnimation(0.0f, sidebarWidth, 0.0f, 0.0f);
            } else {
                mSlideAnimation = new TranslateAnimation(0.0f, -sidebarWidth, 0.0f, 0.0f);
            }
            mSlideAnimation.setDuration(200);
        }

        // Fill-after keeps the content at its end position, so after a slide-out it stays
        // off-screen until the window is removed.
        mFadeAnimation.setFillAfter(true);
        mSlideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!showing) {
                    // Removal is posted to the container's queue instead of running inside the
                    // animation callback, so the window goes away after the current drawing pass.
                    mContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            hideWindow();
                        }
                    });
                } else {
                    onShown();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mFadeAnimation.addAnimation(mSlideAnimation);
        mContentView.startAnimation(mFadeAnimation);
    }

    /**
     * Reapplies width, side gravity and dim from the current settings, but only while the sidebar
     * is shown; update errors are ignored.
     */
    public void refreshLayoutParams() {
        try {
            if (mShowing) {
                mWindowManager.updateViewLayout(mContainer, createLayoutParams(mSettings.dimAmount));
            }
        } catch (Exception e) {

        }
    }

}
