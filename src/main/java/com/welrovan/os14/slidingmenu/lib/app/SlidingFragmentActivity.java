/*
 * Wraps the activity's window content in a SlidingMenu. Every setContentView overload ends in the
 * three-argument one, which hands the view to the menu as its content. On first use it also makes
 * the menu itself the window's real content through the superclass. onPostCreate performs that
 * attachment even when no content was ever set. The menu is created in onCreate, so setContentView
 * must come after super.onCreate.
 */
package com.welrovan.os14.slidingmenu.lib.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.welrovan.os14.slidingmenu.lib.SlidingMenu;

/**
 * An AppCompatActivity whose window holds a {@link SlidingMenu}: the activity's content view becomes
 * the menu's content, and {@link #setBehindContentView(View)} sets the menu itself. Back closes an
 * open menu first.
 */
public class SlidingFragmentActivity extends AppCompatActivity {

    private SlidingMenu slidingMenu;
    /**
     * Guards attachMenu so the window content is set only once, however often the content view
     * changes.
     */
    private boolean menuAttached;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slidingMenu = new SlidingMenu(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        attachMenu();
    }

    private void attachMenu() {
        if (!menuAttached) {
            menuAttached = true;
            super.setContentView(slidingMenu, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with no parent drops the root's XML layout attributes; the menu gives the view
        // full size anyway.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        // The params argument is ignored because setContent always fills the content container.
        slidingMenu.setContent(view);
        attachMenu();
    }

    /** Sets the view shown behind the content, revealed by sliding. */
    public void setBehindContentView(View view) {
        slidingMenu.setMenu(view);
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    @Override
    public void onBackPressed() {
        // An open menu takes the first back press by sliding shut with animation.
        if (slidingMenu != null && slidingMenu.isMenuShowing()) {
            slidingMenu.showContent(true);
            return;
        }
        super.onBackPressed();
    }
}
