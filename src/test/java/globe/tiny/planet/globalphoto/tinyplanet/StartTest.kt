/*
 * Checks that the application object is an ApplicationDelegate, and that launching through Host
 * shows SplashFragment while the activity reports being on the splash screen.
 */
package globe.tiny.planet.globalphoto.tinyplanet

import org.robolectric.RuntimeEnvironment
import globe.tiny.planet.globalphoto.tinyplanet.fragment.SplashFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun activityStartsWithTheApplicationAndShowsTheSplash() {
        assertTrue(RuntimeEnvironment.getApplication() is ApplicationDelegate)
        val activity = Host.launch().get()
        assertTrue(Host.screen(activity) is SplashFragment)
        assertTrue(activity.isOnSplashScreen())
    }
}
