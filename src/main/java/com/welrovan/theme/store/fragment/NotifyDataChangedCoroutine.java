package com.welrovan.theme.store.fragment;

import com.midelor.util.LauncherUtils;

import f.l;
import f.n.d_2;
import f.n.i.a.e_2;
import f.n.i.a.h_2;
import f.p.b.p;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that tells the detail fragment's adapter its data changed; the e_2 annotation
 * carries its name and source for stack traces.
 */
@e_2(c = "com.welrovan.theme.store.fragment.WallpaperDetailChildFragment$onCreateView$3$1", f = "WallpaperDetailChildFragment.kt", l = {}, m = "invokeSuspend")
final class NotifyDataChangedCoroutine extends h_2 implements p<CoroutineScope, d_2<? super l>, Object> {
    final WallpaperDetailChildFragment fragment;

    NotifyDataChangedCoroutine(WallpaperDetailChildFragment wallpaperDetailChildFragment, d_2<? super NotifyDataChangedCoroutine> continuation) {
        super(2, (d_2) continuation);
        this.fragment = wallpaperDetailChildFragment;
    }

    @Override
    public final d_2<l> a(Object obj, d_2<?> continuation) {
        // Each start builds a fresh instance bound to the new continuation, so no state is shared
        // between runs.
        return (d_2<l>) (d_2) new NotifyDataChangedCoroutine(this.fragment, (d_2) continuation);
    }

    @Override
    public Object invoke(CoroutineScope scopeArg, d_2<? super l> continuationArg) {
        CoroutineScope scope = scopeArg;
        d_2<? super l> cont = continuationArg;
        return new NotifyDataChangedCoroutine(this.fragment, (d_2) cont).e(l.a);
    }

    @Override
    public final Object e(Object obj) {
        // Rethrows if the resumed value holds a failure, so a failed resume never reaches the
        // adapter.
        LauncherUtils.throwOnFailure(obj);
        // Built as a log message but never output
        String message = "WallpaperDetailChildFragment notifyDataSetChanged: {" + this.fragment.getWallpaperData().name + "}";
        // Redraws every item; no finer change range is known here.
        this.fragment.getAdapter().notifyDataSetChanged();
        return l.a;
    }
}
