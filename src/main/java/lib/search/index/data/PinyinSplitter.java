package lib.search.index.data;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Turns a name spelled in Latin letters ("wei xin", words separated by spaces) into the keys it
 * can be found by: the words run together from each word on ("weixin", "xin") and the initials
 * ("wx"), in lower case, each once.
 */
public class PinyinSplitter {

    public static ArrayList<String> split(String sortKey) {
        ArrayList<String> keys = new ArrayList<>();
        if (sortKey == null) {
            return keys;
        }
        // Locale.ROOT keeps lower-casing the same on every device language. Trimming stops leading
        // spaces from producing an empty first word. "Wei Xin" gives "weixin", "xin", "wx".
        String[] words = sortKey.trim().toLowerCase(Locale.ROOT).split("\\s+");
        StringBuilder initials = new StringBuilder();
        for (int i = 0; i < words.length; i++) {
            // Only blank input reaches here: "" splits into one empty word.
            if (words[i].isEmpty()) {
                continue;
            }
            initials.append(words[i].charAt(0));
            StringBuilder tail = new StringBuilder();
            for (int j = i; j < words.length; j++) {
                tail.append(words[j]);
            }
            addOnce(keys, tail.toString());
        }
        // A single word would have its first letter as initials, so initials are added only for
        // two or more words.
        if (words.length > 1) {
            addOnce(keys, initials.toString());
        }
        return keys;
    }

    private static void addOnce(ArrayList<String> keys, String key) {
        // Drops duplicates: "a a" yields "aa" and "a", and its initials "aa" are skipped.
        if (!key.isEmpty() && !keys.contains(key)) {
            keys.add(key);
        }
    }
}
