/* Stand-in for lib-recur's org.dmfs.rfc5545.recur.InvalidRecurrenceRuleException under its
   obfuscated name l0: o0 throws it when the real parser rejects a rule. */
package j.a.b.e;

import org.dmfs.rfc5545.recur.InvalidRecurrenceRuleException;

public class l0 extends InvalidRecurrenceRuleException {
    l0(String message, Throwable cause) {
        super(message, cause);
    }
}
