/*
 * Base for a tabbed filter screen binding. It keeps a FragmentContainerView, a RadioGroup and four
 * AppCompatRadioButtons as final public fields, filled from the views a subclass constructor
 * passes in. The parameter order fixes which view each field holds.
 */
package com.welrovan.theme.databinding;

import android.view.View;

import androidx.annotation.NonNull;

public abstract class ThemeFilterBinding extends androidx.databinding.ViewDataBinding {
    /**
     * The four radio buttons and the group arrive as separate parameters, so callers can reach
     * each button without searching inside tabGroup.
     */
    protected ThemeFilterBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.fragment.app.FragmentContainerView fragmentContainer
        , androidx.appcompat.widget.AppCompatRadioButton firstRadio
        , androidx.appcompat.widget.AppCompatRadioButton secondRadio
        , android.widget.RadioGroup tabGroup
        , androidx.appcompat.widget.AppCompatRadioButton thirdRadio
        , androidx.appcompat.widget.AppCompatRadioButton fourthRadio
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fragmentContainer = fragmentContainer;
        this.firstRadio = firstRadio;
        this.secondRadio = secondRadio;
        this.tabGroup = tabGroup;
        this.thirdRadio = thirdRadio;
        this.fourthRadio = fourthRadio;
    }

    // concrete values
    @NonNull
    public final androidx.fragment.app.FragmentContainerView fragmentContainer;

    @NonNull
    public final androidx.appcompat.widget.AppCompatRadioButton firstRadio;

    @NonNull
    public final androidx.appcompat.widget.AppCompatRadioButton secondRadio;

    @NonNull
    public final android.widget.RadioGroup tabGroup;

    @NonNull
    public final androidx.appcompat.widget.AppCompatRadioButton thirdRadio;

    @NonNull
    public final androidx.appcompat.widget.AppCompatRadioButton fourthRadio;
}
