package com.welrovan.theme.store.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.solririo.iconshape.IconShape;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import Utils.AppUtils;

/**
 * Draws app icons the way a downloaded theme and the customize panel's settings make them look.
 * A downloaded theme's folder (StoragePaths.themeDir + name) may hold "icons/<package>.png" (its
 * own icons) and icon frames "iconback*.png" with an optional "iconmask.png" / "iconupon.png"
 * (one {@link ThemeMatchBean} per back); other icons are cut to the chosen shape, tinted and
 * scaled.
 */
public class ThemeUtil {
    /**
     * Side in pixels of every icon drawn here. Theme bitmaps of any size are stretched to it.
     */
    private static final int ICON_SIZE = 192;

    /** An icon frame of the theme: its back (shown in the picker as icon), mask and overlay. */
    public static class ThemeMatchBean {
        public Drawable icon;
        public Bitmap back;
        public Bitmap mask;
        public Bitmap upon;
        /** Position of the frame among the theme's frames. */
        public int index;
    }

    /** The chosen shape; null or DEFAULT leaves the icon's own outline. */
    public IconShape iconShape;
    /** Index of the chosen entry in the customize panel's shape list. */
    public int shapeIndex;
    /** The theme's icon frames, once loadThemeIcons has run. */
    public final List<ThemeMatchBean> themeMatchBeans = new ArrayList<>();
    /** Tint drawn behind a shaped icon: 0 none, else an ARGB colour. */
    public int styleColor;
    /** Keeps the icon's own colours inside the shape. */
    public boolean isDefaultStyle = true;
    /** Draws shaped icons on a light (white) plate. */
    public boolean useLightStyle;
    /** Index of the applied frame, or -1 when none is applied. */
    public int iconThemeMatch = -1;
    public boolean isStrokeColorAutoFit = true;
    public int strokeColor = Color.TRANSPARENT;
    /** Shapes every icon, adaptive or not. */
    public boolean isAdapterAllFpp;

    private final Context context;
    private float iconScale = 1f;
    private boolean autoAdjust = true;
    private final Map<String, Bitmap> themeIcons = new HashMap<>();

    /** With useCurrentShape the launcher's current icon shape is the starting shape. */
    public ThemeUtil(Context context, boolean useCurrentShape) {
        this.context = context.getApplicationContext();
        if (useCurrentShape) {
            iconShape = AppUtils.getIconShape(context);
        }
    }

    public float iconScaleValue() {
        return iconScale;
    }

    public void setIconScale(float scale) {
        iconScale = scale;
    }

    /** Scale of the icon's content inside its frame or shape, saved with the theme. */
    public float getContentSizeScale() {
        return iconScale;
    }

    public void setIconColor(int color) {
        styleColor = color;
        isDefaultStyle = false;
    }

    /** Fits the icon's content into the shape (true) or leaves it at its own size (false). */
    public void setAutoAdjust(boolean adjust) {
        autoAdjust = adjust;
    }

    public void setIconShape(IconShape shape) {
        iconShape = shape;
        if (shape != null) {
            // A chosen shape replaces an applied frame, since frames are checked first when
            // drawing. Passing null keeps the frame.
            iconThemeMatch = -1;
        }
    }

    /** Uses the theme frame bean for every icon without an icon of its own. */
    public void applyMatchBean(ThemeMatchBean bean) {
        iconThemeMatch = bean.index;
    }

    /** Forgets the loaded theme, so icons are drawn from shape settings only. */
    public void loadIcons() {
        themeIcons.clear();
        themeMatchBeans.clear();
        iconThemeMatch = -1;
    }

    /** Reads the icons and frames of the downloaded theme themeName. */
    public void loadThemeIcons(Context context, String themeName) {
        // Starts empty, so icons and frames of a previously loaded theme never linger.
        loadIcons();
        File dir = new File(StoragePaths.themeDir, themeName == null ? "" : themeName.trim());
        File[] icons = new File(dir, "icons").listFiles();
        if (icons != null) {
            for (File file : icons) {
                String name = file.getName();
                if (name.endsWith(".png")) {
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                    if (bitmap != null) {
                        // The key is the file name without ".png", e.g. "a.b.png" gives "a.b",
                        // matched against packageName when drawing.
                        themeIcons.put(name.substring(0, name.length() - 4), bitmap);
                    }
                }
            }
        }
        // One mask and one overlay serve every frame. Either is null when its file is missing or
        // does not decode.
        Bitmap mask = BitmapFactory.decodeFile(new File(dir, "iconmask.png").getPath());
        Bitmap upon = BitmapFactory.decodeFile(new File(dir, "iconupon.png").getPath());
        File[] files = dir.listFiles();
        if (files != null) {
            // Sorted by name so frame indexes are the same on every load. The order is textual:
            // "iconback10.png" comes before "iconback2.png".
            java.util.Arrays.sort(files);
            for (File file : files) {
                if (file.getName().startsWith("iconback") && file.getName().endsWith(".png")) {
                    Bitmap back = BitmapFactory.decodeFile(file.getPath());
                    if (back != null) {
                        ThemeMatchBean bean = new ThemeMatchBean();
                        bean.back = back;
                        bean.mask = mask;
                        bean.upon = upon;
                        // index equals the bean's position in themeMatchBeans, which
                        // iconThemeMatch is looked up by.
                        bean.index = themeMatchBeans.size();
                        bean.icon = new BitmapDrawable(context.getResources(), back);
                        themeMatchBeans.add(bean);
                    }
                }
            }
        }
        if (!themeMatchBeans.isEmpty()) {
            // A theme with frames applies its first frame at once.
            iconThemeMatch = 0;
        }
    }

    /**
     * The icon of app packageName (labelled title) drawn with the theme and settings: the theme's
     * own icon when it has one, else the icon in the applied frame, else cut to the chosen shape.
     */
    public Drawable createIconDrawable(Context context, Drawable icon, String title, String packageName) {
        Bitmap own = packageName == null ? null : themeIcons.get(packageName);
        Bitmap out = Bitmap.createBitmap(ICON_SIZE, ICON_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // The theme's own icon wins over both the frame and the shape.
        if (own != null) {
            drawScaled(canvas, own, 1f, paint);
        } else if (iconThemeMatch >= 0 && iconThemeMatch < themeMatchBeans.size()) {
            ThemeMatchBean bean = themeMatchBeans.get(iconThemeMatch);
            drawScaled(canvas, bean.back, 1f, paint);
            Bitmap content = Bitmap.createBitmap(ICON_SIZE, ICON_SIZE, Bitmap.Config.ARGB_8888);
            Canvas contentCanvas = new Canvas(content);
            // The content fills 70% of the side times iconScale. At scale 1 that is round(134.4) =
            // 134 px with a 29 px inset.
            drawDrawable(contentCanvas, icon, 0.7f * iconScale);
            if (bean.mask != null) {
                Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                // DST_OUT erases content where the mask is opaque. It works on the content bitmap
                // only, so the back stays whole.
                maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                drawScaled(contentCanvas, bean.mask, 1f, maskPaint);
            }
            // Layer order is back, masked content, then overlay on top.
            canvas.drawBitmap(content, 0, 0, paint);
            if (bean.upon != null) {
                drawScaled(canvas, bean.upon, 1f, paint);
            }
        } else if (iconShape != null && iconShape != IconShape.DEFAULT) {
            Path shape = shapePath(iconShape, ICON_SIZE);
            canvas.save();
            canvas.clipPath(shape);
            if (useLightStyle) {
                canvas.drawColor(Color.WHITE);
            } else if (!isDefaultStyle && styleColor != 0) {
                canvas.drawColor(styleColor);
            }
            // autoAdjust enlarges the icon by 15% and lets the clip cut its edges: 192 * 1.15
            // rounds to 221 px, inset -14.
            drawDrawable(canvas, icon, (autoAdjust ? 1.15f : 1f) * iconScale);
            canvas.restore();
            // The outline is drawn only for a visible colour with auto fit off. It is drawn after
            // restore, so it is not clipped.
            if (strokeColor != Color.TRANSPARENT && !isStrokeColorAutoFit) {
                Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
                stroke.setStyle(Paint.Style.STROKE);
                // 192 / 48 = 4 px.
                stroke.setStrokeWidth(ICON_SIZE / 48f);
                stroke.setColor(strokeColor);
                canvas.drawPath(shape, stroke);
            }
        } else {
            drawDrawable(canvas, icon, iconScale);
        }
        return new BitmapDrawable(context.getResources(), out);
    }

    private static void drawScaled(Canvas canvas, Bitmap bitmap, float scale, Paint paint) {
        float size = ICON_SIZE * scale;
        float inset = (ICON_SIZE - size) / 2f;
        canvas.drawBitmap(bitmap, null, new RectF(inset, inset, inset + size, inset + size), paint);
    }

    private static void drawDrawable(Canvas canvas, Drawable drawable, float scale) {
        int size = Math.round(ICON_SIZE * scale);
        int inset = (ICON_SIZE - size) / 2;
        // Bounds are set on a copy from the constant state, so the caller's drawable keeps its
        // own. A drawable without one is rebounded in place.
        Drawable copy = drawable.getConstantState() != null ? drawable.getConstantState().newDrawable().mutate() : drawable;
        copy.setBounds(inset, inset, inset + size, inset + size);
        copy.draw(canvas);
    }

    /** The outline of shape in a square of the given size. */
    static Path shapePath(IconShape shape, int size) {
        Path path = new Path();
        float s = size;
        switch (shape) {
            case CIRCLE:
                path.addCircle(s / 2, s / 2, s / 2, Path.Direction.CW);
                break;
            case SQUARE:
                path.addRect(0, 0, s, s, Path.Direction.CW);
                break;
            case SQUARE_SMALL_CORNER:
            case ROUND_RECTANGLE:
                // Corner radius is 8% of the side, about 15 px at 192.
                path.addRoundRect(new RectF(0, 0, s, s), s * 0.08f, s * 0.08f, Path.Direction.CW);
                break;
            case TEARDROP:
                // Radii pairs run top-left, top-right, bottom-right, bottom-left. Only
                // bottom-right gets the small radius.
                path.addRoundRect(new RectF(0, 0, s, s),
                        new float[]{s / 2, s / 2, s / 2, s / 2, s * 0.1f, s * 0.1f, s / 2, s / 2}, Path.Direction.CW);
                break;
            case HEXAGON:
            case OCTAGON:
            case ROUND_PENTAGON:
            case STAR:
                // A star has 10 corners, alternating outer and inner points.
                int corners = shape == IconShape.HEXAGON ? 6 : shape == IconShape.OCTAGON ? 8
                        : shape == IconShape.ROUND_PENTAGON ? 5 : 10;
                for (int i = 0; i < corners; i++) {
                    // The -90° offset puts the first corner at top centre.
                    double angle = Math.PI * 2 * i / corners - Math.PI / 2;
                    // Inner star points sit at 0.22 of the side, about 42 px at 192, against 96 px
                    // outside.
                    float r = shape == IconShape.STAR && i % 2 == 1 ? s * 0.22f : s / 2;
                    float x = (float) (s / 2 + r * Math.cos(angle));
                    float y = (float) (s / 2 + r * Math.sin(angle));
                    if (i == 0) {
                        path.moveTo(x, y);
                    } else {
                        path.lineTo(x, y);
                    }
                }
                path.close();
                break;
            case HEART:
                path.moveTo(s / 2, s * 0.9f);
                // Control points lie outside the square.
                path.cubicTo(-s * 0.3f, s * 0.35f, s * 0.25f, -s * 0.2f, s / 2, s * 0.22f);
                path.cubicTo(s * 0.75f, -s * 0.2f, s * 1.3f, s * 0.35f, s / 2, s * 0.9f);
                path.close();
                break;
            case SQUIRCLE:
            default:
                // A superellipse-like outline: corners of a third of the side.
                path.addRoundRect(new RectF(0, 0, s, s), s * 0.33f, s * 0.33f, Path.Direction.CW);
                break;
        }
        return path;
    }
}
