/*
 * Wraps platform WindowInsets in an implementation chosen by SDK level, from BaseImpl below 28 up
 * to Api34Impl from 34 on, and answers inset queries through it. toWindowInsetsCompat also records
 * the root insets, root view and system UI visibility when the view is attached; equality and
 * hashing defer to the implementation.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import java.util.Objects;
import java.util.WeakHashMap;

public final class WindowInsetsCompat {
    public static WindowInsetsCompat CONSUMED;
    public final WindowInsetsCompatImpl impl;

    static {
        int version = Build.VERSION.SDK_INT;
        // CONSUMED uses only three tiers while the constructor uses six; on API 31, for example,
        // CONSUMED comes from Api30Impl.
        if (version >= 34) {
            CONSUMED = Api34Impl.CONSUMED;
        } else if (version >= 30) {
            CONSUMED = Api30Impl.CONSUMED;
        } else {
            CONSUMED = WindowInsetsCompatImpl.CONSUMED;
        }
    }

    public WindowInsetsCompat(WindowInsets originalInsets) {
        WindowInsetsCompatImpl implementation;
        int version = Build.VERSION.SDK_INT;
        // For example, API 32 falls to the 31 branch and gets Api31Impl.
        if (version >= 34) {
            implementation = new Api34Impl(this, originalInsets);
        } else if (version >= 31) {
            implementation = new Api31Impl(this, originalInsets);
        } else if (version >= 30) {
            implementation = new Api30Impl(this, originalInsets);
        } else if (version >= 29) {
            implementation = new Api29Impl(this, originalInsets);
        } else if (version >= 28) {
            implementation = new Api28Impl(this, originalInsets);
        } else {
            implementation = new BaseImpl(this, originalInsets);
        }
        impl = implementation;
    }

    public static Insets insetInsets(Insets original, int left, int top, int right, int bottom) {
        // Each side shrinks by its amount and is clamped at 0. For example, left 10 minus 4 gives
        // 6, while minus 15 gives 0.
        int newLeft = Math.max(0, original.left - left);
        int newTop = Math.max(0, original.top - top);
        int newRight = Math.max(0, original.right - right);
        int newBottom = Math.max(0, original.bottom - bottom);
        // When no side changes, the same instance is returned.
        if (newLeft == original.left && newTop == original.top && newRight == original.right && newBottom == original.bottom) {
            return original;
        }
        return Insets.of(newLeft, newTop, newRight, newBottom);
    }

    public static WindowInsetsCompat toWindowInsetsCompat(View view, WindowInsets originalInsets) {
        // Null insets throw NullPointerException here.
        WindowInsetsCompat compat = new WindowInsetsCompat(Objects.requireNonNull(originalInsets));
        // A null or detached view skips the root information, leaving only the wrapped insets.
        if (view != null && view.isAttachedToWindow()) {
            WeakHashMap tags = ViewCompatStore.tags;
            WindowInsetsCompat rootInsets = RootInsetsHelper.getRootWindowInsets(view);
            WindowInsetsCompatImpl impl = compat.impl;
            impl.setRootWindowInsets(rootInsets);
            impl.setRootView(view.getRootView());
            impl.setSystemUiVisibility(view.getWindowSystemUiVisibility());
        }
        return compat;
    }

    public static WindowInsetsCompat toWindowInsetsCompat(WindowInsets originalInsets) {
        return toWindowInsetsCompat(null, originalInsets);
    }

    public final Insets getInsets(int typeMask) {
        return impl.getInsets(typeMask);
    }

    public final int getBottom() {
        // These four getters read the implementation's default insets rather than a specific type
        // mask.
        return impl.getDefaultInsets().bottom;
    }

    public final int getLeft() {
        return impl.getDefaultInsets().left;
    }

    public final int getRight() {
        return impl.getDefaultInsets().right;
    }

    public final int getTop() {
        return impl.getDefaultInsets().top;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof WindowInsetsCompat)) return false;
        WindowInsetsCompat other = (WindowInsetsCompat) obj;

        return Objects.equals(impl, other.impl);
    }

    public final WindowInsets toWindowInsets() {
        WindowInsetsCompatImpl impl = this.impl;
        // Returns null for implementations that do not hold platform insets, such as the
        // WindowInsetsCompatImpl made by the no-argument constructor.
        if (impl instanceof ApiWindowInsetsImpl) {
            return ((ApiWindowInsetsImpl) impl).windowInsets;
        }
        return null;
    }

    @Override
    public final int hashCode() {
        WindowInsetsCompatImpl impl = this.impl;
        return impl == null ? 0 : impl.hashCode();
    }

    /**
     * Builds an instance on a base WindowInsetsCompatImpl that wraps no platform insets.
     */
    public WindowInsetsCompat() {
        impl = new WindowInsetsCompatImpl(this);
    }
}
