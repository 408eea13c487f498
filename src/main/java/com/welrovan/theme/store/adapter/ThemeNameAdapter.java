/*
 * Shows a list of strings as rows, each popping into view with a scale animation when bound.
 * onCreateViewHolder inflates a row, and NameViewHolder looks up its container, text and icon
 * views once. onBindViewHolder then fills in the text, tags the icon with the row position for the
 * shared click listener, and starts the animation.
 */
package com.welrovan.theme.store.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.theme.R;

import java.util.List;

public class ThemeNameAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<String> names;
    private View.OnClickListener clickListener;

    private ObjectAnimator scaleXAnimator;
    private ObjectAnimator scaleYAnimator;

    public ThemeNameAdapter(Context context, List<String> nameList, View.OnClickListener clickListener) {
        this.context = context;
        this.names = nameList;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return this.names.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NameViewHolder nameViewHolder = (NameViewHolder) holder;
        nameViewHolder.nameView.setText(this.names.get(position));
        // The shared listener receives only the clicked view, so the position tag is how it tells
        // which name was tapped. The tag is set on every bind because recycled rows change
        // position.
        nameViewHolder.iconView.setTag(position);
        nameViewHolder.iconView.setOnClickListener(this.clickListener);
        // Keyframes 0, 1, 1 grow the container from nothing to full size over the first half of
        // the animation's progress and hold it there for the rest. Both fields are overwritten on
        // each bind, so they refer only to the most recently bound row's animators.
        this.scaleXAnimator = ObjectAnimator.ofFloat(nameViewHolder.container, "scaleX", 0.0f, 1.0f, 1.0f);
        this.scaleYAnimator = ObjectAnimator.ofFloat(nameViewHolder.container, "scaleY", 0.0f, 1.0f, 1.0f);
        AnimatorSet bouncer = new AnimatorSet();
        bouncer.play(this.scaleXAnimator).with(this.scaleYAnimator);
        // Later rows run longer: position 0 takes 400 ms and position 3 takes 3*100+400 = 700 ms.
        // The animation restarts whenever a row is rebound, including after recycling.
        bouncer.setDuration((long) (position * 100 + 400)).start();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NameViewHolder(LayoutInflater.from(this.context).inflate(R.layout.trending_name_item, parent, false));
    }

    class NameViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout container;
        public ImageView iconView;
        public TextView nameView;

        public NameViewHolder(View view) {
            super(view);
            this.container = (RelativeLayout) view.findViewById(R.id.container);
            this.nameView = (TextView) view.findViewById(R.id.name);
            this.iconView = (ImageView) view.findViewById(R.id.download_icon);
        }
    }
}
