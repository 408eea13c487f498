/* Stand-in for kotlin.ranges.IntRange under its obfuscated name f.r.d_2: the real IntRange is final, so this is the
   same progression (step 1) built on the real IntProgression through f.r.b_2. */
package f.r;

public final class d_2 extends b_2 {

    /**
     * Unlike Kotlin's IntRange, this has no contains() or endInclusive, and toString() adds " step
     * 1".
     */
    public d_2(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }
}
