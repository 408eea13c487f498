package com.welrovan.os14.slidingmenu.custom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.os14.launcher.Utilities;

import java.util.ArrayList;

/**
 * The icon grid of the sidebar's recent-apps card: icon over label; a tap starts the app. Labels
 * are dark on a light blur (darkTheme) and white otherwise.
 */
class AppGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    boolean darkTheme;
    ArrayList<RecentAppsView.AppEntry> items = new ArrayList<>();

    AppGridAdapter(Context context, boolean darkTheme) {
        this.context = context;
        this.darkTheme = darkTheme;
    }

    /** Re-colours the labels for a light (true) or dark blur behind. */
    void applyTheme(boolean dark) {
        // Rebinds only when the theme actually changes.
        if (darkTheme != dark) {
            darkTheme = dark;
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView cell = new TextView(context);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        cell.setSingleLine(true);
        cell.setEllipsize(TextUtils.TruncateAt.END);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
        cell.setPadding(pad, pad, pad, pad);
        cell.setCompoundDrawablePadding(pad);
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // RecyclerView.ViewHolder is abstract, hence the empty subclass.
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final RecentAppsView.AppEntry entry = items.get(position);
        TextView cell = (TextView) holder.itemView;
        cell.setText(entry.title);
        // Set on every bind, since a recycled cell keeps the last colour.
        cell.setTextColor(darkTheme ? Color.BLACK : Color.WHITE);
        int size = Utilities.getIconSize(context, 1);
        // setCompoundDrawables needs bounds. They are set on the entry's own drawable.
        entry.icon.setBounds(0, 0, size, size);
        cell.setCompoundDrawables(null, entry.icon, null, null);
        // Replaced on every bind, so a recycled cell starts the entry it now shows.
        cell.setOnClickListener(v -> {
            Intent intent = entry.info.intent;
            if (intent != null) {
                // The flag is added to the entry's own intent. NEW_TASK is needed because the
                // context need not be an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                } catch (RuntimeException ignored) {
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }
}
