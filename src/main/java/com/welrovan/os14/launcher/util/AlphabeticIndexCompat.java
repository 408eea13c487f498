/*
 * Turns an app title into the section label of an alphabetical list. The constructor sets
 * mHasValidAlphabeticIndex, which decides in both methods whether the reflective index or the
 * "#A-Z" string is used. computeSectionName gets a first letter, its bucket index and that
 * bucket's label. It then replaces an empty first letter or a blank label with "#",
 * mDefaultMiscLabel or a fixed symbol.
 */
package com.welrovan.os14.launcher.util;

import android.content.Context;

import com.welrovan.os14.launcher.Utilities;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Uses libcore's AlphabeticIndex through reflection when it is available,
 * and falls back to a plain "#A-Z" index otherwise.
 */
public class AlphabeticIndexCompat {
    private Method mAddLabelsMethod;
    private String mDefaultMiscLabel;

    private Method mGetBucketIndexMethod;
    private Method mGetBucketLabelMethod;
    private Object mAlphabeticIndex;

    /**
     * True only when the class, its constructor, every looked-up method and the new instance all
     * succeeded.
     */
    private boolean mHasValidAlphabeticIndex;

    @SuppressWarnings("unchecked")
    public AlphabeticIndexCompat(Context context) {
        try {
            Locale locale = context.getResources().getConfiguration().locale;

            Class libCoreAlphabeticIndexClass = Class.forName("libcore.icu.AlphabeticIndex");
            Constructor alphabeticIndexConstructor = libCoreAlphabeticIndexClass.getConstructor(
                    Locale.class);
            mAddLabelsMethod = libCoreAlphabeticIndexClass.getDeclaredMethod(
                    "addLabels", Locale.class);
            // Only checks that the method exists
            libCoreAlphabeticIndexClass
                    .getDeclaredMethod("setMaxLabelCount", int.class);
            mGetBucketIndexMethod = libCoreAlphabeticIndexClass
                    .getDeclaredMethod("getBucketIndex", String.class);
            mGetBucketLabelMethod = libCoreAlphabeticIndexClass
                    .getDeclaredMethod("getBucketLabel", int.class);

            mAlphabeticIndex = alphabeticIndexConstructor.newInstance(locale);
            try {
                // For non-English locales, English labels are added to the locale's own; a failure
                // here is logged and does not disable the index.
                if (!locale.getLanguage().equals(Locale.ENGLISH.getLanguage())) {
                    mAddLabelsMethod.invoke(mAlphabeticIndex, Locale.ENGLISH);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            String localeLanguage = locale.getLanguage();
            if (localeLanguage.equals(Locale.JAPANESE.getLanguage())) {
                mDefaultMiscLabel = "他"; // "Other" in Japanese
            } else {
                mDefaultMiscLabel = "\u2219";
            }
            mHasValidAlphabeticIndex = true;
        } catch (Exception e) {
            mHasValidAlphabeticIndex = false;
        }
    }

    public String computeSectionName(CharSequence title) {
        String titleStr = Utilities.trim(title);
        String firstLetter = WordLocaleUtils.getIntance().getFirstLetter(titleStr);
        // When the first letter falls in bucket 0, getFirstLetter is applied a second time to that
        // letter before the final index is taken.
        if (getBucketIndex(firstLetter) == 0) {
            firstLetter = WordLocaleUtils.getIntance().getFirstLetter(firstLetter);
        }

        int bucketIndex = getBucketIndex(firstLetter);
        String bucketLabel = null;
        boolean labelFound = false;
        if (mHasValidAlphabeticIndex) {
            try {
                bucketLabel = (String) mGetBucketLabelMethod.invoke(
                        mAlphabeticIndex, bucketIndex);
                labelFound = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With fallback indexes, which always lie in 0..26, the substring stays in range; for
        // example, "c" gives index 3 and label "C".
        if (!labelFound) {
            bucketLabel = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ".substring(
                    bucketIndex, bucketIndex + 1);
        }

        // An empty first letter goes under #
        if (firstLetter != null && firstLetter.length() == 0) {
            return "#";
        }
        // A blank label is resolved by the first code point: a digit gives "#", a letter gives the
        // locale's misc label, and anything else gives the fixed symbol.
        if (Utilities.trim(bucketLabel).isEmpty() && firstLetter.length() > 0) {
            int codePoint = firstLetter.codePointAt(0);
            if (Character.isDigit(codePoint)) {
                return "#";
            }
            if (Character.isLetter(codePoint)) {
                return mDefaultMiscLabel;
            }
            return "\u2219";
        }
        return bucketLabel;
    }

    /**
     * Fallback trace: "zoo" gives "Z", which is index 26. "1app" or "é" uppercases to a character
     * not in the string, so indexOf returns -1, which maps to 0, the "#" bucket. An empty string
     * also gives 0.
     */
    protected int getBucketIndex(String str) {
        if (mHasValidAlphabeticIndex) {
            try {
                return (Integer) mGetBucketIndexMethod.invoke(mAlphabeticIndex, str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        int result = 0;
        String labels = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        if (!str.isEmpty()) {
            result = labels.indexOf(str.substring(0, 1).toUpperCase());
            if (result == -1) {
                result = 0;
            }
        }

        return result;
    }
}
