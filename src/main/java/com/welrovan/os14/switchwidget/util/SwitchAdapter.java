/*
 * Contract for a positional list of items and views whose items can be moved.
 */
package com.welrovan.os14.switchwidget.util;

import android.view.View;

public interface SwitchAdapter {
    int getCount();

    Object getItem(int position);

    View getView(int position);

    void moveItem(int position, int count);
}
