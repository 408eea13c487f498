/* Stand-in for kotlin.jvm.functions.Function1 under its obfuscated name f.p.b.l: it is the real Function1, so an
   instance passes wherever Kotlin expects one. */
package f.p.b;

import kotlin.jvm.functions.Function1;

public interface l<P1, R> extends Function1<P1, R> {
}
