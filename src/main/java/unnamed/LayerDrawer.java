/*
 * Base for drawing one layer on a canvas under a parent matrix and alpha, with a per-instance
 * matrix for subclasses.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

public abstract class LayerDrawer {

    public static final Matrix scratchMatrix = new Matrix();
    public final Matrix matrix = new Matrix();

    public abstract void drawLayer(Matrix parentMatrix, Layer layer, int parentAlpha, Canvas canvas);
}
