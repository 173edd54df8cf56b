/*
 * Applies button tinting for compound buttons and checked text views. It keeps a tint list and
 * mode, each with a flag saying whether it was set, and reapplies them to the button or check-mark
 * drawable; it also reads a button's drawable and tint attributes from XML. The view is cast to
 * CompoundButton or TintedCheckedTextView depending on the method called, so each method works
 * only with a view of its matching type.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.TextView;

public final class CompoundButtonTintHelper {

    public final TextView view;
    public ColorStateList tintList = null;
    public PorterDuff.Mode tintMode = null;
    /**
     * The has flags, not null checks, decide whether tintList and tintMode are applied, so a null
     * list or mode can be applied on purpose.
     */
    public boolean hasTintList = false;
    public boolean hasTintMode = false;
    public boolean needsRefresh;

    public CompoundButtonTintHelper(TextView view) {
        this.view = view;
    }

    public void tintButtonDrawable() {
        CompoundButton button = (CompoundButton) this.view;
        Drawable buttonDrawable = button.getButtonDrawable();
        if (buttonDrawable != null && (hasTintList || hasTintMode)) {
            // mutate keeps the tint from reaching other drawables that share the same resource
            // state.
            Drawable drawable = buttonDrawable.mutate();
            if (hasTintList) {
                drawable.setTintList(tintList);
            }
            if (hasTintMode) {
                drawable.setTintMode(tintMode);
            }
            // A stateful drawable gets the view's current state so the tint shows the right color
            // at once.
            if (drawable.isStateful()) {
                drawable.setState(button.getDrawableState());
            }
            button.setButtonDrawable(drawable);
        }
    }

    /**
     * Same steps as tintButtonDrawable, applied to the check mark of a TintedCheckedTextView.
     */
    public void tintCheckMarkDrawable() {
        TintedCheckedTextView checkedView = (TintedCheckedTextView) this.view;
        Drawable checkMarkDrawable = checkedView.getCheckMarkDrawable();
        if (checkMarkDrawable != null && (hasTintList || hasTintMode)) {
            Drawable drawable = checkMarkDrawable.mutate();
            if (hasTintList) {
                drawable.setTintList(tintList);
            }
            if (hasTintMode) {
                drawable.setTintMode(tintMode);
            }
            if (drawable.isStateful()) {
                drawable.setState(checkedView.getDrawableState());
            }
            checkedView.setCheckMarkDrawable(drawable);
        }
    }

    /**
     * Reads the COMPOUND_BUTTON styleable for the view; the attribute data is saved on the view
     * before any value is applied, and recycle runs in finally even when a lookup throws.
     */
    public void loadFromAttributes(AttributeSet attributeSet, int resId) {
        CompoundButton button = (CompoundButton) this.view;
        Context context = button.getContext();
        int[] attrs = Styleables.COMPOUND_BUTTON;
        AttributeHolder attributes = AttributeHolder.obtain(context, attributeSet, attrs, resId);
        TypedArray typedArray = (TypedArray) attributes.typedArray;
        Context context2 = button.getContext();
        ViewAttributes.saveAttributeData(button, context2, attrs, attributeSet, (TypedArray) attributes.typedArray, resId);
        try {
            boolean buttonDrawableLoaded = false;
            // Index 1 is tried first; when it is absent, resolves to 0 or names a missing
            // resource, buttonDrawableLoaded stays false and index 0 is used instead.
            if (typedArray.hasValue(1)) {
                int resourceId = typedArray.getResourceId(1, 0);
                if (resourceId != 0) {
                    try {
                        button.setButtonDrawable(DrawableResources.getDrawable(button.getContext(), resourceId));
                        buttonDrawableLoaded = true;
                    } catch (Resources.NotFoundException e) {
                        // falls back to the other drawable attribute below
                    }
                }
            }
            if (!buttonDrawableLoaded && typedArray.hasValue(0)) {
                int resourceId2 = typedArray.getResourceId(0, 0);
                if (resourceId2 != 0) {
                    // A NotFoundException here is not caught; it leaves the method after recycle.
                    button.setButtonDrawable(DrawableResources.getDrawable(button.getContext(), resourceId2));
                }
            }
            if (typedArray.hasValue(2)) {
                button.setButtonTintList(attributes.getColorStateList(2));
            }
            if (typedArray.hasValue(3)) {
                // An absent mode value reads as -1, and TintModes.parse gets null as its fallback.
                button.setButtonTintMode(TintModes.parse(typedArray.getInt(3, -1), null));
            }
        } finally {
            attributes.recycle();
        }
    }
}
