/*
 * Supplies rows for a drop-down list from a list of DropDownItem. Each row shows the item's title
 * and, when iconId is not zero, its icon tinted with a theme attribute colour. The night-mode
 * setting is read once at construction and sets the text colour of every row. Item id 307 gets a
 * semi-transparent colour on both text and icon unless the drawer orientation setting is
 * "Horizontal". A null list gives zero rows.
 */
package com.welrovan.os14.launcher.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media.R;

import com.welrovan.os14.launcher.setting.data.SettingData;

import java.util.ArrayList;

public class SimpleDropDownAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    private ArrayList<DropDownItem> mMenus;
    
    /**
     * Read once in the constructor, so a later change of the night-mode setting needs a new
     * adapter.
     */
    private boolean isDark = false;

    public SimpleDropDownAdapter(Context context, ArrayList<DropDownItem> menus) {
        mInflater = LayoutInflater.from(context);
        mMenus = menus;
        isDark = SettingData.getNightModeEnable(context);
    }

    @Override
    public int getCount() {
        return mMenus != null ? mMenus.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // With a null list this returns null instead of throwing. getItemId returns 0 in the same
        // case.
        return mMenus != null ? mMenus.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return mMenus != null ? mMenus.get(position).id : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every colour, filter and visibility below is set on each call;
        // otherwise a reused row would keep the previous item's look.
        if (convertView == null) {
            convertView = mInflater.inflate(2131493065, parent, false);
        }
        DropDownItem item = null;
        if (mMenus != null) {
            item = mMenus.get(position);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.title);
        textView.setText(item.title);
        if (isDark) {
            textView.setTextColor(convertView.getResources().getColor(2131099769));
        } else {
            textView.setTextColor(Color.BLACK);
        }
        
        ImageView imageView = (ImageView) convertView.findViewById(R.id.icon);
        if (item.iconId != 0) {
            imageView.setImageResource(item.iconId);
            TypedArray typedArray = textView.getContext().getTheme()
                    .obtainStyledAttributes(new int[] {2130968626});
            // Icons use the theme attribute colour, with a resource colour as fallback, like
            // RulerView's highlight.
            int color = typedArray.getColor(0, textView.getContext().getResources().getColor(2131099749));
            imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            // This override comes after the theme tint, so for item 307 it replaces both the icon
            // filter and the text colour chosen above.
            if(!SettingData.getDrawerOrientation(convertView.getContext()).equals("Horizontal") && item.id == 307){
                if(isDark){
                    int co = Color.parseColor("#77ffffff");
                    imageView.setColorFilter(co, PorterDuff.Mode.SRC_IN);
                    textView.setTextColor(co);
                }else{
                    int co = Color.parseColor("#774D4D4D");
                    imageView.setColorFilter(co, PorterDuff.Mode.SRC_IN);
                    textView.setTextColor(co);
                }
            }
            imageView.setVisibility(View.VISIBLE);
        } else {
            // Without an icon the ImageView is GONE, so it takes no space in the row.
            imageView.setVisibility(View.GONE);
        }
        return convertView;
    }

    public static class DropDownItem {
        public int id;

        public String title;

        public int iconId;

        /**
         * Stores the id, title and icon resource; enableCheckbox is not kept in any field.
         */
        public DropDownItem(int menuId, String menuTitle, boolean enableCheckbox, int iconId) {
            this.id = menuId;
            this.title = menuTitle;
            this.iconId = iconId;
        }
    }

}
