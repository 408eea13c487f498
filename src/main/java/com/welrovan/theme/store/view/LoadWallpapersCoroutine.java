/*
 * The coroutine body that onHidden starts with async on the IO dispatcher. It has no suspension
 * points, so invokeSuspend runs loadWallpapers to completion on the worker thread and then returns
 * Unit, which completes the job and triggers RetryOnCompletion.
 */
package com.welrovan.theme.store.view;

import com.midelor.util.LauncherUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.welrovan.theme.store.view.LiveWallpaperFeedView$onStart$1", f = "LiveWallpaperFeedView.kt", l = {}, m = "invokeSuspend")
final class LoadWallpapersCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    final LiveWallpaperFeedView feedView;

    LoadWallpapersCoroutine(LiveWallpaperFeedView liveWallpaperFeedView, Continuation<? super LoadWallpapersCoroutine> completion) {
        // Arity 2 matches Function2: the scope and the continuation.
        super(2, (Continuation) completion);
        feedView = liveWallpaperFeedView;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        // Each start gets a fresh instance bound to the same feed view and the given continuation.
        return (Continuation<Unit>) (Continuation) new LoadWallpapersCoroutine(feedView, (Continuation) completion);
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        LoadWallpapersCoroutine coroutine = new LoadWallpapersCoroutine(feedView, (Continuation) completion);
        // A direct invocation also builds a new instance and runs its body at once.
        return coroutine.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        LauncherUtils.checkResult(obj);
        LiveWallpaperFeedView.loadWallpapers(feedView);
        return Unit.INSTANCE;
    }
}
