/* Stand-in for kotlin.ranges.IntProgression under its obfuscated name f.r.b_2: it is the real IntProgression, and
   its iterator is an f.m.j_2 (the obfuscated IntIterator) that hands on to the real one. */
package f.r;

import f.m.j_2;

import kotlin.collections.IntIterator;
import kotlin.ranges.IntProgression;

public class b_2 extends IntProgression {

    public b_2(int first, int last, int step) {
        super(first, last, step);
    }

    @Override
    public j_2 iterator() {
        IntIterator real = super.iterator();
        return new j_2() {
            @Override
            public boolean hasNext() {
                return real.hasNext();
            }

            @Override
            public int nextInt() {
                return real.nextInt();
            }
        };
    }
}
