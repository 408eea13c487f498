/* Stand-in for kotlin.jvm.functions.Function2 under its obfuscated name f.p.b.p: it is the real Function2, so an
   instance passes wherever Kotlin expects one. */
package f.p.b;

import kotlin.jvm.functions.Function2;

public interface p<P1, P2, R> extends Function2<P1, P2, R> {
}
