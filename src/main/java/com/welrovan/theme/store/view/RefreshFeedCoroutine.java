/*
 * Coroutine body behind WallpaperFeedView.refresh, which starts it with async on the IO
 * dispatcher. There it reruns loadBeans to rebuild the feed from the cache, the same work the
 * first load does. When the job completes, its completion handler launches a follow-up on the main
 * dispatcher.
 */
package com.welrovan.theme.store.view;

import com.midelor.util.CoroutineUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(
        c = "com.welrovan.theme.store.view.WallpaperFeedView$update$1",
        f = "WallpaperFeedView.kt",
        l = {},
        m = "invokeSuspend"
)
final class RefreshFeedCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    RefreshFeedCoroutine(WallpaperFeedView feedView, Continuation<? super RefreshFeedCoroutine> completion) {
        super(2, (Continuation) completion);
        this.feedView = feedView;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation) (new RefreshFeedCoroutine(this.feedView, (Continuation) completion));
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineUtils.throwOnFailure(result);
        // loadBeans hands its list update to the main looper, so nothing run here touches views
        // directly.
        WallpaperFeedView.loadBeans(this.feedView);
        return Unit.INSTANCE;
    }

    final WallpaperFeedView feedView;

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        return ((RefreshFeedCoroutine) (Continuation) this.create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }
}
