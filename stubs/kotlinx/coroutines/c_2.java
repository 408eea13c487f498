/* Stand-in for kotlinx.coroutines.BuildersKt under its obfuscated name kotlinx.coroutines.c_2: b() is async$default
   and d() is launch$default, both handed on to the real BuildersKt (bit 1 of mask defaults the context, bit 2 the
   start). The job that b() returns is wrapped so that callers can add a completion handler through u(). */
package kotlinx.coroutines;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

public final class c_2 {

    private c_2() {
    }

    /** async$default */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static DeferredJob b(u scope, CoroutineContext context, CoroutineStart start,
            f.p.b.p<? super u, ? super f.n.d_2<? super f.l>, ?> block, int mask, Object unused) {
        if ((mask & 1) != 0) {
            context = EmptyCoroutineContext.INSTANCE;
        }
        if ((mask & 2) != 0) {
            start = CoroutineStart.DEFAULT;
        }
        // Unlike the real async$default, this gives no Deferred, so await() and cancel() are out
        // of reach and only u() is offered.
        return new DeferredJob(BuildersKt.async(scope, context, start, (Function2) block));
    }

    /** launch$default */
    public static Job d(u scope, CoroutineContext context, CoroutineStart start,
            Function2<? super CoroutineScope, ? super Continuation<? super Unit>, ?> block, int mask, Object unused) {
        if ((mask & 1) != 0) {
            context = EmptyCoroutineContext.INSTANCE;
        }
        if ((mask & 2) != 0) {
            start = CoroutineStart.DEFAULT;
        }
        return BuildersKt.launch(scope, context, start, block);
    }

    /** The Deferred that b() starts. */
    public static final class DeferredJob {

        private final Deferred<?> deferred;

        DeferredJob(Deferred<?> deferred) {
            this.deferred = deferred;
        }

        /** invokeOnCompletion: the handler's own result is dropped, the real runtime gets kotlin.Unit. */
        public DisposableHandle u(f.p.b.l<? super Throwable, ?> handler) {
            return deferred.invokeOnCompletion(cause -> {
                handler.invoke(cause);
                return Unit.INSTANCE;
            });
        }
    }
}
