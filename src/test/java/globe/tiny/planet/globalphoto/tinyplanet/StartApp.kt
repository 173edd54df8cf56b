package globe.tiny.planet.globalphoto.tinyplanet

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import globe.tiny.planet.globalphoto.tinyplanet.activity.ActivityMain
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Starts the app under Robolectric, its host here, and prints each screen it shows with its texts.
 * Not a test: the README's start command runs it (`-Dtest=StartApp`); the test run leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(ActivityMain::class.java).setup().get()
        var shown: Fragment? = null
        // Plays the host's clock for twelve seconds, printing every new screen.
        repeat(48) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            val host = activity.supportFragmentManager.findFragmentById(R.id.main_fragment) as NavHostFragment
            val screen = host.childFragmentManager.primaryNavigationFragment
            if (screen != null && screen !== shown && screen.view != null) {
                shown = screen
                println("== " + screen.javaClass.simpleName)
                texts(screen.requireView()).forEach { println("   " + it) }
            }
        }
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
