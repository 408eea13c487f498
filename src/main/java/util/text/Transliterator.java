package util.text;

/**
 * Spells text in Latin letters (for example Chinese characters as pinyin, Cyrillic or Greek as
 * Latin), so an app's name can be found by typing it in Latin letters. It uses the system's ICU
 * transliterator, which apps may use from Android 10 on; before that the text stays as it is.
 */
public final class Transliterator {
    /**
     * Any-Latin first turns the text into Latin script, then Latin-ASCII drops the accents, for
     * example "é" becomes "e".
     */
    private static final String RULES = "Any-Latin; Latin-ASCII";
    private static Transliterator instance;

    private final android.icu.text.Transliterator icuTransliterator;

    private Transliterator() {
        android.icu.text.Transliterator transliterator = null;
        // 29 is Android 10, the first level where android.icu.text.Transliterator is open to apps.
        if (android.os.Build.VERSION.SDK_INT >= 29) {
            try {
                transliterator = android.icu.text.Transliterator.getInstance(RULES);
            } catch (RuntimeException e) {
                transliterator = null;
            }
        }
        icuTransliterator = transliterator;
    }

    public static synchronized Transliterator getInstance() {
        if (instance == null) {
            instance = new Transliterator();
        }
        return instance;
    }

    /** The text in Latin letters, words separated by spaces. */
    public String transliterate(String text) {
        // Null input returns null. When no transliterator is available, the input is returned as
        // it is.
        if (text == null || icuTransliterator == null) {
            return text;
        }
        // The single shared instance is used by one caller at a time.
        synchronized (icuTransliterator) {
            return icuTransliterator.transliterate(text);
        }
    }
}
