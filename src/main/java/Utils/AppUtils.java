/*
 * Static helpers covering bitmap decoding, cropping, rounding and stack blurring; icon-shape and
 * quick-switch name mapping; preference accessors over the default, "battery_pref" and
 * SettingsStore stores; feedback records kept as JSON and text files under the external files
 * directory; plus GL, dialog, view and process helpers. The only shared mutable state is the
 * static appContext, which getIconShape captures and reuses. Several helpers come in pairs that
 * must agree on keys and spellings, such as iconShapeToName with iconShapeFromName, getSwitchOrder
 * with createSwitchWidget, and feedbackItemsToJson with parseFeedbackItems. getOrCreateUid chains
 * createFileIfAbsent, randomDigits, writeTextFile and readTextFile over one directory and file
 * name.
 */
package Utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import androidx.annotation.CheckResult;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import app.util.CommonUtils;
import base.process.util.task.running.ProcessUtils;
import common.prefs.store.SettingsStore;
import lib.feedback.model.FeedbackItem;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.internal.button.DialogActionButton;
import com.afollestad.materialdialogs.internal.button.DialogActionButtonLayout;
import com.battery.util.ModeApplier;
import com.da.config.util.ConfigCipher;
import com.da.config.util.Logger2;
import com.example.feedback_client.MainActivity;
import com.example.search.model.HotWordInfo;
import com.example.search.model.SearchSite;
import com.solririo.iconshape.IconShape;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.notificationbadge.ShowBadgeListenerService;
import com.welrovan.os14.launcher.util.FileUtil;
import com.welrovan.os14.switchwidget.SwitchWidget;
import com.welrovan.os14.switchwidget.switches.AirplaneSwitch;
import com.welrovan.os14.switchwidget.switches.AutoSyncSwitch;
import com.welrovan.os14.switchwidget.switches.BluetoothSwitch;
import com.welrovan.os14.switchwidget.switches.BrightnessSwitch;
import com.welrovan.os14.switchwidget.switches.DataSwitch;
import com.welrovan.os14.switchwidget.switches.FlashLightSwitch;
import com.welrovan.os14.switchwidget.switches.GpsSwitch;
import com.welrovan.os14.switchwidget.switches.ScreenTimeoutSwitch;
import com.welrovan.os14.switchwidget.switches.SoundSwitch;
import com.welrovan.os14.switchwidget.switches.TiltlockSwitch;
import com.welrovan.os14.switchwidget.switches.WifiSwitch;
import com.welrovan.os14.widget.freestyle.util.FreeStyleGridAdapter;
import com.welrovan.os14.widget.freestyle.util.FreeStyleCircleAdapter;
import com.welrovan.os14.widget.freestyle.util.ShapeView;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.IntIterator;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {
    /**
     * Written only by getIconShape, from a non-null context's application context, and read there
     * in place of the argument; it stays null until that first non-null call, so a first call with
     * null hands null on to SettingsStore.
     */
    public static Context appContext;

    /**
     * Decodes the file at full size; a missing or undecodable file, an exception or an
     * OutOfMemoryError all yield null, so callers must check the result.
     */
    public static Bitmap loadBitmapFile(String path) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(path);
        } catch (OutOfMemoryError | Exception ignored) {
        }
        return bitmap;
    }

    /**
     * Sets four parameters on the texture currently bound to target, so a GL context must be
     * current on this thread and the texture bound first. The filter arguments go through
     * glTexParameterf as floats; any int up to 2^24 converts exactly, so the values survive the
     * cast.
     */
    public static void setTextureParams(int target, int magFilter, int minFilter) {
        GLES20.glTexParameterf(target, 10240, (float) magFilter);
        GLES20.glTexParameterf(target, GLES20.GL_TEXTURE_MIN_FILTER, (float) minFilter);
        // Both remaining parameters take the same fixed value through the integer variant; callers
        // cannot change them through this method.
        GLES20.glTexParameteri(target, 10242, 33071);
        GLES20.glTexParameteri(target, 10243, 33071);
    }

    /**
     * Two-pass decode: the first pass reads only the image size, the second decodes with a sample
     * size chosen so the result comes close to reqWidth by reqHeight. getBitmap1 and getBitmap2
     * repeat this body exactly.
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sampleSize = 1;
        // With inJustDecodeBounds set, decodeFile fills outWidth and outHeight without allocating
        // pixels; for a missing file they stay at -1, both ratios come out 0 and the sample size
        // stays 1, so the second decode simply returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Each ratio is rounded to nearest by adding 0.5 before truncation. For a 4000x3000 image
        // and a 1000x1000 request: 4000/1000 + 0.5 = 4.5 gives 4, and 3000/1000 + 0.5 = 3.5 gives
        // 3.
        int widthRatio = (int) ((double) options.outWidth / (double) reqWidth + 0.5);
        int heightRatio = (int) ((double) options.outHeight / (double) reqHeight + 0.5);
        // The larger ratio wins so the result fits the request on both axes; in the example the
        // sample size becomes 4, giving about 1000x750. BitmapFactory rounds a sample size down to
        // a power of two, so a ratio of 3 acts like 2.
        if (heightRatio > widthRatio) {
            widthRatio = heightRatio;
        }
        if (widthRatio > 1) {
            sampleSize = widthRatio;
        }
        // The same Options object is reused for the real decode, so the bounds flag must be
        // cleared first or the second call would also return null.
        options.inJustDecodeBounds = false;
        try {
            options.inSampleSize = sampleSize;
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError | Exception ignored) {
            return null;
        }
    }

    /**
     * Turns a stored shape name back into an IconShape. A null or unrecognised name yields
     * IconShape.DEFAULT, while "customize" yields the static IconShape.customShape, which can
     * itself be null. The names match those produced by iconShapeToName.
     */
    public static IconShape iconShapeFromName(String name) {
        IconShape iconShape = IconShape.DEFAULT;
        if (name == null) {
            return iconShape;
        }
        int index = -1;
        // The lookup first branches on the string's hash and then confirms with equals, so two
        // names sharing a hash cannot be confused; a match only sets index, and the second switch
        // turns index into the constant.
        int hashCode = name.hashCode();
        switch (hashCode) {
            case -1844509297:
                if (name.equals("ios_square")) {
                    index = 14;
                }
                break;
            case -1663471535:
                if (name.equals("teardrop")) {
                    index = 5;
                }
                break;
            case -1621899867:
                if (name.equals("octagon")) {
                    index = 9;
                }
                break;
            case -1360216880:
                if (name.equals("circle")) {
                    index = 2;
                }
                break;
            case -894674659:
                if (name.equals("square")) {
                    index = 0;
                }
                break;
            case -781498404:
                if (name.equals("squircle")) {
                    index = 3;
                }
                break;
            case 3202928:
                if (name.equals("hive")) {
                    index = 11;
                }
                break;
            case 3540562:
                if (name.equals("star")) {
                    index = 16;
                }
                break;
            case 62702865:
                if (name.equals("round_pentagon")) {
                    index = 12;
                }
                break;
            case 92926179:
                if (name.equals("amber")) {
                    index = 7;
                }
                break;
            case 99151942:
                if (name.equals("heart")) {
                    index = 15;
                }
                break;
            case 102857459:
                if (name.equals("lemon")) {
                    index = 10;
                }
                break;
            case 109757379:
                if (name.equals("stamp")) {
                    index = 8;
                }
                break;
            case 816461344:
                if (name.equals("hexagon")) {
                    index = 6;
                }
                break;
            case 993786991:
                if (name.equals("square_small_corner")) {
                    index = 1;
                }
                break;
            case 1451442174:
                if (name.equals("round_rectangle")) {
                    index = 13;
                }
                break;
            case 1464821998:
                if (name.equals("round_square")) {
                    index = 4;
                }
                break;
            case 1611566147:
                if (name.equals("customize")) {
                    index = 32;
                }
                break;
            // Hashes not matched above fall into two further switches; "shape1" to "shape9" have
            // consecutive hashes, as do "shape10" to "shape15", because within each group the
            // names differ only in their last character.
            default:
                switch (hashCode) {
                    case -903568208:
                        if (name.equals("shape1")) {
                            index = 17;
                        }
                        break;
                    case -903568207:
                        if (name.equals("shape2")) {
                            index = 18;
                        }
                        break;
                    case -903568206:
                        if (name.equals("shape3")) {
                            index = 19;
                        }
                        break;
                    case -903568205:
                        if (name.equals("shape4")) {
                            index = 20;
                        }
                        break;
                    case -903568204:
                        if (name.equals("shape5")) {
                            index = 21;
                        }
                        break;
                    case -903568203:
                        if (name.equals("shape6")) {
                            index = 22;
                        }
                        break;
                    case -903568202:
                        if (name.equals("shape7")) {
                            index = 23;
                        }
                        break;
                    case -903568201:
                        if (name.equals("shape8")) {
                            index = 24;
                        }
                        break;
                    case -903568200:
                        if (name.equals("shape9")) {
                            index = 25;
                        }
                        break;
                    default:
                        switch (hashCode) {
                            case 2054156672:
                                if (name.equals("shape10")) {
                                    index = 26;
                                }
                                break;
                            case 2054156673:
                                if (name.equals("shape11")) {
                                    index = 27;
                                }
                                break;
                            case 2054156674:
                                if (name.equals("shape12")) {
                                    index = 28;
                                }
                                break;
                            case 2054156675:
                                if (name.equals("shape13")) {
                                    index = 29;
                                }
                                break;
                            case 2054156676:
                                if (name.equals("shape14")) {
                                    index = 30;
                                }
                                break;
                            case 2054156677:
                                if (name.equals("shape15")) {
                                    index = 31;
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                }
                break;
        }
        // index stays -1 when no name matched, which reaches the default branch and returns
        // DEFAULT.
        switch (index) {
            case 0:
                return IconShape.SQUARE;
            case 1:
                return IconShape.SQUARE_SMALL_CORNER;
            case 2:
                return IconShape.CIRCLE;
            case 3:
                return IconShape.SQUIRCLE;
            case 4:
                return IconShape.ROUND_SQUARE;
            case 5:
                return IconShape.TEARDROP;
            case 6:
                return IconShape.HEXAGON;
            case 7:
                return IconShape.AMBER;
            case 8:
                return IconShape.STAMP;
            case 9:
                return IconShape.OCTAGON;
            case 10:
                return IconShape.LEMON;
            case 11:
                return IconShape.HIVE;
            case 12:
                return IconShape.ROUND_PENTAGON;
            case 13:
                return IconShape.ROUND_RECTANGLE;
            case 14:
                return IconShape.IOS_SQUARE;
            case 15:
                return IconShape.HEART;
            case 16:
                return IconShape.STAR;
            case 17:
                return IconShape.SHAPE1;
            case 18:
                return IconShape.SHAPE2;
            case 19:
                return IconShape.SHAPE3;
            case 20:
                return IconShape.SHAPE4;
            case 21:
                return IconShape.SHAPE5;
            case 22:
                return IconShape.SHAPE6;
            case 23:
                return IconShape.SHAPE7;
            case 24:
                return IconShape.SHAPE8;
            case 25:
                return IconShape.SHAPE9;
            case 26:
                return IconShape.SHAPE10;
            case 27:
                return IconShape.SHAPE11;
            case 28:
                return IconShape.SHAPE12;
            case 29:
                return IconShape.SHAPE13;
            case 30:
                return IconShape.SHAPE14;
            case 31:
                return IconShape.SHAPE15;
            // Unlike the fixed constants, this returns whatever custom shape is currently held on
            // IconShape, so the result depends on what assigned customShape before the call.
            case 32:
                if (IconShape.customShape == null) {
                    IconShape.customShape = null;
                }
                return IconShape.customShape;
            default:
                return iconShape;
        }
    }

    /**
     * Reads the eye-protection colour from the default shared preferences, returning 64 when the
     * key is absent.
     */
    public static int getEyeProtectionColor(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_eye_protection_color", 64);
    }

    /**
     * Inverse of iconShapeFromName for the fixed shapes, comparing by identity against each
     * constant in turn. null gives "none", which iconShapeFromName does not recognise and so maps
     * to DEFAULT.
     */
    public static String iconShapeToName(IconShape iconShape) {
        if (iconShape == null) {
            return "none";
        }
        if (iconShape == IconShape.SQUARE) {
            return "square";
        }
        if (iconShape == IconShape.SQUARE_SMALL_CORNER) {
            return "square_small_corner";
        }
        if (iconShape == IconShape.CIRCLE) {
            return "circle";
        }
        if (iconShape == IconShape.SQUIRCLE) {
            return "squircle";
        }
        if (iconShape == IconShape.ROUND_SQUARE) {
            return "round_square";
        }
        if (iconShape == IconShape.TEARDROP) {
            return "teardrop";
        }
        if (iconShape == IconShape.HEXAGON) {
            return "hexagon";
        }
        if (iconShape == IconShape.AMBER) {
            return "amber";
        }
        if (iconShape == IconShape.STAMP) {
            return "stamp";
        }
        if (iconShape == IconShape.OCTAGON) {
            return "octagon";
        }
        if (iconShape == IconShape.LEMON) {
            return "lemon";
        }
        if (iconShape == IconShape.HIVE) {
            return "hive";
        }
        if (iconShape == IconShape.ROUND_PENTAGON) {
            return "round_pentagon";
        }
        if (iconShape == IconShape.ROUND_RECTANGLE) {
            return "round_rectangle";
        }
        if (iconShape == IconShape.HEART) {
            return "heart";
        }
        if (iconShape == IconShape.STAR) {
            return "star";
        }
        if (iconShape == IconShape.SHAPE1) {
            return "shape1";
        }
        if (iconShape == IconShape.SHAPE2) {
            return "shape2";
        }
        if (iconShape == IconShape.SHAPE3) {
            return "shape3";
        }
        if (iconShape == IconShape.SHAPE4) {
            return "shape4";
        }
        if (iconShape == IconShape.SHAPE5) {
            return "shape5";
        }
        if (iconShape == IconShape.SHAPE6) {
            return "shape6";
        }
        if (iconShape == IconShape.SHAPE7) {
            return "shape7";
        }
        if (iconShape == IconShape.SHAPE8) {
            return "shape8";
        }
        if (iconShape == IconShape.SHAPE9) {
            return "shape9";
        }
        if (iconShape == IconShape.SHAPE10) {
            return "shape10";
        }
        if (iconShape == IconShape.SHAPE11) {
            return "shape11";
        }
        if (iconShape == IconShape.SHAPE12) {
            return "shape12";
        }
        if (iconShape == IconShape.SHAPE13) {
            return "shape13";
        }
        if (iconShape == IconShape.SHAPE14) {
            return "shape14";
        }
        if (iconShape == IconShape.SHAPE15) {
            return "shape15";
        }
        // Any shape not matched by the checks above falls through to "customize", which
        // iconShapeFromName resolves to IconShape.customShape rather than back to the value passed
        // in.
        return "customize";
    }

    /**
     * Returns the stored end-time text, "6:00" when unset; the string comes back as stored, with
     * no parsing or validation here.
     */
    public static String getProtectionEndTime(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_protection_end_time", "6:00");
    }

    /**
     * Reports whether the dialog's button row has anything to show: true as soon as an action
     * button is visible, otherwise true only if the checkbox prompt passes isVisible. A null
     * layout gives false.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static final boolean hasVisibleCheckBox(DialogActionButtonLayout dialogActionButtonLayout) {
        if (dialogActionButtonLayout == null) {
            return false;
        }
        // The checkbox is examined only when no action button is visible; with visible buttons the
        // method returns true without reading checkBoxPrompt.
        if (dialogActionButtonLayout.getVisibleButtons().length == 0) {
            AppCompatCheckBox checkBox = dialogActionButtonLayout.checkBoxPrompt;
            if (checkBox == null) {
                // An unset checkBoxPrompt raises the Kotlin uninitialised-property exception here;
                // the throw after it is not reached.
                Intrinsics.throwUninitializedPropertyAccessException("checkBoxPrompt");
                throw null;
            }
            if (!isVisible(checkBox)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Flag under "pref_eye_protection", false when never written; setEyeProtectionEnabled writes
     * the same key.
     */
    public static boolean isEyeProtectionEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_eye_protection", false);
    }

    /**
     * Launches the given component in a new task. The installation check only decides whether to
     * show a toast: after a failed lookup execution still reaches the launch attempt, which may
     * then show its own toast.
     */
    public static void startAppSafely(Context context, ComponentName componentName, String label) {
        try {
            context.getPackageManager().getPackageInfo(componentName.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            ModeApplier.makeToast(context, "没有安装", 0).show();
            e.printStackTrace();
        }
        try {
            Intent intent = new Intent();
            // setFlags replaces rather than adds, so the intent carries exactly this one flag
            // value and no action.
            intent.setFlags(268435456);
            intent.setComponent(componentName);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ModeApplier.makeToast(context, "启动异常", 0).show();
        }
    }

    /**
     * Returns a boxed Float, 0.0 when the key is absent.
     */
    public static Float getEyeProtectionBrightness(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getFloat("pref_eye_protection_brightness", 0.0F);
    }

    /**
     * Opens the feedback screen with the app's version name and version code as string extras. If
     * the package lookup fails nothing is started and the exception is only printed.
     */
    public static void openFeedback(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // The version code is turned into a string here, so the receiving screen must read it
            // as a String extra rather than an int.
            String versionCode = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
            Intent intent = new Intent("feedback.intent.openactivity");
            // setClass names the target explicitly, so the action string labels the intent but
            // does not decide which component receives it.
            intent.setClass(context, MainActivity.class);
            intent.addFlags(268435456);
            intent.putExtra("product_version", versionName);
            intent.putExtra("product_version_code", versionCode);
            context.startActivity(intent);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored icon shape when shape use is enabled and SQUIRCLE otherwise. A non-null
     * context refreshes the static appContext; a null context reuses the last one captured.
     */
    public static IconShape getIconShape(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
        IconShape iconShape = IconShape.SQUIRCLE;
        SettingsStore settingsStore = SettingsStore.getInstance(appContext);
        if (isIconShapeEnabled(appContext)) {
            // The stored name, or the resource default when none is stored, goes through
            // iconShapeFromName, so an unknown stored name gives DEFAULT rather than SQUIRCLE.
            return iconShapeFromName(settingsStore.getString(SettingsStore.getPrefsName(appContext), "internal_icon_shape", R.string.pref_default_icon_shape));
        }
        return iconShape;
    }

    /**
     * Checks an RSA signature over signedData with SHA1withRSA. Any empty input returns false at
     * once. A malformed key specification becomes an IOException, a missing algorithm a
     * RuntimeException, and a badly encoded signature, unusable key or verification error returns
     * false.
     */
    public static boolean verifySignature(String base64PublicKey, String signedData, String base64Signature) throws IOException {
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(base64Signature)) {
            return false;
        }
        PublicKey publicKey;
        try {
            // The key must be Base64 of an X.509 public-key encoding, as X509EncodedKeySpec
            // requires; an IllegalArgumentException from decoding the key reaches the caller,
            // unlike the one from the signature below.
            byte[] keyBytes = Base64.decode(base64PublicKey, 0);
            publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            throw new IOException("Invalid key specification: " + e);
        }
        byte[] signatureBytes;
        try {
            signatureBytes = Base64.decode(base64Signature, 0);
        } catch (IllegalArgumentException e) {
            return false;
        }
        try {
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initVerify(publicKey);
            // getBytes uses the platform default charset, so the signer must have encoded the same
            // text the same way for the bytes to match.
            signature.update(signedData.getBytes());
            return signature.verify(signatureBytes);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeyException | SignatureException e) {
            return false;
        }
    }

    /**
     * Chooses a coarse label for a timestamp against the current time. Three checks run in order,
     * each requiring the same value of Calendar field 1 and then of one further field; the first
     * that passes returns its resource string, so later checks are reached only when earlier ones
     * fail.
     */
    public static String formatRelativeDate(Context context, long timeMillis) {
        Calendar now = Calendar.getInstance();
        now.setTime(new Date());
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(timeMillis);
        if (now.get(1) == target.get(1) && now.get(6) == target.get(6)) {
            return context.getResources().getString(R.string.time_format_today);
        }
        if (now.get(1) == target.get(1) && now.get(3) == target.get(3)) {
            return context.getResources().getString(R.string.time_format_this_week);
        }
        if (now.get(1) == target.get(1) && now.get(2) == target.get(2)) {
            return context.getResources().getString(R.string.time_format_this_month);
        }
        // With no check passing, the label is a four-digit year, a slash and a two-digit month,
        // formatted in the default locale and time zone.
        return new SimpleDateFormat("yyyy/MM").format(new Date(timeMillis));
    }

    /**
     * Writes content as UTF-8 to dirPath/fileName, replacing any existing file since the stream is
     * opened without append. The directory must already exist; failures are printed and not
     * reported to the caller.
     */
    public static void writeTextFile(String content, String dirPath, String fileName) {
        try {
            File file = new File(dirPath, fileName);
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(file), "utf-8");
            BufferedWriter bufferedWriter = new BufferedWriter(outputStreamWriter);
            bufferedWriter.write(content);
            // flush and close push the buffered text out to the file; without them short content
            // could stay in the buffer.
            bufferedWriter.flush();
            bufferedWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
            e.toString();
        }
    }

    /**
     * Reads an int from the "battery_pref" file; putBatteryPrefInt writes the same file and
     * getBatteryPrefs returns it whole.
     */
    public static int getBatteryPrefInt(Context context, String key, int defaultValue) {
        return context.getSharedPreferences("battery_pref", 0).getInt(key, defaultValue);
    }

    /**
     * name serves as both the preferences file name and the key inside it, so the value must have
     * been stored under a key equal to its file name.
     */
    public static String getPrefString(Context context, String name, String defaultValue) {
        return context.getSharedPreferences(name, 0).getString(name, defaultValue);
    }

    /**
     * Long counterpart of getBatteryPrefInt, paired with putBatteryPrefLong.
     */
    public static long getBatteryPrefLong(Context context, String key, long defaultValue) {
        return context.getSharedPreferences("battery_pref", 0).getLong(key, defaultValue);
    }

    /**
     * Computes a rectangle inside a width by height image with the aspect ratio of targetWidth by
     * targetHeight. When the image is relatively wider the full height is kept and the sides
     * trimmed; otherwise the full width is kept and the top and bottom trimmed equally.
     */
    public static RectF computeCropRect(int width, int height, int targetWidth, int targetHeight, boolean alignStart) {
        RectF rectF = new RectF();
        float widthF = (float) width;
        float heightF = (float) height;
        float targetWidthF = (float) targetWidth;
        float targetHeightF = (float) targetHeight;
        float targetRatio = targetWidthF / targetHeightF;
        if (widthF / heightF > targetRatio) {
            rectF.top = 0.0f;
            rectF.bottom = heightF;
            // The left inset comes from CommonUtils.divideDifferenceFloat and right mirrors it,
            // centring the band; alignStart then slides the band to start at 0 while keeping its
            // width.
            rectF.left = CommonUtils.divideDifferenceFloat(targetRatio, heightF, widthF, 2.0f);
            rectF.right = widthF - rectF.left;
            if (alignStart) {
                float offset = rectF.left;
                rectF.left = 0.0f;
                rectF.right -= offset;
            }
        } else {
            // alignStart has no effect here; this branch always centres vertically. A 1000x1000
            // image with a 2:1 target has ratio 1, not above 2, so top = (1000 - 0.5 * 1000) / 2 =
            // 250 and bottom = 750. With targetHeight 0 the target ratio is infinite, this branch
            // runs, and top and bottom both land at half the height, an empty rectangle.
            rectF.left = 0.0f;
            rectF.right = widthF;
            rectF.top = (heightF - targetHeightF / targetWidthF * widthF) / 2.0f;
            rectF.bottom = heightF - rectF.top;
        }
        return rectF;
    }

    /**
     * Builds the feedback directory path by appending "/FeedBack" to the string form of the
     * external files directory; nothing is created here, createFileIfAbsent does that on demand.
     */
    public static String getFeedbackDir(Context context) {
        return context.getExternalFilesDir(null) + "/FeedBack";
    }

    /**
     * Joins the feedback directory and a file name with a single slash.
     */
    public static String getFeedbackFilePath(Context context, String fileName) {
        return getFeedbackDir(context) + "/" + fileName;
    }

    /**
     * Builds a string of length decimal digits, each from Math.random() * 10 truncated, so each
     * digit is 0 to 9 and leading zeros are kept. A length of 0 or less yields "", which
     * getOrCreateUid checks for before writing.
     */
    public static String randomDigits(int length) {
        ArrayList<String> generated = new ArrayList<>();
        StringBuffer stringBuffer = new StringBuffer("");
        for (int i = 0; i < length; i++) {
            stringBuffer.append((int) (Math.random() * 10.0d));
        }
        String digits = stringBuffer.toString();
        if (generated.contains(digits)) {
            randomDigits(length);
            return "";
        }
        generated.add(digits);
        return digits;
    }

    /**
     * Boolean under "pref_protection_timing", false when unset; read alongside the start and end
     * time strings.
     */
    public static boolean isProtectionTimingEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pref_protection_timing", false);
    }

    /**
     * Start-time text for the same feature, "20:00" when unset, returned unparsed.
     */
    public static String getProtectionStartTime(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_protection_start_time", "20:00");
    }

    /**
     * Returns the ordered switch names for a mode. The order is stored as one comma-separated
     * string keyed by the mode id in decimal, so mode 2 reads key "2"; an absent or empty value
     * yields the eleven built-in names. createSwitchWidget recognises these exact spellings, so
     * stored values must use them too.
     */
    public static List<String> getSwitchOrder(Context context, int modeId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("switch_order", 4);
        ArrayList<String> switches = new ArrayList<>();
        String order = sharedPreferences.getString("" + modeId, "");
        if (order != null && !order.equals("")) {
            // split keeps the stored order and does not trim, so "Wifi, Data" gives " Data" with a
            // leading space, which createSwitchWidget would not match.
            String[] names = order.split(",");
            for (int i = 0; i < names.length; i++) {
                switches.add(names[i]);
            }
        } else {
            switches.add("Wifi");
            switches.add("Data");
            switches.add("Sound");
            switches.add("Brightness");
            switches.add("AirPlane");
            switches.add("Bluetooth");
            switches.add("Tiltlock");
            switches.add("FlashLight");
            switches.add("GPS");
            switches.add("ScreenTimeout");
            switches.add("Autosync");
        }
        return switches;
    }

    /**
     * Reads the first line of /proc/meminfo and scales its number by 1024; an IOException leaves
     * the result 0. For a line "MemTotal: 3891234 kB" the parts are ["MemTotal:", "3891234", "kB"]
     * and the result is 3891234 * 1024.
     */
    public static long getTotalMemoryBytes() {
        long total = 0L;
        try {
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
            String[] parts = bufferedReader.readLine().split("\\s+");
            for (String part : parts) {
            }
            // The int from parts[1] is multiplied by the long literal 1024L, so the product is
            // computed in long and cannot overflow for any int value.
            total = Integer.valueOf(parts[1]).intValue() * 1024L;
            bufferedReader.close();
        } catch (IOException ignored) {
        }
        return total;
    }

    /**
     * Returns a 20-digit identifier kept in ".uid.txt" under the feedback directory. The first
     * call creates the directory and an empty file, generates the digits and writes them; later
     * calls read the file back, getting null if reading fails.
     */
    public static String getOrCreateUid(Context context) {
        String feedbackDir = getFeedbackDir(context);
        String uid;
        if (!new File(getFeedbackDir(context), ".uid.txt").exists()) {
            createFileIfAbsent(feedbackDir, ".uid.txt");
            // createFileIfAbsent must run before writeTextFile, since writeTextFile does not
            // create the directory.
            uid = randomDigits(20);
            if (!TextUtils.isEmpty(uid)) {
                writeTextFile(uid, feedbackDir, ".uid.txt");
            }
        } else {
            uid = readTextFile(feedbackDir, ".uid.txt");
        }
        return uid;
    }

    /**
     * Judges the current theme by the brightness of its primary text colour, resolved from the
     * context's theme.
     */
    @CheckResult
    public static final boolean isDarkTheme(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Integer attr = android.R.attr.textColorPrimary;
        Intrinsics.checkParameterIsNotNull(context, "context");
        boolean dark = false;
        int color;
        // attr holds a fixed attribute id, so the theme lookup runs; recycle sits in finally so
        // the TypedArray is released even if getColor throws.
        if (attr != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{attr.intValue()});
            try {
                color = typedArray.getColor(0, 0);
            } finally {
                typedArray.recycle();
            }
        } else {
            color = ContextCompat.getColor(context, 0);
        }
        if (color != 0) {
            // The Rec. 601 luma weights give a brightness from 0 to 1. A primary text colour
            // lighter than 0.5 counts as a dark theme. A colour of 0, meaning the attribute is
            // unresolved, reports false.
            double brightness = (Color.blue(color) * 0.114 + (Color.green(color) * 0.587 + Color.red(color) * 0.299)) / 255;
            dark = 1 - brightness < 0.5;
        }
        return dark;
    }

    /**
     * Inflates a layout with parent's context and never attaches it; root only supplies layout
     * parameters. The return is an unchecked cast to whatever T the caller expects, so a mismatch
     * shows up as a ClassCastException at the call site.
     */
    public static final <T> T inflateView(ViewGroup parent, @LayoutRes int layoutRes, ViewGroup root) {
        Intrinsics.checkParameterIsNotNull(parent, "$this$inflate");
        return (T) LayoutInflater.from(parent.getContext()).inflate(layoutRes, root, false);
    }

    /**
     * Only bit 2 of mask decides the root passed on: set means parent supplies the layout
     * parameters, clear means null. Example: mask 2 uses parent, mask 0 uses null.
     */
    public static Object inflateViewDefault(ViewGroup parent, int layoutRes, ViewGroup root, int mask) {
        return inflateView(parent, layoutRes, (mask & 2) != 0 ? parent : null);
    }

    /**
     * Calls each callback with the dialog in list order; an exception from one stops the remaining
     * callbacks.
     */
    public static final void invokeAll(List<Function1<MaterialDialog, Unit>> callbacks, MaterialDialog dialog) {
        Intrinsics.checkParameterIsNotNull(callbacks, "$this$invokeAll");
        Intrinsics.checkParameterIsNotNull(dialog, "dialog");
        for (Function1<MaterialDialog, Unit> callback : callbacks) {
            callback.invoke(dialog);
        }
    }

    /**
     * null and empty both count as empty; isCollectionNotEmpty negates this, so it returns false
     * for null.
     */
    public static boolean isCollectionEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isCollectionNotEmpty(Collection<?> collection) {
        return !isCollectionEmpty(collection);
    }

    /**
     * Tries three ways to request dark status-bar content and reports which worked: 1 for the
     * first reflective path, 2 for the second, 3 for the platform flag on SDK 23 and later, 0 when
     * none applied. Each later path runs only if the earlier one failed.
     */
    public static int setStatusBarDarkMode(Activity activity) {
        Window window = activity.getWindow();
        int result = 1;
        boolean miuiApplied;
        if (window != null) {
            Class windowClass = window.getClass();
            try {
                // The first path loads a layout-params class by name and calls setExtraFlags
                // reflectively; a missing class, field or method throws, is caught, and moves on
                // to the next path.
                Class layoutParamsClass = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                int darkModeFlag = layoutParamsClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParamsClass);
                windowClass.getMethod("setExtraFlags", int.class, int.class).invoke(window, darkModeFlag, darkModeFlag);
                // These window calls sit inside the same try, so they run only after the
                // reflective call succeeded and a failure here also counts as the first path
                // failing.
                window.addFlags(Integer.MIN_VALUE);
                window.clearFlags(67108864);
                window.getDecorView().setSystemUiVisibility(8192);
                miuiApplied = true;
            } catch (Exception e) {
                miuiApplied = false;
            }
        } else {
            miuiApplied = false;
        }
        if (!miuiApplied) {
            Window meizuWindow = activity.getWindow();
            // The second path ORs a flag read from a hidden static field into a hidden per-window
            // field and reapplies the attributes; setAccessible is needed because neither field is
            // public.
            boolean meizuApplied = true;
            if (meizuWindow != null) {
                try {
                    WindowManager.LayoutParams attributes = meizuWindow.getAttributes();
                    Field darkIconField = WindowManager.LayoutParams.class
                            .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                    Field meizuFlagsField = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                    darkIconField.setAccessible(true);
                    meizuFlagsField.setAccessible(true);
                    meizuFlagsField.setInt(attributes, darkIconField.getInt(null) | meizuFlagsField.getInt(attributes));
                    meizuWindow.setAttributes(attributes);
                } catch (Exception e) {
                    meizuApplied = false;
                }
            } else {
                meizuApplied = false;
            }
            if (meizuApplied) {
                result = 2;
            } else if (Build.VERSION.SDK_INT >= 23) {
                activity.getWindow().getDecorView().setSystemUiVisibility(9216);
                result = 3;
            } else {
                result = 0;
            }
        }
        return result;
    }

    /**
     * True only for a non-null map with at least one entry.
     */
    public static boolean isMapNotEmpty(Map<?, ?> map) {
        return !(map == null || map.isEmpty());
    }

    /**
     * Rounds half away from zero: 2.5 gives 3, -2.5 gives -3, and -2.4 gives (int)(-2.9) = -2
     * because the cast truncates toward zero. roundHalfUp has the same body.
     */
    public static final int roundToInt(float value) {
        return (int) (value < 0.0f ? ((double) value) - 0.5d : ((double) value) + 0.5d);
    }

    /**
     * Relative luminance of an sRGB colour: each channel is scaled to 0..1, linearised (values
     * below 0.03928 divided by 12.92, others through the 2.4 power curve), then weighted 0.2126,
     * 0.7152 and 0.0722 for red, green and blue. White gives 1.0, black 0, pure red 0.2126. Alpha
     * is ignored.
     */
    public static double relativeLuminance(int color) {
        double red = Color.red(color) / 255.0;
        double redLinear = red < 0.03928 ? red / 12.92 : Math.pow((red + 0.055) / 1.055, 2.4);
        double green = Color.green(color) / 255.0;
        double greenLinear = green < 0.03928 ? green / 12.92 : Math.pow((green + 0.055) / 1.055, 2.4);
        double blue = Color.blue(color) / 255.0;
        return (blue < 0.03928 ? blue / 12.92 : Math.pow((blue + 0.055) / 1.055, 2.4)) * 0.0722 + (greenLinear * 0.7152 + redLinear * 0.2126);
    }

    /**
     * null and "" both count as empty; whitespace-only text counts as not empty.
     */
    public static boolean isNotEmpty(String text) {
        return text != null && text.length() > 0;
    }

    /**
     * Throws an AssertionError with no message when condition is false; unlike the assert
     * statement it runs whether or not assertions are enabled.
     */
    public static void check(boolean condition) {
        if (!condition) {
            throw new AssertionError();
        }
    }

    /**
     * Reads layout direction from the resources' configuration rather than the view's own resolved
     * direction, so a view-level override does not change the answer; returns true when the
     * configuration reports direction 1.
     */
    public static final <T extends View> boolean isRtl(T view) {
        Intrinsics.checkParameterIsNotNull(view, "$this$isRtl");
        Resources resources = view.getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "resources");
        Configuration configuration = resources.getConfiguration();
        Intrinsics.checkExpressionValueIsNotNull(configuration, "resources.configuration");
        return configuration.getLayoutDirection() == 1;
    }

    /**
     * User ids are stored as decimal strings in a string set, so the long is converted the same
     * way saveMutliUser and removeMultiUser do before the lookup.
     */
    public static boolean checkMutliUser(Context context, long userId) {
        return SettingsStore.getInstance(context).getStringSet("mutli_user_pref", "id_set").contains("" + userId);
    }

    /**
     * Pass-through to CommonUtils.divideOffsetFloat with the arguments reordered as (value3,
     * value1, value4, value2).
     */
    public static float scaleValue(float value1, float value2, float value3, float value4) {
        return CommonUtils.divideOffsetFloat(value3, value1, value4, value2);
    }

    /**
     * Flag under "use_icon_shape" in SettingsStore, defaulting to the boolean resource;
     * getIconShape consults it and setIconShapeEnabled writes it.
     */
    public static boolean isIconShapeEnabled(Context context) {
        return SettingsStore.getInstance(context).getBoolean(SettingsStore.getPrefsName(context), "use_icon_shape", R.bool.enable_icon_shape);
    }

    /**
     * Linear map of position: end - (position - start) * scale. With start 10, end 100, position
     * 30 and scale 2 the result is 100 - 40 = 60.
     */
    public static float computeOffset(float start, float end, float position, float scale) {
        return end - (position - start) * scale;
    }

    /**
     * Non-button views count as visible when their visibility is 0. A Button also needs non-blank
     * text: its text is trimmed and then scanned for a non-whitespace character, so "  " is not
     * visible while "OK" is.
     */
    public static final <T extends View> boolean isVisible(T view) {
        Intrinsics.checkParameterIsNotNull(view, "$this$isVisible");
        // Buttons never reach the plain visibility check below; a hidden button or one with blank
        // text returns false.
        if (view instanceof Button) {
            Button button = (Button) view;
            if (button.getVisibility() == 0) {
                CharSequence text = button.getText();
                Intrinsics.checkExpressionValueIsNotNull(text, "this.text");
                CharSequence trimmed = StringsKt.trim(text);
                Intrinsics.checkNotNullParameter(trimmed, "$this$isBlank");
                boolean blank = true;
                // After trimming, any non-empty text starts with a non-whitespace character, so
                // the scan stops at the first index whenever text remains.
                if (trimmed.length() != 0) {
                    Intrinsics.checkNotNullParameter(trimmed, "$this$indices");
                    IntProgression indices = new IntRange(0, trimmed.length() - 1);
                    if (!(indices instanceof Collection) || !((Collection) indices).isEmpty()) {
                        Iterator iterator = indices.iterator();
                        while (iterator.hasNext()) {
                            if (!CharsKt.isWhitespace(trimmed.charAt(((IntIterator) iterator).nextInt()))) {
                                blank = false;
                                break;
                            }
                        }
                    }
                }
                if (!blank) {
                    return true;
                }
            }
        } else if (view.getVisibility() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Math.max is applied last, so when min exceeds max the result is min: clamp(5, 10, 3) takes
     * min(5, 3) = 3, then max(10, 3) = 10. clampInt has the same body.
     */
    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }

    /**
     * Pass-through to CommonUtils.scaleOffsetFloat with the arguments reordered as (value3,
     * value2, value4, value1).
     */
    public static float mapFraction(float value1, float value2, float value3, float value4) {
        return CommonUtils.scaleOffsetFloat(value3, value2, value4, value1);
    }

    /**
     * Parses a JSON array of feedback records in the shape feedbackItemsToJson writes. Each
     * element must hold content, source, time and read; invalid JSON yields an empty list.
     */
    public static List<FeedbackItem> parseFeedbackItems(String json) {
        ArrayList<FeedbackItem> items = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                FeedbackItem item = new FeedbackItem();
                item.content = jsonObject.getString("content");
                // source is read as text with getString, which also converts the integer
                // feedbackItemsToJson writes, and is then parsed into an Integer.
                item.type = Integer.valueOf(jsonObject.getString("source"));
                // Here "time" holds the formatted date text, matching what feedbackItemsToJson
                // stores from date.
                item.date = jsonObject.getString("time");
                item.read = jsonObject.getBoolean("read");
                items.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Computes position - (end - start) / scale. With start 0, end 60, position 100 and scale 2
     * the result is 100 - 30 = 70; scale 0 gives an infinite or NaN result rather than an
     * exception, since this is float arithmetic.
     */
    public static float reverseScale(float start, float end, float position, float scale) {
        return position - (end - start) / scale;
    }

    /**
     * Parses feedback records whose time field carries epoch milliseconds as a string. Each item
     * stores both the raw milliseconds and a "yyyy-MM-dd HH:mm:ss" rendering in the default time
     * zone, and every item is marked unread. A JSONException ends parsing with the items collected
     * so far.
     */
    public static List<FeedbackItem> parseRemoteFeedbackItems(String json) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        ArrayList<FeedbackItem> items = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                FeedbackItem item = new FeedbackItem();
                item.content = jsonObject.getString("content");
                item.type = Integer.valueOf(jsonObject.getString("source"));
                String timeText = jsonObject.getString("time");
                // Long.parseLong needs the time text to be digits only; a formatted date here
                // throws NumberFormatException, which is not a JSONException and so passes the
                // catch below.
                long timeMillis = Long.parseLong(timeText);
                item.time = timeMillis;
                item.date = format.format(new Date(timeMillis));
                String debugText = timeText + ": timeStr " + timeMillis + ": timeLong " + new Date(timeMillis) + ": Date";
                item.read = false;
                items.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Same two-pass sampled decode as decodeSampledBitmap, with identical rounding and error
     * handling.
     */
    public static Bitmap getBitmap1(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sampleSize = 1;
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int widthRatio = (int) ((double) options.outWidth / (double) reqWidth + 0.5);
        int heightRatio = (int) ((double) options.outHeight / (double) reqHeight + 0.5);
        if (heightRatio > widthRatio) {
            widthRatio = heightRatio;
        }
        if (widthRatio > 1) {
            sampleSize = widthRatio;
        }
        options.inJustDecodeBounds = false;
        try {
            options.inSampleSize = sampleSize;
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError | Exception ignored) {
            return null;
        }
    }

    /**
     * Third copy of the sampled decode; getSaveCustomDrawable calls this one.
     */
    public static Bitmap getBitmap2(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sampleSize = 1;
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int widthRatio = (int) ((double) options.outWidth / (double) reqWidth + 0.5);
        int heightRatio = (int) ((double) options.outHeight / (double) reqHeight + 0.5);
        if (heightRatio > widthRatio) {
            widthRatio = heightRatio;
        }
        if (widthRatio > 1) {
            sampleSize = widthRatio;
        }
        options.inJustDecodeBounds = false;
        try {
            options.inSampleSize = sampleSize;
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError | Exception ignored) {
            return null;
        }
    }

    /**
     * Inserts account as-is between the fixed provider authority and "/labels"; characters that
     * would need URI escaping are not escaped here.
     */
    public static Uri getLabelsUri(String account) {
        return Uri.parse("content://com.google.android.gm/" + account + "/labels");
    }

    /**
     * Returns the "Wallpapers" directory under FileUtil.getBasePath(), creating it when missing.
     * mkdir creates only the last level and its result is ignored, so the returned File may not
     * exist.
     */
    public static File getOldWallpaperFile() {
        File file = new File(FileUtil.getBasePath() + "/Wallpapers/");
        if (!file.exists()) {
            file.mkdir();
        }
        return file;
    }

    /**
     * Loads temp.png sized near the default wallpaper drawable, looking first in the dotted
     * wallpaper directory and then in the older one; returns null when neither decodes.
     */
    public static BitmapDrawable getSaveCustomDrawable(Resources resources) {
        Drawable drawable = resources.getDrawable(R.drawable.default_wallpaper);
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        // The default wallpaper's intrinsic size is the sampling target, so a larger saved image
        // is decoded at a reduced size.
        Bitmap bitmap = getBitmap2(getWallpaperFile() + "/temp.png", intrinsicWidth, intrinsicHeight);
        if (bitmap == null) {
            bitmap = getBitmap2(getOldWallpaperFile() + "/temp.png", intrinsicWidth, intrinsicHeight);
        }
        if (bitmap != null) {
            return new BitmapDrawable(bitmap);
        }
        return null;
    }

    /**
     * Scales the whole bitmap uniformly with filtering into a new bitmap: scale 0.5 turns 200x100
     * into 100x50.
     */
    public static Bitmap getScaleBitmap(Bitmap bitmap, float scale) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Dotted counterpart of getOldWallpaperFile with the same create-if-missing behaviour;
     * getSaveCustomDrawable checks it first.
     */
    public static File getWallpaperFile() {
        File file = new File(FileUtil.getBasePath() + "/.Wallpapers/");
        if (!file.exists()) {
            file.mkdir();
        }
        return file;
    }

    /**
     * Throws IllegalArgumentException carrying message when condition is false.
     */
    public static void checkArgument(boolean condition, @NonNull String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Asks the system to kill background processes of other apps. Processes whose name starts with
     * this app's package are skipped; one with an empty package list is killed by process name;
     * otherwise each listed package is killed unless its application flags exempt it or it is the
     * hard-coded package. On SDK 23 and later running services are checked the same way. Any
     * Throwable is printed and ends the sweep.
     */
    public static void killBackgroundProcesses(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        PackageManager packageManager = context.getPackageManager();
        try {
            // A null list returns from inside the try, so the service sweep below does not run
            // either.
            List<ActivityManager.RunningAppProcessInfo> processes = ProcessUtils.getRunningAppProcesses(context);
            if (processes == null) {
                return;
            }
            for (ActivityManager.RunningAppProcessInfo processInfo : processes) {
                // The prefix test also skips this app's own secondary processes, whose names start
                // with the package name.
                if (processInfo != null && !processInfo.processName.startsWith(context.getPackageName())) {
                    String[] packages = processInfo.pkgList;
                    if (packages != null) {
                        // A process that lists no packages is killed by its process name instead.
                        if (packages.length == 0) {
                            activityManager.killBackgroundProcesses(processInfo.processName);
                            continue;
                        }
                        for (String packageName : packages) {
                            if (packageName != null) {
                                boolean kill;
                                try {
                                    int flags = packageManager.getApplicationInfo(packageName, 0).flags;
                                    // Plain system apps (not updated) are spared
                                    kill = (flags & 0x80) != 0 || (flags & 1) == 0;
                                } catch (PackageManager.NameNotFoundException e) {
                                    // A package the package manager cannot find is treated as
                                    // killable in this loop, unlike the service loop below, where
                                    // it is spared.
                                    e.printStackTrace();
                                    kill = true;
                                }
                                // The hard-coded package is spared whatever its flags.
                                if ("com.welrovan.os14.launcher".equals(packageName)) {
                                    kill = false;
                                }
                                if (kill) {
                                    activityManager.killBackgroundProcesses(packageName);
                                }
                            }
                        }
                    }
                }
            }
            if (Build.VERSION.SDK_INT >= 23) {
                // At most 64 running services are examined.
                List<ActivityManager.RunningServiceInfo> runningServices = activityManager.getRunningServices(64);
                if (runningServices != null) {
                    for (ActivityManager.RunningServiceInfo serviceInfo : runningServices) {
                        if (serviceInfo.service != null) {
                            String packageName = serviceInfo.service.getPackageName();
                            // Services of this app are skipped by the same package prefix test.
                            if (!packageName.startsWith(context.getPackageName())) {
                                Logger2.log("测试", packageName + "重要性：");
                                boolean kill;
                                try {
                                    int flags = packageManager.getApplicationInfo(serviceInfo.service.getPackageName(), 0).flags;
                                    kill = (flags & 0x80) != 0 || (flags & 1) == 0;
                                } catch (PackageManager.NameNotFoundException e) {
                                    e.printStackTrace();
                                    kill = false;
                                }
                                // A second hard-coded package is spared here too, whatever its
                                // flags.
                                if ("com.google.android.gms".equals(packageName)) {
                                    kill = false;
                                }
                                if (kill) {
                                    activityManager.killBackgroundProcesses(packageName);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Below SDK 23 permissions are granted at install, so the check passes; from 23 on, a runtime
     * check result of 0 counts as granted.
     */
    public static boolean hasExternalStoragePermission(Context context) {
        return Build.VERSION.SDK_INT < 23
                || context.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == 0;
    }

    /**
     * Fetches one pending GL error; a non-zero code is logged and thrown as a RuntimeException
     * naming the operation. Only one queued error is read per call, so any others remain for the
     * next glGetError.
     */
    public static void checkGlError(String operation) {
        int glError = GLES20.glGetError();
        if (glError != 0) {
            Log.e("GlUtils", operation + ": glError " + glError);
            throw new RuntimeException(operation + ": glError " + glError);
        }
    }

    /**
     * Serialises items into a JSON array with the keys parseFeedbackItems reads, storing date
     * under "time" and type under "source". An item whose put throws is left out and the rest
     * continue.
     */
    public static JSONArray feedbackItemsToJson(List<FeedbackItem> items) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < items.size(); i++) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("content", items.get(i).content);
                jsonObject.put("time", items.get(i).date);
                // type goes in as an Integer, which JSONObject keeps as a number;
                // parseFeedbackItems reads it back with getString and parses it.
                jsonObject.put("source", items.get(i).type);
                jsonObject.put("read", items.get(i).read);
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray;
    }

    /**
     * A null view reports false instead of throwing.
     */
    public static boolean isHardwareAccelerated(View view) {
        if (view == null) {
            return false;
        }
        return view.isHardwareAccelerated();
    }

    /**
     * Reads the secure setting listing enabled notification listeners and looks for
     * ShowBadgeListenerService's class name in it; the check is a substring match, not a parse of
     * the list. A missing or empty setting gives false.
     */
    public static boolean isNotificationListenerServiceEnabled(Context context) {
        String listeners = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (listeners == null || listeners.isEmpty()) {
            return false;
        }
        try {
            // An Error raised while evaluating the class name is turned into false.
            return listeners.contains(ShowBadgeListenerService.class.getName());
        } catch (Error e) {
            return false;
        }
    }

    /**
     * Returns object unchanged when non-null; otherwise throws NullPointerException with message.
     */
    @NonNull
    public static <T> T requireNonNull(@Nullable T object, @NonNull String message) {
        if (object != null) {
            return object;
        }
        throw new NullPointerException(message);
    }

    /**
     * Creates and compiles a shader of the given type from source, returning its handle, or 0 when
     * compilation fails, so callers must treat 0 as failure. Needs a current GL context on the
     * calling thread.
     */
    public static int compileShader(String source, int type) {
        int[] compileStatus = new int[1];
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
        // GL reports the compile status through the one-element array; 0 there means the compile
        // failed.
        if (compileStatus[0] == 0) {
            GLES20.glGetShaderInfoLog(shader);
            return 0;
        }
        return shader;
    }

    /**
     * Closes when non-null, discarding any IOException; other exceptions still propagate.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Returns the smallest power of two at least n, for n from 1 to 2^30; anything outside throws
     * IllegalArgumentException, which also keeps the result from overflowing int.
     */
    public static int nextPowerOfTwo(int n) {
        if (n <= 0 || n > 1073741824) {
            StringBuilder sb = new StringBuilder();
            sb.append("n is invalid: ");
            sb.append(n);
            throw new IllegalArgumentException(sb.toString());
        }
        // Subtracting 1 first makes exact powers map to themselves: n = 8 becomes 7, the shifts
        // leave 7 (binary 111), and adding 1 returns 8.
        int value = n - 1;
        // The shifts copy the highest set bit into every lower position. For n = 5 the value 4
        // (100) becomes 7 (111) and the final +1 gives 8; n = 1 gives value 0, which stays 0 and
        // returns 1.
        value |= value >> 16;
        value |= value >> 8;
        value |= value >> 4;
        value |= value >> 2;
        return (value | value >> 1) + 1;
    }

    /**
     * Creates dirPath with any missing parents, then an empty file inside it if none exists; an
     * existing file is left untouched, and failures are only printed.
     */
    public static void createFileIfAbsent(String dirPath, String fileName) {
        try {
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dirPath + "/" + fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends an analytics event whose parameter map holds one entry, "type" mapped to type. Any
     * Exception or Error from the analytics call is swallowed, so reporting failures do not reach
     * the caller.
     */
    public static void reportEvent(Context context, String eventId, String type) {
        HashMap params = CommonUtils.createMap("type", type);
        try {
            MobclickAgent.onEvent(context, eventId, params);
        } catch (Exception | Error ignored) {
        }
    }

    /**
     * Formats a byte count with a unit suffix. Below 1024 the raw count gets "byte"; below 1048576
     * the count is shifted right by 10, so the KB figure is whole and shown with ".00", e.g. 1536
     * gives "1.00KB". Above 1073741824 the exact GB value shows two decimals, e.g. 1610612736
     * gives "1.50GB"; everything between is whole MB, so exactly 1073741824 gives "1024MB".
     */
    public static String formatFileSize(long size) {
        if (size < 1024L) {
            return size + "byte";
        }
        if (size < 1048576L) {
            return new DecimalFormat("####.00").format((float) (size >> 10)) + "KB";
        }
        if (size > 1073741824L) {
            DecimalFormat format = new DecimalFormat("####.00");
            return format.format((double) size / 1024.0 / 1024.0 / 1024.0) + "GB";
        }
        return new DecimalFormat("####").format((float) (size >> 20)) + "MB";
    }

    /**
     * Reads the "hotword" array from a JSON object and builds one HotWordInfo per element from
     * title, title_link and news_date. Any exception, such as a missing key or a non-object
     * element, stops parsing and returns what was collected.
     */
    public static List<HotWordInfo> parseHotWords(String json) {
        ArrayList<HotWordInfo> hotWords = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONObject(json).getJSONArray("hotword");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                HotWordInfo hotWordInfo = new HotWordInfo();
                hotWordInfo.setTitle(jsonObject.getString("title"));
                hotWordInfo.setTitleLink(jsonObject.getString("title_link"));
                hotWordInfo.setNewsDate(jsonObject.getString("news_date"));
                hotWords.add(hotWordInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hotWords;
    }

    /**
     * Splits payload into a 24-byte key part and a data part, bitwise-inverts every byte of both,
     * reverses the key text and Base64-decodes it, then passes the data text and that key to
     * ConfigCipher. Decryption failures give null. The payload must hold at least 24 bytes, since
     * the key loop runs before the try and throws on shorter input.
     */
    public static String decodeConfigPayload(byte[] payload) {
        byte[] keyBytes = new byte[24];
        for (int i = 0; i < 24; i++) {
            keyBytes[i] = (byte) ~payload[i];
        }
        int dataLength = payload.length - 24;
        byte[] dataBytes = new byte[dataLength];
        for (int i = 0; i < dataLength; i++) {
            int sourceIndex = i + 24;
            if (sourceIndex >= payload.length) {
                break;
            }
            dataBytes[i] = (byte) ~payload[sourceIndex];
        }
        String data = new String(dataBytes);
        // The key bytes are inverted first, reversed as characters second and Base64-decoded last;
        // the steps must run in this order to recover the same key.
        String reversedKey = new StringBuffer(new String(keyBytes)).reverse().toString();
        String key = new String(Base64.decode(reversedKey, 0));
        try {
            return new ConfigCipher(key).decrypt(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds SearchSite entries for ten fixed site names, reading each name's value from the JSON
     * object. A missing name makes getString throw, which the catch turns into an early return of
     * the sites already built, so later names are skipped too.
     */
    public static List<SearchSite> parseSearchSites(String json) {
        String[] siteNames = {"facebook", "google", "twitter", "yeahoo", "youtube", "amazon", "booking", "cnn", "buzzfeed",
                "airbnb"};
        ArrayList<SearchSite> sites = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            for (int i = 0; i < 10; i++) {
                String value = jsonObject.getString(siteNames[i]);
                if (value != null) {
                    SearchSite searchSite = new SearchSite();
                    searchSite.setName(siteNames[i]);
                    // Each site value is the text of a small JSON object; stripping braces and
                    // splitting on commas yields entries of the form "icon":"..." and
                    // "link":"...".
                    for (String entry : value.replace("{", "").replace("}", "").split(",")) {
                        // Quotes are removed only for the key test; the entry itself keeps them.
                        // Any key other than "icon" is treated as the link.
                        if (entry.replace("\"", "").split(":")[0].equals("icon")) {
                            // substring(8, length - 1) drops the 8-character prefix of quote,
                            // four-letter key, quote, colon and opening quote, plus the closing
                            // quote, so it fits only four-letter keys. For "icon":"a\/b.png" it
                            // leaves a\/b.png, and undoing the \/ escape gives a/b.png.
                            searchSite.setIcon(entry.substring(8, entry.length() - 1).replace("\\/", "/"));
                        } else {
                            searchSite.setLink(entry.substring(8, entry.length() - 1).replace("\\/", "/"));
                        }
                    }
                    sites.add(searchSite);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sites;
    }

    /**
     * Maps 0 to the circle adapter and 1 to the grid adapter; any other type gives null, which
     * callers must handle.
     */
    public static ShapeView.ShapeAdapter createShape(Context context, int type) {
        if (type != 0) {
            if (type != 1) {
                return null;
            }
            return new FreeStyleGridAdapter(context);
        }
        return new FreeStyleCircleAdapter(context);
    }

    /**
     * Writes synchronously with commit, so the value is stored when this returns;
     * getBatteryPrefInt reads it back.
     */
    public static void putBatteryPrefInt(Context context, String key, int value) {
        context.getSharedPreferences("battery_pref", 0).edit().putInt(key, value).commit();
    }

    /**
     * Picks a power-of-two sample size for a resource image and then decodes it; the first decode
     * only reads the size.
     */
    public static Bitmap decodeResourceSampled(Resources resources, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        float sampleSize = 1.0f;
        // Sampling starts when either side exceeds the request, but the loop keeps doubling only
        // while both sides at the current size still exceed it. Example: 4000x3000 with a
        // 1000x1000 request goes 1, 2, 4; at 4 the width is 1000, not above 1000, so the size
        // stops at 4, giving 1000x750.
        if (outHeight > reqHeight || outWidth > reqWidth) {
            while (outHeight / sampleSize > reqHeight && outWidth / sampleSize > reqWidth) {
                sampleSize *= 2.0f;
            }
        }
        options.inSampleSize = (int) sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(resources, resId, options);
    }

    /**
     * Long counterpart of putBatteryPrefInt; a null value throws NullPointerException on unboxing
     * before anything is written.
     */
    public static void putBatteryPrefLong(Context context, String key, Long value) {
        context.getSharedPreferences("battery_pref", 0).edit().putLong(key, value.longValue()).commit();
    }

    /**
     * Creates the switch object for a name from getSwitchOrder; matching is exact and
     * case-sensitive, and an unknown name returns null. A null name throws NullPointerException on
     * the first equals.
     */
    public static SwitchWidget createSwitchWidget(Activity activity, String name) {
        if (name.equals("AirPlane")) {
            return new AirplaneSwitch(activity);
        }
        if (name.equals("Data")) {
            return new DataSwitch(activity);
        }
        if (name.equals("Autosync")) {
            return new AutoSyncSwitch(activity);
        }
        if (name.equals("Bluetooth")) {
            return new BluetoothSwitch(activity);
        }
        if (name.equals("Brightness")) {
            return new BrightnessSwitch(activity);
        }
        if (name.equals("FlashLight")) {
            return new FlashLightSwitch(activity);
        }
        if (name.equals("GPS")) {
            return new GpsSwitch(activity);
        }
        if (name.equals("ScreenTimeout")) {
            return new ScreenTimeoutSwitch(activity);
        }
        if (name.equals("Sound")) {
            return new SoundSwitch(activity);
        }
        if (name.equals("Tiltlock")) {
            return new TiltlockSwitch(activity);
        }
        if (name.equals("Wifi")) {
            return new WifiSwitch(activity);
        }
        return null;
    }

    /**
     * Stores the chosen mode id under "selected_mode_id" with a synchronous commit.
     */
    public static void saveSelectedModeId(SharedPreferences sharedPreferences, int modeId) {
        sharedPreferences.edit().putInt("selected_mode_id", modeId).commit();
    }

    /**
     * Blurs a bitmap with stack blur, a Gaussian-like filter: a horizontal pass then a vertical
     * pass, each keeping running sums so each pixel costs constant work whatever the radius. Red,
     * green and blue are blurred and each pixel keeps its original alpha. With canReuseInBitmap
     * true the input is changed in place, so it must be mutable for setPixels; otherwise a mutable
     * copy is blurred and returned.
     */
    public static Bitmap stackBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap;
        if (canReuseInBitmap) {
            bitmap = sentBitmap;
        } else {
            bitmap = sentBitmap.copy(sentBitmap.getConfig(), true);
        }
        // A radius below 1 returns null rather than the input; when a copy was made above, it is
        // discarded.
        if (radius < 1) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int pixelCount = width * height;
        int[] pixels = new int[pixelCount];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int widthMax = width - 1;
        int heightMax = height - 1;
        // div is the window width 2r + 1 and divSum = r + 1 is the centre weight. The triangular
        // weights r + 1 - |i| over the window sum to (r + 1)^2; radius 1 gives weights 1, 2, 1
        // summing to 4.
        int div = radius + radius + 1;
        int[] red = new int[pixelCount];
        int[] green = new int[pixelCount];
        int[] blue = new int[pixelCount];
        // vmin caches, per column or row, where the entering pixel is read; it is sized for the
        // longer side so both passes can share it.
        int[] vmin = new int[Math.max(width, height)];
        int divSum = div + 1 >> 1;
        int divSumSquared = divSum * divSum;
        // dv divides a weighted sum by (r + 1)^2 through a table lookup. The largest sum is 255 *
        // (r + 1)^2, so 256 * (r + 1)^2 entries cover every index. For radius 1, pixels 10, 20, 30
        // give 10 + 40 + 30 = 80 and dv[80] = 20.
        int tableSize = divSumSquared * 256;
        int[] dv = new int[tableSize];
        for (int i = 0; i < tableSize; i++) {
            dv[i] = i / divSumSquared;
        }
        int[] dimensions = new int[2];
        dimensions[1] = 3;
        dimensions[0] = div;
        // stack is a circular buffer of div entries, each holding one pixel's red, green and blue,
        // covering the current window.
        int[][] stack = (int[][]) Array.newInstance(int.class, dimensions);
        int r1 = radius + 1;
        int yi = 0;
        int yw = 0;
        // horizontal pass
        for (int y = 0; y < height; y++) {
            // Per row, rsum is the weighted window total, the out sums are plain sums of the left
            // half with the centre, and the in sums are plain sums of the right half.
            int rsum = 0;
            int gsum = 0;
            int bsum = 0;
            int routsum = 0;
            int goutsum = 0;
            int boutsum = 0;
            int rinsum = 0;
            int ginsum = 0;
            int binsum = 0;
            for (int i = -radius; i <= radius; i++) {
                // Positions left of the row clamp to column 0 and positions past its end clamp to
                // the last column, so edge pixels repeat instead of being read from a neighbouring
                // row.
                int pixel = pixels[Math.min(widthMax, Math.max(i, 0)) + yi];
                int[] sir = stack[i + radius];
                sir[0] = (pixel & 0xff0000) >> 16;
                sir[1] = (pixel & 0xff00) >> 8;
                sir[2] = pixel & 0xff;
                int rbs = r1 - Math.abs(i);
                rsum += sir[0] * rbs;
                gsum += sir[1] * rbs;
                bsum += sir[2] * rbs;
                // The centre entry, i = 0, counts in the outgoing half; entries right of centre
                // form the incoming half.
                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
            }
            // The pointer starts at the centre slot of the freshly filled stack.
            int stackPointer = radius;
            for (int x = 0; x < width; x++) {
                // The blurred value for this column is stored before the window moves.
                red[yi] = dv[rsum];
                green[yi] = dv[gsum];
                blue[yi] = dv[bsum];
                // Moving one step right lowers the weight of every left-half entry by one, which
                // subtracting the out sum does at once; the oldest slot, at pointer - radius, then
                // leaves the out sum and is reused for the entering pixel.
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                int[] sir = stack[(stackPointer - radius + div) % div];
                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];
                // The entering column x + r + 1, clamped to the last column, is the same for every
                // row, so it is computed on row 0 and read back for later rows.
                if (y == 0) {
                    vmin[x] = Math.min(x + radius + 1, widthMax);
                }
                int pixel = pixels[yw + vmin[x]];
                sir[0] = (pixel & 0xff0000) >> 16;
                sir[1] = (pixel & 0xff00) >> 8;
                sir[2] = pixel & 0xff;
                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];
                // Adding the updated in sum raises the weight of every right-half entry by one,
                // including the pixel that just entered with weight 1.
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                // After advancing, the new centre slot moves from the in sum to the out sum,
                // keeping the halves split around the centre.
                stackPointer = (stackPointer + 1) % div;
                sir = stack[stackPointer % div];
                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];
                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];
                yi++;
            }
            yw += width;
        }
        // vertical pass
        for (int x = 0; x < width; x++) {
            // The vertical pass runs the same scheme down each column, reading the horizontal
            // results from red, green and blue rather than from pixels.
            int rsum = 0;
            int gsum = 0;
            int bsum = 0;
            int routsum = 0;
            int goutsum = 0;
            int boutsum = 0;
            int rinsum = 0;
            int ginsum = 0;
            int binsum = 0;
            // yp starts r rows above the top; Math.max(0, yp) clamps those rows to row 0.
            int yp = -radius * width;
            for (int i = -radius; i <= radius; i++) {
                int index = Math.max(0, yp) + x;
                int[] sir = stack[i + radius];
                sir[0] = red[index];
                sir[1] = green[index];
                sir[2] = blue[index];
                int rbs = r1 - Math.abs(i);
                rsum += red[index] * rbs;
                gsum += green[index] * rbs;
                bsum += blue[index] * rbs;
                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
                // yp stops advancing once i reaches heightMax, so window positions past the last
                // row reuse it: with height 3 and radius 5, i = 2 to 5 all read row 2.
                if (i < heightMax) {
                    yp += width;
                }
            }
            int stackPointer = radius;
            int pixelIndex = x;
            for (int y = 0; y < height; y++) {
                // Masking with ~0xffffff keeps the alpha byte of the original pixel and replaces
                // red, green and blue with the blurred values.
                pixels[pixelIndex] = pixels[pixelIndex] & ~0xffffff | dv[rsum] << 16 | dv[gsum] << 8 | dv[bsum];
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                int[] sir = stack[(stackPointer - radius + div) % div];
                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];
                // vmin still holds column indexes from the horizontal pass, so it is overwritten
                // with row offsets while processing column 0, before any other column reads it.
                if (x == 0) {
                    vmin[y] = Math.min(y + r1, heightMax) * width;
                }
                int index = vmin[y] + x;
                sir[0] = red[index];
                sir[1] = green[index];
                sir[2] = blue[index];
                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                stackPointer++;
                stackPointer %= div;
                sir = stack[stackPointer];
                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];
                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];
                pixelIndex += width;
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Same body as clamp: with min above max the result is min.
     */
    public static int clampInt(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }

    /**
     * Copies the stored id set, removes the id's decimal string and writes the copy back, so the
     * set returned by the store is not modified. Removing an absent id rewrites an unchanged set.
     */
    public static void removeMultiUser(Context context, long userId) {
        Set<String> ids = SettingsStore.getInstance(context).getStringSet("mutli_user_pref", "id_set");
        HashSet<String> updated = new HashSet<>(ids);
        updated.remove("" + userId);
        SettingsStore.getInstance(context).putStringSet("mutli_user_pref", "id_set", updated);
    }

    /**
     * Requests the read permission only when it is missing; the outcome arrives in the activity's
     * permission callback tagged with requestCode.
     */
    public static void requestExternalStoragePermission(Activity activity, int requestCode) {
        if (!hasExternalStoragePermission(activity) && Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, requestCode);
        }
    }

    /**
     * Identical to stackBlur line for line, including the null return for radius below 1 and the
     * in-place change when canReuseInBitmap is true; a change to one copy does not affect the
     * other.
     */
    public static Bitmap stackBlurCopy(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap;
        if (canReuseInBitmap) {
            bitmap = sentBitmap;
        } else {
            bitmap = sentBitmap.copy(sentBitmap.getConfig(), true);
        }
        if (radius < 1) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int pixelCount = width * height;
        int[] pixels = new int[pixelCount];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int widthMax = width - 1;
        int heightMax = height - 1;
        int div = radius + radius + 1;
        int[] red = new int[pixelCount];
        int[] green = new int[pixelCount];
        int[] blue = new int[pixelCount];
        int[] vmin = new int[Math.max(width, height)];
        int divSum = div + 1 >> 1;
        int divSumSquared = divSum * divSum;
        int tableSize = divSumSquared * 256;
        int[] dv = new int[tableSize];
        for (int i = 0; i < tableSize; i++) {
            dv[i] = i / divSumSquared;
        }
        int[] dimensions = new int[2];
        dimensions[1] = 3;
        dimensions[0] = div;
        int[][] stack = (int[][]) Array.newInstance(int.class, dimensions);
        int r1 = radius + 1;
        int yi = 0;
        int yw = 0;
        // horizontal pass
        for (int y = 0; y < height; y++) {
            int rsum = 0;
            int gsum = 0;
            int bsum = 0;
            int routsum = 0;
            int goutsum = 0;
            int boutsum = 0;
            int rinsum = 0;
            int ginsum = 0;
            int binsum = 0;
            for (int i = -radius; i <= radius; i++) {
                int pixel = pixels[Math.min(widthMax, Math.max(i, 0)) + yi];
                int[] sir = stack[i + radius];
                sir[0] = (pixel & 0xff0000) >> 16;
                sir[1] = (pixel & 0xff00) >> 8;
                sir[2] = pixel & 0xff;
                int rbs = r1 - Math.abs(i);
                rsum += sir[0] * rbs;
                gsum += sir[1] * rbs;
                bsum += sir[2] * rbs;
                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
            }
            int stackPointer = radius;
            for (int x = 0; x < width; x++) {
                red[yi] = dv[rsum];
                green[yi] = dv[gsum];
                blue[yi] = dv[bsum];
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                int[] sir = stack[(stackPointer - radius + div) % div];
                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];
                if (y == 0) {
                    vmin[x] = Math.min(x + radius + 1, widthMax);
                }
                int pixel = pixels[yw + vmin[x]];
                sir[0] = (pixel & 0xff0000) >> 16;
                sir[1] = (pixel & 0xff00) >> 8;
                sir[2] = pixel & 0xff;
                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                stackPointer = (stackPointer + 1) % div;
                sir = stack[stackPointer % div];
                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];
                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];
                yi++;
            }
            yw += width;
        }
        // vertical pass
        for (int x = 0; x < width; x++) {
            int rsum = 0;
            int gsum = 0;
            int bsum = 0;
            int routsum = 0;
            int goutsum = 0;
            int boutsum = 0;
            int rinsum = 0;
            int ginsum = 0;
            int binsum = 0;
            int yp = -radius * width;
            for (int i = -radius; i <= radius; i++) {
                int index = Math.max(0, yp) + x;
                int[] sir = stack[i + radius];
                sir[0] = red[index];
                sir[1] = green[index];
                sir[2] = blue[index];
                int rbs = r1 - Math.abs(i);
                rsum += red[index] * rbs;
                gsum += green[index] * rbs;
                bsum += blue[index] * rbs;
                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
                if (i < heightMax) {
                    yp += width;
                }
            }
            int stackPointer = radius;
            int pixelIndex = x;
            for (int y = 0; y < height; y++) {
                pixels[pixelIndex] = pixels[pixelIndex] & ~0xffffff | dv[rsum] << 16 | dv[gsum] << 8 | dv[bsum];
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                int[] sir = stack[(stackPointer - radius + div) % div];
                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];
                if (x == 0) {
                    vmin[y] = Math.min(y + r1, heightMax) * width;
                }
                int index = vmin[y] + x;
                sir[0] = red[index];
                sir[1] = green[index];
                sir[2] = blue[index];
                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                stackPointer++;
                stackPointer %= div;
                sir = stack[stackPointer];
                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];
                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];
                pixelIndex += width;
            }
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Reads the file as text, joining lines without separators, so "a\nb" comes back as "ab".
     * Returns null when the file is missing or reading fails; an empty file gives "".
     */
    public static String readTextFile(String dirPath, String fileName) {
        String content = null;
        try {
            File file = new File(dirPath, fileName);
            // FileReader decodes with the platform default charset while writeTextFile writes
            // UTF-8; on Android the default is UTF-8, so the two agree there.
            BufferedReader reader = new BufferedReader(new FileReader(file));
            StringBuffer buffer = new StringBuffer();
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                buffer.append(line);
            }
            content = buffer.toString();
            reader.close();
            return content;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * Writes bitmap as PNG to path, creating parent directories as needed. The quality argument
     * 100 has no effect for lossless PNG. On any failure the stream is closed if it was opened and
     * the error is rethrown.
     */
    public static void saveBitmapToFile(Bitmap bitmap, String path) throws IOException {
        BufferedOutputStream outputStream = null;
        try {
            File file = new File(path);
            // The parent is found by the last separator, so path must contain one; a bare file
            // name makes substring throw StringIndexOutOfBoundsException, which the catch
            // rethrows.
            String parentPath = path.substring(0, path.lastIndexOf(File.separator));
            File parentDir = new File(parentPath);
            if (!parentDir.exists()) {
                parentDir.mkdirs();
            }
            file.createNewFile();
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        } catch (Throwable th) {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
            throw th;
        }
        // On success, closing the buffered stream flushes the PNG bytes out to the file.
        try {
            outputStream.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Adds the id's decimal string to a copy of the stored set and writes the copy back; adding an
     * existing id leaves the set unchanged.
     */
    public static void saveMutliUser(Context context, long userId) {
        Set<String> ids = SettingsStore.getInstance(context).getStringSet("mutli_user_pref", "id_set");
        HashSet<String> updated = new HashSet<>(ids);
        updated.add("" + userId);
        SettingsStore.getInstance(context).putStringSet("mutli_user_pref", "id_set", updated);
    }

    /**
     * Inclusive range test: a value equal to min or max passes. Because it is written with negated
     * comparisons, a NaN value or bound passes too, since every comparison with NaN is false.
     */
    public static boolean isInRange(float value, float min, float max) {
        return !(min > value) && !(value > max);
    }

    /**
     * Copies the JPEG's APP1 segments into a temporary file to read the EXIF orientation from it.
     */
    public static final int getExifRotation(InputStream inputStream, Context context) {
        // outputStream stays null until the first APP1 segment, so it also records whether
        // anything was copied.
        DataOutputStream outputStream = null;
        File tempFile = null;
        try {
            DataInputStream dataInputStream = new DataInputStream(inputStream);
            // The stream must begin with the short -40; otherwise nothing is copied and the result
            // is 0.
            if (dataInputStream.readShort() == -40) {
                short marker = dataInputStream.readShort();
                int offset = 4;
                // Only markers from -32 to -17 are walked, and scanning stops after 131072 bytes;
                // offset starts at 4 for the two shorts already read. The loop ends at the first
                // marker outside that range.
                while (marker >= -32 && marker <= -17 && offset < 131072) {
                    int length = dataInputStream.readUnsignedShort();
                    // Each length counts its own two bytes, so a value below 2 is malformed; the
                    // IOException raised is caught below and gives 0.
                    if (length < 2) {
                        throw new IOException("Invalid header size");
                    }
                    if (length > 2) {
                        // Segments with marker -31 are copied with their marker and length; the
                        // temporary file opens with the same starting short the input was checked
                        // against.
                        if (marker == -31) {
                            if (outputStream == null) {
                                tempFile = File.createTempFile("ExifOrientation", ".jpg", context.getCacheDir());
                                outputStream = new DataOutputStream(new FileOutputStream(tempFile));
                                outputStream.writeShort(-40);
                            }
                            outputStream.writeShort(marker);
                            outputStream.writeShort(length);
                            byte[] segment = new byte[length - 2];
                            dataInputStream.read(segment);
                            outputStream.write(segment);
                        } else {
                            // Other segments in the range are skipped by their body length.
                            dataInputStream.skip(length - 2);
                        }
                    }
                    offset += length;
                    marker = dataInputStream.readShort();
                    offset += 2;
                }
                // After the copied segments the file gets three fixed closing shorts and is
                // closed, so ExifInterface reads complete data from disk.
                if (outputStream != null) {
                    outputStream.writeShort(-38);
                    outputStream.writeShort(2);
                    outputStream.writeShort(-39);
                    outputStream.close();
                    // The orientation is read before the finally block deletes the temporary file.
                    return getExifOrientationDegrees(tempFile.getAbsolutePath());
                }
            }
        } catch (IOException e) {
            return 0;
        } finally {
            // The caller's input stream is closed here in every case, so it cannot be reused after
            // this call.
            closeQuietly(inputStream);
            closeQuietly(outputStream);
            if (tempFile != null) {
                tempFile.delete();
            }
        }
        return 0;
    }

    /**
     * Cuts a square from the bitmap and clips it to a circle on a transparent ARGB_8888 bitmap.
     * For 300x200 the side is 200, the source rectangle (50, 0, 250, 200) and the radius 100; for
     * 200x300 the top 200x200 square is used, since the source rectangle always starts at row 0.
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float radius;
        float right;
        float size;
        float left;
        if (width <= height) {
            // Integer division halves the side before conversion, so an odd side such as 201 gives
            // radius 100.
            radius = width / 2;
            right = width;
            size = right;
            left = 0.0F;
        } else {
            radius = height / 2;
            left = (width - height) / 2;
            size = height;
            right = width - left;
            // width is reused as the output side, so from here it holds the square's size in both
            // branches.
            width = height;
        }
        Bitmap output = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect src = new Rect((int) left, 0, (int) right, (int) size);
        Rect dst = new Rect(0, 0, (int) size, (int) size);
        RectF dstF = new RectF(dst);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(-12434878);
        // A rounded rectangle whose corner radius is half the side is a circle; it serves as the
        // mask for the next draw.
        canvas.drawRoundRect(dstF, radius, radius, paint);
        // With SRC_IN the bitmap is kept only where the circle was drawn, leaving the corners
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }

    /**
     * Clears reflective references from the input method manager to views of context. Each of four
     * private fields is read and set to null only when it holds a View whose context is exactly
     * this one. A missing field or failed access is printed and the loop moves on to the next
     * name.
     */
    public static void clearInputMethodViews(Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService("input_method");
        if (inputMethodManager != null) {
            for (String fieldName : new String[]{"mLastSrvView", "mCurRootView", "mServedView", "mNextServedView"}) {
                try {
                    Field declaredField = inputMethodManager.getClass().getDeclaredField(fieldName);
                    if (!declaredField.isAccessible()) {
                        declaredField.setAccessible(true);
                    }
                    Object value = declaredField.get(inputMethodManager);
                    // The identity comparison means views created under a wrapping context do not
                    // match and are left in place.
                    if (value != null && (value instanceof View) && ((View) value).getContext() == context) {
                        declaredField.set(inputMethodManager, null);
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        }
    }

    /**
     * Maps the orientation tag to degrees: 3 gives 180, 6 gives 90, 8 gives 270; any other value,
     * including a missing tag read as 0, and an unreadable file give 0.
     */
    public static final int getExifOrientationDegrees(String path) {
        int orientation;
        try {
            orientation = new ExifInterface(path).getAttributeInt("Orientation", 0);
        } catch (IOException e) {
            return 0;
        }
        if (orientation == 3) {
            return 180;
        }
        if (orientation == 6) {
            return 90;
        }
        if (orientation != 8) {
            return 0;
        }
        return 270;
    }

    /**
     * Returns the dialog's action button for which, indexing the layout's button array by
     * which.getIndex(). A missing layout or an empty slot throws IllegalStateException; an unset
     * array throws the uninitialised-property exception.
     */
    public static final DialogActionButton getActionButton(MaterialDialog dialog, WhichButton which) {
        Intrinsics.checkParameterIsNotNull(dialog, "$this$getActionButton");
        Intrinsics.checkParameterIsNotNull(which, "which");
        DialogActionButtonLayout buttonsLayout = dialog.getView().getButtonsLayout();
        if (buttonsLayout != null) {
            DialogActionButton[] actionButtons = buttonsLayout.actionButtons;
            if (actionButtons != null) {
                // which.getIndex() must fall within the array's length, or this read throws
                // ArrayIndexOutOfBoundsException.
                DialogActionButton actionButton = actionButtons[which.getIndex()];
                if (actionButton != null) {
                    return actionButton;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("actionButtons");
                throw null;
            }
        }
        throw new IllegalStateException("The dialog does not have an attached buttons layout.");
    }

    /**
     * Resolves a colour through the dialog's window context. Bit 2 of mask discards attr and bit 4
     * discards fallback. A theme attribute is tried first, with fallback supplying the colour when
     * the attribute resolves to 0; without attr the colour resource res is used and fallback is
     * ignored.
     */
    public static int resolveColor(MaterialDialog dialog, Integer res, Integer attr, Function0 fallback, int mask) {
        if ((mask & 2) != 0) {
            attr = null;
        }
        if ((mask & 4) != 0) {
            fallback = null;
        }
        Intrinsics.checkParameterIsNotNull(dialog, "$this$resolveColor");
        Context context = dialog.getWindowContext();
        Intrinsics.checkParameterIsNotNull(context, "context");
        int color;
        if (attr != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[]{attr.intValue()});
            try {
                color = typedArray.getColor(0, 0);
                // A resolved colour of 0 cannot be told apart from an unset attribute, so fully
                // transparent black also triggers the fallback.
                if (color == 0 && fallback != null) {
                    color = ((Number) fallback.invoke()).intValue();
                }
            } finally {
                typedArray.recycle();
            }
        } else {
            // With res null, resource id 0 is requested.
            color = ContextCompat.getColor(context, res != null ? res.intValue() : 0);
        }
        return color;
    }

    /**
     * Formats the figure from getAvailableMemory with formatFileSize, so 1610612736 available
     * bytes becomes "1.50GB".
     */
    public static String getFreeMemoryText(Context context) {
        return formatFileSize(getAvailableMemory(context));
    }

    /**
     * Same rounding as roundToInt: halves go away from zero, so 0.5 gives 1 and -0.5 gives -1.
     */
    public static final int roundHalfUp(float value) {
        return (int) (value < 0.0f ? ((double) value) - 0.5d : ((double) value) + 0.5d);
    }

    /**
     * Fills a MemoryInfo from the activity manager and returns its availMem, in bytes.
     */
    public static long getAvailableMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.availMem;
    }

    /**
     * Writes the flag isEyeProtectionEnabled reads, synchronously through commit.
     */
    public static void setEyeProtectionEnabled(Context context, boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("pref_eye_protection", enabled).commit();
    }

    /**
     * Returns the same "battery_pref" store the battery getters and putters use, opened with mode
     * 0 as they are.
     */
    public static SharedPreferences getBatteryPrefs(Context context) {
        return context.getSharedPreferences("battery_pref", 0);
    }

    /**
     * Stores a shape name under "internal_icon_shape", the key getIconShape reads; names should
     * come from iconShapeToName so that iconShapeFromName recognises them.
     */
    public static void setInternalIconShape(Context context, String shapeName) {
        SettingsStore.getInstance(context).putString(SettingsStore.getPrefsName(context), "internal_icon_shape", shapeName);
    }

    /**
     * Two-pass sampled decode from a content URI, opening the stream twice because the bounds pass
     * consumes it. The sample size uses the same rounded ratios as decodeSampledBitmap. An
     * OutOfMemoryError gives null; an I/O error returns whatever was decoded before it, which is
     * null unless the second decode had finished.
     */
    public static Bitmap decodeUriSampled(Context context, Uri uri, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            // With inJustDecodeBounds set this decode returns null and only fills the size fields.
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
            int widthRatio = (int) ((double) options.outWidth / (double) reqWidth + 0.5);
            int heightRatio = (int) ((double) options.outHeight / (double) reqHeight + 0.5);
            int max = Math.max(heightRatio, widthRatio);
            options.inJustDecodeBounds = false;
            options.inSampleSize = max > 1 ? max : 1;
            inputStream = context.getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            inputStream.close();
            return bitmap;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Writes the flag isIconShapeEnabled reads; when it is false, getIconShape returns SQUIRCLE
     * regardless of the stored shape name.
     */
    public static void setIconShapeEnabled(Context context, boolean enabled) {
        SettingsStore.getInstance(context).putBoolean(SettingsStore.getPrefsName(context), "use_icon_shape", enabled);
    }
}
