/* Stand-in for kotlin.jvm.functions.Function0 under its obfuscated name f.p.b.a: it is the real Function0, and a()
   is the name callers use for its invoke(). */
package f.p.b;

import kotlin.jvm.functions.Function0;

public interface a<R> extends Function0<R> {

    default R a() {
        return invoke();
    }
}
