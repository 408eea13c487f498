/* Stand-in for kotlin.collections.IntIterator under its obfuscated name f.m.j_2: it is the real IntIterator. */
package f.m;

import kotlin.collections.IntIterator;

public abstract class j_2 extends IntIterator {
}
