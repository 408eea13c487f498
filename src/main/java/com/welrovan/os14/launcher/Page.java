/*
 * Contract for a page that can clear all its views and report how many children it holds.
 */
package com.welrovan.os14.launcher;

public interface Page {
    void removeAllViewsOnPage();
    int getPageChildCount();
}
