/* Stand-in for kotlinx.coroutines.internal.MainDispatcherLoader under its obfuscated name
   kotlinx.coroutines.internal.k_2: b is the real main dispatcher. */
package kotlinx.coroutines.internal;

import kotlinx.coroutines.MainCoroutineDispatcher;

public final class k_2 {

    /** dispatcher */
    public static final MainCoroutineDispatcher b = MainDispatcherLoader.dispatcher;

    private k_2() {
    }
}
