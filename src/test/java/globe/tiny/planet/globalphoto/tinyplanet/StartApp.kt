package globe.tiny.planet.globalphoto.tinyplanet

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Starts the app under Robolectric, its host here, and prints each screen it shows with its texts.
 * Not a test: the README's start command runs it (`-Dtest=StartApp`); the test run leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val activity = Host.launch().get()
        var shown: Fragment? = null
        // Plays the host's clock for twelve seconds, printing every new screen.
        repeat(48) {
            Host.idle(250)
            val screen = Host.screen(activity)
            // Identity, not class: a recreated screen prints again, and a screen whose view is not
            // yet created waits for a later step.
            if (screen != null && screen !== shown && screen.view != null) {
                shown = screen
                println("== " + screen.javaClass.simpleName)
                texts(screen.requireView()).forEach { println("   " + it) }
            }
        }
    }

    private fun texts(view: View): List<String> = when {
        // Hidden views are skipped with all their children.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
