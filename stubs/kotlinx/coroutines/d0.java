/* Stand-in for kotlinx.coroutines.Dispatchers under its obfuscated name kotlinx.coroutines.d0: b() is the real
   Dispatchers.IO. */
package kotlinx.coroutines;

public final class d0 {

    private d0() {
    }

    /** getIO */
    public static CoroutineDispatcher b() {
        return Dispatchers.getIO();
    }
}
