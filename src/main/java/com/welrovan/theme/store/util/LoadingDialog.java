/*
 * A ProgressDialog that swaps in its own content layout when it is created and shrinks its window
 * to wrap that content. The three-argument constructor picks the layout; otherwise the default
 * loading layout is used.
 */
package com.welrovan.theme.store.util;

import com.welrovan.theme.R;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

public class LoadingDialog extends ProgressDialog {

    /**
     * -1 means no custom layout was given, so onCreate falls back to the default.
     */
    private int layoutId = -1;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    public LoadingDialog(Context context, int theme, int layoutId) {
        super(context, theme);
        this.layoutId = layoutId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Context context = getContext();
        if (layoutId != -1) {
            setContentView(layoutId);
        } else {
            setContentView(R.layout.loading_progress);
        }
        // Runs after setContentView so the window wraps the inflated layout instead of keeping the
        // theme's dialog size.
        WindowManager.LayoutParams params = getWindow()
                .getAttributes();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    @Override
    public void show() {
        super.show();
    }

}
