/*
 * Base FrameLayout for tab pages whose lifecycle and content hooks all have empty bodies, so a
 * subclass overrides only the hooks it needs and a host can call any hook on any tab. Each
 * constructor only passes its arguments on to FrameLayout.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TabView extends FrameLayout {

    public TabView(Context context) {
        super(context);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void initContent(Bundle savedInstanceState) {
    }

    public void onShown() {
    }

    public void onHidden() {
    }

    /**
     * Protected, unlike the other hooks, so only subclasses and classes in this package can call
     * it.
     */
    protected void onReset() {
    }

    public void onTitleChanged(final String rightText) {
    }

    public void refresh() {
    }
}
