/*
 * Inflates one row per trending word that shows its title, and reports taps to the listener set
 * through setOnItemClickListener with the row's current adapter position; the caller looks the
 * word up by that position.
 */
package com.example.search.r;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.search.R;
import com.example.search.model.HotWordInfo;

import java.util.List;

/**
 * The trending words of the search screen; a tap is handed to the click listener.
 */
public class HotWordAdapter extends RecyclerView.Adapter<HotWordAdapter.WordViewHolder> {
    private final Context context;
    /**
     * Kept as given, not copied: changes show once the caller notifies the adapter.
     */
    private final List<HotWordInfo> words;
    /**
     * May stay null; taps are then ignored.
     */
    private HotWordClickListener listener;

    /** Told which word was tapped. */
    public interface HotWordClickListener {
        void onItemClick(View view, int position);
    }

    public HotWordAdapter(Context context, List<HotWordInfo> words) {
        this.context = context;
        this.words = words;
    }

    public void setOnItemClickListener(HotWordClickListener listener) {
        this.listener = listener;
    }

    @Override
    public WordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToParent false gives the row the parent's layout params
        // and leaves adding it to RecyclerView.
        return new WordViewHolder(LayoutInflater.from(context).inflate(R.layout.search_hot_word_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final WordViewHolder holder, int position) {
        holder.title.setText(words.get(position).getTitle());
        holder.itemView.setOnClickListener(view -> {
            // Read at tap time, not bind time, so the position stays right after rows move;
            // NO_POSITION during a removal drops the tap.
            int current = holder.getAdapterPosition();
            if (listener != null && current != RecyclerView.NO_POSITION) {
                listener.onItemClick(view, current);
            }
        });
    }

    @Override
    public int getItemCount() {
        return words.size();
    }

    static class WordViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        WordViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.search_hot_word_title);
        }
    }
}
