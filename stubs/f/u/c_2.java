/* Stand-in for the kotlin.text facade (StringsKt / CharsKt) under its obfuscated name f.u.c_2: q() is trim() and k()
   is isWhitespace(), both handed on to the real kotlin-stdlib. */
package f.u;

import kotlin.text.CharsKt;
import kotlin.text.StringsKt;

public final class c_2 {

    private c_2() {
    }

    /** trim */
    public static CharSequence q(CharSequence text) {
        return StringsKt.trim(text);
    }

    /** isWhitespace */
    public static boolean k(char ch) {
        return CharsKt.isWhitespace(ch);
    }
}
