/* Stand-in for kotlin.coroutines.jvm.internal.SuspendLambda under its obfuscated name f.n.i.a.h_2: it is the real
   SuspendLambda, so the real coroutine runtime starts and resumes it. The runtime's create() is handed on to a()
   and its invokeSuspend() to e(). */
package f.n.i.a;

import f.n.d_2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public abstract class h_2 extends SuspendLambda implements d_2<Object> {

    public h_2(int arity, d_2<Object> completion) {
        super(arity, completion);
    }

    /** create: a fresh instance of this body bound to completion. */
    public abstract d_2<f.l> a(Object value, d_2<?> completion);

    /** invokeSuspend */
    public abstract Object e(Object result);

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation) a(value, asD2(completion));
    }

    @Override
    protected final Object invokeSuspend(Object result) {
        return e(result);
    }

    /** The runtime's own continuations are not d_2s; such a one is wrapped so it can be passed to a(). */
    @SuppressWarnings("unchecked")
    private static d_2<?> asD2(Continuation<?> completion) {
        // a() then gets a new wrapper object, never the runtime's continuation itself.
        if (completion == null || completion instanceof d_2) {
            return (d_2<?>) completion;
        }
        Continuation<Object> target = (Continuation<Object>) completion;
        return new d_2<Object>() {
            @Override
            public CoroutineContext getContext() {
                return target.getContext();
            }

            @Override
            public void resumeWith(Object result) {
                target.resumeWith(result);
            }
        };
    }
}
