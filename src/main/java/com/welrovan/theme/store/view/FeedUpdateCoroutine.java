/*
 * Coroutine body that refreshes the feed view's adapter by marking its whole data set as changed.
 * It does the same work as FeedNotifyCoroutine: create and invoke build new instances tied to one
 * feed view. invokeSuspend checks the resume value with LauncherUtils.throwOnFailure before
 * calling notifyDataSetChanged, and it finishes with Unit without suspending.
 */
package com.welrovan.theme.store.view;

import com.midelor.util.LauncherUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.welrovan.theme.store.view.WallpaperFeedView$update$2$1", f = "WallpaperFeedView.kt", l = {}, m = "invokeSuspend")
final class FeedUpdateCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    final WallpaperFeedView feedView;

    FeedUpdateCoroutine(WallpaperFeedView feedView, Continuation<? super FeedUpdateCoroutine> continuation) {
        // Arity 2 matches the Function2 shape of scope plus continuation.
        super(2, (Continuation) continuation);
        this.feedView = feedView;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new FeedUpdateCoroutine(feedView, (Continuation) continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(CoroutineScope obj, Continuation<? super Unit> obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        Continuation completion = (Continuation) obj2;
        // The new instance only carries the completion; invoke runs the refresh directly and
        // ignores the scope.
        FeedUpdateCoroutine coroutine = new FeedUpdateCoroutine(feedView, completion);
        // Unit stands in for a resume value on this direct path.
        LauncherUtils.throwOnFailure(Unit.INSTANCE);
        coroutine.feedView.getAdapter().notifyDataSetChanged();
        return Unit.INSTANCE;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object $result) {
        // The check runs before notifyDataSetChanged, so the adapter is left alone when it throws.
        LauncherUtils.throwOnFailure($result);
        feedView.getAdapter().notifyDataSetChanged();
        return Unit.INSTANCE;
    }
}
