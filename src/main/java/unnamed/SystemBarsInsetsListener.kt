package unnamed

import android.view.View
import android.view.WindowInsets
import androidx.core.view.WindowInsetsCompat

/**
 * Pads the window's decor view by the system bars, so the content sits between them on the
 * background colour. With the dark setup the bars are hidden, so their insets are zero.
 */
class SystemBarsInsetsListener(isDarkTheme: Boolean) : View.OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, insets: WindowInsets): WindowInsets {
        val bars = WindowInsetsCompat.toWindowInsetsCompat(insets, view).getInsets(WindowInsetsCompat.Type.systemBars())
        // This replaces any padding the decor view had before.
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
        // The insets are returned unconsumed, so child views still receive them.
        return insets
    }
}
