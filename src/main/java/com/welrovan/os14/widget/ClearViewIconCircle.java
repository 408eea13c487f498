/*
 * Shows how much memory is in use as a ring on a launcher shortcut, and cleans up background
 * processes when the ring is tapped or when a popup asks for it. Used memory becomes a sweep angle
 * from 0 to 360 that LoadingCircle draws. A tap or startPopupCleanup starts CleanupTask. Its
 * onPreExecute winds the ring back to zero, and its worker step kills background processes and
 * recomputes the angle. When the ring's animator ends, the listener either plays the icon
 * animation or sets the new angle and calls showCleanResult, which reports the freed memory. The
 * cleaning flag blocks further taps until a result is shown. A broadcast receiver and a delayed
 * runnable refresh the ring while the window is visible.
 */
package com.welrovan.os14.widget;

import Utils.AppUtils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.LauncherAppState;
import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.Workspace;

import lib.boost.ui.popup.BoostPopupView;
import app.util.CommonUtils;
import common.prefs.store.SettingsStore;

public class ClearViewIconCircle extends ShortcutStyleWidgetView {
    /**
     * Total memory in bytes from the last calculateProgress or CleanupTask run; showCleanResult
     * uses it to turn an angle difference back into bytes.
     */
    private long totalMemory;
    /**
     * Copy of the host context, set only in setupShortcut; receiver registration, preferences and
     * CleanupTask all use it, so setupShortcut must run before any of them.
     */
    private Context context2;
    LoadingCircle loadingCircle;
    ImageView iconView;
    private TextView messageView;
    /**
     * Set by startPopupCleanup and invoked from CleanupTask.onPostExecute.
     */
    private ClearViewIconCircle.CleanupCallback cleanupCallback;
    /**
     * Time in milliseconds of the last scheduled refresh; starting at -1 makes the first visible
     * change always schedule one.
     */
    private long lastRefreshTime = -1L;
    /**
     * True from a tap or startPopupCleanup until showCleanResult finishes; while it is true, taps
     * are ignored.
     */
    private boolean cleaning = false;
    /**
     * Used memory as degrees of a full circle, 0 to 360; for example 3 GB used of 4 GB gives 270.
     */
    float sweepAngle = 0.0F;
    /**
     * Angle captured before a cleanup in CleanupTask.onPreExecute; its drop to sweepAngle is the
     * share of memory freed.
     */
    private float previousSweepAngle = 0.0F;
    private Handler handler = new Handler();
    /**
     * The show, hide and rotate animators are built lazily by the prepare methods when the ring
     * animation starts, and are reused after that.
     */
    private AnimatorSet showAnimator = null;
    AnimatorSet hideAnimator = null;
    ObjectAnimator rotateAnimator = null;
    /**
     * Registered only while the window is visible; it redraws the ring when the boost update
     * action is broadcast.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "com.welrovan.os14.launcher.ACTION_KK_BOOST_CLEAR_UPDATA")) {
                ClearViewIconCircle.this.refreshMemoryState();
            }

        }
    };
    /**
     * Posted with a one-second delay from onWindowVisibilityChanged; it does nothing while
     * popupMode is set.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (!ClearViewIconCircle.this.popupMode) {
                ClearViewIconCircle.this.refreshMemoryState();
            }

        }
    };
    /**
     * Once set, result text goes to messageView, tap cleanups and delayed refreshes are disabled,
     * and onMeasure repositions the ring and icon.
     */
    private boolean popupMode = false;

    public ClearViewIconCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearViewIconCircle(Context context) {
        super(context, (AttributeSet)null);
    }

    /**
     * Builds a 300 ms scale-up from zero and fade-in of iconView, played together; the null check
     * makes every later call a no-op.
     */
    static void prepareShowAnimation(ClearViewIconCircle circle) {
        if(circle.showAnimator == null) {
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(circle.iconView, ViewAnimator.SCALE_X, new float[]{0.0F, 1.0F});
            scaleX.setDuration(300L);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(circle.iconView, ViewAnimator.SCALE_Y, new float[]{0.0F, 1.0F});
            scaleY.setDuration(300L);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(circle.iconView, ViewAnimator.ALPHA, new float[]{0.1F, 1.0F});
            alpha.setDuration(300L);
            circle.showAnimator = new AnimatorSet();
            circle.showAnimator.play(scaleX).with(scaleY).with(alpha);
            circle.showAnimator.addListener(new ClearViewIconCircleListener(circle));
        }
    }

    /**
     * Rotation from 0 to 360 and back, with a repeat count of 2 so it plays three times in all; no
     * duration is set, so the animator default applies.
     */
    static void prepareRotateAnimation(ClearViewIconCircle circle) {
        if(circle.rotateAnimator == null) {
            circle.rotateAnimator = ObjectAnimator.ofFloat(circle.iconView, ViewAnimator.ROTATION, new float[]{0.0F, 360.0F, 0.0F});
            circle.rotateAnimator.setRepeatCount(2);
            circle.rotateAnimator.setInterpolator(new LinearInterpolator());
            circle.rotateAnimator.addListener(new RotateAnimatorListener(circle));
        }
    }

    /**
     * Mirror of the show animation: iconView shrinks to zero and fades out over 300 ms.
     */
    static void prepareHideAnimation(ClearViewIconCircle circle) {
        if(circle.hideAnimator == null) {
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(circle.iconView, ViewAnimator.SCALE_X, new float[]{1.0F, 0.0F});
            scaleX.setDuration(300L);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(circle.iconView, ViewAnimator.SCALE_Y, new float[]{1.0F, 0.0F});
            scaleY.setDuration(300L);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(circle.iconView, ViewAnimator.ALPHA, new float[]{1.0F, 0.0F});
            alpha.setDuration(300L);
            circle.hideAnimator = new AnimatorSet();
            circle.hideAnimator.play(scaleX).with(scaleY).with(alpha);
            circle.hideAnimator.addListener(new HideAnimatorListener(circle));
        }
    }

    /**
     * Worked example: previousSweepAngle 270, sweepAngle 180 and totalMemory 4294967296 give a
     * freedAngle of 90, so 90/360 × 4294967296 = 1073741824 bytes, which shifts down to 1024 MB.
     */
    static void showCleanResult(ClearViewIconCircle circle) {
        float freedAngle = circle.previousSweepAngle - circle.sweepAngle;
        // After this, a second call without a new cleanup sees no drop and shows the message
        // without a number.
        circle.previousSweepAngle = circle.sweepAngle;
        circle.sweepAngle = circle.sweepAngle;
        Intent intent;
        (intent = new Intent()).putExtra("sweepAngle", circle.sweepAngle);
        // freed share of the total memory, converted from bytes to megabytes
        int freedMegabytes = (int)(freedAngle / 360.0F * (float)circle.totalMemory) >> 20;
        String message;
        // A drop under one degree, or one that rounds down to 0 MB, uses the message without a
        // number; for example a freedAngle of 0.5 takes the else branch.
        if(freedAngle >= 1.0F && freedMegabytes > 0) {
            message = circle.getContext().getString(2131820785, new Object[]{Integer.valueOf(freedMegabytes)});
        } else {
            message = circle.getResources().getString(2131820784);
        }

        intent.putExtra("message", message);
        intent.addFlags(268435456);
        // Popup mode writes only to messageView, the view passed to startPopupCleanup; otherwise
        // the host context is cast to Launcher, which fails if it is anything else.
        if(circle.popupMode) {
            if(circle.messageView != null) {
                circle.messageView.setText(message);
            }
        } else {
            Launcher launcher;
            Activity activity = (Activity)(launcher = (Launcher)circle.context);
            ViewGroup dragLayer = launcher.getDragLayer();
            float sweepAngle = circle.sweepAngle;
            BoostPopupView popupView = new BoostPopupView(activity, false, false, sweepAngle, message);
            ViewGroup.LayoutParams layoutParams;
            if((layoutParams = popupView.getLayoutParams()) == null) {
                layoutParams = new LinearLayout.LayoutParams(-1, -1);
            }

            // A width of 0 means the drag layer has not been laid out yet, so the popup keeps its
            // own parameters; otherwise it is sized to the whole layer.
            if(dragLayer.getWidth() != 0) {
                layoutParams.width = dragLayer.getWidth();
                layoutParams.height = dragLayer.getHeight();
            }

            dragLayer.addView(popupView, layoutParams);
            launcher.mPopupBoostView = popupView;
        }

        // The flag is cleared here rather than in onPostExecute, so taps stay blocked until the
        // result has been shown.
        circle.cleaning = false;
    }

    public void setPopupMode(boolean popupMode) {
        this.popupMode = popupMode;
    }

    /**
     * Stores the used fraction and the used byte count in the "cleanup_widget_pref" store, then
     * recomputes the angle. The stored progress is a fraction while the ring uses degrees: 3 GB
     * used of 4 GB stores 0.75 and draws 270.
     */
    public void refreshMemoryState() {
        final long totalMemory = AppUtils.getTotalMemoryBytes();
        final long memorySize = totalMemory - AppUtils.getAvailableMemory(this.context2);
        SettingsStore prefs = SettingsStore.getInstance(this.context2);
        prefs.putFloat("cleanup_widget_pref", "progress", (float)memorySize / (float)totalMemory);
        prefs.putLong("cleanup_widget_pref", "RemainMemorySize", memorySize);
        prefs.commit("cleanup_widget_pref");
        this.sweepAngle = calculateProgress();
        // loadingCircle stays null until setupShortcut has inflated the layout.
        if (loadingCircle != null) {
            loadingCircle.setProgress(sweepAngle);
        }
    }

    /**
     * Inflates the layout and uses its LoadingCircle as iconFrame, which makes the ring the click
     * target. It also adds a hidden ImageView on top of the ring for the show, rotate and hide
     * animations.
     */
    @Override
    protected void setupShortcut() {
        super.setupShortcut();
        this.context2 = this.context;
        LayoutInflater.from(this.context2).inflate(2131492994, this);
        this.loadingCircle = (LoadingCircle)this.findViewById(2131296613);
        this.iconView = new ImageView(this.context);
        this.iconView.setBackgroundResource(2131230973);
        this.addView(this.iconView);
        this.iconView.setVisibility(GONE);
        this.iconFrame = this.loadingCircle;
        this.iconFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context hostContext;
                // Taps are ignored while the launcher workspace is in overview mode.
                if((hostContext = ClearViewIconCircle.this.context) instanceof Launcher) {
                    Workspace workspace;
                    if((workspace = ((Launcher)hostContext).mWorkspace) != null && workspace.isInOverviewMode()) {
                        return;
                    }
                }

                // Taps start a cleanup only when none is running and the view is not in popup
                // mode, where startPopupCleanup starts it instead.
                if(!ClearViewIconCircle.this.cleaning && !ClearViewIconCircle.this.popupMode) {
                    ClearViewIconCircle.this.cleaning = true;
                    (new ClearViewIconCircle.CleanupTask()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);
                }

            }
        });
        // Attached to the ring's progress animator, so it fires around the reset animation that
        // CleanupTask.onPreExecute starts.
        this.loadingCircle.addAnimationListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                ClearViewIconCircle.prepareShowAnimation(ClearViewIconCircle.this);
                ClearViewIconCircle.prepareRotateAnimation(ClearViewIconCircle.this);
                ClearViewIconCircle.prepareHideAnimation(ClearViewIconCircle.this);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Once the prepare methods have run, the end of the ring animation hands off to
                // the icon show animation; the new angle and the result are handled here only on
                // the else path.
                if(ClearViewIconCircle.this.showAnimator != null) {
                    ClearViewIconCircle.this.iconView.setVisibility(VISIBLE);
                    ClearViewIconCircle.this.showAnimator.start();
                } else {
                    if(ClearViewIconCircle.this.loadingCircle != null) {
                        // Recomputing here redraws the ring at the memory level after cleanup,
                        // replacing the zero the reset animation left it at.
                        ClearViewIconCircle.this.sweepAngle = ClearViewIconCircle.this.calculateProgress();
                        ClearViewIconCircle.this.loadingCircle.setProgress(ClearViewIconCircle.this.sweepAngle);
                    }

                    ClearViewIconCircle.showCleanResult(ClearViewIconCircle.this);
                    ClearViewIconCircle.this.iconView.setVisibility(GONE);
                }

            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    /**
     * When the base class applies an icon background, the ring's own bitmap is dropped, so
     * LoadingCircle falls back to drawing its plain disc.
     */
    @Override
    protected boolean applyIconBackground() {
        boolean applied = super.applyIconBackground();
        if (applied && loadingCircle != null) {
            loadingCircle.clearBitmap();
        }
        return applied;
    }

    /**
     * Makes iconView wider and taller than the frame by a dimension resource and centres it
     * horizontally; for example a frame height of 100 and a dimension of 8 give a 108 by 108 icon.
     */
    @Override
    public void updateIconSize(Context context) {
        super.updateIconSize(context);
        if (iconView != null) {
            int iconSize = this.iconFrame.getLayoutParams().height;
            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) iconView.getLayoutParams();
            param.gravity = Gravity.CENTER_HORIZONTAL;
            param.width = (int) ((float) iconSize + getResources().getDimension(2131165354));
            param.height = (int) ((float) iconSize + getResources().getDimension(2131165354));
            iconView.setLayoutParams(param);
        }
    }

    /**
     * Fills the ring and the preferences as soon as the view is attached, before any broadcast
     * arrives; loadingCircle is used without a null check, so setupShortcut must have run.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.refreshMemoryState();
        this.sweepAngle = this.calculateProgress();
        this.loadingCircle.setProgress(this.sweepAngle);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The receiver is registered only on a visible-window change, so it may not be registered
        // here; the resulting exception is swallowed.
        try {
            this.context2.unregisterReceiver(this.updateReceiver);
        } catch (Exception e) {
        }

        super.onDetachedFromWindow();
    }

    /**
     * After the base measure, it repositions the ring and icon and measures iconView with exact
     * sizes taken from its layout parameters. Popup mode clears the top margins. Otherwise the
     * icon's placement depends on landscape orientation and the launcher flavour.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View circleView;
        if((circleView = this.loadingCircle) != null && this.popupMode) {
            FrameLayout.LayoutParams circleParams = (FrameLayout.LayoutParams)circleView.getLayoutParams();
            circleParams.gravity = 17;
            circleParams.topMargin = 0;
        }

        if(this.iconView != null) {
            FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams)this.iconFrame.getLayoutParams();
            FrameLayout.LayoutParams iconParams = (FrameLayout.LayoutParams)this.iconView.getLayoutParams();
            if(this.popupMode) {
                iconParams.gravity = 17;
                iconParams.topMargin = 0;
            } else {
                float density;
                if(LauncherAppState.getInstance().getDynamicGrid().getDeviceProfile().isLandscape && !Utilities.IS_IOS_LAUNCHER) {
                    density = this.getResources().getDisplayMetrics().density;
                    iconParams.gravity = 16;
                    // A margin of -4 dp converted to pixels; at density 3.0, (int)(-12 + 0.5)
                    // truncates toward zero to -11.
                    iconParams.leftMargin = (int)(density * -4.0F + 0.5F);
                } else {
                    iconParams.gravity = 1;
                    // Raises the icon by half the extra size that updateIconSize added, measured
                    // from the frame's own top margin.
                    iconParams.topMargin = frameParams.topMargin - (int)this.getResources().getDimension(2131165354) / 2;
                }
            }

            // When the theme supplies an icon background, the icon is measured at 80% of its
            // layout size; for example 120 px parameters give 96 px.
            if((BitmapDrawable) LauncherAppState.getInstance().getIconCache().getThemeUtil().getIconBackgroundDrawable(null) != null) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int)((float)iconParams.width * 0.8F), 1073741824);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int)((float)iconParams.height * 0.8F), 1073741824);
            } else {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(iconParams.width, 1073741824);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(iconParams.height, 1073741824);
            }

            this.iconView.measure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        if(visibility == 0) {
            long now;
            // Refreshes are throttled to one delayed refresh per 5 seconds; a return to visible 3
            // seconds after the last one posts nothing, but the receiver is still registered.
            if((now = System.currentTimeMillis()) - this.lastRefreshTime > 5000L) {
                if(this.handler != null && this.refreshRunnable != null) {
                    this.handler.postDelayed(this.refreshRunnable, 1000L);
                }

                this.lastRefreshTime = now;
            }

            CommonUtils.registerActionReceiver("com.welrovan.os14.launcher.ACTION_KK_BOOST_CLEAR_UPDATA", this.context2, this.updateReceiver);
        } else {
            // Hiding cancels any pending refresh and unregisters the receiver, ignoring the error
            // if it was not registered.
            if(this.handler != null && this.refreshRunnable != null) {
                this.handler.removeCallbacks(this.refreshRunnable);
            }

            try {
                this.context2.unregisterReceiver(this.updateReceiver);
            } catch (Exception e) {
            }
        }

        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * Cleanup driven by a popup. The result text is written to the given view and the callback
     * runs when the cleanup task finishes.
     */
    public void startPopupCleanup(TextView view, ClearViewIconCircle.CleanupCallback callback) {
        // popupMode stays set after this; only setPopupMode clears it.
        this.cleaning = true;
        this.popupMode = true;
        this.messageView = view;
        if(this.loadingCircle != null) {
            this.loadingCircle.setRingColor(-592138);
        }

        if(this.iconView != null) {
            FrameLayout.LayoutParams iconParams = (FrameLayout.LayoutParams)this.iconView.getLayoutParams();
            // If the icon is larger than the view in either direction, both dimensions are
            // replaced by the view's measured size.
            if(iconParams.width > this.getMeasuredWidth() || iconParams.height > this.getMeasuredHeight()) {
                iconParams.width = this.getMeasuredWidth();
                iconParams.height = this.getMeasuredHeight();
            }

            this.iconView.setLayoutParams(iconParams);
        }

        this.cleanupCallback = callback;
        (new ClearViewIconCircle.CleanupTask()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);
    }

    /**
     * Computes (total − available) / total × 360; for example 4096 MB total with 1024 MB available
     * gives 270. It also refreshes the totalMemory field that showCleanResult relies on.
     */
    public float calculateProgress() {
        this.totalMemory = AppUtils.getTotalMemoryBytes();
        long availableMemory = AppUtils.getAvailableMemory(this.getContext());
        return (float)(this.totalMemory - availableMemory) / (float)this.totalMemory * 360.0F;
    }

    /**
     * Called on the main thread from CleanupTask.onPostExecute.
     */
    public interface CleanupCallback {
        void onCleanupDone();
    }

    /**
     * Runs one cleanup on the thread-pool executor; the returned 0 carries no information.
     */
    class CleanupTask extends AsyncTask<Integer, Integer, Integer> {
        @Override
        protected void onPreExecute() {
            if(ClearViewIconCircle.this.loadingCircle != null) {
                // The angle is captured before the reset animation drives the ring to zero, giving
                // showCleanResult its baseline; this happens only when loadingCircle exists.
                ClearViewIconCircle.this.previousSweepAngle = ClearViewIconCircle.this.sweepAngle;
                ClearViewIconCircle.this.loadingCircle.startResetAnimation();
            }

            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            try {
                // A failure to kill processes is printed and ignored, and memory is still re-read
                // afterwards.
                AppUtils.killBackgroundProcesses(ClearViewIconCircle.this.context2);
            } catch (Exception e) {
                e.printStackTrace();
            }

            System.gc();
            long totalMemory = AppUtils.getTotalMemoryBytes();
            long usedMemory = totalMemory - AppUtils.getAvailableMemory(ClearViewIconCircle.this.context2);
            long availableMemory = AppUtils.getAvailableMemory(ClearViewIconCircle.this.context2);
            ClearViewIconCircle.this.totalMemory = AppUtils.getTotalMemoryBytes();
            // Written on the worker thread; the preferences get the used fraction, while the field
            // gets degrees.
            ClearViewIconCircle.this.sweepAngle = (float)(ClearViewIconCircle.this.totalMemory - availableMemory) / (float)ClearViewIconCircle.this.totalMemory * 360.0F;
            SettingsStore prefs = SettingsStore.getInstance(ClearViewIconCircle.this.context2);
            prefs.putFloat("cleanup_widget_pref", "progress", (float)usedMemory / (float)totalMemory);
            prefs.putLong("cleanup_widget_pref", "RemainMemorySize", usedMemory);
            prefs.commit("cleanup_widget_pref");
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // The callback fires when the worker step ends; it does not wait for the ring
            // animation or the result message.
            if(ClearViewIconCircle.this.cleanupCallback != null) {
                ClearViewIconCircle.this.cleanupCallback.onCleanupDone();
            }

        }
    }
}
