/* Stand-in for lib-recur's org.dmfs.rfc5545.recur.RecurrenceRule under its obfuscated name o0:
   it wraps a real RecurrenceRule (a final class). */
package j.a.b.e;

import j.a.b.a;
import org.dmfs.rfc5545.recur.InvalidRecurrenceRuleException;
import org.dmfs.rfc5545.recur.RecurrenceRule;

public final class o0 {
    private final RecurrenceRule rule;

    public o0(String recur) throws l0 {
        try {
            rule = new RecurrenceRule(recur);
        } catch (InvalidRecurrenceRuleException e) {
            throw new l0(e.getMessage(), e);
        }
    }

    /* iterator(start) */
    public p0 j(a start) {
        return new p0(rule.iterator(start.dateTime()));
    }
}
