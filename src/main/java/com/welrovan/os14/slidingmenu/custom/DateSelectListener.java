/*
 * Handles a tap on one day cell of the calendar widget, using the label given at construction to
 * pick a branch. If calendar-read permission is missing it asks for it, if the label is not a
 * number it passes the click to the calendar's own handler, and otherwise it moves the selection
 * to that day and reloads events for it.
 */
package com.welrovan.os14.slidingmenu.custom;

import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import com.welrovan.os14.launcher.Utilities;

import java.util.Date;

class DateSelectListener implements View.OnClickListener {
    final CalendarWidget.DayAdapter holder;
    final String text;

    DateSelectListener(CalendarWidget.DayAdapter dayAdapter, String str) {
        this.holder=dayAdapter;
        this.text=str;
    }

    @Override
    public void onClick(View view) {

        // On Android M and later without READ_CALENDAR, this requests it with code 3002 and
        // records the calendar as the view waiting for the result, so this tap selects nothing.
        if (Utilities.ATLEAST_MARSHMALLOW && this.holder.calendar.activity.checkSelfPermission("android.permission.READ_CALENDAR")!=PackageManager.PERMISSION_GRANTED){
            this.holder.calendar.activity.requestPermissions(new String[]{"android.permission.READ_CALENDAR"},3002);
            this.holder.calendar.activity.mPermissionReqBaseView=this.holder.calendar;
        } else if(TextUtils.isEmpty(this.text) || !TextUtils.isDigitsOnly(this.text)){
            this.holder.calendar.onClick(view);
        } else{
            // The previous day is kept so that its cell can be redrawn as unselected.
            int iOldSelectDay=this.holder.calendar.selectedDay;
            this.holder.calendar.selectedDay=Integer.parseInt(this.text);
            Date date=new Date();
            // Only the day of month is changed, so the date stays in the current month and year;
            // the time is cleared to midnight.
            date.setDate(this.holder.calendar.selectedDay);
            date.setHours(0);
            date.setMinutes(0);
            date.setSeconds(0);
            CalendarWidget.DayAdapter dayAdapter=this.holder;
            // The old and new cells are found by matching their text labels in dayLabels, so a
            // label must appear there for its cell to be redrawn.
            dayAdapter.notifyItemChanged(dayAdapter.calendar.dayLabels.indexOf(""+iOldSelectDay));
            dayAdapter.notifyItemChanged(dayAdapter.calendar.dayLabels.indexOf(""+this.text));
            // Milliseconds are cut to whole seconds, e.g. 1234567 becomes 1234000.
            this.holder.calendar.refreshEvents(date.getTime() / 1000 * 1000);
        }
    }
}
