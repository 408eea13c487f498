/*
 * Torch switch that turns the first camera reporting a flash on or off through CameraManager. isOn
 * reads only the static flag, not the camera, so a torch changed outside this class is not seen.
 */
package com.welrovan.os14.switchwidget.switches;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.switchwidget.SwitchWidget;

/** The torch on/off, through the camera's flash. */
public class FlashLightSwitch extends SwitchWidget {

    /** The torch state as last set or reported (shared by all flash switches). */
    static boolean torchOn;

    public FlashLightSwitch(Context context) {
        super(context);
    }

    @Override
    public int getLabel() {
        return R.string.switch_flashlight;
    }

    @Override
    public int getIcon() {
        return R.drawable.switch_flashlight;
    }

    @Override
    public boolean isOn() {
        return torchOn;
    }

    @Override
    public void toggle() {
        CameraManager cm = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        // Without the camera service the tap does nothing, and the view is not redrawn.
        if (cm == null) {
            return;
        }
        try {
            for (String id : cm.getCameraIdList()) {
                Boolean flash = cm.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                // A null characteristic counts as no flash, and only the first camera with a flash
                // is used.
                if (Boolean.TRUE.equals(flash)) {
                    cm.setTorchMode(id, !torchOn);
                    // The flag flips only after setTorchMode returns, so a call that throws never
                    // reaches this line.
                    torchOn = !torchOn;
                    break;
                }
            }
        } catch (CameraAccessException | RuntimeException e) {
            // Any failure resets the flag to off, whatever the torch is actually doing.
            torchOn = false;
        }
        refresh();
    }
}
