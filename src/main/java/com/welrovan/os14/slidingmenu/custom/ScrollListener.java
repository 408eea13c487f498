/*
 * Scroll-change listener that WeatherWidgetView2 registers on its view tree; it stores the widget
 * but does nothing when a scroll happens.
 */
package com.welrovan.os14.slidingmenu.custom;

import android.view.ViewTreeObserver;

class ScrollListener implements ViewTreeObserver.OnScrollChangedListener {
   final WeatherWidgetView2 widget;

   ScrollListener(WeatherWidgetView2 widget) {
      this.widget = widget;
   }

   @Override
   public void onScrollChanged() {
   }
}
