/*
 * List adapter for a fixed grid of six icon resources, each shown with the label at the same index
 * of a string array resource. The constructor reads the column count and sizes an item from screen
 * width and density. getView inflates a row or reuses one, fills its image and text, and tags the
 * view with its label.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.theme.store.config.AppConfig;

public class ThemeIconAdapter extends BaseAdapter {

    private Context context;
    public String[] labels;
    public int[] iconResIds;

    protected LayoutInflater inflater;
    private int itemSize;
    private int columns;

    public ThemeIconAdapter(Context ctx) {
        this.context = ctx;
        iconResIds = new int[]{
                2131232903, 2131232902,
                2131232907, 2131232904,
                2131232906,2131232905
        };
        labels = new String[iconResIds.length];
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        columns = this.context.getResources().getInteger(2131361902);
        int padding = 14;
        // Width left after columns+1 gaps of 14 dp, split per column; e.g. 1080 px wide, density
        // 3, 3 columns: (1080 - 4*14*3)/3 = 304.
        itemSize = (int) ((AppConfig.screenWidth - (columns + 1) * padding * AppConfig.density) / columns);
        // This array must hold at least as many entries as iconResIds, or getView throws at the
        // higher positions.
        labels = context.getResources().getStringArray(2130903111);
    }

    @Override
    public int getCount() {
        return iconResIds != null ? iconResIds.length : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed drawable resource id, not the label.
        return iconResIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(2131493470, parent, false);
        }
        ImageView iconView = convertView.findViewById(2131298331);
        TextView textView = convertView.findViewById(2131298330);
        iconView.setImageResource(iconResIds[position]);
        textView.setText(labels[position]);
        convertView.setTag(labels[position]);
        return convertView;
    }
}
