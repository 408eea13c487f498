/*
 * Applies the choices made in the theme filter popup. For each of the four filter groups (style,
 * color, size, source) it works out the new value and stores it on the activity, then rebuilds the
 * activity's filtered theme list from all four filters and refreshes the adapter. It shows or
 * hides the result layout, sends message 6 to the activity's handler and closes the popup.
 */
package com.welrovan.theme.store;

import android.os.Message;
import android.view.View;
import android.widget.PopupWindow;

import com.welrovan.theme.store.util.FlowLayout;

class NewThemeFilterApplyListener implements View.OnClickListener {
    final NewThemeTabActivity activity;

    final FlowLayout sizeLayout;

    final FlowLayout styleLayout;

    final FlowLayout sourceLayout;

    final PopupWindow popup;

    final FlowLayout colorLayout;

    NewThemeFilterApplyListener(NewThemeTabActivity activity, FlowLayout styleLayout,
                                FlowLayout colorLayout, FlowLayout sizeLayout,
                                FlowLayout sourceLayout, PopupWindow popup) {
        this.activity = activity;
        this.styleLayout = styleLayout;
        this.colorLayout = colorLayout;
        this.sizeLayout = sizeLayout;
        this.sourceLayout = sourceLayout;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        // A selectedValue of null means nothing was picked in that group during this popup
        // session.
        String style = this.styleLayout.selectedValue;
        String color = this.colorLayout.selectedValue;
        String size = this.sizeLayout.selectedValue;
        String source = this.sourceLayout.selectedValue;
        NewThemeTabActivity tab = this.activity;
        // Each group follows the same rule: cleared sets the filter to null (no filter), no new
        // pick keeps the previous filter, and a new pick replaces it; for example, if the style
        // was "dark" and the user touched nothing, it stays "dark".
        if (this.styleLayout.cleared) {
            style = null;
        }
        else if (style == null) {
            style = tab.filterStyle;
        }
        tab.filterStyle = style;
        NewThemeTabActivity tab2 = this.activity;
        if (this.colorLayout.cleared) {
            color = null;
        }
        else if (color == null) {
            color = tab2.filterColor;
        }
        tab2.filterColor = color;
        NewThemeTabActivity tab3 = this.activity;
        if (this.sizeLayout.cleared) {
            size = null;
        }
        else if (size == null) {
            size = tab3.filterSize;
        }
        tab3.filterSize = size;
        NewThemeTabActivity tab4 = this.activity;
        if (this.sourceLayout.cleared) {
            source = null;
        }
        else if (source == null) {
            source = tab4.filterSource;
        }
        tab4.filterSource = source;
        // The list is emptied and refilled in place, so anything that holds this same list object
        // sees the new contents.
        this.activity.filteredThemes.clear();
        this.activity.filteredThemes.addAll(NewThemeTabActivity.filterThemes(this.activity, this.activity.filterStyle, this.activity.filterColor, this.activity.filterSize, this.activity.filterSource));
        // The adapter may not exist yet, in which case only the data is updated.
        if (this.activity.adapter != null) {
            this.activity.adapter.notifyDataSetChanged();
        }
        // The result layout shows only when at least one theme matches all four filters.
        if (this.activity.filteredThemes.size() > 0) {
            this.activity.resultLayout.setVisibility(View.VISIBLE);
        }
        else {
            this.activity.resultLayout.setVisibility(View.GONE);
        }
        // Message code 6 lets the activity's handler react once the filtered list is ready.
        Message message = Message.obtain();
        message.what = 6;
        this.activity.handler.sendMessage(message);
        this.popup.dismiss();
    }
}
