/* Stand-in for Okio 1's okio.Source under its obfuscated name i.v: it is the real Source. */
package i;

public interface v extends okio.Source {
}
