/* Stand-in for lib-recur's org.dmfs.rfc5545.DateTime under its obfuscated name j.a.b.a: it wraps
   a real DateTime (a final class). */
package j.a.b;

import org.dmfs.rfc5545.DateTime;

public final class a {
    private final DateTime dateTime;

    public a(long timestamp) {
        this(new DateTime(timestamp));
    }

    /* Wraps a DateTime that j.a.b.e.p0 got from the real iterator. */
    public a(DateTime dateTime) {
        this.dateTime = dateTime;
    }

    /* The wrapped DateTime, for j.a.b.e.o0. */
    public DateTime dateTime() {
        return dateTime;
    }

    /* getTimestamp() */
    public long d() {
        return dateTime.getTimestamp();
    }
}
