/*
 * Suspend lambda that tells the WallpaperDetailChildFragment's adapter, through
 * notifyDataSetChanged, that all its items changed. The coroutine machinery calls create to get a
 * fresh instance for each launch, then invokeSuspend to run the body, which never suspends.
 */
package com.welrovan.theme.store.fragment;

import com.midelor.util.LauncherUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that tells the detail fragment's adapter its data changed; the DebugMetadata
 * annotation carries its name and source for stack traces.
 */
@DebugMetadata(c = "com.welrovan.theme.store.fragment.WallpaperDetailChildFragment$onCreateView$3$1", f = "WallpaperDetailChildFragment.kt", l = {}, m = "invokeSuspend")
final class NotifyDataChangedCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    final WallpaperDetailChildFragment fragment;

    NotifyDataChangedCoroutine(WallpaperDetailChildFragment wallpaperDetailChildFragment, Continuation<? super NotifyDataChangedCoroutine> continuation) {
        // Arity 2 matches the Function2 shape of scope plus continuation.
        super(2, (Continuation) continuation);
        this.fragment = wallpaperDetailChildFragment;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Each launch gets its own instance bound to the same fragment, so no state carries over
        // between runs.
        return (Continuation<Unit>) (Continuation) new NotifyDataChangedCoroutine(this.fragment, (Continuation) continuation);
    }

    @Override
    public Object invoke(CoroutineScope scopeArg, Continuation<? super Unit> continuationArg) {
        CoroutineScope scope = scopeArg;
        Continuation<? super Unit> cont = continuationArg;
        // Builds a new instance bound to the given continuation and runs its body at once, with
        // Unit as the resumed value. The scope argument is not used.
        return new NotifyDataChangedCoroutine(this.fragment, (Continuation) cont).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        LauncherUtils.throwOnFailure(obj);
        // Built as a log message but never output
        String message = "WallpaperDetailChildFragment notifyDataSetChanged: {" + this.fragment.getWallpaperData().name + "}";
        this.fragment.getAdapter().notifyDataSetChanged();
        return Unit.INSTANCE;
    }
}
