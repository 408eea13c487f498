package com.welrovan.os14.widget.search;

/**
 * The configuration of the search widget being dropped on the workspace.
 */
public class SearchWidgetConfig {

    /** The style the next search widget is created with; empty means the default style. */
    public static String configValue = "";
}
