/* Stand-in for com.mod.dlg, a third-party dialog injected into the app, which is not rebuilt here:
   it shows nothing. */
package com.mod;

import android.content.Context;

public final class dlg {
    private dlg() {
    }

    public static void Show(Context context) {
    }
}
