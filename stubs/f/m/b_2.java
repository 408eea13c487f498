/* Stand-in for the kotlin.collections facade under its obfuscated name f.m.b_2: j() is shuffled(), handed on to the
   real CollectionsKt (callers shuffle a list before taking its first items with subList). */
package f.m;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class b_2 {

    private b_2() {
    }

    /** shuffled */
    public static <T> List<T> j(Iterable<? extends T> items) {
        return CollectionsKt.shuffled(items);
    }
}
