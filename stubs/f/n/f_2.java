/* Stand-in for kotlin.coroutines.CoroutineContext under its obfuscated name f.n.f_2: it is the real
   CoroutineContext, so an f_2 is handed to the real coroutine runtime as it is. */
package f.n;

import kotlin.coroutines.CoroutineContext;

public interface f_2 extends CoroutineContext {
}
