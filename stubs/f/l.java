/* Stand-in for kotlin.Unit under its obfuscated name f.l. kotlin.Unit is a final object, so this is its own
   singleton: callers declare f.l as a return type and return f.l.a. Where such a value is handed to the real
   coroutine runtime it is only passed through (kotlinx.coroutines.c_2 turns handlers' results into kotlin.Unit). */
package f;

/**
 * toString here is Object's, where kotlin.Unit gives "kotlin.Unit".
 */
public final class l {

    /** INSTANCE */
    public static final l a = new l();

    private l() {
    }
}
