/*
 * Feeds the chat list view from a list of FeedbackItem objects. Type 0 items use the "me" layout
 * and every other type uses the "other" layout. The type is kept in a ViewHolder tag, so a
 * recycled row is reused only for an item of the same type. Each row shows the item's content in
 * the title view and its date below it, and type-1 rows are restyled by read state.
 */
package com.example.feedback_client;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.feedback.model.FeedbackItem;

import java.util.List;

public class FeedbackAdapter extends BaseAdapter {
    /**
     * Kept by reference, not copied: the owner changes this list and then calls
     * notifyDataSetChanged so the rows update.
     */
    private List<FeedbackItem> items;
    private Context context;
    private LayoutInflater inflater;

    public FeedbackAdapter(Context context, List<FeedbackItem> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so nothing is drawn instead of failing.
        if (this.items != null) {
            return this.items.size();
        } else {
            return 0;
        }
    }

    /**
     * Returns null and 0 for every position; getView reads the list directly.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A row is rebuilt when its tag's type differs from this item's, e.g. a type-0 row
        // scrolled into a type-1 position, since the two layouts differ. The cast assumes every
        // recycled view came from this adapter.
        if (view == null || ( ( ViewHolder ) view.getTag() ).type != items.get(i).type) {
            viewHolder = new com.example.feedback_client.FeedbackAdapter.ViewHolder();
            if (items.get(i).type == 0) {
                viewHolder.type = items.get(i).type;
                view = inflater.inflate(R.layout.feedback_chat_item_title_me, null);
            } else {
                viewHolder.type = items.get(i).type;
                view = inflater.inflate(R.layout.feedback_chat_item_title_other, null);
            }

            viewHolder.titleView = view.findViewById(R.id.chat_title);
            viewHolder.contentView = view.findViewById(R.id.chat_content);
            viewHolder.itemLayout = view.findViewById(R.id.item_layout);
            view.setTag(viewHolder);
        } else {
            viewHolder = ( ( ViewHolder ) view.getTag() );
        }

        viewHolder.titleView.setText(items.get(i).content);
        viewHolder.contentView.setText(items.get(i).date);

        // Only type-1 rows are styled: unread ones get the notice colors and background, read ones
        // the plain area. Both branches set all three properties, so a recycled type-1 row never
        // keeps the other state's look.
        if (this.items.get(i).type == 1) {
            if (!items.get(i).read) {
                viewHolder.titleView.setTextColor(this.context.getResources().getColor( R.color.str_text_ready_title));
                viewHolder.contentView.setTextColor(this.context.getResources().getColor( R.color.str_text_ready_title));
                viewHolder.itemLayout.setBackground(this.context.getResources().getDrawable( R.drawable.feedback_notice_background));
            } else {
                viewHolder.titleView.setTextColor(this.context.getResources().getColor( R.color.str_text_read_title));
                viewHolder.contentView.setTextColor(this.context.getResources().getColor( R.color.str_text_read_title));
                viewHolder.itemLayout.setBackground(this.context.getResources().getDrawable( R.drawable.feedback_area));
            }
        }

        return view;
    }

    public class ViewHolder {
        public TextView titleView;
        public TextView contentView;
        public LinearLayout itemLayout;
        public int type;
    }
}
