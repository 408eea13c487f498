/*
 * Coroutine body that loads the wallpaper feed for a WallpaperFeedView. initContent starts it with
 * async on the IO dispatcher, so loadBeans reads the cache off the main thread. invokeSuspend has
 * no suspension point, so a single call runs it to the end.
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
        c = "com.welrovan.theme.store.view.WallpaperFeedView$onCreate$1",
        f = "WallpaperFeedView.kt",
        l = {},
        m = "invokeSuspend"
)
final class InitFeedCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    InitFeedCoroutine(WallpaperFeedView feedView, Continuation<? super InitFeedCoroutine> completion) {
        super(2, (Continuation) completion);
        this.feedView = feedView;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // Each start gets a new instance bound to the same feed view; the scope value passed in is
        // not kept.
        return (Continuation) (new InitFeedCoroutine(this.feedView, (Continuation) completion));
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineUtils.throwOnFailure(result);
        WallpaperFeedView.loadBeans(this.feedView);
        return Unit.INSTANCE;
    }

    final WallpaperFeedView feedView;

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        // Builds that instance and runs its body at once, with Unit as the resumed value.
        return ((InitFeedCoroutine) (Continuation) this.create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }
}
