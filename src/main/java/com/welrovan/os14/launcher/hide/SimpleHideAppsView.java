/*
 * Paged grid view that shows the launcher's installed apps matching a given list and opens them on
 * tap. HideAppsShowActivity calls resetShowAppsList to fill mShowApps, sets mPages, and then
 * triggers a rebuild. syncPages creates one SimpleHideCellLayout per page, and syncPageItems
 * passes each page its index. onClick and onTouch act only on views whose tag is an AppInfo.
 */
package com.welrovan.os14.launcher.hide;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.welrovan.os14.launcher.AppInfo;
import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.LauncherAppState;
import com.welrovan.os14.launcher.LauncherModel;
import com.welrovan.os14.launcher.PageIndicator;
import com.welrovan.os14.launcher.PagedView;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.compat.LauncherAppsCompat;
import com.welrovan.os14.launcher.compat.UserHandleCompat;
import com.welrovan.os14.launcher.hideapps.App;
import com.welrovan.os14.launcher.util.AppUtil;

import java.util.ArrayList;
import java.util.Collections;

class SimpleHideAppsView extends PagedView implements View.OnClickListener, View.OnTouchListener {

    /**
     * Apps currently shown, in name order; the activity's onDestroy sets it to null, and the next
     * reset rebuilds it.
     */
    ArrayList<AppInfo> mShowApps = new ArrayList<AppInfo>();
    /**
     * Number of pages syncPages creates; the activity sets it before each rebuild.
     */
    int mPages;
    /**
     * Blocks a second press-down animation until 100 ms after the last release.
     */
    private boolean isEnableDown = true;
    /**
     * The activity casts this to Activity to read display metrics.
     */
    public Context mContext;

    public SimpleHideAppsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleHideAppsView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, 0);
        mContext = context;
        setAlwaysDrawnWithCacheEnabled(false);
    }

    // Keeps the launcher's apps that appear in the given list, sorted by name.
    @SuppressWarnings("unchecked")
    void resetShowAppsList(ArrayList<App> showApps) {
        // Works on a clone of the model's list, so clearing it below leaves the shared list
        // intact. Each model app is checked against each listed App until the first match, so
        // results come out in model order until sorted.
        ArrayList<AppInfo> allApps = (ArrayList<AppInfo>) LauncherAppState.getInstance().getModel().mBgAllAppsList.data.clone();
        if (mShowApps == null) {
            mShowApps = new ArrayList<AppInfo>();
        } else {
            mShowApps.clear();
        }
        for (AppInfo info : allApps) {
            for (App app : showApps) {
                if (app.equal(info)) {
                    mShowApps.add(info);
                    break;
                }
            }
        }
        allApps.clear();
        if (mShowApps.size() != 0 && !mShowApps.isEmpty()) {
            Collections.sort(mShowApps, LauncherModel.getAppNameComparator());
        }
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        super.onChildViewAdded(child, false);
    }

    @Override
    public void onClick(View v) {
        final Object tag = v.getTag();
        if (tag instanceof AppInfo) {
            final AppInfo app = (AppInfo) tag;
            final ComponentName componentName = app.componentName;

            // On IOS_LAUNCHER builds the launch goes only through Launcher.isAppLock.
            if (Utilities.IS_IOS_LAUNCHER) {
                Launcher.isAppLock(getContext(), componentName);
                return;
            }

            // An app with no user, or with the current user, opens directly. An app from another
            // profile goes through LauncherAppsCompat, with a direct open as the fallback if that
            // throws.
            boolean isCurrentProfile = true;
            UserHandleCompat user = app.user;
            if (user != null) {
                if (!user.equals(UserHandleCompat.myUserHandle())) {
                    isCurrentProfile = false;
                }
            }
            if (isCurrentProfile) {
                AppUtil.openPackageAndClassname(getContext(), componentName.getPackageName(), componentName.getClassName());
            } else {
                try {
                    LauncherAppsCompat launcherApps = LauncherAppsCompat.getInstance(getContext());
                    launcherApps.startActivityForProfile(componentName, user, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtil.openPackageAndClassname(getContext(), componentName.getPackageName(), componentName.getClassName());
                }
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Object tag = v.getTag();
        if (tag instanceof AppInfo) {
            // Press-down plays once per touch. Release or cancel scales the icon back and
            // re-enables press-down 100 ms later through the decor view's handler; any failure to
            // reach that handler is ignored.
            if (event.getAction() == MotionEvent.ACTION_DOWN && isEnableDown) {
                Animation scaleAnimDown = AnimationUtils.loadAnimation(getContext(), R.anim.hide_app_icon_press_down);
                scaleAnimDown.setFillAfter(true);
                v.startAnimation(scaleAnimDown);
                isEnableDown = false;
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                Animation scaleAnimUp = AnimationUtils.loadAnimation(getContext(), R.anim.hide_app_icon_press_up);
                scaleAnimUp.setFillAfter(true);
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        isEnableDown = true;
                    }
                };
                v.startAnimation(scaleAnimUp);
                try {
                    ((Activity) getContext()).getWindow().getDecorView().getHandler().removeCallbacks(runnable);
                    ((Activity) getContext()).getWindow().getDecorView().getHandler().postDelayed(runnable, 100);
                } catch (Exception e1) {

                }
            }
        }
        // Returning false leaves the event unconsumed, so the click still reaches onClick.
        // fillAfter keeps the icon at its pressed or released scale after each animation.
        return false;
    }

    @Override
    public void setPageIndicator(boolean isSinglePage) {
        super.setPageIndicator(isSinglePage);
        PageIndicator pageIndicator = getPageIndicator();
        if (pageIndicator != null) {
            int indicatorType = PageIndicator.TYPE_NORMAL;
            // The indicator gets type 0 whether the view has one page or many.
            pageIndicator.setmIndicatorType(0);
        }
    }

    @Override
    public void syncPageItems(int page, boolean immediate) {
        // Each page is a SimpleHideCellLayout created by syncPages; this passes it the page index.
        SimpleHideCellLayout layout = (SimpleHideCellLayout) getChildAt(page);
        layout.syncPageItems(page);
    }

    @Override
    public void syncPages() {
        // Drops the old pages and adds mPages new cell layouts; when mPages is 0 the view ends up
        // with no pages.
        removeAllViews();

        PagedView.LayoutParams lp = new PagedView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Context context = getContext();
        for (int j = 0; j < mPages; ++j) {
            SimpleHideCellLayout layout = new SimpleHideCellLayout(context, this);

            addView(layout, lp);
        }
    }
}
