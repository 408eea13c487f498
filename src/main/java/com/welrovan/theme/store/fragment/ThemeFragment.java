/*
 * Hosts the theme store tab. onCreate checks a permission: with it, theme config loading starts;
 * without it, a non-cancelable dialog appears, and its button requests the permission with request
 * code 123. onCreateView builds a single ThemeFeedView page in a ViewPager with one tab and wires
 * the search button. It also registers one ThemeInstallReceiver for both the installed and the
 * uninstalled theme actions, so the feed refreshes when either arrives. The receiver is replaced
 * on each view creation and unregistered in onDestroy.
 */
package com.welrovan.theme.store.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;

import com.welrovan.theme.R;
import com.welrovan.theme.databinding.ThemeTabBinding;
import com.battery.view.RippleView;
import com.welrovan.theme.store.ThemeSearchMainActivity;
import com.welrovan.theme.store.config.ThemeConfigService;
import com.welrovan.theme.store.WallpaperPagerAdapter;
import com.welrovan.theme.store.view.ThemeFeedView;
import com.midelor.util.LauncherUtils;

import app.util.CommonUtils;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class ThemeFragment extends BaseThemeFragment {
    /**
     * Actions the receiver is registered for. ThemeInstallReceiver compares against the same
     * literal strings, so a change here must be made there too.
     */
    private static final String THEME_ACTION_INSTALLED_LWP = "com.welrovan.themeaction_installed_theme";
    private static final String THEME_ACTION_UNINSTALL_LWP = "com.welrovan.themeaction_uninstalled_theme";
    public ThemeTabBinding binding;
    public BroadcastReceiver receiver;
    public ThemeFeedView themeFeedView;

    /**
     * Positive-button handler of the permission dialog; the dialog and which arguments are
     * ignored.
     */
    private static final void onDialogConfirm(FragmentActivity fragmentActivity, DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(fragmentActivity, "$it");
        LauncherUtils.requestPermission(fragmentActivity, 123);
    }

    /**
     * Returns the binding from onCreateView or throws UninitializedPropertyAccessException. The
     * same pattern backs getReceiver and getThemeFeedView.
     */
    public final ThemeTabBinding getBinding() {
        ThemeTabBinding themeTabBinding = this.binding;
        if (themeTabBinding != null) {
            return themeTabBinding;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    public final BroadcastReceiver getReceiver() {
        BroadcastReceiver broadcastReceiver = this.receiver;
        if (broadcastReceiver != null) {
            return broadcastReceiver;
        }
        Intrinsics.throwUninitializedPropertyAccessException("receiver");
        throw null;
    }

    public final ThemeFeedView getThemeFeedView() {
        ThemeFeedView themeFeedView = this.themeFeedView;
        if (themeFeedView != null) {
            return themeFeedView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("themeFeedView");
        throw null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (LauncherUtils.hasPermission(getContext())) {
            ThemeConfigService.loadConfig(getContext());
        } else {
            // The dialog needs an activity. If the fragment has none yet, this call shows no
            // dialog and loads no config.
            final FragmentActivity lifecycleActivity = getActivity();
            if (lifecycleActivity != null) {
                // The dialog is not cancelable, so the user can only leave it through the button,
                // which always asks for the permission.
                new AlertDialog.Builder(lifecycleActivity).setMessage(2131822305).setCancelable(false).setPositiveButton(2131821132, (dialog, which) -> onDialogConfirm(lifecycleActivity, dialog, which)).show();
            }
        }
        Activity lifecycleActivity2 = getActivity();
        if (lifecycleActivity2 != null) {
            Window window = lifecycleActivity2.getWindow();
            if (window != null) {
                // Runs whether or not the permission was granted.
                window.setBackgroundDrawable(null);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        ViewDataBinding inflate = DataBindingUtil.inflate(layoutInflater, R.layout.theme_tab_activity, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(inflater, R.layout.theme_tab_activity, container, false)");
        ThemeTabBinding binding = (ThemeTabBinding) inflate;
        Intrinsics.checkNotNullParameter(binding, "<set-?>");
        this.binding = binding;
        Context context = getContext();
        // Throws a NullPointerException here if the fragment has no context.
        Intrinsics.checkNotNull(context);
        Intrinsics.checkNotNullParameter(context, "context");
        ThemeFeedView themeFeedView = new ThemeFeedView(context, null);
        Intrinsics.checkNotNullParameter(themeFeedView, "<set-?>");
        this.themeFeedView = themeFeedView;
        getThemeFeedView();
        getBinding().tabBar.addTab(0, getString(2131822294), ThemeFragment::onTabClick);
        getBinding().tabBar.selectTab(0);
        getBinding().tabBar.setViewPager(getBinding().viewPager);
        getThemeFeedView().initFeed();
        ArrayList<View> arrayList = new ArrayList<>();
        arrayList.add(getThemeFeedView());
        getBinding().viewPager.setAdapter(new WallpaperPagerAdapter(arrayList));
        // When the view is recreated, the receiver from the last onCreateView is still registered.
        // It is removed first, and any exception, such as one for a receiver that was never
        // registered, is swallowed so creation goes on.
        if (this.receiver != null) {
            try {
                context.unregisterReceiver(this.receiver);
            } catch (Exception unused) {
            }
        }
        ThemeInstallReceiver installReceiver = new ThemeInstallReceiver(this);
        Intrinsics.checkNotNullParameter(installReceiver, "<set-?>");
        this.receiver = installReceiver;
        Context context2 = getContext();
        if (context2 != null) {
            // The same receiver object is registered twice: here, not exported, for the uninstall
            // action, and below, through CommonUtils, for the install action.
            ContextCompat.registerReceiver(context2, getReceiver(), new IntentFilter(THEME_ACTION_UNINSTALL_LWP), ContextCompat.RECEIVER_NOT_EXPORTED);
            CommonUtils.registerActionReceiver(THEME_ACTION_INSTALLED_LWP, context2, getReceiver());
        }
        getBinding().actionButton.setVisibility(View.GONE);
        getBinding().searchButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                ThemeFragment.openSearch(ThemeFragment.this, view);
            }
        });
        return getBinding().getRoot();
    }

    private static final void openSearch(ThemeFragment themeFragment, View view) {
        Intrinsics.checkNotNullParameter(themeFragment, "this$0");
        FragmentActivity lifecycleActivity = themeFragment.getActivity();
        // Throws if the fragment has no activity when the search button is clicked.
        Intrinsics.checkNotNull(lifecycleActivity);
        ThemeSearchMainActivity.launch(lifecycleActivity, "theme");
    }

    public static void onTabClick(RippleView rippleView) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver removes it from every filter it was registered with, so one
        // call covers both actions. If onCreateView never ran, getReceiver() throws and the catch
        // swallows it.
        try {
            Context context = getContext();
            if (context == null) {
                return;
            }
            context.unregisterReceiver(getReceiver());
        } catch (Exception unused) {
        }
    }

    /**
     * Refreshes the outer fragment's theme feed when a theme is installed or uninstalled.
     */
    public static final class ThemeInstallReceiver extends BroadcastReceiver {

        final ThemeFragment fragment;

        ThemeInstallReceiver(ThemeFragment fragment) {
            this.fragment = fragment;
        }

        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(intent, "intent");
            String action = intent.getAction();
            // Other actions are ignored. getThemeFeedView() throws if the view was never created.
            if (TextUtils.equals(action, "com.welrovan.themeaction_uninstalled_theme") || TextUtils.equals(action, "com.welrovan.themeaction_installed_theme")) {
                this.fragment.getThemeFeedView().refresh();
            }
        }
    }
}
