/*
 * Runs on the widget's thread after a load and binds the loaded lists to the grids. It uses the
 * counted total to decide whether the overflow grid and expand button are offered, then marks the
 * widget loaded.
 */
package com.welrovan.os14.slidingmenu.custom;

import android.view.View;

import com.welrovan.os14.launcher.Utilities;

class RecentsUpdater implements Runnable {
   final Integer count;
   final RecentAppsView widget;

   RecentsUpdater(RecentAppsView.LoadRecentsTask task, Integer count, RecentAppsView widget) {
      this.count = count;
      this.widget = widget;
   }

   @Override
   public void run() {
      // More than 8 counted means the first grid overflowed, e.g. a count of 11 binds the overflow
      // list and shows the expand button; a null count or a count of 8 or less takes the else
      // branch and hides the button.
      if(this.count != null && this.count > RecentAppsView.MAX_APPS) {
         this.widget.recentAdapter.items = this.widget.recentApps;
         this.widget.recentAdapter.notifyDataSetChanged();
         this.widget.overflowAdapter.items = this.widget.overflowApps;
         this.widget.overflowAdapter.notifyDataSetChanged();
         if(Utilities.IS_IOS_LAUNCHER) {
            this.widget.expandButton.setVisibility(View.VISIBLE);
            this.widget.hintIcon.setVisibility(View.INVISIBLE);
            this.widget.hintText.setVisibility(View.INVISIBLE);
         }
      } else {
         this.widget.recentAdapter.items = this.widget.recentApps;
         this.widget.recentAdapter.notifyDataSetChanged();
         this.widget.expandButton.setVisibility(View.GONE);
         if(Utilities.IS_IOS_LAUNCHER) {
            this.widget.hintIcon.setVisibility(View.GONE);
            this.widget.hintText.setVisibility(View.GONE);
         }
      }

      this.widget.loaded = true;
   }
}
