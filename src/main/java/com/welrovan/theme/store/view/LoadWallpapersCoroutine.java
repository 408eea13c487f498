package com.welrovan.theme.store.view;

import com.midelor.util.LauncherUtils;

import f.n.d_2;
import f.n.i.a.e_2;
import f.n.i.a.h_2;

import kotlinx.coroutines.u;

/**
 * Coroutine body that loads wallpapers synchronously on whichever dispatcher it is launched with.
 */
@e_2(c = "com.welrovan.theme.store.view.LiveWallpaperFeedView$onStart$1", f = "LiveWallpaperFeedView.kt", l = {}, m = "invokeSuspend")
final class LoadWallpapersCoroutine extends h_2 implements f.p.b.p<u, d_2<? super f.l>, Object> {

    final LiveWallpaperFeedView feedView;

    LoadWallpapersCoroutine(LiveWallpaperFeedView liveWallpaperFeedView, d_2<? super LoadWallpapersCoroutine> completion) {
        super(2, (d_2) completion);
        feedView = liveWallpaperFeedView;
    }

    @Override
    public final d_2<f.l> a(Object obj, d_2<?> completion) {
        // Each call creates a fresh instance, so a coroutine object is never resumed twice.
        return (d_2<f.l>) (d_2) new LoadWallpapersCoroutine(feedView, (d_2) completion);
    }

    @Override
    public Object invoke(u scope, d_2<? super f.l> completion) {
        LoadWallpapersCoroutine coroutine = new LoadWallpapersCoroutine(feedView, (d_2) completion);
        return coroutine.e(f.l.a);
    }

    @Override
    public final Object e(Object obj) {
        // checkResult is applied to the resume value before any work is done, so a failure passed
        // into the coroutine is handled here before loadWallpapers runs.
        LauncherUtils.checkResult(obj);
        LiveWallpaperFeedView.loadWallpapers(feedView);
        return f.l.a;
    }
}
