/* Stand-in for kotlin.coroutines.Continuation under its obfuscated name f.n.d_2: it is the real Continuation, so a
   d_2 can be resumed by the real coroutine runtime. */
package f.n;

import kotlin.coroutines.Continuation;

public interface d_2<T> extends Continuation<T> {
}
