/*
 * Eases out with f(t) = (t − 1)^5 + 1, moving fast at first and then settling; t = 0.5 gives
 * 0.96875, and 0 and 1 map to themselves. Every easingType uses this same curve.
 */
package unnamed;

import android.view.animation.Interpolator;

public final class QuinticEaseOutInterpolator implements Interpolator {
    public final int easingType;

    public QuinticEaseOutInterpolator(int type) {
        easingType = type;
    }

    @Override
    public final float getInterpolation(float input) {
        switch (easingType) {
            case 0:
            default:
                float adjusted = input - 1.0f;
                return (adjusted * adjusted * adjusted * adjusted * adjusted) + 1.0f;
        }
    }
}
