/*
 * Holds a bitmap for a resource cache in one of two modes, chosen by the constructor and stored in
 * type. In mode 0, payload is a Bitmap and delegate is a BitmapPool: get returns the bitmap
 * itself, recycle hands it back to the pool, and the size is the bitmap's byte size. In mode 1,
 * payload is Resources and delegate is another Resource: get builds a BitmapDrawable around the
 * inner resource's bitmap, while recycle, size and initialize pass through to the inner resource.
 * Every method switches on type to cast payload and delegate correctly.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public final class BitmapResource implements Resource, Initializable {
    /**
     * 0 selects the bitmap-and-pool mode and 1 the drawable mode; any value other than 0 takes the
     * drawable branch in every method.
     */
    public final int type;
    public final Object payload;
    public final Object delegate;

    public BitmapResource(BitmapPool bitmapPool, Bitmap bitmap) {
        type = 0;
        Preconditions.checkNotNull(bitmap, "Bitmap must not be null");
        payload = bitmap;
        Preconditions.checkNotNull(bitmapPool, "BitmapPool must not be null");
        delegate = bitmapPool;
    }

    /**
     * Lets callers pass a possibly null bitmap: null returns null without reaching the
     * constructor's null check.
     */
    public static BitmapResource wrapOrNull(BitmapPool bitmapPool, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        return new BitmapResource(bitmapPool, bitmap);
    }

    @Override // unnamed.Resource
    public final void recycle() {
        switch (type) {
            case 0:
                ((BitmapPool) delegate).put((Bitmap) payload);
                break;
            default:
                ((Resource) delegate).recycle();
                break;
        }
    }

    @Override // unnamed.Resource
    public final Class getResourceClass() {
        switch (type) {
            case 0:
                return Bitmap.class;
            default:
                return BitmapDrawable.class;
        }
    }

    @Override // unnamed.Resource
    public final Object get() {
        switch (type) {
            case 0:
                return (Bitmap) payload;
            default:
                // A new drawable is created on every call, so separate callers never share one
                // drawable instance.
                return new BitmapDrawable((Resources) payload, (Bitmap) ((Resource) delegate).get());
        }
    }

    @Override // unnamed.Resource
    public final int getSize() {
        switch (type) {
            case 0:
                return Util.getBitmapByteSize((Bitmap) payload);
            default:
                return ((Resource) delegate).getSize();
        }
    }

    @Override // unnamed.Initializable
    public final void initialize() {
        switch (type) {
            case 0:
                ((Bitmap) payload).prepareToDraw();
                return;
            default:
                Object wrapped = delegate;
                // An inner resource that is not Initializable needs no preparation and is skipped.
                if (wrapped instanceof Initializable) {
                    ((Initializable) wrapped).initialize();
                    return;
                }
                return;
        }
    }

    public BitmapResource(Resources resources, Resource resource) {
        type = 1;
        Preconditions.checkNotNull(resources, "Argument must not be null");
        payload = resources;
        Preconditions.checkNotNull(resource, "Argument must not be null");
        delegate = resource;
    }
}
