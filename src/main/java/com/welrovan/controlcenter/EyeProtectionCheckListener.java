/*
 * Handles the eye-protection switch. Before switching on, the code checks up to three
 * overlay-permission gates in order: a brand-specific app-ops check, a second brand-specific check
 * that sends the user to the app details page, and a general overlay check. A failing gate shows a
 * dialog, unchecks the switch and returns. Past the gates, the state goes into default shared
 * preferences. A day tag and a message may then be stored and shown. Finally, switching on shows a
 * sidebar controller and switching off has the panel toggle the sidebar.
 */
package com.welrovan.controlcenter;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.Calendar;

import Utils.AppUtils;
import Utils.PermissionUtil;
import app.util.CommonUtils;
import common.prefs.store.SettingsStore;

class EyeProtectionCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ControlCenterPanel panel;

    EyeProtectionCheckListener(ControlCenterPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // This gate applies only when switching on, for one exact brand string, and only on ROM
        // versions above 8 or when PermissionUtil flags that overlay permission is needed.
        if (isChecked && android.text.TextUtils.equals("Xiaomi", android.os.Build.BRAND)
                && (PermissionUtil.getRomVersion() > 8 || PermissionUtil.needsOverlayPermission)) {
            Context context = panel.context;
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService("appops");
            // allowed is reassigned on both paths, so it ends true only when checkOp returned
            // MODE_ALLOWED.
            boolean allowed = true;
            // checkOp is reached by reflection with the calling uid and this package. Any lookup,
            // invocation or cast failure counts as not allowed.
            try {
                // op 24 is the system alert window (overlay) operation
                int result = ((Integer) AppOpsManager.class
                        .getDeclaredMethod("checkOp", int.class, int.class, String.class)
                        .invoke(appOpsManager, 24, Binder.getCallingUid(), context.getPackageName()))
                        .intValue();
                allowed = (result == AppOpsManager.MODE_ALLOWED);
            } catch (Exception e) {
                allowed = false;
            }

            // Without the permission, the dialog offers the overlay-permission screen. Cancel only
            // dismisses the dialog.
            if (!allowed) {
                final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(
                        panel.context, com.google.android.material.R.style.Theme_MaterialComponents_Light_Dialog_Alert);
                builder.setTitle(R.string.permission_alert)
                        .setMessage(R.string.permission_overlay_xiami)
                        .setNegativeButton(R.string.cancel1, CancelDismissListener.INSTANCE)
                        .setPositiveButton(R.string.action_settings, (dialogInterface, i) -> {
                            // The data URI is "package:" plus this app's package name, so the
                            // settings screen opens on this app.
                            Intent intent = new Intent(
                                    "android.settings.action.MANAGE_OVERLAY_PERMISSION",
                                    Uri.parse(CommonUtils.newBuilderFromString("package:")
                                            .append(panel.context.getPackageName()).toString()));
                            PermissionUtil.startSettingsIntent(panel.context, intent);
                            panel.sendClosePanelBroadcast();
                            dialogInterface.dismiss();
                        });
                builder.show();
                // If this listener is the one on eyeProtectionCheck, setChecked(false) calls it
                // again with isChecked false. That call skips every gate, saves false and toggles
                // the sidebar before this return runs.
                panel.eyeProtectionCheck.setChecked(false);
                return;
            }
        }

        // Second gate: for another exact brand string, a missing overlay permission leads to the
        // app details screen instead. This dialog cannot be cancelled by back or by an outside
        // touch.
        if (isChecked && android.text.TextUtils.equals("Meizu", android.os.Build.BRAND)
                && !ControlCenterPanel.hasOverlayPermission(panel.getContext())) {
            final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(
                    panel.context, com.google.android.material.R.style.Theme_MaterialComponents_Light_Dialog_Alert);
            builder.setTitle(R.string.permission_alert)
                    .setMessage(R.string.permission_overlay)
                    .setNegativeButton(R.string.cancel1, NeutralDismissListener.INSTANCE)
                    .setCancelable(false)
                    .setPositiveButton(R.string.action_settings, (dialogInterface, i) -> {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        // Uri.fromParts builds a package URI that targets this app's details page.
                        intent.setData(Uri.fromParts("package", panel.context.getPackageName(), null));
                        PermissionUtil.startSettingsIntent(panel.context, intent);
                        panel.sendClosePanelBroadcast();
                        dialogInterface.dismiss();
                    });
            builder.show();
            panel.eyeProtectionCheck.setChecked(false);
            return;
        }

        // General gate: it applies only when PermissionUtil flags that overlay permission is
        // needed and the permission is not held. It uses the same dialog shape and is also not
        // cancelable.
        if (isChecked && PermissionUtil.needsOverlayPermission
                && !PermissionUtil.hasOverlayPermission(panel.context)) {
            final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(
                    panel.context, com.google.android.material.R.style.Theme_MaterialComponents_Light_Dialog_Alert);
            builder.setTitle(R.string.permission_alert)
                    .setMessage(R.string.permission_overlay_request)
                    .setNegativeButton(R.string.cancel1, OkDismissListener.INSTANCE)
                    .setPositiveButton(R.string.action_settings, (dialogInterface, i) -> {
                        Intent intent = new Intent(
                                "android.settings.action.MANAGE_OVERLAY_PERMISSION",
                                Uri.parse(CommonUtils.newBuilderFromString("package:")
                                        .append(panel.context.getPackageName()).toString()));
                        PermissionUtil.startSettingsIntent(panel.context, intent);
                        panel.sendClosePanelBroadcast();
                        dialogInterface.dismiss();
                    })
                    .setCancelable(false);
            builder.show();
            panel.eyeProtectionCheck.setChecked(false);
            return;
        }

        // commit writes synchronously, unlike apply, so the flag is stored before the steps below
        // run.
        PreferenceManager.getDefaultSharedPreferences(panel.context)
                .edit()
                .putBoolean("pref_eye_protection", isChecked)
                .commit();

        // When timed protection is enabled and it is currently night-mode time, a manual change
        // records today's date under the regular-tag key and shows a popup message.
        if (AppUtils.isProtectionTimingEnabled(panel.getContext()) && ControlCenterPanel.isNightModeTime(panel)) {
            // Calendar field 5 is DAY_OF_MONTH, so the stored value is between 1 and 31.
            int dayOfMonth = Calendar.getInstance().get(5);
            Context context = panel.getContext();
            SettingsStore.getStore(context).putInt(
                    SettingsStore.getKey(context), "pref_eye_protection_mode_regular_tag", dayOfMonth);
            panel.showPopupMessage(R.string.message_day_eye_protection_not_show_tonight, false);
        }

        // Switching on picks the lite or full sidebar controller according to useLiteSidebar, then
        // resets the desktop color layer setting to 0. Switching off leaves the sidebar change to
        // the panel.
        if (isChecked) {
            if (panel.useLiteSidebar) {
                panel.sidebarLiteController.showIfEnabled();
            } else {
                panel.sidebarController.showIfEnabled();
            }
            Context context = panel.getContext();
            SettingsStore.getStore(context).putInt(
                    SettingsStore.getKey(context), "pref_desktop_color_layer", 0);
        } else {
            ControlCenterPanel.toggleSidebar(panel);
        }
    }
}
