/* Stand-in for kotlinx.coroutines.CoroutineScope under its obfuscated name kotlinx.coroutines.u: it is the real
   CoroutineScope, whose coroutine context is what d() gives. */
package kotlinx.coroutines;

import f.n.f_2;

import kotlin.coroutines.CoroutineContext;

public interface u extends CoroutineScope {

    /** getCoroutineContext */
    f_2 d();

    @Override
    default CoroutineContext getCoroutineContext() {
        return d();
    }
}
