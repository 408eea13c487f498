/*
 * A preview tile for one wallpaper. It shows a locally saved copy when one exists and otherwise
 * loads the thumbnail with Glide. bind records the position on every call but reloads the image
 * only when given a non-null bean that differs from the current one, and it sets the cached flag
 * to show which source was used. The progress bar runs from 0 to 100 and is attached to the
 * placeholder view when the tile is built.
 */
package com.welrovan.theme.store.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.welrovan.theme.databinding.LayoutWpPreviewItemBinding;
import com.welrovan.theme.store.bean.WallpaperDataBean;
import com.welrovan.theme.store.util.StoreUtils;
import com.tortadex.drawable.PlaceholderDrawable;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class WallpaperPreviewItemView extends FrameLayout {
    public WallpaperPreviewItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WallpaperPreviewItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), 2131493160, this, true);
        setBinding((LayoutWpPreviewItemBinding) binding);
        this.getBinding().progressBar.setMax(100);
        this.getBinding().progressBar.setProgress(0);
        this.getBinding().progressBar.attachView(this.getBinding().placeholder);
    }

    private WallpaperDataBean bean;
    private boolean cached;
    private Integer position;
    public LayoutWpPreviewItemBinding binding;

    private void setBinding(LayoutWpPreviewItemBinding binding) {
        this.binding = binding;
    }

    public final LayoutWpPreviewItemBinding getBinding() {
        return this.binding;
    }

    public final WallpaperDataBean getBean() {
        return this.bean;
    }

    public final boolean isCached() {
        return this.cached;
    }

    public final Integer getPosition() {
        return this.position;
    }

    public final void setCached(boolean c) {
        this.cached = c;
    }

    public final void bind(int position, WallpaperDataBean bean) {
        this.position = position;
        // areEqual is null-safe, so the first non-null bean always loads. Binding the same bean
        // again keeps the current image and the cached flag.
        if (bean != null && !Intrinsics.areEqual(this.bean, bean)) {
            this.bean = bean;
            File folder = new File(StoreUtils.wallpaperPath);
            if (!folder.exists()) {
                // mkdir creates only the final directory, so its parent has to exist already.
                folder.mkdir();
            }
            // The cached file is named after the wallpaper's name, as the detail page saves it.
            String fileName = Intrinsics.stringPlus(bean.name, ".jpg");
            File cachedImage = new File(folder, fileName);
            if (cachedImage.exists()) {
                this.cached = true;
                // Clears any Glide request still aimed at this view, so a late thumbnail cannot
                // replace the local image.
                Glide.with(getBinding().previewImage).clear(getBinding().previewImage);
                Bitmap bitmap = BitmapFactory.decodeFile(cachedImage.getPath());
                // decodeFile returns null for a file it cannot decode, which leaves the view
                // blank.
                this.getBinding().previewImage.setImageBitmap(bitmap);
            } else {
                // From here on Glide manages this view, including cancelling an earlier load aimed
                // at it.
                this.cached = false;
                ((RequestBuilder) Glide.with(getBinding().previewImage).load(bean.thumbUri).placeholder(new PlaceholderDrawable(this.getContext()))).into(this.getBinding().previewImage);
            }

        }
    }
}
