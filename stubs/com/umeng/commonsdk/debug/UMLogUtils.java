/* Stand-in for the Umeng common SDK's debug helper UMLogUtils, which no registry serves: makeUrl
   hands back the text it is given, as there is no Umeng debug site to point to. */
package com.umeng.commonsdk.debug;

public final class UMLogUtils {
    private UMLogUtils() {
    }

    public static String makeUrl(String text) {
        return text;
    }
}
