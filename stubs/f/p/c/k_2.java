/* Stand-in for kotlin.jvm.internal.Lambda under its obfuscated name f.p.c.k_2: it is the real Lambda, which keeps
   the arity. Its one caller extends it raw next to l<Throwable, f.l>, so it is fixed to f.l (Unit) results; a
   generic k_2 used raw would clash with that Function type. */
package f.p.c;

import kotlin.jvm.internal.Lambda;

public abstract class k_2 extends Lambda<f.l> {

    public k_2(int arity) {
        super(arity);
    }
}
