/*
 * Lists options, each with an icon, a title, an optional subtitle and a check mark on the option
 * whose value equals selectedValue. A click passes the option to the listener, and only a true
 * return moves the check to it; setSelectedValue moves the check from outside. Each row stores its
 * position as a tag for the click lookup, and OptionItem holds the data for one row.
 */
package com.tortadex;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.CommonUtils;

import java.util.ArrayList;

public class OptionListAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private ArrayList<OptionItem> options;

    /**
     * Compared with each option's value by TextUtils.equals; if no option matches, no row is
     * checked.
     */
    private String selectedValue;

    private OnOptionSelectListener listener;

    public OptionListAdapter(ArrayList<OptionItem> options, String selectedValue) {
        this.options = options;
        this.selectedValue = selectedValue;
    }

    public void setOnOptionSelectListener(OnOptionSelectListener listener) {
        this.listener = listener;
    }

    public void setSelectedValue(String value) {
        // Skips the full redraw when the value has not changed.
        if (TextUtils.equals(selectedValue, value)) return;
        selectedValue = value;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        OptionViewHolder viewHolder = (OptionViewHolder)holder;
        OptionItem item = options.get(position);
        viewHolder.icon.setImageResource(item.getIconRes());
        viewHolder.title.setText(item.getTitle());
        if (TextUtils.equals(selectedValue, item.getValue())) {
            viewHolder.check.setVisibility(View.VISIBLE);
        } else {
            viewHolder.check.setVisibility(View.GONE);
        }

        // Row views are reused, so the subtitle must be hidden again for items that have none.
        if (item.hasSubtitle()) {
            viewHolder.subtitle.setVisibility(View.VISIBLE);
            viewHolder.subtitle.setText(item.getSubtitle());
        } else {
            viewHolder.subtitle.setVisibility(View.GONE);
        }

        // onClick reads this tag to find the item, and it is set on every bind because row views
        // are reused.
        viewHolder.root.setTag(position);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.root) {
            int position = (int) v.getTag();
            OptionItem item = options.get(position);
            // With no listener set, clicks never change the selection.
            String value = item.getValue();

            // The selection only moves when the listener accepts it
            if (listener != null && listener.onOptionSelected(item, value, position)) {
                selectedValue = value;
                notifyDataSetChanged();
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = CommonUtils.inflateView(parent, R.layout.live_effect_option_item, parent, false);
        return new OptionViewHolder(view);
    }

    public interface OnOptionSelectListener {
        boolean onOptionSelected(OptionItem item, String value, int position);
    }

    class OptionViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private ImageView check;
        private TextView title;
        private View root;
        private TextView subtitle;

        public OptionViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView)itemView.findViewById(R.id.icon);
            check = (ImageView)itemView.findViewById(R.id.check);
            title = (TextView)itemView.findViewById(R.id.title);
            root = itemView.findViewById(R.id.root);
            subtitle = (TextView)itemView.findViewById(R.id.subtitle);
            root.setOnClickListener(OptionListAdapter.this);
        }
    }

    /**
     * Data for one row. The id serves as the icon resource, the value is what selection compares
     * and what listeners receive, and group and index stay -1 until they are set.
     */
    public static class OptionItem {
        private int id;
        private String title;

        private String value;

        private int group = -1;

        private int index = -1;

        private boolean hasSubtitle;

        /**
         * Empty unless the four-argument constructor supplies one. Whether the subtitle is shown
         * depends on hasSubtitle, not on this text.
         */
        private String subtitle = "";

        public OptionItem(int id, String title, String value) {
            this.id = id;
            this.title = title;
            this.value = value;
            hasSubtitle = false;
        }

        /**
         * Marks the item as having a subtitle even when the given text is empty or null.
         */
        public OptionItem(int id, String title, String value, String subtitle) {
            this.id = id;
            this.title = title;
            this.value = value;
            hasSubtitle = true;
            this.subtitle = subtitle;
        }

        public String getSubtitle() {
            return subtitle;
        }

        /**
         * The id passed to the constructor is used as the drawable resource shown in the row.
         */
        public int getIconRes() {
            return id;
        }

        public int getGroup() {
            return group;
        }

        public String getTitle() {
            return title;
        }

        public int getIndex() {
            return index;
        }

        public String getValue() {
            return value;
        }

        public boolean hasSubtitle() {
            return hasSubtitle;
        }

        public void setGroup(int group) {
            this.group = group;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }
}
