/*
 * A coroutine body that, when run, makes the preview activity's adapter redraw its items. create
 * builds a fresh instance bound to the same activity for each launch, and invoke runs that fresh
 * instance's invokeSuspend with Unit.
 */
package com.welrovan.theme.store;

import com.midelor.util.LauncherUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

final class ThemeConfigUpdateContinuation extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    final ThemePreviewActivity activity;

    ThemeConfigUpdateContinuation(ThemePreviewActivity activity, Continuation<? super ThemeConfigUpdateContinuation> continuation) {
        super(2, (Continuation) continuation);
        this.activity = activity;
    }

    public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new ThemeConfigUpdateContinuation(this.activity, (Continuation) completion);
    }

    public Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        return ((ThemeConfigUpdateContinuation) (Continuation) create(scope, completion)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object obj) {
        // LauncherUtils.throwOnFailure runs before the adapter call, so if it throws, the adapter
        // is not notified.
        LauncherUtils.throwOnFailure(obj);
        this.activity.getAdapter().notifyDataSetChanged();
        return Unit.INSTANCE;
    }
}
