/*
 * Shows live effect items as rows with an icon, a title and a check mark on the row whose name
 * equals selectedId. Each row's root view stores its position as a tag and sends clicks to this
 * adapter. A click then does one of three things: it asks for a permission, opens the picture
 * effect screen, or moves the selection, redraws the rows and tells the listener. The list is held
 * by reference, so a caller that changes it must call a notify method.
 */
package com.tortadex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.CommonUtils;

import com.midelor.util.LauncherUtils;
import com.tortadex.picmotion.PicMotionItem;
import com.tortadex.wave.WaveItem;

import java.util.ArrayList;

public class EffectListAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private Context context;

    private ArrayList<LiveEffectItem> items;

    /**
     * Name of the checked item, compared with each item's getName() by TextUtils.equals, so a null
     * value matches only an item whose name is null.
     */
    private String selectedId;

    private OnItemSelectedListener listener;

    /**
     * The context is cast to Activity for the permission calls, so it must be an Activity whenever
     * wave items are listed.
     */
    public EffectListAdapter(Context context, ArrayList<LiveEffectItem> items, String selectedId) {
        this.context = context;
        this.selectedId = selectedId;
        this.items = items;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        EffectViewHolder viewHolder = (EffectViewHolder)holder;
        viewHolder.icon.setImageResource(items.get(position).getIconRes());
        viewHolder.title.setText(items.get(position).getTitle());
        if (TextUtils.equals(selectedId, items.get(position).getName())) {
            viewHolder.check.setVisibility(View.VISIBLE);
        } else {
            viewHolder.check.setVisibility(View.GONE);
        }
        // onClick reads this tag back to find the item, and it is set again on every bind because
        // RecyclerView reuses row views.
        viewHolder.root.setTag(position);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.root) {
            int position = (int) v.getTag();
            LiveEffectItem item = items.get(position);
            if (item instanceof WaveItem) {
                // A wave item is not selected until the permission is granted; without it the
                // click only requests it with code 111 and leaves the selection as it was.
                if (!LauncherUtils.hasPermission((Activity) context)) {
                    LauncherUtils.requestPermission((Activity) context, 111);
                    return;
                }
            }

            // The pictures effect is set on its own screen, which picks its pictures.
            if (item instanceof PicMotionItem) {
                context.startActivity(new Intent(context, PictureEffectSettingActivity.class));
                return;
            }

            // Clicking the row that is already checked does nothing, so the listener fires only on
            // a real change. The whole list is redrawn to move the check mark.
            if (!TextUtils.equals(item.getName(), selectedId)) {
                selectedId = item.getName();
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onItemSelected(item);
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = CommonUtils.inflateView(parent, R.layout.live_effect_item, parent, false);
        return new EffectViewHolder(view);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(LiveEffectItem item);
    }

    class EffectViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private ImageView check;
        private TextView title;
        private View root;

        public EffectViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView)itemView.findViewById(R.id.icon);
            check = (ImageView)itemView.findViewById(R.id.check);
            title = (TextView)itemView.findViewById(R.id.title);
            root = itemView.findViewById(R.id.root);
            root.setOnClickListener(EffectListAdapter.this);
        }
    }
}
