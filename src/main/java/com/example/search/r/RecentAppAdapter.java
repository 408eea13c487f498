/*
 * Binds each AppInfo2 to an icon-and-label cell and, on tap, starts a copy of its intent in a new
 * task, with a scale-up animation from the cell when osLauncher is set. An entry whose intent is
 * null is drawn as the no-apps text with no click action. Launch failures are logged, not thrown.
 */
package com.example.search.r;

import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.search.R;
import com.example.search.model.AppInfo2;

import java.util.List;

/**
 * A grid of apps (icon and label); a tap opens the app. An entry without an intent stands for "no
 * apps yet" and shows only that text. Inside this launcher (osLauncher) an app opens with the
 * launcher's grow-from-the-icon animation.
 */
public class RecentAppAdapter extends RecyclerView.Adapter<RecentAppAdapter.AppViewHolder> {
    private static final String TAG = "RecentAppAdapter";

    private final Context context;
    private final List<AppInfo2> apps;
    private final boolean osLauncher;

    public RecentAppAdapter(Context context, List<AppInfo2> apps, boolean osLauncher) {
        this.context = context;
        this.apps = apps;
        this.osLauncher = osLauncher;
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppViewHolder(LayoutInflater.from(context).inflate(R.layout.search_app_item, parent, false));
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        final AppInfo2 app = apps.get(position);
        // Icon and listener are cleared too, since a recycled holder may still carry a previous
        // app's.
        if (app.intent == null) {
            holder.icon.setImageDrawable(null);
            holder.label.setText(R.string.search_no_apps);
            holder.itemView.setOnClickListener(null);
            return;
        }
        holder.icon.setImageDrawable(app.icon);
        holder.label.setText(app.title);
        holder.itemView.setOnClickListener(view -> openApp(view, app));
    }

    private void openApp(View view, AppInfo2 app) {
        // Copied so the added flag never changes the intent kept in the list.
        Intent intent = new Intent(app.intent);
        // Needed because the context may not be an activity; starting an activity from a
        // non-activity context without this flag throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            if (osLauncher) {
                // The new window grows from the tapped cell: from its top-left corner (0, 0) to
                // the cell's full width and height.
                ActivityOptions options = ActivityOptions.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight());
                context.startActivity(intent, options.toBundle());
            } else {
                context.startActivity(intent);
            }
        } catch (ActivityNotFoundException | SecurityException e) {
            Log.w(TAG, "cannot open " + app.title, e);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return apps == null ? 0 : apps.size();
    }

    static class AppViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView label;

        AppViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.search_app_icon);
            label = itemView.findViewById(R.id.search_app_label);
        }
    }
}
