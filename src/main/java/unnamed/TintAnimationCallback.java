/*
 * Keeps an animated drawable tinted from its owner's tint state. At animation start it sets one
 * color, picked from the tint list for the stored drawable state with the list's default as
 * fallback, and at the end it restores the full state-aware list. Both callbacks do nothing while
 * the list is null.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;

public final class TintAnimationCallback extends Animatable2.AnimationCallback {

    public final TintOwner owner;

    public TintAnimationCallback(TintOwner wp) {
        owner = wp;
    }

    @Override
    public final void onAnimationEnd(Drawable drawable) {
        ColorStateList tintList = owner.tintState.tintList;
        if (tintList != null) {
            drawable.setTintList(tintList);
        }
    }

    @Override
    public final void onAnimationStart(Drawable drawable) {
        TintState state = owner.tintState;
        ColorStateList tintList = state.tintList;
        if (tintList != null) {
            drawable.setTint(tintList.getColorForState(state.drawableState, tintList.getDefaultColor()));
        }
    }
}
