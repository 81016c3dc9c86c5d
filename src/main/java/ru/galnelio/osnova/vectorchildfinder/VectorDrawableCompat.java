package ru.galnelio.osnova.vectorchildfinder;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.PathParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A vector drawable read from a vector XML resource whose named groups, paths and clip paths stay
 * reachable, so a caller can recolor a path (see VFullPath) after inflation. Gradients and
 * animations are not supported; a gradient fill or stroke draws nothing.
 */
public class VectorDrawableCompat extends Drawable {
    private static final String TAG = "VectorDrawableCompat";

    private static final int[] VECTOR_ATTRS = sorted(android.R.attr.width, android.R.attr.height,
            android.R.attr.viewportWidth, android.R.attr.viewportHeight, android.R.attr.alpha);
    private static final int[] GROUP_ATTRS = sorted(android.R.attr.name, android.R.attr.rotation,
            android.R.attr.pivotX, android.R.attr.pivotY, android.R.attr.scaleX, android.R.attr.scaleY,
            android.R.attr.translateX, android.R.attr.translateY);
    private static final int[] PATH_ATTRS = sorted(android.R.attr.name, android.R.attr.pathData,
            android.R.attr.fillColor, android.R.attr.strokeColor, android.R.attr.strokeWidth,
            android.R.attr.fillAlpha, android.R.attr.strokeAlpha, android.R.attr.fillType);

    private final VGroup root = new VGroup();
    private final ArrayMap<String, Object> targets = new ArrayMap<>();
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private int baseWidth;
    private int baseHeight;
    private float viewportWidth;
    private float viewportHeight;
    private float rootAlpha = 1f;
    private int alpha = 255;
    private ColorFilter colorFilter;
    private boolean allowCaching = true;
    private Bitmap cache;

    private VectorDrawableCompat() {
        fillPaint.setStyle(Paint.Style.FILL);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Returns null when the resource is not a vector XML that can be read.
     */
    @Nullable
    public static VectorDrawableCompat create(@NonNull Resources res, int resId, @Nullable Resources.Theme theme) {
        XmlResourceParser parser = null;
        try {
            parser = res.getXml(resId);
            AttributeSet attrs = Xml.asAttributeSet(parser);
            VectorDrawableCompat drawable = new VectorDrawableCompat();
            drawable.readVector(res, parser, attrs, theme);
            return drawable;
        } catch (XmlPullParserException | IOException | RuntimeException e) {
            Log.e(TAG, "parser error", e);
            return null;
        } finally {
            if (parser != null) parser.close();
        }
    }

    /**
     * When caching is allowed, the image is rendered once into a bitmap and reused; a path changed
     * afterwards is only seen with caching turned off.
     */
    public void setAllowCaching(boolean allowCaching) {
        this.allowCaching = allowCaching;
        cache = null;
    }

    /**
     * The group, path or clip path with that android:name, or null.
     */
    @Nullable
    public Object getTargetByName(String name) {
        return targets.get(name);
    }

    /**
     * Every named group, path and clip path by name.
     */
    @NonNull
    public ArrayMap<String, Object> getChildMap() {
        return targets;
    }

    private void readVector(Resources res, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme)
            throws XmlPullParserException, IOException {
        ArrayDeque<VGroup> stack = new ArrayDeque<>();
        stack.push(root);
        boolean vectorSeen = false;
        int type;
        while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
            if (type == XmlPullParser.START_TAG) {
                String tag = parser.getName();
                VGroup parent = stack.peek();
                if ("vector".equals(tag)) {
                    TypedArray a = obtain(res, theme, attrs, VECTOR_ATTRS);
                    baseWidth = (int) a.getDimension(index(VECTOR_ATTRS, android.R.attr.width), 0);
                    baseHeight = (int) a.getDimension(index(VECTOR_ATTRS, android.R.attr.height), 0);
                    viewportWidth = a.getFloat(index(VECTOR_ATTRS, android.R.attr.viewportWidth), baseWidth);
                    viewportHeight = a.getFloat(index(VECTOR_ATTRS, android.R.attr.viewportHeight), baseHeight);
                    rootAlpha = a.getFloat(index(VECTOR_ATTRS, android.R.attr.alpha), 1f);
                    a.recycle();
                    vectorSeen = true;
                } else if ("group".equals(tag)) {
                    VGroup group = new VGroup();
                    TypedArray a = obtain(res, theme, attrs, GROUP_ATTRS);
                    group.name = a.getString(index(GROUP_ATTRS, android.R.attr.name));
                    group.rotation = a.getFloat(index(GROUP_ATTRS, android.R.attr.rotation), 0f);
                    group.pivotX = a.getFloat(index(GROUP_ATTRS, android.R.attr.pivotX), 0f);
                    group.pivotY = a.getFloat(index(GROUP_ATTRS, android.R.attr.pivotY), 0f);
                    group.scaleX = a.getFloat(index(GROUP_ATTRS, android.R.attr.scaleX), 1f);
                    group.scaleY = a.getFloat(index(GROUP_ATTRS, android.R.attr.scaleY), 1f);
                    group.translateX = a.getFloat(index(GROUP_ATTRS, android.R.attr.translateX), 0f);
                    group.translateY = a.getFloat(index(GROUP_ATTRS, android.R.attr.translateY), 0f);
                    a.recycle();
                    parent.children.add(group);
                    stack.push(group);
                    if (group.name != null) targets.put(group.name, group);
                } else if ("path".equals(tag) || "clip-path".equals(tag)) {
                    boolean clip = "clip-path".equals(tag);
                    VPath path = clip ? new VClipPath() : new VFullPath();
                    TypedArray a = obtain(res, theme, attrs, PATH_ATTRS);
                    path.name = a.getString(index(PATH_ATTRS, android.R.attr.name));
                    String pathData = a.getString(index(PATH_ATTRS, android.R.attr.pathData));
                    if (pathData != null) {
                        Path parsed = PathParser.createPathFromPathData(pathData);
                        if (parsed != null) path.path = parsed;
                    }
                    if (!clip) {
                        VFullPath full = (VFullPath) path;
                        full.fillColor = color(a, index(PATH_ATTRS, android.R.attr.fillColor));
                        full.strokeColor = color(a, index(PATH_ATTRS, android.R.attr.strokeColor));
                        full.strokeWidth = a.getFloat(index(PATH_ATTRS, android.R.attr.strokeWidth), 0f);
                        full.fillAlpha = a.getFloat(index(PATH_ATTRS, android.R.attr.fillAlpha), 1f);
                        full.strokeAlpha = a.getFloat(index(PATH_ATTRS, android.R.attr.strokeAlpha), 1f);
                        // 0 is nonZero and 1 is evenOdd, as in the framework's vector drawable.
                        full.evenOdd = a.getInt(index(PATH_ATTRS, android.R.attr.fillType), 0) == 1;
                    }
                    a.recycle();
                    parent.children.add(path);
                    if (path.name != null) targets.put(path.name, path);
                }
            } else if (type == XmlPullParser.END_TAG && "group".equals(parser.getName())) {
                stack.pop();
            }
        }
        if (!vectorSeen) throw new XmlPullParserException("no <vector> tag");
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        int width = bounds.width();
        int height = bounds.height();
        if (width <= 0 || height <= 0) return;

        if (allowCaching) {
            if (cache == null || cache.getWidth() != width || cache.getHeight() != height) {
                cache = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                render(new Canvas(cache), width, height, 255, null);
            }
            bitmapPaint.setAlpha(alpha);
            bitmapPaint.setColorFilter(colorFilter);
            canvas.drawBitmap(cache, bounds.left, bounds.top, bitmapPaint);
        } else {
            int save = canvas.save();
            canvas.translate(bounds.left, bounds.top);
            render(canvas, width, height, alpha, colorFilter);
            canvas.restoreToCount(save);
        }
    }

    private void render(Canvas canvas, int width, int height, int alpha, ColorFilter filter) {
        if (viewportWidth <= 0 || viewportHeight <= 0) return;
        Matrix matrix = new Matrix();
        matrix.setScale(width / viewportWidth, height / viewportHeight);
        fillPaint.setColorFilter(filter);
        strokePaint.setColorFilter(filter);
        drawGroup(canvas, root, matrix, rootAlpha * alpha / 255f);
    }

    private void drawGroup(Canvas canvas, VGroup group, Matrix parentMatrix, float alpha) {
        Matrix matrix = new Matrix(parentMatrix);
        matrix.preConcat(group.localMatrix());
        int save = canvas.save();
        for (Object child : group.children) {
            if (child instanceof VGroup) {
                drawGroup(canvas, (VGroup) child, matrix, alpha);
            } else if (child instanceof VClipPath) {
                Path clip = new Path(((VClipPath) child).path);
                clip.transform(matrix);
                canvas.clipPath(clip);
            } else {
                drawPath(canvas, (VFullPath) child, matrix, alpha);
            }
        }
        canvas.restoreToCount(save);
    }

    private void drawPath(Canvas canvas, VFullPath fullPath, Matrix matrix, float alpha) {
        Path path = new Path(fullPath.path);
        path.transform(matrix);
        path.setFillType(fullPath.evenOdd ? Path.FillType.EVEN_ODD : Path.FillType.WINDING);
        if (fullPath.fillColor != Color.TRANSPARENT) {
            fillPaint.setColor(withAlpha(fullPath.fillColor, fullPath.fillAlpha * alpha));
            canvas.drawPath(path, fillPaint);
        }
        if (fullPath.strokeColor != Color.TRANSPARENT && fullPath.strokeWidth > 0) {
            // The stroke width scales with the smaller of the two viewport scales.
            float[] unit = {1f, 0f, 0f, 1f};
            matrix.mapVectors(unit);
            float scale = Math.min((float) Math.hypot(unit[0], unit[1]), (float) Math.hypot(unit[2], unit[3]));
            strokePaint.setStrokeWidth(fullPath.strokeWidth * scale);
            strokePaint.setColor(withAlpha(fullPath.strokeColor, fullPath.strokeAlpha * alpha));
            canvas.drawPath(path, strokePaint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return baseWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return baseHeight;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    private static int withAlpha(int color, float alpha) {
        int a = Math.round(Color.alpha(color) * Math.max(0f, Math.min(alpha, 1f)));
        return (color & 0x00FFFFFF) | (a << 24);
    }

    private static int color(TypedArray a, int index) {
        try {
            return a.getColor(index, Color.TRANSPARENT);
        } catch (UnsupportedOperationException | Resources.NotFoundException e) {
            // A gradient or another complex color is not supported.
            return Color.TRANSPARENT;
        }
    }

    private static TypedArray obtain(Resources res, Resources.Theme theme, AttributeSet attrs, int[] ids) {
        return theme == null ? res.obtainAttributes(attrs, ids) : theme.obtainStyledAttributes(attrs, ids, 0, 0);
    }

    private static int[] sorted(int... ids) {
        int[] copy = ids.clone();
        Arrays.sort(copy);
        return copy;
    }

    private static int index(int[] ids, int id) {
        return Arrays.binarySearch(ids, id);
    }

    private static class VGroup {
        final List<Object> children = new ArrayList<>();
        String name;
        float rotation;
        float pivotX;
        float pivotY;
        float scaleX = 1f;
        float scaleY = 1f;
        float translateX;
        float translateY;

        Matrix localMatrix() {
            Matrix matrix = new Matrix();
            matrix.postTranslate(-pivotX, -pivotY);
            matrix.postScale(scaleX, scaleY);
            matrix.postRotate(rotation, 0, 0);
            matrix.postTranslate(translateX + pivotX, translateY + pivotY);
            return matrix;
        }
    }

    static class VPath {
        String name;
        Path path = new Path();
    }

    static class VClipPath extends VPath {
    }

    /**
     * A drawn path. A color set here shows on the next draw when caching is off.
     */
    public static class VFullPath extends VPath {
        int fillColor = Color.TRANSPARENT;
        int strokeColor = Color.TRANSPARENT;
        float strokeWidth;
        float fillAlpha = 1f;
        float strokeAlpha = 1f;
        boolean evenOdd;

        public int getFillColor() {
            return fillColor;
        }

        public void setFillColor(int fillColor) {
            this.fillColor = fillColor;
        }

        public int getStrokeColor() {
            return strokeColor;
        }

        public void setStrokeColor(int strokeColor) {
            this.strokeColor = strokeColor;
        }
    }
}
