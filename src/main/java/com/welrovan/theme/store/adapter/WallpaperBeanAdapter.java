/*
 * Gives each WallpaperBean a row holding a download progress button and forwards taps on that
 * button to a caller-supplied DownloadClickListener. onCreateViewHolder inflates the layout
 * through data binding into a BindingViewHolder. onBindViewHolder wires the button's click to
 * onDownloadClicked, which passes the row position and the button itself to the listener. Binding
 * sets only the click handler; no bean fields are written to the row here. setListener may be
 * called at any time, because the listener is read when the click happens.
 */
package com.welrovan.theme.store.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.theme.R;
import com.welrovan.theme.databinding.DownloadButtonBinding;
import com.welrovan.theme.store.bean.WallpaperBean;
import com.tortadex.views.DownloadProgressButton;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class WallpaperBeanAdapter extends RecyclerView.Adapter {

    private final Context context;
    /**
     * Null until setListener is called, so taps before then are dropped.
     */
    private DownloadClickListener listener;
    private ArrayList<WallpaperBean> beans;

    public WallpaperBeanAdapter(ArrayList<WallpaperBean> wallpaperBeans, Context context) {
        Intrinsics.checkNotNullParameter(wallpaperBeans, "beans");
        Intrinsics.checkNotNullParameter(context, "context");
        this.beans = wallpaperBeans;
        this.context = context;
    }

    /**
     * Static target of the lambda created at bind time; it receives the adapter, the captured
     * position and the holder as explicit arguments. If no listener is set, the click does
     * nothing.
     */
    private static final void onDownloadClicked(WallpaperBeanAdapter wallpaperBeanAdapter, int position, BindingViewHolder bindingViewHolder, View view) {
        Intrinsics.checkNotNullParameter(wallpaperBeanAdapter, "this$0");
        Intrinsics.checkNotNullParameter(bindingViewHolder, "$holder");
        WallpaperBeanAdapter.DownloadClickListener listener = wallpaperBeanAdapter.listener;
        if (listener != null) {
            // The button instance itself is handed over, so the listener can update progress on
            // the row that is on screen.
            DownloadProgressButton downloadButton = bindingViewHolder.getBinding().downloadButton;
            Intrinsics.checkNotNullExpressionValue(downloadButton, "holder.binding.progress");
            listener.onDownloadClick(position, downloadButton);
        }
    }

    public final void setListener(DownloadClickListener clickListener) {
        this.listener = clickListener;
    }

    public int getItemCount() {
        return beans.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        BindingViewHolder bindingViewHolder = (BindingViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(bindingViewHolder, "holder");
        WallpaperBeanAdapter adapter = this;
        // The position is captured when the row is bound; if items move without a rebind, the
        // click reports the position from that bind.
        bindingViewHolder.getBinding().downloadButton.setOnClickListener(view -> onDownloadClicked(adapter, i, bindingViewHolder, view));
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // The inflated binding is cast to DownloadButtonBinding, so this layout must generate that
        // binding type or the cast throws ClassCastException.
        ViewDataBinding inflate = DataBindingUtil.inflate(LayoutInflater.from(this.context), (int) R.layout.wallpaper_preview_bottom_bar_layout, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "binding");
        return new BindingViewHolder((DownloadButtonBinding) inflate);
    }

    public static final class BindingViewHolder extends RecyclerView.ViewHolder {

        private DownloadButtonBinding binding;

        public BindingViewHolder(DownloadButtonBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
        }

        public final DownloadButtonBinding getBinding() {
            return this.binding;
        }
    }

    public interface DownloadClickListener {
        void onDownloadClick(int position, DownloadProgressButton button);
    }
}
