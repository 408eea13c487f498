/*
 * Logs a value under the ThemeStore tag, prefixed with the class name, method and source location
 * taken from stack frame 4. Level 1 goes to verbose and level 5 to error; levels 2 to 4 print
 * nothing.
 */
package com.welrovan.theme.store.util;

import android.util.Log;

import app.util.CommonUtils;

public class LogUtils {
    public static void log(int level, Object field) {
        String[] strInfo = new String[]{"", "", ""};
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        if (elements.length < 5) {
            Log.e("ThemeStore", "Stack is too shallow!!!");
            strInfo = null;
        } else {
            // The simple name is everything after the last dot, so pkg.Foo gives Foo; a name with
            // no dot stays whole because lastIndexOf returns -1.
            strInfo[0] = elements[4].getClassName().substring(elements[4].getClassName().lastIndexOf(".") + 1);
            strInfo[1] = elements[4].getMethodName() + "()";
            // Yields text like " at (pkg.Foo.java:42)" from the full class name and the frame's
            // line number.
            strInfo[2] = CommonUtils.newBuilderFromString(" at (").append(elements[4].getClassName()).append(".java:").append(elements[4].getLineNumber()).append(")").toString();
        }
        // field must be non-null, since toString is called before the level is checked.
        String tmp = field.toString();
        switch (level) {
            case 1:
                Log.v("ThemeStore", strInfo[0] + " | " + strInfo[1] + " | " + strInfo[2] + " | " + tmp);
                break;
            case 2:
            case 3:
            case 4:
                // These levels are not printed
                String className = strInfo[0];
                String methodName = strInfo[1];
                String location = strInfo[2];
                break;
            case 5:
                Log.e("ThemeStore", strInfo[0] + " | " + strInfo[1] + " | " + strInfo[2] + " | " + tmp);
                break;
        }
    }
}
