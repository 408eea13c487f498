/*
 * Starts IconThemeApplyActivity with package, name and style extras, and confirms through the
 * positive button of the material dialog it shows. An icon theme with no style must store its
 * package and app name, then finish with RESULT_OK. A style taken from launcher_model_entryvalues
 * must become the launcher model once confirmed. An unknown style must finish the activity at
 * once, with no dialog of its own showing.
 */
package com.welrovan.os14.launcher.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.setting.data.SettingData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A theme app (not in the code: its intent is built here) asks to apply its icon theme or a launcher style. */
@RunWith(RobolectricTestRunner.class)
public class IconThemeApplyActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * All three extras are always put; a null style is put as a null value.
     */
    private IconThemeApplyActivity start(String pkg, String name, String style) {
        Intent intent = new Intent(context, IconThemeApplyActivity.class)
                .putExtra("com.welrovan.os14.launcher.theme.EXTRA_PKG", pkg)
                .putExtra("com.welrovan.os14.launcher.theme.EXTRA_NAME", name)
                .putExtra("com.welrovan.os14.launcher.theme.EXTRA_STYLE", style);
        return Robolectric.buildActivity(IconThemeApplyActivity.class, intent).setup().get();
    }

    /**
     * Acts on the most recently created dialog, then idles the main looper so work posted by the
     * click finishes before the assertions.
     */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.material_dialog_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void confirmingAnIconThemeStoresItsPackageAndName() {
        IconThemeApplyActivity activity = start("com.example.theme", "Example Icons", null);
        confirm();
        assertEquals("com.example.theme", SettingData.getThemePackageName(context));
        assertEquals("Example Icons", SettingData.getThemeAppName(context));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aKnownStyleSwitchesTheLauncherModelAndAnUnknownOneIsIgnored() {
        String[] models = context.getResources().getStringArray(R.array.launcher_model_entryvalues);
        // Picks whichever of the first two models is not the current one, so the switch is visible
        // whatever is stored; this needs at least two entries in the array.
        String other = models[0].equals(SettingData.getLauncherModel(context)) ? models[1] : models[0];
        IconThemeApplyActivity activity = start("com.example.theme", "Example", other);
        confirm();
        assertEquals(other, SettingData.getLauncherModel(context));

        IconThemeApplyActivity unknown = start("com.example.theme", "Example", "no_such_style");
        assertTrue(unknown.isFinishing());
        // Passes when there is no latest dialog, when it is hidden, or when it belongs to another
        // activity, such as the one from the first start.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().getOwnerActivity() == unknown);
    }
}
