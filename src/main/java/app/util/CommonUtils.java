/*
 * Collects stateless static helpers: string concatenation and StringBuilder appends, small float
 * and int formulas, preference, logging and receiver shortcuts, and thin wrappers over Android,
 * libGDX and ad SDK calls. No method calls another or uses shared state, so they can be called in
 * any order. Several take a caller's StringBuilder, append to it in place and return its whole
 * contents, not just the appended part.
 */
package app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.RemoteException;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.badlogic.gdx.graphics.g3d.particles.values.ScaledNumericValue;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.zzcgg;
import com.inmobi.media.fv;
import com.inmobi.media.gv;
import com.ironsource.mediationsdk.logger.IronLog;
import com.ironsource.sdk.utils.Logger;
import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.LauncherAppWidgetInfo;
import com.welrovan.theme.store.fragment.ThemePreviewConfigFragment;
import com.tortadex.finger.FingerItem;
import com.tortadex.OptionListAdapter;
import com.umeng.commonsdk.debug.UMLogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;

public class CommonUtils {
    /**
     * String concatenation turns a null s or obj into the text null, so ("v=", null) gives
     * "v=null".
     */
    public static String concatObject(String s, Object obj) {
        return s + obj;
    }

    /**
     * Unlike concatTwo, a null prefix makes the StringBuilder constructor throw
     * NullPointerException.
     */
    public static String concatWithBuilder(String prefix, String middle) {
        return new StringBuilder(prefix).append(middle).toString();
    }

    public static String concatTwo(String first, String second) {
        return first + second;
    }

    public static String concatThree(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * Earlier builder contents are kept: a builder holding "a" returns "a" followed by makeUrl's
     * result.
     */
    public static String appendMakeUrl(String base, StringBuilder builder) {
        builder.append(UMLogUtils.makeUrl(base));
        return builder.toString();
    }

    /**
     * Example: a builder holding "id=" with 42 and ";" returns "id=42;".
     */
    public static String appendIntAndString(StringBuilder builder, int number, String text) {
        builder.append(number);
        builder.append(text);
        return builder.toString();
    }

    public static String appendLongAndString(StringBuilder builder, long number, String text) {
        builder.append(number);
        builder.append(text);
        return builder.toString();
    }

    public static String appendTwoStrings(StringBuilder builder, String first, String second) {
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    /**
     * Example: (2, 3, 4, 1) gives 2*3*4+1 = 25.
     */
    public static float multiplyAddFloat(float base, float multiplier, float divisor, float offset) {
        return base * multiplier * divisor + offset;
    }

    public static String appendThreeStrings(StringBuilder builder, String first, String second, String third) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        return builder.toString();
    }

    /**
     * A null localized message is appended as the text null.
     */
    public static String appendErrorMessage(Throwable t, StringBuilder builder) {
        builder.append(t.getLocalizedMessage());
        return builder.toString();
    }

    public static StringBuilder newBuilderFromChar(char c) {
        return new StringBuilder().append(c);
    }

    public static StringBuilder newBuilderFromString(String s) {
        return new StringBuilder().append(s);
    }

    public static StringBuilder newBuilderStringIntString(String start, int number, String end) {
        return new StringBuilder().append(start).append(number).append(end);
    }

    public static StringBuilder newBuilderMixedParts(String start, int number, String middle, int otherNumber, String end) {
        return new StringBuilder().append(start).append(number).append(middle).append(otherNumber).append(end);
    }

    public static StringBuilder newBuilderTwoStrings(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    public static StringBuilder newBuilderThreeStrings(String a, String b, String c) {
        return new StringBuilder().append(a).append(b).append(c);
    }

    /**
     * Returns a raw, mutable map with a single entry; HashMap accepts a null key or value.
     */
    public static HashMap createMap(String key, String value) {
        HashMap map = new HashMap();
        map.put(key, value);
        return map;
    }

    public static void setPreferenceSummary(int value, String suffix, Preference preference) {
        preference.setSummary(value + suffix);
    }

    /**
     * Example: (2, 3, 4, 1) gives 6/4+1 = 2.5.
     */
    public static float divideMultiplyAddFloat(float base, float multiplier, float divisor, float offset) {
        return (base * multiplier) / divisor + offset;
    }

    public static void setTextViewValue(int value, String suffix, TextView textView) {
        textView.setText(value + suffix);
    }

    public static void addFingerItem(int id, String name, int[] params, int flag, ArrayList list) {
        list.add(new FingerItem(id, name, params, flag));
    }

    public static void saveBooleanPref(SharedPreferences prefs, String key, boolean value) {
        // commit writes synchronously on the calling thread, and its success result is dropped.
        prefs.edit().putBoolean(key, value).commit();
    }

    public static void reportException(Exception exception, fv listener) {
        listener.a(new gv(exception));
    }

    /**
     * Registered as not exported, so broadcasts sent by other apps do not reach the receiver.
     */
    public static void registerActionReceiver(String action, Context context, BroadcastReceiver receiver) {
        androidx.core.content.ContextCompat.registerReceiver(context, receiver, new IntentFilter(action), androidx.core.content.ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Registers through the launcher with no export flag, unlike registerActionReceiver.
     */
    public static void registerLauncherReceiver(String action, Launcher launcher, BroadcastReceiver receiver) {
        launcher.registerReceiver(receiver, new IntentFilter(action));
    }

    /**
     * Example: (10, 4, 2, 1) gives (10-4)*2+1 = 13.
     */
    public static float scaleOffsetFloat(float base, float offset, float scale, float extra) {
        return (base - offset) * scale + extra;
    }

    /**
     * Concatenation uses the exception's toString, so the log line ends with its class name and
     * message.
     */
    public static void logErrorWithMessage(String message, Exception exception, String tag) {
        Log.e(tag, message + exception);
    }

    /**
     * Example: (10, 4, 2, 1) gives (10-4)/2+1 = 4; a zero divisor yields infinity or NaN rather
     * than an exception.
     */
    public static float divideOffsetFloat(float base, float offset, float divisor, float extra) {
        return (base - offset) / divisor + extra;
    }

    public static void logInfoConcat(String part1, String part2, String part3, String tag) {
        Logger.i(tag, new StringBuilder(part1).append(part2).append(part3).toString());
    }

    /**
     * Adds offset, unlike scaleOffsetFloat, which subtracts it: (3, 2, 4, 1) gives 21, and int
     * overflow wraps silently.
     */
    public static int scaleOffsetInt(int base, int offset, int scale, int extra) {
        return (base + offset) * scale + extra;
    }

    public static void logThrowableWithMessage(String message, Throwable throwable, String tag) {
        Log.e(tag, message + throwable);
    }

    /**
     * Integer division truncates toward zero: (10, 3, 2, 1) gives 7/2+1 = 4; a zero divisor throws
     * ArithmeticException.
     */
    public static int divideOffsetInt(int base, int offset, int divisor, int extra) {
        return (base - offset) / divisor + extra;
    }

    /**
     * Nothing is returned; the result stays in the caller's builder as text, then c, then extra.
     */
    public static void appendWithChar(StringBuilder builder, String text, char c, String extra) {
        builder.append(text);
        builder.append(c);
        builder.append(extra);
    }

    /**
     * The stored string, or defValue when the key is absent, must parse as an int; otherwise,
     * including null, parseInt throws NumberFormatException.
     */
    public static int getIntPreference(Context context, String key, String defValue) {
        return Integer.parseInt(PreferenceManager
                .getDefaultSharedPreferences(context).getString(key, defValue));
    }

    /**
     * Example: (2, 3, 4, 10) gives 10 - 6/4 = 8.5.
     */
    public static float subtractQuotientFloat(float base, float multiplier, float divisor, float offset) {
        return offset - (base * multiplier) / divisor;
    }

    /**
     * Multiplying before dividing keeps precision in int math: max 100, rawProgress 30 and
     * maxCheck 60 give 3000/60 = 50; maxCheck 0 throws ArithmeticException.
     */
    public static int seekBarProgressFromMax(SeekBar seekBar, int rawProgress, int maxCheck) {
        return (seekBar.getMax() * rawProgress) / maxCheck;
    }

    /**
     * The logged text is the builder's whole contents, including anything appended before the
     * call.
     */
    public static void logVerboseBuilder(StringBuilder builder, String text, IronLog logger) {
        builder.append(text);
        logger.verbose(builder.toString());
    }

    /**
     * The returned sum is unrelated to the appended text, which stays in the builder.
     */
    public static int appendAndAddInts(StringBuilder builder, String text, String extra, int a, int b) {
        builder.append(text);
        builder.append(extra);
        return a + b;
    }

    public static void logVerboseAppended(StringBuilder builder, String text, String extra, IronLog logger) {
        builder.append(text);
        builder.append(extra);
        logger.verbose(builder.toString());
    }

    /**
     * Same value as System.currentTimeMillis, taken through a new Date.
     */
    public static long currentTimeMillis() {
        return new Date().getTime();
    }

    public static void appendFourStrings(StringBuilder builder, String a, String b, String c, String d) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
        builder.append(d);
    }

    /**
     * The filter matches intents carrying either action.
     */
    public static IntentFilter buildActionFilter(String action1, String action2) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(action1);
        filter.addAction(action2);
        return filter;
    }

    public static void reportJsonException(JSONException exception, fv listener) {
        listener.a(new gv(exception));
    }

    /**
     * Returns the new RemoteException rather than throwing it, and it carries neither the message
     * nor the throwable; the throwable goes only to zzcgg.zzg.
     */
    public static RemoteException logAndCreateRemoteException(String message, Throwable throwable) {
        zzcgg.zzg(message, throwable);
        return new RemoteException();
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    /**
     * The inflater comes from parent's context while root decides the layout params; with a
     * non-null root and attachToRoot true, the returned view is root, not the inflated layout.
     */
    public static View inflateView(ViewGroup parent, int layoutRes, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, root, attachToRoot);
    }

    /**
     * Example: getScale giving 0.5, with factor 4 and offset 1, gives 3.
     */
    public static float scaledValueFloat(ScaledNumericValue value, float scale, float factor, float offset) {
        return value.getScale(scale) * factor + offset;
    }

    /**
     * Uses libGDX's own StringBuilder, not java.lang's, sized to capacity before the char is
     * appended.
     */
    public static com.badlogic.gdx.utils.StringBuilder newCapacityBuilderChar(int capacity, char c) {
        com.badlogic.gdx.utils.StringBuilder builder = new com.badlogic.gdx.utils.StringBuilder(capacity);
        builder.append(c);
        return builder;
    }

    /**
     * nextFloat lies in [0, 1), so the result lies in [-offset, scale - offset); scale 2 and
     * offset 1 give [-1, 1).
     */
    public static float randomFloatRange(Random random, float scale, float offset) {
        return random.nextFloat() * scale - offset;
    }

    /**
     * Example: (2, 3, 4, 1) gives 6+4+1 = 11.
     */
    public static float sumFloats(float base, float multiplier, float addend, float extra) {
        return base * multiplier + addend + extra;
    }

    /** a * b + c * d, so (2, 4, 10, 0.5) gives 13. */
    public static float sumOfProductsFloat(float a, float b, float c, float d) {
        return a * b + c * d;
    }

    /**
     * Math.round on a float rounds half up to an int: (1, 0.5, 3) gives 4.5, which rounds to 5.
     */
    public static int roundedProduct(float base, float addend, float multiplier) {
        return Math.round((base + addend) * multiplier);
    }

    /**
     * The parcel is recycled after its binder is read, so the caller must not touch it afterwards;
     * a null binder gives a null wrapper.
     */
    public static IObjectWrapper readBinderWrapper(Parcel parcel) {
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return wrapper;
    }

    /**
     * Adds the passed info to list but returns a fresh one built from x and y, which is not added.
     */
    public static LauncherAppWidgetInfo addWidgetInfo(ArrayList list, LauncherAppWidgetInfo info, int x, int y) {
        list.add(info);
        return new LauncherAppWidgetInfo(x, y);
    }

    /**
     * Same pattern: item goes into list, and the newly built OptionItem is returned without being
     * added.
     */
    public static OptionListAdapter.OptionItem addItemInfo(ArrayList list, OptionListAdapter.OptionItem item, int id, String title, String summary) {
        list.add(item);
        return new OptionListAdapter.OptionItem(id, title, summary);
    }

    public static String concatIntString(int value, String text) {
        return value + text;
    }

    /**
     * Example: a builder holding "pkg:" with extra "/x" returns "pkg:", then the package name,
     * then "/x".
     */
    public static String appendPackageName(Context context, StringBuilder builder, String extra) {
        builder.append(context.getPackageName());
        builder.append(extra);
        return builder.toString();
    }

    /**
     * suffix is passed as the checked expression's text, so it appears in the exception message
     * when the lookup gives null.
     */
    public static String getStringResource(ThemePreviewConfigFragment fragment, int resId, String suffix) {
        String value = fragment.getResources().getString(resId);
        // non-null check of the looked-up string
        Intrinsics.checkNotNullExpressionValue(value, suffix);
        return value;
    }

    /**
     * getName gives the binary name, so a nested class shows as Outer$Inner.
     */
    public static String appendClassName(Class clazz, StringBuilder builder) {
        builder.append(clazz.getName());
        return builder.toString();
    }

    public static String concatStringInt(String text, int number) {
        return text + number;
    }

    public static String concatStringIntString(String prefix, int number, String suffix) {
        return prefix + number + suffix;
    }

    public static String concatStringLong(String prefix, long number) {
        return prefix + number;
    }

    /**
     * Example: (2, 3, 10, 2) gives (10-6)/2 = 2.
     */
    public static float divideDifferenceFloat(float base, float multiplier, float subtrahend, float divisor) {
        return (subtrahend - base * multiplier) / divisor;
    }

    /**
     * The Uri is joined by its toString; a null uri becomes the text null.
     */
    public static String concatUri(String prefix, android.net.Uri uri) {
        return prefix + uri;
    }

    public static String concatFragment(String prefix, androidx.fragment.app.Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }
}
