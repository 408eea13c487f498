/*
 * Supplies the sliding menu's content view and a blur overlay shown over the launcher while the
 * menu moves. onCreate inflates the blur view detached and hidden, and onCreateView returns a
 * fresh SidebarLayoutCustom. On each slide, onSlide attaches the blur view to the launcher's drag
 * layer on first use, fades it in and shrinks the workspace, then forwards the slide to the
 * layout; detachBlurView removes the overlay again. The host activity must be a Launcher, since
 * onSlide casts the context to it.
 */
package com.welrovan.os14.slidingmenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.fragment.app.Fragment;

import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.Workspace;
import com.welrovan.os14.launcher.blur.LauncherRootBlurView;
import com.welrovan.os14.slidingmenu.lib.SidebarLayoutCustom;

public class SidebarFragment extends Fragment {

    private LauncherRootBlurView mBlurView;
    SidebarLayoutCustom mSidebarLayout;
    DecelerateInterpolator mInterpolator = new DecelerateInterpolator(2);
    private Context mContext;

    /**
     * Skipped until the layout has a positive width, which also keeps the division below from
     * using zero.
     */
    public void onSlide(float percentOpen) {
        if (mSidebarLayout != null && mSidebarLayout.getWidth() > 0) {
            Launcher launcher = (Launcher) mContext;
            // Attaches the blur view only when it is both detached and not visible, choosing a
            // drag-layer blur for live wallpapers, a launcher blur otherwise, or a plain
            // translucent color when there is no blur provider.
            if (mBlurView.getParent() == null && mBlurView.getVisibility() != View.VISIBLE) {
                if (launcher.mBlurWallpaperProvider != null) {
                    if (Utilities.isLiveWallpaper(mContext)) {
                        BitmapDrawable bd = new BitmapDrawable(launcher.getDragLayerBlur(0x22000000, true));
                        mBlurView.setBackgroundDrawableNoAnimator(bd);
                    } else {
                        BitmapDrawable bd = new BitmapDrawable(launcher.getLauncherBlur(0x22000000));
                        mBlurView.setBackgroundDrawableNoAnimator(bd);
                    }
                } else {
                    mBlurView.setBackgroundColor(0xa0000000);
                }
                launcher.getDragLayer().addView(mBlurView);
                mBlurView.setVisibility(View.VISIBLE);
            }

            if (mBlurView.getParent() != null && mBlurView.getVisibility() == View.VISIBLE) {
                Drawable bg = mBlurView.getBackground();
                // The slide value is divided by the layout width and then eased with factor 2,
                // i.e. 1 - (1 - t)^4: with a width of 800 and a value of 400, t = 0.5 gives an
                // alpha of 0.9375 and a workspace scale of 1 - 0.9375 * 0.05 ≈ 0.953.
                float ratio = Math.abs(percentOpen) / mSidebarLayout.getWidth();
                ratio = mInterpolator.getInterpolation(ratio);
                if (bg != null) mBlurView.setAlpha(ratio);
                Workspace workspace = launcher.mWorkspace;
                if (workspace != null) {
                    workspace.setWorkspaceScale(1 - ratio * 0.05f);
                }
            }
        }
        // Forwarded even when the width check above fails, as long as the layout exists.
        if (mSidebarLayout != null)
            mSidebarLayout.onMenuSlide(percentOpen);
    }

    /**
     * Removing the view and marking it GONE returns it to the state onSlide checks for, so the
     * next slide attaches it again.
     */
    public void detachBlurView() {
        if (mBlurView != null) {
            ViewGroup parent = (ViewGroup) mBlurView.getParent();
            if (parent != null)
                parent.removeView(mBlurView);
            mBlurView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final int orientation = mContext.getResources().getConfiguration().orientation;
    }

    /**
     * The blur view is inflated without a parent, its id is cleared and it is hidden, which is the
     * state onSlide needs before it attaches the view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        if (mContext != null) {
            mBlurView = (LauncherRootBlurView) ((Activity) mContext).getLayoutInflater()
                    .inflate(2131492968, null);
            mBlurView.setId(View.NO_ID);
            mBlurView.setVisibility(View.GONE);
        }
    }

    /**
     * Ignores the supplied inflater and container and builds the layout from the activity context
     * captured in onCreate.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mSidebarLayout = new SidebarLayoutCustom(mContext, null);
        return mSidebarLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
