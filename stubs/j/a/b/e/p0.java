/* Stand-in for lib-recur's org.dmfs.rfc5545.recur.RecurrenceRuleIterator under its obfuscated
   name p0: it wraps the real iterator (a final class). */
package j.a.b.e;

import j.a.b.a;
import org.dmfs.rfc5545.recur.RecurrenceRuleIterator;

public final class p0 {
    private final RecurrenceRuleIterator iterator;

    p0(RecurrenceRuleIterator iterator) {
        this.iterator = iterator;
    }

    /* fastForward(until) */
    public void a(long until) {
        iterator.fastForward(until);
    }

    /* hasNext() */
    public boolean b() {
        return iterator.hasNext();
    }

    /* nextDateTime() */
    public a c() {
        return new a(iterator.nextDateTime());
    }
}
