/*
 * A Glide bitmap transformation that copies an image onto a bitmap of the same size, painting only
 * a rectangle whose chosen corners are rounded by one radius. Glide calls transform, which hands
 * off to roundCrop. roundCrop gets a target bitmap and a paint backed by a shader, drawRoundRect
 * turns the corner type into an eight-value radii array, and drawPath draws that shape. The radius
 * and corner type set in the constructor feed equals, hashCode and the disk cache key, so Glide
 * treats transforms with equal settings as the same and caches their results together.
 */
package com.renbevo.mylive.myutils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class GlideRoundedCornersTransform extends BitmapTransformation {
    /**
     * This identity string is hashed into both hashCode and the disk cache key, so results of this
     * transform get keys apart from those of other transformations.
     */
    private static final String ID = "com.bumptech.glideGlideRoundedCornersTransform.1";
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);
    private static final int VERSION = 1;
    private float mRadius;
    private CornerType mCornerType;

    /**
     * Picks which corners get mRadius: DEFAULT rounds none, and each combined constant names the
     * corners it rounds.
     */
    public enum CornerType {
        ALL,
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT,
        TOP,
        BOTTOM,
        LEFT,
        RIGHT,

        TOP_LEFT_BOTTOM_RIGHT,
        TOP_RIGHT_BOTTOM_LEFT,
        TOP_LEFT_TOP_RIGHT_BOTTOM_RIGHT,
        TOP_RIGHT_BOTTOM_RIGHT_BOTTOM_LEFT,


        DEFAULT
    }

    /**
     * A null cornerType is accepted here, but the switch in drawRoundRect then throws
     * NullPointerException when an image is transformed.
     */
    public GlideRoundedCornersTransform(float radius, CornerType cornerType) {
        this.mRadius = radius;
        this.mCornerType = cornerType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCrop(pool, toTransform);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GlideRoundedCornersTransform)) return false;
        GlideRoundedCornersTransform other = (GlideRoundedCornersTransform) o;
        // Float.compare makes two NaN radii equal and keeps 0.0 and -0.0 apart, which matches the
        // floatToIntBits value used in hashCode.
        return Float.compare(other.mRadius, mRadius) == 0 && other.mCornerType == mCornerType;
    }

    @Override
    public int hashCode() {
        int result = 31 * ID.hashCode() + Float.floatToIntBits(mRadius);
        // A null corner type hashes as -1, a value no enum ordinal can take.
        return 31 * result + (mCornerType != null ? mCornerType.ordinal() : -1);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The radius and type are added as text. For example, radius 8 with TOP adds the bytes of
        // "8.0_TOP", so each setting gets its own cached file.
        messageDigest.update((mRadius + "_" + mCornerType).getBytes(CHARSET));
    }


    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        int width = source.getWidth();
        int height = source.getHeight();
        // The target comes from Glide's pool when the pool can supply one with the source's size
        // and ARGB_8888 config; otherwise a new bitmap is created.
        Bitmap bitmap = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();

        // The shader fills whatever shape is drawn with the source's own pixels; the shape spans
        // the bitmap's bounds, so each pixel lands in its own place.
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        Path path = new Path();
        // Only the rounded shape is painted, so pixels cut off at the corners keep whatever the
        // target bitmap already held.
        drawRoundRect(canvas, paint, path, width, height);
        return bitmap;
    }

    /**
     * Each case builds the eight-value array that Path.addRoundRect expects: x and y radius pairs
     * for top-left, top-right, bottom-right and bottom-left, in that order. For example, LEFT
     * fills entries 0, 1, 6 and 7, which rounds the top-left and bottom-left corners.
     */
    private void drawRoundRect(Canvas canvas, Paint paint, Path path, int width, int height) {
        switch (mCornerType) {
            case ALL:
                drawPath(new float[]{mRadius, mRadius, mRadius, mRadius,
                                mRadius, mRadius, mRadius, mRadius},
                        canvas, paint, path, width, height);
                break;
            case TOP_LEFT:
                drawPath(new float[]{mRadius, mRadius, 0, 0,
                                0, 0, 0, 0},
                        canvas, paint, path, width, height);
                break;
            case TOP_RIGHT:
                drawPath(new float[]{0, 0, mRadius, mRadius,
                                0, 0, 0, 0},
                        canvas, paint, path, width, height);
                break;
            case BOTTOM_RIGHT:
                drawPath(new float[]{0, 0, 0, 0,
                                mRadius, mRadius, 0, 0},
                        canvas, paint, path, width, height);
                break;
            case BOTTOM_LEFT:
                drawPath(new float[]{0, 0, 0, 0,
                                0, 0, mRadius, mRadius},
                        canvas, paint, path, width, height);
                break;
            case TOP:
                drawPath(new float[]{mRadius, mRadius, mRadius, mRadius,
                                0, 0, 0, 0},
                        canvas, paint, path, width, height);
                break;
            case BOTTOM:
                drawPath(new float[]{0, 0, 0, 0,
                                mRadius, mRadius, mRadius, mRadius},
                        canvas, paint, path, width, height);

                break;
            case LEFT:
                drawPath(new float[]{mRadius, mRadius, 0, 0,
                                0, 0, mRadius, mRadius},
                        canvas, paint, path, width, height);
                break;
            case RIGHT:
                drawPath(new float[]{0, 0, mRadius, mRadius,
                                mRadius, mRadius, 0, 0},
                        canvas, paint, path, width, height);
                break;
            case TOP_LEFT_BOTTOM_RIGHT:
                drawPath(new float[]{mRadius, mRadius, 0, 0,
                                mRadius, mRadius, 0, 0},
                        canvas, paint, path, width, height);
                break;
            case TOP_RIGHT_BOTTOM_LEFT:
                drawPath(new float[]{0, 0, mRadius, mRadius,
                                0, 0, mRadius, mRadius},
                        canvas, paint, path, width, height);
                break;
            case TOP_LEFT_TOP_RIGHT_BOTTOM_RIGHT:
                drawPath(new float[]{mRadius, mRadius, mRadius, mRadius,
                                mRadius, mRadius, 0, 0},
                        canvas, paint, path, width, height);
                break;
            case TOP_RIGHT_BOTTOM_RIGHT_BOTTOM_LEFT:
                drawPath(new float[]{0, 0, mRadius, mRadius,
                                mRadius, mRadius, mRadius, mRadius},
                        canvas, paint, path, width, height);
                break;
            // With all radii at zero a plain rectangle is drawn, so the image is copied unchanged.
            case DEFAULT:
                drawPath(new float[]{0, 0, 0, 0,
                                0, 0, 0, 0},
                        canvas, paint, path, width, height);
                break;
            // Any constant that has no case of its own ends here with a RuntimeException.
            default:
                throw new RuntimeException("RoundedCorners type not belong to CornerType");
        }

    }

    private void drawPath(float[] radii, Canvas canvas, Paint paint, Path path, int width, int height) {
        // The rectangle runs clockwise from (0,0) to (width,height) and covers the whole target
        // bitmap.
        path.addRoundRect(new RectF(0, 0, width, height),
                radii,
                Path.Direction.CW);
        canvas.drawPath(path, paint);
    }


}
