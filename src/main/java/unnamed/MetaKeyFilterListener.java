/*
 * Wraps a KeyListener and handles the delete keys itself before falling back to the wrapped
 * listener. Key codes 67 (KEYCODE_DEL) and 112 (KEYCODE_FORWARD_DEL) go to
 * AdSheetBinding.handleDeleteKey, with the boolean set to true only for forward delete. When that
 * call handles the key, one-shot meta state is cleared and the delegate is skipped. Every other
 * method passes straight to the delegate.
 */
package unnamed;

import android.text.Editable;
import android.text.method.KeyListener;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;
import android.view.View;

public final class MetaKeyFilterListener implements KeyListener {
    public final KeyListener delegate;

    public MetaKeyFilterListener(KeyListener keyListener) {
        delegate = keyListener;
    }

    @Override // android.text.method.KeyListener
    public final void clearMetaKeyState(View view, Editable editable, int i) {
        delegate.clearMetaKeyState(view, editable, i);
    }

    @Override // android.text.method.KeyListener
    public final boolean onKeyDown(View view, Editable editable, int i, KeyEvent keyEvent) {
        boolean handled;
        // Any key code other than 67 or 112 leaves handled false without calling the helper.
        if (i != 67) {
            handled = i == 112 && AdSheetBinding.handleDeleteKey(editable, keyEvent, true);
        } else {
            handled = AdSheetBinding.handleDeleteKey(editable, keyEvent, false);
        }
        if (handled) {
            // Clears meta states held for a single keypress, because the delegate that would
            // otherwise do so is bypassed for this key.
            MetaKeyKeyListener.adjustMetaAfterKeypress(editable);
        }
        // The delegate sees the key only when the delete handling declined it.
        return handled || delegate.onKeyDown(view, editable, i, keyEvent);
    }

    @Override // android.text.method.KeyListener
    public final int getInputType() {
        return delegate.getInputType();
    }

    @Override // android.text.method.KeyListener
    public final boolean onKeyOther(View view, Editable editable, KeyEvent keyEvent) {
        return delegate.onKeyOther(view, editable, keyEvent);
    }

    @Override // android.text.method.KeyListener
    public final boolean onKeyUp(View view, Editable editable, int i, KeyEvent keyEvent) {
        return delegate.onKeyUp(view, editable, i, keyEvent);
    }
}
