/*
 * Common Fragment base for the theme, wallpaper and live wallpaper tabs; it adds no behaviour.
 */
package com.welrovan.theme.store.fragment;

import androidx.fragment.app.Fragment;

public class BaseThemeFragment extends Fragment {
}
