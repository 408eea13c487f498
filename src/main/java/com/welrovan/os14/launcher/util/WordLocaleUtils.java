package com.welrovan.os14.launcher.util;

import java.util.Locale;

import util.text.Transliterator;

/**
 * Spells app names in Latin letters for sorting and indexing: Chinese characters become pinyin,
 * Cyrillic or Greek become Latin (util.text.Transliterator), so the A-Z ruler and the search index
 * can place them.
 */
public class WordLocaleUtils {
    private static WordLocaleUtils sInstance;

    private WordLocaleUtils() {
    }

    /**
     * Synchronized so that two threads calling this first still share one instance.
     */
    public static synchronized WordLocaleUtils getIntance() {
        if (sInstance == null) {
            sInstance = new WordLocaleUtils();
        }
        return sInstance;
    }

    /** The text in Latin letters, words separated by spaces (the text itself when it cannot be spelled). */
    public String getSortKey(String text) {
        if (text == null) {
            return "";
        }
        // A null result falls back to the text itself, so the caller always gets a non-null
        // string.
        String spelled = Transliterator.getInstance().transliterate(text);
        return spelled != null ? spelled : text;
    }

    /** The first letter of the text spelled in Latin letters, upper case; "" for an empty text. */
    public String getFirstLetter(String text) {
        String key = getSortKey(text).trim();
        if (key.isEmpty()) {
            return "";
        }
        // codePointAt keeps a surrogate pair whole, and Locale.ROOT keeps the upper-casing the
        // same whatever the device language is.
        return new String(Character.toChars(key.codePointAt(0))).toUpperCase(Locale.ROOT);
    }
}
