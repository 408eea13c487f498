/*
 * Handles a tap on an album row. It stores the row's current adapter position as the selected one,
 * redraws the whole list so the indicator moves, and then reports the album to the adapter's
 * listener if one is set.
 */
package com.lanbetec.imageselector.adapter;

import android.view.View;

import com.lanbetec.imageselector.entry.Album;

class AlbumClickListener implements View.OnClickListener {
    final AlbumAdapter adapter;
    final AlbumAdapter.AlbumViewHolder holder;
    final Album album;

    AlbumClickListener(AlbumAdapter albumAdapter, AlbumAdapter.AlbumViewHolder albumViewHolder, Album album) {
        adapter = albumAdapter;
        holder = albumViewHolder;
        this.album = album;
    }

    @Override
    public void onClick(View view) {
        adapter.selectedPosition = holder.getAdapterPosition();
        adapter.notifyDataSetChanged();
        if (adapter.listener != null) {
            adapter.listener.onAlbumSelected(album);
        }
    }
}
