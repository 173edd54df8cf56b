package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

/**
 * A {@link ResourceTransformation} for transforming {@link Bitmap}s.
 */

public abstract class BitmapTransformation implements ResourceTransformation
{
    /**
     * For a size that is neither positive nor Target.SIZE_ORIGINAL, this logs and returns null
     * without calling transformBitmap.
     */
    @Override
    public final @Nullable
    Resource transform(final @NonNull Context context, final @NonNull Resource resource, final int outWidth, final int outHeight)
    {
        if (!SizeUtils.isValidSize(outWidth, outHeight))
        {
            Logger.error(MathUtils.format("Cannot apply transformation on width: ", outWidth, " or height: ", outHeight,
                    " less than or equal to zero and not Target.SIZE_ORIGINAL"));
            return null;
        }
        // The pool is passed on so transformBitmap can reuse bitmaps instead of allocating new
        // ones.
        final @NonNull BitmapPool bitmapPool = Glide.get(context).bitmapPool;
        final @NonNull Bitmap providedBitmap = (Bitmap) resource.get();
        // Integer.MIN_VALUE requests the original size of the bitmap
        final int bitmapWidth = outWidth == Integer.MIN_VALUE ? providedBitmap.getWidth() : outWidth;
        final int bitmapHeight = outHeight == Integer.MIN_VALUE ? providedBitmap.getHeight() : outHeight;
        final @NonNull Bitmap transformedBitmap = transformBitmap(bitmapPool, providedBitmap, bitmapWidth, bitmapHeight);

        // Any new bitmap is wrapped with the pool. wrapOrNull can still yield null, so callers
        // must handle a null result.
        return providedBitmap.equals(transformedBitmap) ? resource : BitmapResource.wrapOrNull(bitmapPool, transformedBitmap);
    }

    /**
     * Transforms the given {@link Bitmap}; returning the same instance keeps the original resource.
     *
     * @param bitmapPool   The {@link BitmapPool} of the image loader.
     * @param sourceBitmap The {@link Bitmap} to transform.
     * @param outWidth     The requested width of the transformed bitmap.
     * @param outHeight    The requested height of the transformed bitmap.
     */
    public abstract @NonNull Bitmap transformBitmap(final @NonNull BitmapPool bitmapPool, final @NonNull Bitmap sourceBitmap, final int outWidth, final int outHeight);
}
