/*
 * Coroutine body that tells the feed view's adapter its whole data set has changed. create and
 * invoke each make a new instance bound to the same feed view. invokeSuspend passes the resume
 * value to LauncherUtils.throwOnFailure, then calls notifyDataSetChanged and returns Unit without
 * suspending.
 */
package com.welrovan.theme.store.view;

import com.midelor.util.LauncherUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.welrovan.theme.store.view.WallpaperFeedView$onCreate$2$1", f = "WallpaperFeedView.kt", l = {}, m = "invokeSuspend")
final class FeedNotifyCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {

    final WallpaperFeedView feedView;

    FeedNotifyCoroutine(WallpaperFeedView feedView, Continuation<? super FeedNotifyCoroutine> continuation) {
        // Arity 2 matches the Function2 shape: a scope plus a continuation.
        super(2, (Continuation) continuation);
        this.feedView = feedView;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new FeedNotifyCoroutine(feedView, (Continuation) continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public Object invoke(CoroutineScope obj, Continuation<? super Unit> obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        Continuation completion = (Continuation) obj2;
        // invoke does the refresh itself instead of starting the new instance, which only carries
        // the completion; the scope argument is not used.
        FeedNotifyCoroutine coroutine = new FeedNotifyCoroutine(feedView, completion);
        // invoke passes Unit here instead of a resume value, then refreshes the same adapter that
        // invokeSuspend does.
        LauncherUtils.throwOnFailure(Unit.INSTANCE);
        coroutine.feedView.getAdapter().notifyDataSetChanged();
        return Unit.INSTANCE;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object $result) {
        // The resume value is checked before the adapter is touched.
        LauncherUtils.throwOnFailure($result);
        feedView.getAdapter().notifyDataSetChanged();
        return Unit.INSTANCE;
    }
}
