/*
 * Shows a grid of videos: a thumbnail, a mm:ss duration for .mp4 paths, and a check icon driven by
 * each Image's own selected flag. A tap goes through VideoClickListener, which sets the flag,
 * appends the video to selectedVideos through selectVideo and redraws that one item. unselectVideo
 * and removeSelection clear the flag, drop the video from selectedVideos and hide the icon on a
 * visible row. The flag and the list must change together, because binding reads the flag while
 * the limits count the list.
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
import com.lanbetec.imageselector.entry.Image;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter {
    Context context;
    private LayoutInflater inflater;
    private RecyclerView recyclerView;
    /**
     * VideoClickListener reads this list to fetch the item at its bound position.
     */
    ArrayList<Image> videos;
    public ArrayList<Image> selectedVideos = new ArrayList<>();
    /**
     * Position of the last video selected by a tap; -1 until the first one.
     */
    int selectedPosition = -1;
    /**
     * Receives the position of every tap that selects a video, in order.
     */
    List selectedPositions = new ArrayList();
    /**
     * 0 or less means no limit; with 1, a new tap drops the earlier choice first.
     */
    int maxSelection;
    private VideoSelectionListener listener;

    /**
     * Receives the video, whether it is now selected, and the selection count after the change.
     */
    public interface VideoSelectionListener {
        void onSelectionChanged(Image image, boolean containsValue, int i);
    }

    public VideoAdapter(Context context, int i, boolean z) {
        this.selectedVideos.clear();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.maxSelection = i;
    }

    /**
     * Drops the video from the list, clears its flag, reports the new count, and then hides the
     * check icon on any attached child bound to that video's index.
     */
    static void unselectVideo(VideoAdapter videoAdapter, Image image) {
        videoAdapter.selectedVideos.remove(image);
        image.setSelected(false);
        VideoSelectionListener videoSelectionListener = videoAdapter.listener;
        if (videoSelectionListener != null) {
            videoSelectionListener.onSelectionChanged(image, false, videoAdapter.selectedVideos.size());
        }
        int indexOf = videoAdapter.videos.indexOf(image);
        if (indexOf >= 0 && videoAdapter.recyclerView != null) {
            for (int i = 0; i < videoAdapter.recyclerView.getChildCount(); i++) {
                if (videoAdapter.recyclerView.getChildAdapterPosition(videoAdapter.recyclerView.getChildAt(i)) == indexOf) {
                    RecyclerView recyclerView = videoAdapter.recyclerView;
                    RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
                    if (childViewHolder instanceof VideoViewHolder) {
                        videoAdapter.updateCheckIcon((VideoViewHolder) childViewHolder, false);
                    }
                }
            }
        }
    }

    /**
     * Appends the video and reports the count after adding; the caller sets the flag and redraws
     * the item.
     */
    static void selectVideo(VideoAdapter videoAdapter, Image image) {
        videoAdapter.selectedVideos.add(image);
        VideoSelectionListener videoSelectionListener = videoAdapter.listener;
        if (videoSelectionListener != null) {
            videoSelectionListener.onSelectionChanged(image, true, videoAdapter.selectedVideos.size());
        }
    }

    @Override
    public int getItemCount() {
        ArrayList<Image> arrayList = this.videos;
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }

    public ArrayList<Image> getVideos() {
        return this.videos;
    }

    public void setVideos(ArrayList<Image> arrayList) {
        this.videos = arrayList;
        notifyDataSetChanged();
    }

    public void setListener(VideoSelectionListener videoSelectionListener) {
        this.listener = videoSelectionListener;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Clears the flag and hides the visible icon, but sends no listener event, unlike
     * unselectVideo.
     */
    public void removeSelection(Image image) {
        image.setSelected(false);
        this.selectedVideos.remove(image);
        int indexOf = this.videos.indexOf(image);
        if (indexOf >= 0 && !this.selectedVideos.contains(image) && this.recyclerView != null) {
            for (int i = 0; i < this.recyclerView.getChildCount(); i++) {
                if (this.recyclerView.getChildAdapterPosition(this.recyclerView.getChildAt(i)) == indexOf) {
                    RecyclerView recyclerView = this.recyclerView;
                    RecyclerView.ViewHolder childViewHolder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
                    if (childViewHolder instanceof VideoViewHolder) {
                        updateCheckIcon((VideoViewHolder) childViewHolder, false);
                    }
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
        ArrayList<Image> arrayList = this.videos;
        // A null or empty list leaves the holder unchanged.
        if (arrayList != null && arrayList.size() > 0) {
            Image image = this.videos.get(i);
            // Any exception while building or starting the Glide request is caught and ignored, so
            // the rest of the row is still bound. A Uri is preferred over the path, and the load
            // size is fixed at 200 by 200.
            try {
                RequestBuilder request = (RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(this.context).load(image.getUri() != null ? image.getUri() : image.getPath()).dontAnimate()).dontTransform()).override(200, 200);
                request.thumbnail(0.1f);
                request.into(videoViewHolder.thumbnail);
            } catch (Exception e) {
            }
            // Only paths ending exactly in ".mp4" show a duration; any other path hides the text.
            if (this.videos.get(i).getPath().endsWith(".mp4")) {
                videoViewHolder.durationText.setVisibility(0);
                TextView textView = videoViewHolder.durationText;
                // Duration in milliseconds shown as mm:ss
                long duration = image.getDuration();
                // E.g. 125000 gives 2 minutes and 5000 / 1000 = 5 seconds, shown as 02:05. Minutes
                // of 100 or more print all their digits, such as 100:00 for 6000000.
                long minutes = duration / 60000;
                int seconds = (int) Math.floor((duration % 60000) / 1000);
                String str = (minutes < 10 ? "0" : "") + minutes + ":";
                textView.setText((seconds < 10 ? str + "0" : str) + seconds);
            } else {
                videoViewHolder.durationText.setVisibility(8);
            }
            // The listener keeps the bind position i and re-reads the list at that index when
            // tapped.
            videoViewHolder.itemView.setOnClickListener(new VideoClickListener(this, image, i));
            // The icon follows the Image's selected flag, not the selectedVideos list.
            updateCheckIcon(videoViewHolder, this.videos.get(i).isSelected());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new VideoViewHolder(this.inflater.inflate(2131492928, viewGroup, false));
    }

    /**
     * Visibility 0 is View.VISIBLE and 8 is View.GONE.
     */
    private void updateCheckIcon(VideoViewHolder videoViewHolder, boolean z) {
        if (z) {
            videoViewHolder.checkIcon.setVisibility(0);
        } else {
            videoViewHolder.checkIcon.setVisibility(8);
        }
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView checkIcon;
        TextView durationText;
        ImageView overlay;
        ImageView thumbnail;

        public VideoViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(2131297276);
            overlay = (ImageView) view.findViewById(2131297285);
            checkIcon = (ImageView) view.findViewById(2131297281);
            durationText = (TextView) view.findViewById(2131298501);
        }
    }
}
