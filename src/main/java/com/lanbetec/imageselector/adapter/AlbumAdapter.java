/*
 * Fills a RecyclerView list of albums. Each row shows the album name, a count of its items, a
 * Glide thumbnail of its first item, and an indicator when the row's position equals
 * selectedPosition. A tap on a row goes through AlbumClickListener, which writes the row's
 * position into selectedPosition, redraws every row so the indicator moves, and then hands the
 * album to the OnAlbumSelectListener if one is set. The videoMode flag given at construction is
 * used only to choose which string resources fill the count and empty text.
 */
package com.lanbetec.imageselector.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanbetec.imageselector.entry.Album;
import com.lanbetec.imageselector.entry.Image;

import java.io.File;
import java.util.ArrayList;

public class AlbumAdapter extends RecyclerView.Adapter {
    private ArrayList<Album> albums;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Adapter position of the highlighted row. It starts at the int default 0, so the first row is
     * marked until a tap changes it. AlbumClickListener writes it.
     */
    int selectedPosition;
    /**
     * AlbumClickListener reads this; while it is null a tap only moves the highlight.
     */
    OnAlbumSelectListener listener;
    private boolean videoMode;

    public interface OnAlbumSelectListener {
        void onAlbumSelected(Album album);
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show up
     * once the adapter is notified.
     */
    public AlbumAdapter(Context context, ArrayList<Album> arrayList, boolean z) {
        this.context = context;
        this.albums = arrayList;
        this.inflater = LayoutInflater.from(context);
        this.videoMode = z;
    }

    public void setListener(OnAlbumSelectListener onAlbumSelectListener) {
        this.listener = onAlbumSelectListener;
    }

    @Override
    public int getItemCount() {
        ArrayList<Album> arrayList = this.albums;
        // A null list shows zero rows instead of failing.
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        AlbumViewHolder albumViewHolder = (AlbumViewHolder) holder;
        Album album = this.albums.get(i);
        ArrayList<Image> present = album.getImages();
        albumViewHolder.titleText.setText(album.getName());
        // 0 is View.VISIBLE and 8 is View.GONE, so only the row at selectedPosition shows the
        // indicator and the others take no space for it.
        albumViewHolder.selectedIndicator.setVisibility(this.selectedPosition == i ? 0 : 8);
        // A null or empty album shows the empty text and clears the thumbnail, so a recycled row
        // does not keep an earlier album's picture.
        if (present == null || present.isEmpty()) {
            albumViewHolder.countText.setText(this.context.getResources().getString(this.videoMode ? 2131821517 : 2131821516));
            albumViewHolder.thumbnail.setImageBitmap(null);
        } else {
            // The count text is the number, a space, then a string chosen by size and videoMode: a
            // size of exactly 1 picks one pair of strings, and any larger size picks the other
            // pair, e.g. "4 " plus the second string.
            if (present.size() == 1) {
                albumViewHolder.countText.setText(present.size() + " " + this.context.getResources().getString(this.videoMode ? 2131822210 : 2131822209));
            } else {
                albumViewHolder.countText.setText(present.size() + " " + this.context.getResources().getString(this.videoMode ? 2131821444 : 2131821443));
            }
            // A content Uri takes priority; without one, the first image's path is loaded as a
            // File. Both requests allow the memory cache and cache all disk data.
            if (present.get(0).getUri() != null) {
                RequestBuilder request = (RequestBuilder) ((RequestBuilder) Glide.with(this.context).load(present.get(0).getUri()).skipMemoryCache(false)).diskCacheStrategy(DiskCacheStrategy.ALL);
                request.into(albumViewHolder.thumbnail);
            } else {
                RequestManager requestManager = Glide.with(this.context);
                File file = new File(present.get(0).getPath());
                RequestBuilder request = requestManager.asDrawable();
                request.load(file);
                ((RequestBuilder) ((RequestBuilder) request.skipMemoryCache(false)).diskCacheStrategy(DiskCacheStrategy.ALL)).into(albumViewHolder.thumbnail);
            }
        }
        // A new listener is attached on every bind so it holds this row's holder and album; the
        // holder gives the current adapter position at tap time.
        albumViewHolder.itemView.setOnClickListener(new AlbumClickListener(this, albumViewHolder, album));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new AlbumViewHolder(this.inflater.inflate(2131492926, viewGroup, false));
    }

    static class AlbumViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ImageView selectedIndicator;
        TextView countText;
        TextView titleText;

        public AlbumViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(2131297276);
            selectedIndicator = (ImageView) view.findViewById(2131297285);
            titleText = (TextView) view.findViewById(2131298451);
            countText = (TextView) view.findViewById(2131298452);
        }
    }
}
