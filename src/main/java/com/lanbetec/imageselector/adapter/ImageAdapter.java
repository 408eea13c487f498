/*
 * Shows a grid of images, with a check icon on those held in selectedImages, the shared list that
 * the tap listeners and outside callers change directly. Each bind loads a 250 by 250 Glide
 * thumbnail and attaches two listeners. A tap on the item goes through ImageClickListener, which
 * may replace the choice and then calls addToSelection. A tap on selectBox goes through
 * ImageSelectClickListener and selectImage. addToSelection reports to the ImageSelectionListener,
 * while selectImage reports to the ImageSelectionCallback. Unselecting redraws only the visible
 * row showing that image, so setRecyclerView is needed for the icon to clear at once.
 */
package com.lanbetec.imageselector.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanbetec.imageselector.entry.Image;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter {
    /**
     * Receives the changes made by selectImage; it is set through setAlbumAdapter.
     */
    private ImageSelectionCallback albumAdapter;
    Context context;
    private ArrayList<Image> images;
    private LayoutInflater inflater;
    private ImageSelectionListener listener;
    /**
     * Upper limit on selectedImages. Both tap listeners treat 0 or less as no limit, and
     * ImageClickListener treats 1 as replacing the earlier choice.
     */
    int maxSelection;
    private RecyclerView recyclerView;
    /**
     * Entries are appended in the order they are chosen, so get(0) is the oldest choice;
     * ImageClickListener drops that entry when maxSelection is 1.
     */
    public ArrayList<Image> selectedImages = new ArrayList<>();

    public interface ImageSelectionCallback {
        void onSelectionChanged(Image image, boolean containsValue, int i);
    }

    public interface ImageSelectionListener {
        void onSelectionChanged(Image image, boolean containsValue, int i);
    }

    public ImageAdapter(Context context, int i, boolean z) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.maxSelection = i;
    }

    /**
     * Removes the image from the selection, clears its selected flag and sends the new count to
     * the ImageSelectionListener. It then hides the check icon on any attached child bound to that
     * image. Rows that are off screen get the right state later from onBindViewHolder, which reads
     * selectedImages.
     */
    static void unselectImage(ImageAdapter imageAdapter, Image image) {
        imageAdapter.selectedImages.remove(image);
        image.setSelected(false);
        ImageSelectionListener imageSelectionListener = imageAdapter.listener;
        if (imageSelectionListener != null) {
            imageSelectionListener.onSelectionChanged(image, false, imageAdapter.selectedImages.size());
        }
        // indexOf compares with equals and returns -1 when the image is not in the current list,
        // for example after setImages replaced it; then no row is touched.
        int indexOf = imageAdapter.images.indexOf(image);
        if (indexOf >= 0 && imageAdapter.recyclerView != null) {
            for (int i = 0; i < imageAdapter.recyclerView.getChildCount(); i++) {
                if (imageAdapter.recyclerView.getChildAdapterPosition(imageAdapter.recyclerView.getChildAt(i)) == indexOf) {
                    RecyclerView recyclerView = imageAdapter.recyclerView;
                    RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
                    if (childViewHolder instanceof ImageViewHolder) {
                        imageAdapter.updateCheckState((ImageViewHolder) childViewHolder, false);
                    }
                }
            }
        }
    }

    /**
     * Appends with no duplicate check, since ImageSelectClickListener checks contains first. The
     * count passed on is the size after adding, e.g. 3 when two were already chosen.
     */
    static void selectImage(ImageAdapter imageAdapter, Image image) {
        imageAdapter.selectedImages.add(image);
        ImageSelectionCallback imageSelectionCallback = imageAdapter.albumAdapter;
        if (imageSelectionCallback != null) {
            imageSelectionCallback.onSelectionChanged(image, true, imageAdapter.selectedImages.size());
        }
    }

    public ArrayList<Image> getImages() {
        return this.images;
    }

    /**
     * Replaces the whole list and redraws every row. selectedImages is kept, so images still in it
     * show as checked when they are bound.
     */
    public void setImages(ArrayList<Image> arrayList) {
        this.images = arrayList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        ArrayList<Image> arrayList = this.images;
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }

    /**
     * Differs from selectImage in sending the change to the ImageSelectionListener. It neither
     * sets the image's flag nor redraws a row, so the caller updates the check icon.
     */
    public void addToSelection(Image image) {
        this.selectedImages.add(image);
        ImageSelectionListener imageSelectionListener = this.listener;
        if (imageSelectionListener != null) {
            imageSelectionListener.onSelectionChanged(image, true, this.selectedImages.size());
        }
    }

    public void setListener(ImageSelectionListener imageSelectionListener) {
        this.listener = imageSelectionListener;
    }

    public void setAlbumAdapter(ImageSelectionCallback imageSelectionCallback) {
        this.albumAdapter = imageSelectionCallback;
    }

    /**
     * unselectImage and removeFromSelection use this to find an image's visible row; while it is
     * null they change only the data.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Unlike unselectImage, it sends no listener event and leaves the image's selected flag as it
     * is. List.remove drops only the first match, so the contains check keeps the icon on an image
     * listed twice until its last copy is gone.
     */
    public void removeFromSelection(Image image) {
        this.selectedImages.remove(image);
        int indexOf = this.images.indexOf(image);
        if (indexOf >= 0 && !this.selectedImages.contains(image) && this.recyclerView != null) {
            for (int i = 0; i < this.recyclerView.getChildCount(); i++) {
                if (this.recyclerView.getChildAdapterPosition(this.recyclerView.getChildAt(i)) == indexOf) {
                    RecyclerView recyclerView = this.recyclerView;
                    RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
                    if (childViewHolder instanceof ImageViewHolder) {
                        updateCheckState((ImageViewHolder) childViewHolder, false);
                    }
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
        ArrayList<Image> arrayList = this.images;
        // A null or empty list leaves the holder unchanged.
        if (arrayList != null && arrayList.size() > 0) {
            Image image = this.images.get(i);
            // A Uri is preferred over the path. Both branches use automatic disk caching, no
            // animation or transformation, and a fixed 250 by 250 size for the grid cell.
            if (image.getUri() != null) {
                RequestBuilder request = (RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(this.context).load(image.getUri()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)).skipMemoryCache(false)).dontAnimate()).dontTransform()).override(250, 250);
                request.into(imageViewHolder.thumbnail);
            } else {
                RequestBuilder request = (RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(this.context).load(image.getPath()).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)).skipMemoryCache(false)).dontAnimate()).dontTransform()).override(250, 250);
                request.into(imageViewHolder.thumbnail);
            }
            // Check state comes from selectedImages rather than the image's flag, so a recycled
            // row shows the current selection.
            updateCheckState(imageViewHolder, this.selectedImages.contains(image));
            // Fresh listeners are attached on each bind so they hold this row's image and holder.
            imageViewHolder.itemView.setOnClickListener(new ImageClickListener(this, image, imageViewHolder));
            imageViewHolder.selectBox.setOnClickListener(new ImageSelectClickListener(this, image));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ImageViewHolder(this.inflater.inflate(2131492927, viewGroup, false));
    }

    /**
     * Visibility 0 is View.VISIBLE and 8 is View.GONE, so an unchecked icon takes no space.
     */
    final void updateCheckState(ImageViewHolder imageViewHolder, boolean z) {
        if (z) {
            imageViewHolder.checkIcon.setVisibility(0);
        } else {
            imageViewHolder.checkIcon.setVisibility(8);
        }
    }

    static class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView checkIcon;
        ImageView overlay;
        LinearLayout selectBox;
        ImageView thumbnail;

        public ImageViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(2131297276);
            overlay = (ImageView) view.findViewById(2131297285);
            checkIcon = (ImageView) view.findViewById(2131297281);
            selectBox = (LinearLayout) view.findViewById(2131297203);
        }
    }
}
