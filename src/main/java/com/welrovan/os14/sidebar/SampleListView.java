package com.welrovan.os14.sidebar;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app list of the floating sidebar: every launchable app, icon over name, sorted by name. A
 * tap starts the app and asks the sidebar to close. The list is read each time it is shown.
 */
public class SampleListView extends ListView {

    /**
     * Snapshot of launchable apps behind the adapter; replaced only by reload.
     */
    private final List<ResolveInfo> apps = new ArrayList<>();
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return apps.size();
        }

        @Override
        public Object getItem(int position) {
            return apps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused when they are TextViews.
            TextView cell = convertView instanceof TextView ? (TextView) convertView : newCell();
            ResolveInfo info = apps.get(position);
            PackageManager pm = getContext().getPackageManager();
            cell.setText(info.loadLabel(pm));
            Drawable icon = info.loadIcon(pm);
            int size = dp(44);
            // setCompoundDrawables needs explicit bounds: a 44 dp square.
            icon.setBounds(0, 0, size, size);
            cell.setCompoundDrawables(null, icon, null, null);
            return cell;
        }
    };

    public SampleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(null);
        setAdapter(adapter);
        // The position indexes apps directly; the list has no header rows.
        setOnItemClickListener((parent, view, position, id) -> {
            ResolveInfo info = apps.get(position);
            // Explicit component of the chosen entry. NEW_TASK is needed because the context need
            // not be an activity.
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(info.activityInfo.packageName, info.activityInfo.name)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            // A failed start, such as an app removed since the last reload, is ignored. The
            // sidebar still closes.
            try {
                getContext().startActivity(intent);
            } catch (RuntimeException ignored) {
            }
            // Limited to this app's package.
            getContext().sendBroadcast(new Intent("com.welrovan.os14.launcher.toucher.ACTION_HIDE_OVERLAY")
                    .setPackage(getContext().getPackageName()));
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reloading on every attach picks up apps installed or removed since the last show.
        reload();
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private TextView newCell() {
        TextView cell = new TextView(getContext());
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        cell.setTextColor(Color.WHITE);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        cell.setSingleLine(true);
        cell.setEllipsize(TextUtils.TruncateAt.END);
        cell.setPadding(dp(4), dp(8), dp(4), dp(8));
        cell.setCompoundDrawablePadding(dp(4));
        return cell;
    }

    /** Reads the installed apps again. */
    void reload() {
        PackageManager pm = getContext().getPackageManager();
        List<ResolveInfo> found = pm.queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);
        // Sorted by the label the package manager shows.
        Collections.sort(found, new ResolveInfo.DisplayNameComparator(pm));
        apps.clear();
        apps.addAll(found);
        adapter.notifyDataSetChanged();
    }
}
