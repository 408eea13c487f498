/*
 * Utility routines for a launcher UI: rendering drawables into fixed-size square icon bitmaps,
 * picking a dominant color from a bitmap, tinting the status and navigation bars across API
 * levels, launching intents with a chooser fallback, and switching the status bar to light mode.
 * Icon rendering shares static state: the size fields start at -1 and are filled from resources on
 * the first createIconBitmap call, and one static Canvas and Rect are reused under a lock on the
 * canvas. The other methods are stateless and act only on the Context, Window or Activity passed
 * in.
 */
package com.midelor.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public class LauncherUtilities {

	static {
		Pattern.compile("^[\\s|\\p{javaSpaceChar}]*(.*)[\\s|\\p{javaSpaceChar}]*$");
	}

	/**
	 * Evaluated once at class load, so each flag reflects the running device's API level for the
	 * life of the process.
	 */
	public static final boolean isApi26 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
	public static final boolean isApi22 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;
	public static final boolean isApi21 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	public static final boolean enabled = true;
	private static final int cpuCount = Runtime.getRuntime().availableProcessors();

	private static final int corePoolSize = cpuCount + 1;
	private static final int maxPoolSize = cpuCount * 2 + 1;

	static {
		new ThreadPoolExecutor(corePoolSize, maxPoolSize, 1L,
				TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
	}

	/**
	 * -1 marks "not yet initialized"; createIconBitmap checks iconWidth for it and
	 * initDrawingResources replaces all four values together.
	 */
	private static int iconWidth = -1;
	private static int iconHeight = -1;
	public static int bitmapWidth = -1;
	public static int bitmapHeight = -1;

	private static final Paint blurPaint = new Paint();
	private static final Paint badgePaint = new Paint();
	private static final Paint accentPaint = new Paint();
	private static final Paint grayPaint = new Paint();
	private static final Rect tempRect = new Rect();

	/**
	 * Shared by every createIconBitmap call, which rebinds its target bitmap each time, hence the
	 * synchronized block there.
	 */
	private static final Canvas canvas = new Canvas();

	static {
		// PaintFlagsDrawFilter(clear, set) removes dithering and forces bitmap filtering on every
		// draw through this canvas, so scaled icons are smoothed.
		canvas.setDrawFilter(
				new PaintFlagsDrawFilter(Paint.DITHER_FLAG, Paint.FILTER_BITMAP_FLAG));
	}

	static {
		new Matrix();
		new Matrix();
		new Rect();
	}

	/**
	 * Before API 23 the overlay permission is granted at install time, so there is nothing to
	 * check at runtime.
	 */
	public static boolean hasOverlayPermission(Context context)
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			return Settings.canDrawOverlays(context);
		}
		return true;
	}

	/**
	 * Draws the given drawable, scaled and centered, into a bitmap of the icon size.
	 */
	public static Bitmap createIconBitmap(Drawable icon, float scale, Context context)
	{
		// The lock also covers the lazy size initialization and tempRect, both static.
		synchronized (canvas) {
			if (iconWidth == -1) {
				initDrawingResources(context);
			}

			int width = iconWidth;
			int height = iconHeight;

			// Giving a PaintDrawable the icon size as its intrinsic size makes it fill the whole
			// icon box.
			if (icon instanceof PaintDrawable) {
				PaintDrawable painter = (PaintDrawable) icon;
				painter.setIntrinsicWidth(width);
				painter.setIntrinsicHeight(height);
			} else if (icon instanceof BitmapDrawable) {
				// Ensure the bitmap has a density.
				BitmapDrawable bitmapDrawable = (BitmapDrawable) icon;
				Bitmap bitmap = bitmapDrawable.getBitmap();
				// A bitmap with no density would report its raw pixel size; targeting the display
				// density makes its intrinsic size scale like other resources.
				if (bitmap != null && bitmap.getDensity() == Bitmap.DENSITY_NONE) {
					bitmapDrawable.setTargetDensity(context.getResources().getDisplayMetrics());
				}
			}
			int sourceWidth = icon.getIntrinsicWidth();
			int sourceHeight = icon.getIntrinsicHeight();

			// Fits the source aspect ratio inside the square box. For a 96 px box and a 200x100
			// source, ratio is 2, so height becomes 48 and width stays 96. Square sources, or
			// drawables reporting non-positive sizes, fill the full box.
			if (sourceWidth > 0 && sourceHeight > 0) {
				float ratio = (float) sourceWidth / sourceHeight;
				if (sourceWidth > sourceHeight) {
					height = (int) (width / ratio);
				} else if (sourceHeight > sourceWidth) {
					width = (int) (height * ratio);
				}
			}

			final int drawableWidth = width;
			final int drawableHeight = height;
			final int w = bitmapWidth;
			final int h = bitmapHeight;

			Bitmap bitmap = null;
			// If allocation throws (such as OutOfMemoryError), bitmap stays null and the method
			// returns null.
			try{
				bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			}catch(java.lang.Error e) {
				// OOM
			}

			final Canvas cache = canvas;
			cache.setBitmap(bitmap);
			// Centers the fitted drawable: in the 96x48 example, left is 0 and top is (96 - 48) /
			// 2 = 24.
			final int left = (w - drawableWidth) / 2;
			final int top = (h - drawableHeight) / 2;

			try {
				// The caller's bounds are saved here and restored after drawing, so the drawable's
				// bounds are unchanged when drawing succeeds.
				tempRect.set(icon.getBounds());
				icon.setBounds(left, top, left + drawableWidth, top + drawableHeight);
				cache.save();
				// Scaling about the bitmap center shrinks or grows the icon in place; a scale of 1
				// draws it at the fitted size.
				cache.scale(scale, scale, w / 2, h / 2);
				icon.draw(cache);
				cache.restore();
				icon.setBounds(tempRect);
				// Detaches the bitmap so the shared canvas does not keep the returned bitmap as
				// its target.
				cache.setBitmap(null);
			}catch (Exception ignored){}

			return bitmap;
		}
	}

	/**
	 * Two passes over a sampled grid: the first finds the hue with the most saturation-times-value
	 * weight, the second returns a pixel of that hue from its heaviest saturation/value bucket. A
	 * downsample of 0 throws ArithmeticException from the division below.
	 */
	public static int getDominantColor(Bitmap bitmap, int downsample) {
		final int h = bitmap.getHeight();
		final int w = bitmap.getWidth();
		// The stride makes the sample count roughly equal to downsample: a 100x100 bitmap with
		// downsample 4 gives sqrt(2500) = 50, so a 2x2 grid of samples.
		int downsamplePixels = (int) Math.sqrt((w * h) / downsample);
		if (downsamplePixels < 1) {
			downsamplePixels = 1;
		}

		final float[] chunk = new float[3];
		final float[] huePixels = new float[360];
		int maxbin = -1;
		float max = -1.0f;

		// Bin the hues
		for (int y = 0; y < h; y += downsamplePixels)
		{
			for (int x = 0; x < w; x += downsamplePixels)
			{
				int c = bitmap.getPixel(x, y);

				int a = (c >> 24) & 0xff;
				if (a < 128) continue; // ignore transparent pixels

				// Alpha is forced opaque so the hue reflects the color channels only.
				Color.colorToHSV(0xff000000 | c, chunk);
				int hbin = (int) chunk[0];
				if (hbin < 0 || hbin >= 360) continue; // ignore invalid hue
				// Weighting by saturation times value lets grays and dark pixels add little or
				// nothing. Because max starts at -1, the first opaque pixel sets maxbin even with
				// zero weight.
				float current = chunk[1] * chunk[2];
				huePixels[hbin] += current;

				if (huePixels[hbin] > max)
				{
					max = huePixels[hbin];
					maxbin = hbin;
				}
			}
		}

		// Pick the most weighted saturation/value bucket within the dominant hue
		final SparseArray<Float> brightness = new SparseArray<Float>();
		float bb = -1.0f;
		// If every sampled pixel is mostly transparent, maxbin stays -1, no hue matches it, and
		// opaque black is returned.
		int extractedHueColor = 0xff000000;
		for (int y = 0; y < h; y += downsamplePixels) {
			for (int x = 0; x < w; x += downsamplePixels) {
				int c = 0xff000000 | bitmap.getPixel(x, y);
				Color.colorToHSV(c, chunk);
				if ((int) chunk[0] == maxbin) {
					final float sat = chunk[1];
					final float val = chunk[2];
					// Value dominates the key, saturation fills the lower digits: saturation 0.5
					// and value 0.8 give 50 + 8000 = 8050.
					final int bucket = (int) (sat * 100f) + (int) (val * 10000f);
					Float curval = brightness.get(bucket);
					float current = sat * val;
					if (curval != null) {
						current += curval;
					}
					brightness.put(bucket, current);
					// The result is the pixel at which the running bucket maximum was last raised.
					if (current > bb) {
						bb = current;
						extractedHueColor = c;
					}

				}
			}
		}
		return extractedHueColor;
	}

	/**
	 * Reads the platform's named dimension and returns 0 when the resource is absent.
	 */
	private static int resolveStatusBarHeight(Context c) {
		int result = 0;
		int resourceId = c.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = c.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * Same lookup as resolveStatusBarHeight, but a failure reading the dimension is logged and
	 * yields 0.
	 */
	public static int getStatusBarHeight(Context c) {
		int result = 0;
		int resourceId = c.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			try {
				result = c.getResources().getDimensionPixelSize(resourceId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	private static void initDrawingResources(Context context) {
		Resources r = context.getResources();

		final float scale = r.getDisplayMetrics().density;
		// The icon box is square and the output bitmap is the same size, with the dimension
		// truncated to whole pixels.
		iconHeight = iconWidth = (int) r.getDimension(2131165290);
		bitmapWidth = bitmapHeight = iconWidth;

		// The blur radius is 5 dp converted to pixels using the display density.
		blurPaint.setMaskFilter(new BlurMaskFilter(5 * scale, BlurMaskFilter.Blur.NORMAL));
		badgePaint.setColor(0xffffc300);
		accentPaint.setColor(0xffff8e00);
		ColorMatrix grayscaleMatrix = new ColorMatrix();
		grayscaleMatrix.setSaturation(0.2f);
		grayPaint.setColorFilter(new ColorMatrixColorFilter(grayscaleMatrix));
		grayPaint.setAlpha(0x88);
	}

	/**
	 * Converts density independent pixels into pixels.
	 */
    public static int dpToPx(float dp, DisplayMetrics dm) {
        // Rounds to the nearest pixel: 10 dp at density 1.5 gives 15.
        return (int) Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, dm));
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
	public static void tintStatusBarWindow(Context context, Window window, int tintColor) {

		// Below API 21 the status bar is made translucent so content extends under it; the first
		// content child is pushed down and a colored view of status-bar height is placed at index
		// 0.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

			ViewGroup root = (ViewGroup) window.findViewById(android.R.id.content);

			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

			int statusBarHeight = resolveStatusBarHeight(context);

			View extraSpaceView = root.getChildAt(0);

			if (extraSpaceView != null) {
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) extraSpaceView
						.getLayoutParams();
				// The height check skips a child that is already the tint view, so a repeated call
				// neither moves it nor adds another.
				if (lp != null && lp.topMargin < statusBarHeight && lp.height != statusBarHeight) {
					extraSpaceView.setFitsSystemWindows(false);
					lp.topMargin += statusBarHeight;
					extraSpaceView.setLayoutParams(lp);
				}
			}

			View statusBarTintView = root.getChildAt(0);
			if (statusBarTintView != null && statusBarTintView.getLayoutParams() != null
					&& statusBarTintView.getLayoutParams().height == statusBarHeight) {
				statusBarTintView.setBackgroundColor(tintColor);
			} else {
				View statusBarTint = new View(context);
				ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
				statusBarTint.setBackgroundColor(tintColor);
				root.addView(statusBarTint, 0, lp);
			}

		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// setStatusBarColor only takes effect when the window draws system bar backgrounds and
			// the translucent flag is cleared.
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(tintColor);
		}
	}

	/**
	 * Same approach as tintStatusBarWindow, except the top margin is set to exactly the status-bar
	 * height instead of added to, any failure is logged, and on API 21+ the navigation bar is
	 * tinted too.
	 */
	public static void tintStatusBarActivity(Activity context, int tintColor) {

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

			try {
				Window window = context.getWindow();
				ViewGroup root = (ViewGroup) context.findViewById(android.R.id.content);

				window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

				int statusBarHeight = resolveStatusBarHeight(context);

				View extraSpaceView = root.getChildAt(0);

				if (extraSpaceView != null) {
					FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) extraSpaceView
							.getLayoutParams();
					if (lp != null && lp.topMargin < statusBarHeight
							&& lp.height != statusBarHeight) {
						lp.topMargin = statusBarHeight;
						extraSpaceView.setLayoutParams(lp);
					}
				}

				View statusBarTintView = root.getChildAt(0);
				if (statusBarTintView != null && statusBarTintView.getLayoutParams() != null
						&& statusBarTintView.getLayoutParams().height == statusBarHeight) {
					statusBarTintView.setBackgroundColor(tintColor);
				} else {
					View statusBarTint = new View(context);
					ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight);
					statusBarTint.setBackgroundColor(tintColor);
					root.addView(statusBarTint, 0, lp);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			try {
				Window window = context.getWindow();
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
						| WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(tintColor);
				window.setNavigationBarColor(tintColor);
			} catch (Exception ignored) {
			} catch (NoSuchMethodError ignored) {
			}
		}
	}

	/**
	 * Pins the intent to its default resolved activity first; if none resolves or starting it
	 * throws, falls back to a chooser with an empty title. Returns false only when the chooser
	 * also fails to start.
	 */
	public static boolean startIntentForResult(Activity context, Intent data, int request) {
		ComponentName cn = data.resolveActivity(context.getPackageManager());
		if (cn != null) {
			data.setComponent(cn);
			try {
				context.startActivityForResult(data, request);
				return true;
			} catch (Exception e) {
				// we tried
			}
		}
		Intent chooser = Intent.createChooser(data, "");
		try {
			context.startActivityForResult(chooser, request);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Same resolve-then-chooser sequence as startIntentForResult, without a result request.
	 */
	public static boolean startIntentSafely(@NonNull Context context, @NonNull Intent data) {
		ComponentName cn = data.resolveActivity(context.getPackageManager());
		if (cn != null) {
			data.setComponent(cn);
			try {
				context.startActivity(data);
				return true;
			} catch (Exception e) {
				// we tried
			}
		}
		Intent chooser = Intent.createChooser(data, "");
		try {
			context.startActivity(chooser);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * @param activity The Activity
	 * @return 1:MIUI 3:android6.0 0:not supported
	 */
	public static int setStatusBarDarkMode(Activity activity) {
		Window window = activity.getWindow();
		boolean success = false;
		if (window != null) {
			Class clazz = window.getClass();
			try {
				int darkModeFlag = 0;
				// A vendor-specific layout params class and field, looked up by reflection; any
				// missing class, field or method lands in the catch and leaves success false.
				Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
				Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
				darkModeFlag = field.getInt(layoutParams);
				Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
				// The flag is passed as both value and mask, so only that bit is set.
				extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
				success = true;
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.getDecorView().
						setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			} catch (Exception e) {
				success = false;
			}
		}
		int return_code = 0;
		if (success) {
			return_code = 1;
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			activity.getWindow().getDecorView().
					setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
							View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			return_code = 3;
		}
		return return_code;
	}
}
