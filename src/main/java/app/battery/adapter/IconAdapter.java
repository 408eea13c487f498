/*
 * Binds one ThemeItem icon per row into an ImageView, with no click handling.
 */
package app.battery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.battery.model.ThemeItem;

import java.util.ArrayList;
import java.util.List;

public class IconAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Starts empty, so getItemCount is 0 until setItems is called.
     */
    private List<ThemeItem> items;

    public IconAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    /**
     * Keeps the given list reference; passing null makes getItemCount throw NullPointerException
     * on its next call.
     */
    public void setItems(List<ThemeItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class IconViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;

        public IconViewHolder(View itemView) {
            super(itemView);
            this.icon = (ImageView) itemView.findViewById(2131296384);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IconViewHolder tempHolder = (IconViewHolder) holder;
        // The drawable goes in as the view's background, not its image source, so it is stretched
        // to the view's bounds.
        tempHolder.icon.setBackgroundDrawable(this.items.get(position).icon);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new IconViewHolder(LayoutInflater
                .from(this.context).inflate(2131492986, parent, false));
    }
}
