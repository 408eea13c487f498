package com.welrovan.os14.launcher.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.battery.view.RippleView;
import com.welrovan.os14.launcher.setting.data.SettingData;

import java.util.ArrayList;

/**
 * A menu button: an image that opens a drop-down list of SimpleDropDownAdapter items under
 * itself and reports the tapped item to its OnDropDownListener. A tap opens it, unless it sits
 * in a RippleView, whose host opens it through toggleDropDownList.
 */
public class SimpleSpinner extends ImageView {

    public interface OnDropDownListener {
        void onDropDownItemClick(SimpleSpinner spinnerView, SimpleDropDownAdapter.DropDownItem item);
    }

    private SimpleDropDownAdapter mAdapter;
    private OnDropDownListener mListener;
    private ArrayList<SimpleDropDownAdapter.DropDownItem> mCheckedItems;
    private PopupWindow mPopup;

    public SimpleSpinner(Context context) {
        this(context, null);
    }

    public SimpleSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set in the constructor, so it is replaced if a caller sets its own click listener.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside a RippleView the host opens the list when the ripple completes.
                if (!(getParent() instanceof RippleView)) {
                    toggleDropDownList(SimpleSpinner.this);
                }
            }
        });
    }

    /**
     * Keeps the menu items so that taps on items that do not apply now are ignored: the in-drawer
     * edit (307) works only with the "Horizontal" drawer, which is why the adapter dims it.
     */
    public void checkItems(ArrayList<SimpleDropDownAdapter.DropDownItem> items) {
        mCheckedItems = items;
    }

    private boolean isItemEnabled(SimpleDropDownAdapter.DropDownItem item) {
        // A null list or an item not passed to checkItems is always enabled.
        if (mCheckedItems == null || !mCheckedItems.contains(item)) {
            return true;
        }
        // Only item id 307 is restricted, and only while the drawer orientation is not
        // "Horizontal".
        return item.id != 307 || "Horizontal".equals(SettingData.getDrawerOrientation(getContext()));
    }

    public void setSpinnerAdapter(SimpleDropDownAdapter adapter) {
        mAdapter = adapter;
    }

    public void setOnDropDownListener(OnDropDownListener listener) {
        mListener = listener;
    }

    public void toggleDropDownList(View anchor) {
        // A second tap closes the list instead of opening another.
        if (mPopup != null && mPopup.isShowing()) {
            closeDropDownList();
        } else {
            showDropDownList(anchor);
        }
    }

    private void showDropDownList(View anchor) {
        // A missing adapter or a detached anchor leaves nothing open.
        if (mAdapter == null || anchor.getWindowToken() == null) {
            return;
        }
        ListView list = new ListView(getContext());
        list.setAdapter(mAdapter);
        list.setDivider(null);
        GradientDrawable bg = new GradientDrawable();
        // The list is rebuilt on every open, so the night-mode colour is read afresh each time.
        bg.setColor(SettingData.getNightModeEnable(getContext()) ? 0xF0303030 : Color.WHITE);
        bg.setCornerRadius(dp(10));
        list.setBackground(bg);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SimpleDropDownAdapter.DropDownItem item =
                        (SimpleDropDownAdapter.DropDownItem) mAdapter.getItem(position);
                if (item == null || !isItemEnabled(item)) {
                    // A disabled item leaves the list open and reports nothing.
                    return;
                }
                // Closed before the callback, so the listener sees the list already gone.
                closeDropDownList();
                if (mListener != null) {
                    mListener.onDropDownItemClick(SimpleSpinner.this, item);
                }
            }
        });
        // Width is fixed at 220dp. The popup is focusable, so Back or an outside tap dismisses it.
        mPopup = new PopupWindow(list, dp(220), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopup.setOutsideTouchable(true);
        mPopup.setElevation(dp(6));
        mPopup.showAsDropDown(anchor);
    }

    public void closeDropDownList() {
        if (mPopup != null && mPopup.isShowing()) {
            mPopup.dismiss();
        }
        // After an outside-tap dismissal mPopup stays set but not showing, so toggle opens a new
        // list. Nulling it here makes both paths behave the same.
        mPopup = null;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
