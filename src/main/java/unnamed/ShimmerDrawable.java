/*
 * Paints an animated gradient band across its bounds, configured by a ShimmerConfig. Bound changes
 * rebuild the gradient shader and try to start the animator. Each draw rotates the shader by the
 * config's tilt, slides it along the configured direction by the animator's current fraction, then
 * fills the whole area. config and animator are set from outside; with no config nothing is drawn.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ShimmerDrawable extends Drawable
{
  public final @NonNull InvalidateUpdater invalidateUpdater = new InvalidateUpdater(2, this);
  public final @NonNull Paint paint;
  public final @NonNull Rect bounds;
  public final @NonNull Matrix matrix;

  public @Nullable ValueAnimator animator;
  public @Nullable ShimmerConfig config;

  public ShimmerDrawable() {
    super();
    this.paint = new Paint();
    this.bounds = new Rect();
    this.matrix = new Matrix();

    paint.setAntiAlias(true);
  }

  @Override
  public void setAlpha(final int arg1) {
  }

  @Override
  public void setColorFilter(final @Nullable ColorFilter filter) {
  }

  @Override
  public int getOpacity() {
    // Translucent when the config asks for translucency or transparency; opaque otherwise,
    // including when there is no config.
    return (config != null && (config.translucent || config.transparent)) ? PixelFormat.TRANSLUCENT : PixelFormat.OPAQUE;
  }

  public void startAnimation() {
    if (animator == null || animator.isStarted()) {
      return;
    }

    // Starts only for an active config on a drawable that has a callback, such as a View. An
    // animator that has already started is left alone.
    if (config != null && config.active && getCallback() != null) {
      animator.start();
    }
  }

  @Override
  public void onBoundsChange(final @NonNull Rect bounds) {
    super.onBoundsChange(bounds);
    final int width = bounds.width();
    final int height = bounds.height();
    // Keeps a zero-origin copy of the size for draw, while updateShader reads the real bounds.
    this.bounds.set(0, 0, width, height);
    updateShader();
    startAnimation();
  }

  public void updateShader() {
    final Rect bounds = super.getBounds();
    final int boundsWidth = bounds.width();
    final int boundsHeight = bounds.height();
    if (boundsWidth == 0 || boundsHeight ==  0) {
      return;
    }

    final @Nullable ShimmerConfig config = this.config;

    if (config == null) {
      return;
    }

    // A positive fixed size wins; otherwise the ratio scales the bounds. For example, widthRatio
    // 0.5 on 300 px gives 150.
    final int width = (config.fixedWidth > 0) ? config.fixedWidth : Math.round(config.widthRatio * boundsWidth);
    final int height = (config.fixedHeight > 0) ? config.fixedHeight : Math.round(config.heightRatio * boundsHeight);
    final @NonNull Shader shader;

    // Shape 1 is radial, any other shape is linear
    if (config.shape == 1) {
      // The radius is the longer side divided by √2, so 200 by 100 gives about 141.4.
      final float radius = (float) (Math.max(width, height) / Math.sqrt(2.0d));
      shader = new RadialGradient(width / 2.0f, height / 2.0f, radius, config.colors, config.positions, Shader.TileMode.CLAMP);
    } else {
      // Directions 1 and 3 run vertically
      final boolean vertical = (config.direction == 1 || config.direction == 3);
      final float endX = vertical ? 0 : width;
      final float endY = vertical ? height : 0;
      shader = new LinearGradient(0, 0, endX, endY, config.colors, config.positions, Shader.TileMode.CLAMP);
    }

    paint.setShader(shader);
  }

  @Override
  public void draw(final @NonNull Canvas canvas) {
    if (config == null || paint.getShader() == null) {
      return;
    }

    // The tilt lengthens the travel distance so the tilted band clears the edges. For a 300 by 100
    // area at tilt 20°, tan is about 0.364, so dx = 300 + 100·0.364 ≈ 336.4.
    final float tiltTan = (float) Math.tan(Math.toRadians(config.tilt));
    final float translateHeight = bounds.width() * tiltTan;
    final float translateWidth = bounds.height() * tiltTan;
    final float dy = bounds.height() + translateHeight;
    final float dx = bounds.width() + translateWidth;
    float translateDy = 0;
    float translateDx = 0;

    // Translation along the shimmer direction, driven by the animation fraction.
    final float fraction = (animator != null) ? animator.getAnimatedFraction() : 0f;
    switch (config.direction) {
      case 1 -> {
        translateDy = MathUtils.lerp(dy, -dy, fraction, -dy);
      }
      case 2 -> {
        translateDx = MathUtils.lerp(-dx, dx, fraction, dx);
      }
      case 3 -> {
        translateDy = MathUtils.lerp(-dy, dy, fraction, dy);
      }
      default -> {
        translateDx = MathUtils.lerp(dx, -dx, fraction, -dx);
      }
    }

    matrix.reset();
    final float angle = config.tilt;
    final float px = bounds.width() / 2.0f;
    final float py = bounds.height() / 2.0f;
    // setRotate replaces the previous matrix, and the slide is applied after the rotation, so
    // movement follows screen axes.
    matrix.setRotate(angle, px, py);
    matrix.postTranslate(translateDx, translateDy);

    paint.getShader().setLocalMatrix(matrix);
    canvas.drawRect(bounds, paint);
  }
}
