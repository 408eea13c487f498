package com.welrovan.os14.launcher.setting.pref;

import com.welrovan.sidebar.EyeProtectionActivity;

/**
 * The eye-protection settings as reached from the display settings: the same screen as the
 * control centre's (filter on/off, strength, schedule), under the name the display screen starts.
 */
public class EyeProtectionPreActivity extends EyeProtectionActivity {
}
