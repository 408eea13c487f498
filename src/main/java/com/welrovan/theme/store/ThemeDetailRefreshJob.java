/*
 * Coroutine body that refreshes a ThemeDetailActivity.RecommendAdapter. When it runs, it passes
 * the resumed result to LauncherUtils.throwOnFailure, then calls notifyDataSetChanged on the
 * adapter and finishes with Unit. create makes a fresh instance bound to the same adapter for each
 * start, and invoke creates and runs one at once.
 */
package com.welrovan.theme.store;

import com.midelor.util.LauncherUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.welrovan.theme.store.ThemeDetailActivity$onCreate$3$1", f = "ThemeDetailActivity.kt", l = {}, m = "invokeSuspend")

final class ThemeDetailRefreshJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    final ThemeDetailActivity.RecommendAdapter adapter;

    ThemeDetailRefreshJob(ThemeDetailActivity.RecommendAdapter adapter, Continuation<? super ThemeDetailRefreshJob> completion) {
        // The arity 2 matches the two arguments of the Function2 signature, the scope and the
        // continuation.
        super(2, (Continuation) completion);
        this.adapter = adapter;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new ThemeDetailRefreshJob(adapter, (Continuation) completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        LauncherUtils.throwOnFailure(result);
        this.adapter.notifyDataSetChanged();
        return Unit.INSTANCE;
    }

    // The value returned by invokeSuspend is not passed on; invoke always returns Unit.
    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        ((ThemeDetailRefreshJob) (Object) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }
}
