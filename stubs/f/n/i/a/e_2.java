/* Stand-in for kotlin.coroutines.jvm.internal.DebugMetadata under its obfuscated name f.n.i.a.e_2: it carries a
   coroutine body's class name (c), source file (f), line numbers (l) and method name (m). */
package f.n.i.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The Kotlin runtime reads only its own DebugMetadata, never this one.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface e_2 {

    String c();

    String f();

    int[] l();

    String m();
}
