/*
 * Inflates one cell per SearchSite that shows its name, loads its icon address with Picasso, and
 * reports taps to the listener with the cell's current adapter position; the caller finds the site
 * by that position in the same list.
 */
package com.example.search.r;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.search.R;
import com.example.search.model.SearchSite;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The popular websites of the search screen (icon and name); a tap is handed to the click
 * listener.
 */
public class SiteAdapter extends RecyclerView.Adapter<SiteAdapter.SiteViewHolder> {
    private final Context context;
    private List<SearchSite> sites;
    /**
     * May stay null; taps are then ignored.
     */
    private SiteClickListener listener;

    /** Told which site was tapped. */
    public interface SiteClickListener {
        void onItemClick(View view, int position);
    }

    public SiteAdapter(Context context, List<SearchSite> sites) {
        this.context = context;
        this.sites = sites;
    }

    /**
     * Only swaps the list; no change notice is sent here, so the grid redraws once the caller
     * notifies the adapter.
     */
    public void setSites(List<SearchSite> sites) {
        this.sites = sites;
    }

    public void setOnItemClickListener(SiteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public SiteViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SiteViewHolder(LayoutInflater.from(context).inflate(R.layout.search_site_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final SiteViewHolder holder, int position) {
        SearchSite site = sites.get(position);
        holder.name.setText(site.getName());
        // Sites without an icon address get a cleared image, so a recycled cell never shows
        // another site's icon.
        if (!TextUtils.isEmpty(site.getIcon())) {
            Picasso.get().load(site.getIcon()).into(holder.icon);
        } else {
            holder.icon.setImageDrawable(null);
        }
        holder.itemView.setOnClickListener(view -> {
            // Looked up on tap, so moved cells report their current place; NO_POSITION, during a
            // removal, drops the tap.
            int current = holder.getAdapterPosition();
            if (listener != null && current != RecyclerView.NO_POSITION) {
                listener.onItemClick(view, current);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list, from the constructor or setSites, shows no cells.
        return sites == null ? 0 : sites.size();
    }

    static class SiteViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        SiteViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.search_site_icon);
            name = itemView.findViewById(R.id.search_site_name);
        }
    }
}
