package com.welrovan.os14.sidebar;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.welrovan.os14.sidebar.ui.SidebarWindow;

/**
 * Runs the floating sidebar for the launcher's service: the sidebar window and the thin edge
 * handle that opens it from any app (a tap or an inward swipe on the handle).
 */
public class SidebarManager implements SidebarController, SidebarController.Host {

    private final Context context;
    private final WindowManager windowManager;
    private final SidebarWindow window;
    private final Handle handle;
    /**
     * Once set, it is never cleared. show and showHandle do nothing afterwards.
     */
    private boolean released;

    public SidebarManager(Context context) {
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        window = new SidebarWindow(context);
        // The window reports close requests and host events back to this manager.
        window.setController(this);
        handle = new Handle();
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    public void show() {
        if (!released) {
            // The handle is removed while the sidebar shows. onWindowRemoved puts it back.
            handle.hideHandle();
            window.show();
        }
    }

    public void hide() {
        // Not gated by released, so an open sidebar can still be closed after release.
        window.hide();
    }

    public Handle getHandle() {
        return handle;
    }

    /** Re-applies the window's size and dimming while it shows. */
    public void refresh() {
        window.refreshLayoutParams();
    }

    /** Applies changed settings: window look and the handle's side. */
    public void applyPrefs(SharedPreferences prefs, String key) {
        SidebarSettings.getInstance(context).load(prefs);
        window.refreshLayoutParams();
        // Removing and re-adding the handle applies a changed side. A hidden handle stays hidden.
        if (handle.shown) {
            handle.hideHandle();
            handle.showHandle();
        }
    }

    /** Takes the handle away and stops showing the sidebar. */
    public void release() {
        released = true;
        handle.hideHandle();
    }

    @Override
    public void requestHide() {
        hide();
    }

    @Override
    public Host getHost() {
        return this;
    }

    @Override
    public void onWindowShown() {
    }

    @Override
    public void onWindowRemoved() {
        if (!released) {
            handle.showHandle();
        }
    }

    /** The edge strip that opens the sidebar. */
    public class Handle {
        private View view;
        /**
         * True only after addView succeeded.
         */
        boolean shown;

        public void showHandle() {
            if (shown || released) {
                return;
            }
            // Created once and reused each time it is added again.
            if (view == null) {
                view = new View(context);
                view.setBackgroundColor(0x40FFFFFF);
                view.setContentDescription("Sidebar");
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Opens on release. Every event is consumed so the gesture stays with the
                        // handle.
                        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                            show();
                        }
                        return true;
                    }
                });
            }
            float density = context.getResources().getDisplayMetrics().density;
            int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE;
            // A 10 dp by 140 dp strip, centred vertically.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams((int) (10 * density),
                    (int) (140 * density), type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            // side 0 is the right edge, 1 the left.
            lp.gravity = Gravity.CENTER_VERTICAL
                    | (SidebarSettings.getInstance(context).side == 0 ? Gravity.RIGHT : Gravity.LEFT);
            try {
                windowManager.addView(view, lp);
                shown = true;
            } catch (RuntimeException e) {
                // No overlay grant: the sidebar can still be opened by the launcher's broadcasts.
            }
        }

        public void hideHandle() {
            if (shown && view != null) {
                try {
                    windowManager.removeView(view);
                } catch (RuntimeException ignored) {
                }
            }
            // Reset even if removal failed, so the next showHandle adds it again.
            shown = false;
        }
    }
}
