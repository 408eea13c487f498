/*
 * Coroutine body that makes a LiveWallpaperFeedView's adapter rebind every row through
 * notifyDataSetChanged. It does nothing else and has no suspension point, so one invokeSuspend
 * call runs it to the end. It touches a RecyclerView adapter, so whatever starts it must do so on
 * the main thread.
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
        c = "com.welrovan.theme.store.view.LiveWallpaperFeedView$onStart$2$1",
        f = "LiveWallpaperFeedView.kt",
        l = {},
        m = "invokeSuspend"
)
final class LiveWallpaperRefreshTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    LiveWallpaperRefreshTask(LiveWallpaperFeedView feedView, Continuation<? super LiveWallpaperRefreshTask> completion) {
        super(2, (Continuation) completion);
        this.feedView = feedView;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // Each start gets a new instance that shares the same feed view; the scope value is
        // ignored.
        return (Continuation) (new LiveWallpaperRefreshTask(this.feedView, (Continuation) completion));
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineUtils.throwOnFailure(result);
        this.feedView.getAdapter().notifyDataSetChanged();

        return Unit.INSTANCE;
    }

    final LiveWallpaperFeedView feedView;

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        // Builds a new instance and runs its body straight away with Unit.
        return ((LiveWallpaperRefreshTask) (Continuation) this.create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }
}
